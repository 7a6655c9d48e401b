/*
 * Bus event asking to open a group that was just created; GroupJoinedListPresenter opens
 * chat-style groups in their chat and adds the others to the joined list.
 */
package com.garrivik.milestone.home.groups.events;

import com.garrivik.milestone.models.response.Groups;

public class NavigateToGroupEvent {
    private final Groups group;
    private final int groupStyle;

    public NavigateToGroupEvent(Groups group, int groupStyle) {
        this.group = group;
        this.groupStyle = groupStyle;
    }

    public Groups getGroup() {
        return group;
    }

    /** GroupCreateFragment.FEED_GROUP or CHAT_GROUP. */
    public int getGroupStyle() {
        return groupStyle;
    }
}

/*
 * Holds the outcome of the explore groups request, fixed at construction: either an error message
 * or the group list, with success telling which one is set.
 */
package com.garrivik.milestone.home.chats.groups.event;

import com.garrivik.milestone.models.GroupChatListModel;

public class ExploreGroupsApiEvent {
    private final boolean success;
    private String errorMsg;
    private GroupChatListModel groupChatListModel;

    /**
     * The field the other constructor sets stays null, so callers check isSuccess before reading
     * either getter.
     */
    public ExploreGroupsApiEvent(String errorMsg) {
        this.success = false;
        this.errorMsg = errorMsg;
    }

    public ExploreGroupsApiEvent(GroupChatListModel groupChatListModel) {
        this.success = true;
        this.groupChatListModel = groupChatListModel;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public GroupChatListModel getGroupChatListModel() {
        return groupChatListModel;
    }
}

/*
 * Carries one GroupChatListModel, fixed at construction and returned by its getter. Unlike
 * GroupInfoEvent, it holds no separate list or count.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.GroupChatListModel;

public class GroupInfoEventV2 {
    private final GroupChatListModel groupChatListModel;

    public GroupInfoEventV2(GroupChatListModel groupChatListModel) {
        this.groupChatListModel = groupChatListModel;
    }

    public GroupChatListModel getGroupChatListModel() {
        return groupChatListModel;
    }
}

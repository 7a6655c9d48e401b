/*
 * Groups three lists for a group chat screen: chats, other groups already joined and groups still
 * to join. Each list is stored and returned as the same reference, with no copying.
 */
package com.garrivik.milestone.models;

import com.garrivik.milestone.models.response.Groups;
import java.util.List;

public class GroupChatListModel {
    private List<Chats> chats;
    private List<Groups> otherGroupsJoined;
    private List<Groups> groupsToJoin;

    public List<Chats> getChats() {
        return chats;
    }

    public List<Groups> getGroupsToJoin() {
        return groupsToJoin;
    }

    public List<Groups> getOtherGroupsJoined() {
        return otherGroupsJoined;
    }

    public void setChats(List<Chats> chats) {
        this.chats = chats;
    }

    public void setOtherGroupsJoined(List<Groups> otherGroupsJoined) {
        this.otherGroupsJoined = otherGroupsJoined;
    }
    public void setGroupsToJoin(List<Groups> groupsToJoin) {
        this.groupsToJoin = groupsToJoin;
    }
}

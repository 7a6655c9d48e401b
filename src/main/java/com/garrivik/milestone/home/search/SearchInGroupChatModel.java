package com.garrivik.milestone.home.search;

import androidx.annotation.NonNull;

import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.response.Groups;

/**
 * One row of the in-group/chat search list: a section title (a string resource), a group, or a
 * chat (one-to-one or group chat). The type is one of SearchInGroupChatListFragment's TYPE_*
 * values; the fields that do not belong to the type stay null (or 0).
 */
public class SearchInGroupChatModel {

    private final int type;
    private int titleRes;
    private Groups group;
    private Chats chat;

    public SearchInGroupChatModel(int type, int titleRes) {
        this.type = type;
        this.titleRes = titleRes;
    }

    public SearchInGroupChatModel(int type, Groups group) {
        this.type = type;
        this.group = group;
    }

    public SearchInGroupChatModel(int type, Chats chat) {
        this.type = type;
        this.chat = chat;
    }

    public int getType() {
        return type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public Groups getGroup() {
        return group;
    }

    public void setGroup(Groups group) {
        this.group = group;
    }

    public Chats getChat() {
        return chat;
    }

    @NonNull
    @Override
    public String toString() {
        return "SearchInGroupChatModel{type=" + type + ", titleRes=" + titleRes + ", group=" + group
                + ", chat=" + chat + "}";
    }
}

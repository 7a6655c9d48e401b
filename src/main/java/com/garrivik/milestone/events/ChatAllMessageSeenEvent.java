/*
 * Event holding a chat id and another user's id; only the other user's id has a getter.
 */
package com.garrivik.milestone.events;

public class ChatAllMessageSeenEvent {
    private final String chatId;
    private final String otherUserId;

    public ChatAllMessageSeenEvent(String chatId, String otherUserId) {
        this.chatId = chatId;
        this.otherUserId = otherUserId;
    }

    public String getOtherUserId() {
        return otherUserId;
    }
}

/*
 * Immutable event pairing a chat id with the other user's id, both of which are readable through
 * getters.
 */
package com.garrivik.milestone.events;

public class ChatMessageSeenEvent {
    private final String chatId;
    private final String otherUserId;

    public ChatMessageSeenEvent(String chatId, String otherUserId) {
        this.chatId = chatId;
        this.otherUserId = otherUserId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getOtherUserId() {
        return otherUserId;
    }
}

/*
 * Immutable event wrapping one ChatDeleteData, returned as given, with no check for null or
 * validity.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.ChatDeleteData;

public class FetchChatDeleteEvent {
    private final ChatDeleteData chatDeleteData;

    public FetchChatDeleteEvent(ChatDeleteData chatDeleteData) {
        this.chatDeleteData = chatDeleteData;
    }

    public ChatDeleteData getChatDeleteData() {
        return chatDeleteData;
    }
}

/*
 * Immutable event wrapping one ChatTypingRequest, which is handed to subscribers exactly as it was
 * passed to the constructor.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.ChatTypingRequest;

public class FetchChatTypingData {
    private final ChatTypingRequest chatTypingRequest;

    public FetchChatTypingData(ChatTypingRequest chatTypingRequest) {
        this.chatTypingRequest = chatTypingRequest;
    }

    public ChatTypingRequest getChatTypingRequest() {
        return chatTypingRequest;
    }
}

package com.garrivik.milestone.events;

import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SCError;

/**
 * Carries either the chat the server pushed or the error it answered with; the other stays null.
 */
public class FetchSenderChatEvent {
    private SCError scError;
    private Chats post;

    public FetchSenderChatEvent(SCError scError) {
        this.scError = scError;
    }

    public FetchSenderChatEvent(Chats post) {
        this.post = post;
    }

    public SCError getScError() {
        return scError;
    }

    public Chats getPost() {
        return post;
    }
}

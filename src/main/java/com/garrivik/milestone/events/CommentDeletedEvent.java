/*
 * Immutable event holding a message and an API path; only the message can be read through a
 * getter.
 */
package com.garrivik.milestone.events;

public class CommentDeletedEvent {
    private final String message;
    private final String apiPath;

    public CommentDeletedEvent(String message, String apiPath) {
        this.message = message;
        this.apiPath = apiPath;
    }

    public String getMessage() {
        return message;
    }
}

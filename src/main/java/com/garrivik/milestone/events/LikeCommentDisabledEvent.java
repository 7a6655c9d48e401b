/*
 * Immutable event holding a message and an API path; only the message has a getter.
 */
package com.garrivik.milestone.events;

public class LikeCommentDisabledEvent {
    private final String message;
    private final String apiPath;

    public LikeCommentDisabledEvent(String message, String apiPath) {
        this.message = message;
        this.apiPath = apiPath;
    }

    public String getMessage() {
        return message;
    }
}

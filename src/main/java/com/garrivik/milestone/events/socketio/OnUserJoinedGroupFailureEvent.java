/*
 * Carries one message string, fixed at construction and returned by getMessage.
 */
package com.garrivik.milestone.events.socketio;

public class OnUserJoinedGroupFailureEvent {
    private final String message;

    public OnUserJoinedGroupFailureEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

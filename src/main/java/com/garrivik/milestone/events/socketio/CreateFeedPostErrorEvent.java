/*
 * Holds an int error code and a message string, both assigned once in the constructor.
 */
package com.garrivik.milestone.events.socketio;

public class CreateFeedPostErrorEvent {
    private final int errorCode;
    private final String message;

    public CreateFeedPostErrorEvent(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}

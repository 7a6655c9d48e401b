/*
 * Holds a success flag and a message string, both set once by the constructor and read back
 * through their getters.
 */
package com.garrivik.milestone.events.socketio;

public class ChannelLeaveEvent {
    private final boolean success;
    private final String message;

    public ChannelLeaveEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

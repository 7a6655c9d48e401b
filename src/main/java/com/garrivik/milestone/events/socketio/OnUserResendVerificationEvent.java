/*
 * Holds a success flag, an error message and an int code, all set once by the constructor. Getters
 * expose the message and the code.
 */
package com.garrivik.milestone.events.socketio;

public class OnUserResendVerificationEvent {
    private final boolean success;
    private final String errorMessage;
    private final int code;

    public OnUserResendVerificationEvent(boolean success, String errorMessage, int code) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Event holding an error message and an error code; only the message has a getter.
 */
package com.garrivik.milestone.events;

public class FetchChannelErrorEvent {
    private final String error;
    private final int errorCode;

    public FetchChannelErrorEvent(String error, int errorCode) {
        this.error = error;
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }
}

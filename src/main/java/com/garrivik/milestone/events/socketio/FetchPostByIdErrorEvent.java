/*
 * Carries one error message string, set at construction and returned by getErrorMsg.
 */
package com.garrivik.milestone.events.socketio;

public class FetchPostByIdErrorEvent {
    private final String errorMsg;

    public FetchPostByIdErrorEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

package com.garrivik.milestone.events.socketio;

/**
 * Outcome of signing in to a groupe (/v1/groupe/sign): posted by UserService and, on error 7009, by ErrorParser.
 */
public class onUserSignInGroupeEvent {
    private final boolean isSuccess;
    private final String status;
    private final int code;

    public onUserSignInGroupeEvent(boolean isSuccess, String status, int code) {
        this.isSuccess = isSuccess;
        this.status = status;
        this.code = code;
    }
}

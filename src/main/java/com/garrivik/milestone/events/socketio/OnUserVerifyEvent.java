/*
 * Carries an error message, a token, a user status string and an int code, each fixed at
 * construction and returned by its own getter.
 */
package com.garrivik.milestone.events.socketio;

public class OnUserVerifyEvent {
    private final String errorMessage;
    private final String token;
    private final String userstatus;
    private final int code;

    /**
     * The first two String parameters share a type, so passing the token where the error message
     * belongs still compiles.
     */
    public OnUserVerifyEvent(String errorMessage, String token, String userstatus, int code) {
        this.errorMessage = errorMessage;
        this.token = token;
        this.userstatus = userstatus;
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getToken() {
        return token;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public int getCode() {
        return code;
    }
}

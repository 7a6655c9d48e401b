package com.garrivik.milestone.thumbsignin.event;

/**
 * On failure the token is null or empty and errorMessage holds the server's message.
 */
public class OnThumbSignInTokenEvent {
    private final String thumbSignInToken;
    private final String errorMessage;
    private final int code;

    public OnThumbSignInTokenEvent(String thumbSignInToken, String errorMessage, int code) {
        this.thumbSignInToken = thumbSignInToken;
        this.errorMessage = errorMessage;
        this.code = code;
    }

    public String getThumbSignInToken() {
        return thumbSignInToken;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getCode() {
        return code;
    }
}

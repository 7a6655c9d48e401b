package com.garrivik.milestone.events;

/**
 * Posted by ErrorParser when the spot list (/v5/user/channels) answers error 7009: the user has no spot.
 */
public class onNoSpotEvent {
    private final String error;
    private final int code;

    public onNoSpotEvent(String error, int code) {
        this.error = error;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Event storing a message and an int code, neither of which has a getter.
 */
package com.garrivik.milestone.events;

public class LoginErrorEvent {
    private final String message;
    private final int code;

    public LoginErrorEvent(String message, int code) {
        this.message = message;
        this.code = code;
    }
}

/*
 * Event storing one message string, with no getter to read it.
 */
package com.garrivik.milestone.events;

public class RegistrationRequiredEvent {
    private final String message;

    public RegistrationRequiredEvent(String message) {
        this.message = message;
    }
}

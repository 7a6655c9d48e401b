/*
 * Event storing one message string, with no getter to read it.
 */
package com.garrivik.milestone.events;

public class EmailFloodingEvent {
    private final String message;

    public EmailFloodingEvent(String message) {
        this.message = message;
    }
}

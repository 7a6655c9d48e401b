/*
 * A field-less signal, so its type alone is the message.
 */
package com.garrivik.milestone.events;

public class ShowAppbarEvent {
    public ShowAppbarEvent() {
    }
}

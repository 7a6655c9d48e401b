/*
 * A marker with no fields, so its class is the whole message.
 */
package com.garrivik.milestone.events;

public class UpdateDataEvent {
    public UpdateDataEvent() {
    }
}

/*
 * Empty marker; receivers need only its type.
 */
package com.garrivik.milestone.events.socketio;

public class ContentCreationEvent {
    public ContentCreationEvent() {
    }
}

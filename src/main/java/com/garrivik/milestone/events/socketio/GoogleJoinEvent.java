/*
 * A signal class without fields, meaningful only by its type.
 */
package com.garrivik.milestone.events.socketio;

public class GoogleJoinEvent {
    public GoogleJoinEvent() {
    }
}

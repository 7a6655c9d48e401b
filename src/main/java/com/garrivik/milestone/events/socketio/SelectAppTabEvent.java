/*
 * An event with no fields; its type alone is the message.
 */
package com.garrivik.milestone.events.socketio;

public class SelectAppTabEvent {
    public SelectAppTabEvent() {
    }
}

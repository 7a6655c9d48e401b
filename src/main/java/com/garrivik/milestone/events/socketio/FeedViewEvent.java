/*
 * No fields; the type itself is the whole message.
 */
package com.garrivik.milestone.events.socketio;

public class FeedViewEvent {
    public FeedViewEvent() {
    }
}

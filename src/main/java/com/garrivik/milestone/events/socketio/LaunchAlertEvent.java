/*
 * Empty signal class; its type alone is the message.
 */
package com.garrivik.milestone.events.socketio;

public class LaunchAlertEvent {
    public LaunchAlertEvent() {
    }
}

/*
 * A no-field signal whose meaning lies entirely in its type.
 */
package com.garrivik.milestone.events.socketio;

public class AlertFromMicroappsEvent {
    public AlertFromMicroappsEvent() {
    }
}

/*
 * A bare signal with no fields, identified by its type alone.
 */
package com.garrivik.milestone.events.channelSwitching;

public class ConnectionLossEvent {
    public ConnectionLossEvent() {
    }
}

/*
 * No fields or behaviour; the class type is the signal.
 */
package com.garrivik.milestone.events.channelSwitching;

public class ConnectionBackEvent {
    public ConnectionBackEvent() {
    }
}

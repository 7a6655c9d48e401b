/*
 * Has no fields or logic, so receivers act on its type alone.
 */
package com.garrivik.milestone.events;

public class SyncEvent {
    public SyncEvent() {
    }
}

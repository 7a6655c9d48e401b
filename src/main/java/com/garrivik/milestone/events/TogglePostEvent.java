/*
 * Carries a single boolean status, fixed when the object is built.
 */
package com.garrivik.milestone.events;

public class TogglePostEvent {
    private final boolean status;

    public TogglePostEvent(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }
}

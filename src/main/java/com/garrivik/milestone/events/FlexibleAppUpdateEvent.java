/*
 * Immutable event holding one boolean flag, which is fixed at construction and read through
 * isForceUpdate.
 */
package com.garrivik.milestone.events;

public class FlexibleAppUpdateEvent {
    private final boolean forceUpdate;

    public FlexibleAppUpdateEvent(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}

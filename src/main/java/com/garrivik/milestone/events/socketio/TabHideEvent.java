/*
 * An immutable event that carries one toHide flag, fixed when it is built.
 */
package com.garrivik.milestone.events.socketio;

public class TabHideEvent {
    private final boolean toHide;

    public TabHideEvent(boolean toHide) {
        this.toHide = toHide;
    }

    public boolean isToHide() {
        return toHide;
    }
}

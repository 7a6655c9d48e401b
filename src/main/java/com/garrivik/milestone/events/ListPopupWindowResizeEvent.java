/*
 * Event storing one int size, set once and with no getter.
 */
package com.garrivik.milestone.events;

public class ListPopupWindowResizeEvent {
    private final int size;

    public ListPopupWindowResizeEvent(int size) {
        this.size = size;
    }
}

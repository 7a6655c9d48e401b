/*
 * Reports whether leaving a chat worked; the empty constructor leaves success false.
 */
package com.garrivik.milestone.models;

public class ChatLeaveEvent {
    private boolean success;

    public ChatLeaveEvent() {
    }

    public ChatLeaveEvent(boolean success) {
        this.success = success;
    }
}

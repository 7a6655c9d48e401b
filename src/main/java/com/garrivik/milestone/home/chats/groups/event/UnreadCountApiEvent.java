/*
 * Carries the unread chat count, fixed at construction, to whoever receives this event.
 */
package com.garrivik.milestone.home.chats.groups.event;

public class UnreadCountApiEvent {
    private final int count;

    public UnreadCountApiEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

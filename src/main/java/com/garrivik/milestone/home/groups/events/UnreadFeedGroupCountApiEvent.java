/*
 * Bus event carrying the unread feed-group count from the API.
 */
package com.garrivik.milestone.home.groups.events;

public class UnreadFeedGroupCountApiEvent {
    private final int count;

    public UnreadFeedGroupCountApiEvent(int count) {
        this.count = count;
    }
}

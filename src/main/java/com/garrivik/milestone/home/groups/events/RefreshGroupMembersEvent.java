/*
 * Bus event carrying one group member count.
 */
package com.garrivik.milestone.home.groups.events;

public class RefreshGroupMembersEvent {
    private final int count;

    public RefreshGroupMembersEvent(int count) {
        this.count = count;
    }
}

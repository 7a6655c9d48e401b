/*
 * Immutable event wrapping one Groups object, which is returned unchanged through its single
 * getter.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.response.Groups;

public class GroupLeaveEvent {
    private final Groups group;

    public GroupLeaveEvent(Groups group) {
        this.group = group;
    }

    public Groups getGroup() {
        return group;
    }
}

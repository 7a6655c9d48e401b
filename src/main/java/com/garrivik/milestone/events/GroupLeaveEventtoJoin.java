/*
 * Immutable event wrapping one Groups object, which is returned unchanged through its single
 * getter without checks.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.response.Groups;

public class GroupLeaveEventtoJoin {
    private final Groups group;

    public GroupLeaveEventtoJoin(Groups group) {
        this.group = group;
    }

    public Groups getGroup() {
        return group;
    }
}

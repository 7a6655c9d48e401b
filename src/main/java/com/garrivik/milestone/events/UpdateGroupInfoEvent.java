/*
 * Holds one Groups object, set once by the constructor, and getGroup returns that same reference.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.response.Groups;

public class UpdateGroupInfoEvent {
    private final Groups group;

    public UpdateGroupInfoEvent(Groups group) {
        this.group = group;
    }

    public Groups getGroup() {
        return group;
    }
}

package com.garrivik.milestone.home.groups.events;

import com.garrivik.milestone.models.response.Groups;

/**
 * Either the group or the error message is set; the other is null.
 */
public class GroupCreateEvent {
    private final Groups group;
    private final String errorMsg;

    public GroupCreateEvent(Groups group, String errorMsg) {
        this.group = group;
        this.errorMsg = errorMsg;
    }

    public Groups getGroup() {
        return group;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

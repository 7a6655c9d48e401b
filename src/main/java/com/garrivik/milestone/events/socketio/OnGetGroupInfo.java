/*
 * Wraps one Groups object in a final field set at construction.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.response.Groups;

public class OnGetGroupInfo {
    private final Groups group;

    public OnGetGroupInfo(Groups group) {
        this.group = group;
    }
}

/*
 * Pairs a Groups object with a request-response id string. Both are set once by the constructor
 * and returned unchanged by their getters.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.response.Groups;

public class OnUserJoinedGroupSuccessEvent {
    private final Groups group;
    private final String requestResponseId;

    public OnUserJoinedGroupSuccessEvent(Groups group, String requestResponseId) {
        this.group = group;
        this.requestResponseId = requestResponseId;
    }

    public Groups getGroup() {
        return group;
    }

    public String getRequestResponseId() {
        return requestResponseId;
    }
}

/*
 * Carries the result of approving or rejecting join requests to bus subscribers, together with the
 * comma-separated user ids that were sent and the API path, which tells which of the two it was.
 */
package com.garrivik.milestone.home.groups.events;

import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;

public class ApproveRejectResponseEvent {
    private final ApproveRejectResponse response;
    private final String userIdsString;
    private final String requestedApi;

    public ApproveRejectResponseEvent(ApproveRejectResponse response, String userIdsString, String requestedApi) {
        this.response = response;
        this.userIdsString = userIdsString;
        this.requestedApi = requestedApi;
    }

    public String getUserIdsString() {
        return userIdsString;
    }

    public String getRequestedApi() {
        return requestedApi;
    }
}

package com.garrivik.milestone.home.groups.events;

import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;

public class ApproveRejectResponseEvent {
    private final ApproveRejectResponse response;
    private final String userIds;
    private final String requestedApi;

    public ApproveRejectResponseEvent(ApproveRejectResponse response, String userIds, String requestedApi) {
        this.response = response;
        this.userIds = userIds;
        this.requestedApi = requestedApi;
    }
}

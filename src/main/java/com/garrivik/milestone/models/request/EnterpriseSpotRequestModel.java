package com.garrivik.milestone.models.request;

import com.garrivik.milestone.core.user.models.UserAgent;

public class EnterpriseSpotRequestModel {
    private UserAgent user_agent;

    public EnterpriseSpotRequestModel() {
    }

    public EnterpriseSpotRequestModel(UserAgent user_agent) {
        this.user_agent = user_agent;
    }
}

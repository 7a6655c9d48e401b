/*
 * Holds a UserAgent plus _app and secret values; nothing here reads them back.
 */
package com.garrivik.milestone.models.request;

import com.garrivik.milestone.core.user.models.UserAgent;

public class EnterpriseSpotRequestModel {
    private UserAgent user_agent;
    private String _app;
    private String secret;

    public EnterpriseSpotRequestModel() {
    }

    /**
     * Sets only user_agent; _app and secret stay null until their setters run.
     */
    public EnterpriseSpotRequestModel(UserAgent user_agent) {
        this.user_agent = user_agent;
    }

    public void set_app(String _app) {
        this._app = _app;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}

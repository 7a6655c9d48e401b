/*
 * Holds app id, app name, channel id, user email and user id, each set through its own setter; the
 * class has no getters, so nothing here reads them back.
 */
package com.garrivik.milestone.models;

public class UserAppInfo {
    private String appId;
    private String appName;
    private String channelId;
    private String userEmail;
    private String userId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Holds a userId separate from the caller's _user, plus _channel and a FeedOptionRequest; it has
 * setters only and no getters.
 */
package com.garrivik.milestone.models.request;

public class SearchUserPostRequest {
    private String _channel;
    private String _user;
    private String userId;
    private FeedOptionRequest options;

    public void setOptions(FeedOptionRequest options) {
        this.options = options;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void set_channel(String channel) {
        this._channel = channel;
    }

    public void set_user(String user) {
        this._user = user;
    }
}

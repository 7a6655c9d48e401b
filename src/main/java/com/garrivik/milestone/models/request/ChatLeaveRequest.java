/*
 * Carries a _channel and a _user value through setters; the class has no getters.
 */
package com.garrivik.milestone.models.request;

public class ChatLeaveRequest {
    private String _channel;
    private String _user;

    public void set_channel(String channel) {
        this._channel = channel;
    }

    public void set_user(String user) {
        this._user = user;
    }
}

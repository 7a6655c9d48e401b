/*
 * Carries a typing notice for a channel, group or target, with user, username, text and a timeout
 * that is kept as a String rather than a number.
 */
package com.garrivik.milestone.models;

public class ChatTypingRequest {
    private String _user;
    private String username;
    private String _channel;
    private String _target;
    private String _group;
    private String timeout;
    private String text;

    public String getText() {
        return text;
    }

    public String getTimeout() {
        return timeout;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_group() {
        return _group;
    }

    public String get_user() {
        return _user;
    }

    /**
     * username and _target have setters but no getters, while timeout and text have getters only.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void set_channel(String channel) {
        this._channel = channel;
    }

    public void set_group(String group) {
        this._group = group;
    }

    public void set_target(String target) {
        this._target = target;
    }

    public void set_user(String user) {
        this._user = user;
    }
}

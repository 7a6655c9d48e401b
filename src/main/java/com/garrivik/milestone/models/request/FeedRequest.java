/*
 * Holds the fields of a request: _id, _user, _channel, _target and _group strings, a
 * FeedOptionRequest, and group and force flags. Callers fill it through setters, and only some
 * fields have getters.
 */
package com.garrivik.milestone.models.request;

public class FeedRequest {
    private String _id;
    private String _user;
    private FeedOptionRequest options;
    private String _channel;
    /**
     * _target has a setter but no getter here.
     */
    private String _target;
    /**
     * group is a boolean, separate from the _group string: setGroup writes this flag and set_group
     * writes _group.
     */
    private boolean group;
    private String _group;
    private boolean force;

    public FeedOptionRequest getOptions() {
        return options;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_group() {
        return _group;
    }

    public String get_id() {
        return _id;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setOptions(FeedOptionRequest options) {
        this.options = options;
    }

    public void set_channel(String channel) {
        this._channel = channel;
    }

    public void set_group(String group) {
        this._group = group;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public void set_target(String target) {
        this._target = target;
    }

    public void set_user(String user) {
        this._user = user;
    }
    public String get_user() {
        return _user;
    }
}

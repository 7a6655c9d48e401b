/*
 * Holds ids for a post, comment, group, channel and user, plus a _type, a location and
 * CommentOptions; almost everything is write-only, and only _comment, _group and _post have
 * getters.
 */
package com.garrivik.milestone.models.request;

import com.garrivik.milestone.models.CommentOptions;

public class ReportSpam {
    /**
     * Set only through setParentIdToExecuteFirst; no member here reads it.
     */
    private String parentIdToExecuteFirst;
    private String _post;
    private String _group;
    private String _user;
    private String _channel;
    private String _type;
    /**
     * _location and location are separate fields with separate setters, set_location and
     * setLocation; setting one leaves the other unchanged.
     */
    private String _location;
    private String location;
    private String _comment;
    private CommentOptions commentOptions;

    public String get_comment() {
        return _comment;
    }

    public String get_group() {
        return _group;
    }

    public String get_post() {
        return _post;
    }

    public void setCommentOptions(CommentOptions commentOptions) {
        this.commentOptions = commentOptions;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    public void set_channel(String channel) {
        this._channel = channel;
    }

    public void set_comment(String comment) {
        this._comment = comment;
    }

    public void set_group(String group) {
        this._group = group;
    }

    public void set_location(String location) {
        this._location = location;
    }

    public void set_post(String post) {
        this._post = post;
    }

    public void set_type(String type) {
        this._type = type;
    }

    public void set_user(String user) {
        this._user = user;
    }
}

/*
 * Holds the query for fetching comments: the user, post, parent and channel ids plus a
 * CommentOptionRequest. Jackson ignores unknown JSON properties when reading it. Only the implicit
 * no-argument constructor exists, so every field starts null until its setter runs.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCommentRequest {

    CommentOptionRequest options;

    String _user;

    String _post;

    String _parent;

    String _channel;

    public CommentOptionRequest getOptions() {
        return options;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_parent() {
        return _parent;
    }

    public String get_post() {
        return _post;
    }

    public String get_user() {
        return _user;
    }

    public void setOptions(CommentOptionRequest options) {
        this.options = options;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_parent(String _parent) {
        this._parent = _parent;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @Override
    public String toString() {
        // Prints options through its own toString; a null options prints as null.
        return "GetCommentRequest{" +
                "options=" + options +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _parent='" + _parent + '\'' +
                ", _channel='" + _channel + '\'' +
                '}';
    }
}

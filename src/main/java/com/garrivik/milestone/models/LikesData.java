package com.garrivik.milestone.models;

import java.util.Date;

public class LikesData {
    private String _post;
    private int reaction;
    private String _id;
    private String _channel;
    private String user;
    private Date createdAt;
    private Date modifiedAt;
    private NewUser _user;
    private int type;
    private String text;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public NewUser get_user() {
        return _user;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setReaction(int reaction) {
        this.reaction = reaction;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_channel(String channel) {
        this._channel = channel;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public void set_post(String post) {
        this._post = post;
    }

    public void set_user(NewUser user) {
        this._user = user;
    }
}

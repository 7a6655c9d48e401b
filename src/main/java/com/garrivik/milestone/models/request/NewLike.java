/*
 * Read-only record of a like: a Post, a NewComment, the user as both user and _user strings,
 * NewUser details, a _channel, its own _id, and created and modified dates. Every field has a
 * getter and none has a setter.
 */
package com.garrivik.milestone.models.request;

import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import java.util.Date;

public class NewLike {
    private Post _post;
    private String user;
    private Date modifiedAt;
    private NewUser userDetails;
    private String _user;
    private String _id;
    private String _channel;
    private Date createdAt;
    private NewComment _comment;

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getUser() {
        return user;
    }

    public NewUser getUserDetails() {
        return userDetails;
    }

    public String get_channel() {
        return _channel;
    }

    public NewComment get_comment() {
        return _comment;
    }

    public String get_id() {
        return _id;
    }

    public Post get_post() {
        return _post;
    }

    public String get_user() {
        return _user;
    }
}

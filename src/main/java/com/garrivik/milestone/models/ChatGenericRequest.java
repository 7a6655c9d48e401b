/*
 * Builds the body of an outgoing chat message: callers fill the fields through setters, and each
 * new instance already carries a fresh ObjectId string as its id. Several fields can be written
 * here but never read back: the channel, location, parent message id, type, enable flag, group
 * flag and _user. They matter only to whatever turns the object into a request.
 */
package com.garrivik.milestone.models;

import java.util.List;

import org.bson.types.ObjectId;

public class ChatGenericRequest {
    private String user;
    private List<Attachment> attachments;
    private String text;
    private String _channel;
    private String _location;
    private String parentMessageId;
    private String type;
    private String[] _targetUsers;
    private String _group;
    private String _target;
    /**
     * The boolean group and the String _group are set independently; neither setter touches the
     * other.
     */
    private boolean group;
    /**
     * This field is kept apart from user, because set_user and setUser write different fields.
     */
    private String _user;
    private boolean enable;
    private String _id;

    /** A new message's own id (a BSON ObjectId), by which the server's echo and a delete find it. */
    public ChatGenericRequest() {
        this._id = new ObjectId().toString();
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getText() {
        return text;
    }

    public String getUser() {
        return user;
    }

    public String get_group() {
        return _group;
    }

    public String get_id() {
        return _id;
    }

    public String get_target() {
        return _target;
    }

    public String[] get_targetUsers() {
        return _targetUsers;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setParentMessageId(String parentMessageId) {
        this.parentMessageId = parentMessageId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_channel(String channel) {
        this._channel = channel;
    }

    public void set_group(String group) {
        this._group = group;
    }

    public void set_location(String location) {
        this._location = location;
    }

    public void set_target(String target) {
        this._target = target;
    }

    public void set_targetUsers(String[] targetUsers) {
        this._targetUsers = targetUsers;
    }

    public void set_user(String user) {
        this._user = user;
    }
    /**
     * Replaces the id made in the constructor; after this call the generated value is gone.
     */
    public void set_id(String _id) {
        this._id = _id;
    }
}

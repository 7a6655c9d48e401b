/*
 * Carries the data for creating or editing a comment, and Jackson ignores unknown JSON properties
 * when reading it. Each new instance gets a fresh BSON ObjectId as its _id, so the comment has an
 * id before any server reply. set_id can replace that id. All other fields start null or false and
 * are filled through setters.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.TemplateData;

import java.util.List;

import org.bson.types.ObjectId;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentCreateRequest {
    private String _id;
    private String _user;
    private String _post;
    private String _parent;
    private String text;
    private String _channel;
    private List<Attachment> attachments;
    private String user;
    private String _location;
    private String location;
    /**
     * Has no access modifier, so code in the same package can read and write it without going
     * through the accessors.
     */
    String parentIdToExecuteFirst;
    private String _group;
    private boolean isEdit;
    // Whether upload of current comment is paused or not
    private boolean isUploadPaused = false;
    /**
     * Nested TemplateData, kept by reference and printed through its own toString.
     */
    private TemplateData templateData;

    /**
     * An ObjectId begins with a seconds timestamp and ends with a counter, so two requests built
     * within the same second still get different ids.
     */
    public CommentCreateRequest() {
        // Generate unique object id
        this._id = new ObjectId().toString();
    }


    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getLocation() {
        return location;
    }

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public String getText() {
        return text;
    }

    public String getUser() {
        return user;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, including the booleans and the attachment list.
        // A missing value therefore prints as 'null' and an unset flag as 'false'.
        return "CommentCreateRequest{" +
                "_id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _parent='" + _parent + '\'' +
                ", text='" + text + '\'' +
                ", _channel='" + _channel + '\'' +
                ", attachments='" + attachments + '\'' +
                ", user='" + user + '\'' +
                ", _location='" + _location + '\'' +
                ", location='" + location + '\'' +
                ", parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                ", _group='" + _group + '\'' +
                ", isEdit='" + isEdit + '\'' +
                ", isUploadPaused='" + isUploadPaused + '\'' +
                ", templateData='" + templateData + '\'' +
                '}';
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

    public String get_location() {
        return _location;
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

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isUploadPaused() {
        return isUploadPaused;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUploadPaused(boolean uploadPaused) {
        isUploadPaused = uploadPaused;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    /**
     * Replaces the ObjectId made in the constructor. Passing null leaves the request with no id.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_location(String _location) {
        this._location = _location;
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
}

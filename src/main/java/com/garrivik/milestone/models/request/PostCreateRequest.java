/*
 * Holds the fields of a post create or edit request: _id, _channel, _group, _user and user
 * strings, an edit flag, text, type, richText as a string, a list of Attachments and a
 * TemplateData. Callers fill it through setters; only attachments, richText, _group, _id and edit
 * can be read back here.
 */
package com.garrivik.milestone.models.request;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.TemplateData;
import java.util.List;

public class PostCreateRequest {
    private String _id;
    private String _channel;
    private String _group;
    private String _user;
    private boolean edit;
    private String text;
    private String type;
    /**
     * user and _user are separate fields with separate setters, setUser and set_user.
     */
    private String user;
    private List<Attachment> attachments;
    /**
     * richText is a String here, not a RichText object like TemplateData's descriptionRichText.
     */
    private String richText;
    private TemplateData templateData;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getRichText() {
        return richText;
    }

    public String get_group() {
        return _group;
    }

    public String get_id() {
        return _id;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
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

    public void set_id(String id) {
        this._id = id;
    }

    public void set_user(String user) {
        this._user = user;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }
}

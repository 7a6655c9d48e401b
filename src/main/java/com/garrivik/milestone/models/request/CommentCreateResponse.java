/*
 * Describes a comment as the server returns it, and Jackson ignores unknown JSON properties when
 * reading it. Nested objects hold the post, the author as a NewUser, and lists of recent comments
 * and likes. Counts are kept as longs and timestamps as Date. Gson's SerializedName maps the JSON
 * keys _channel and _parent to the fields channel and parent. The fields marked LogField are the
 * id, the deleted and synced flags, the nested post and user, and the comment and like lists.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.RecentPostComment;
import com.garrivik.milestone.models.RecentPostLike;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.utils.LogField;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentCreateResponse {

    @LogField
    private List<RecentPostComment> _comments;

    @LogField
    String _id;

    @LogField
    private List<RecentPostLike> _likes;

    @LogField
    Post _post;

    @LogField
    NewUser _user;

    List<Attachment> attachments;

    /**
     * Gson uses the key "_channel" here. Jackson does not read Gson annotations, so by default it
     * matches this field by its own name instead.
     */
    @SerializedName(value = "_channel")
    String channel;

    /**
     * Same mapping for the parent id: Gson reads and writes it under "_parent".
     */
    @SerializedName(value = "_parent")
    private String parent;

    /**
     * Comment, like and reaction counts are primitive longs, so they stay 0 when the key is absent
     * rather than becoming null.
     */
    long comments;

    /**
     * Date is mutable, and getCreatedAt returns the stored object itself, so changing the returned
     * value changes this response.
     */
    Date createdAt;

    @LogField
    boolean deleted;

    boolean isEdit;

    boolean isMarkedSpam;

    /**
     * Read from a key literally named __v, since no annotation renames it. It is reached through
     * get__v and set__v.
     */
    int __v;

    long likes;

    Date modifiedAt;

    long reactions;

    @LogField
    boolean synced;

    TemplateData templateData;

    String text;

    /**
     * A plain user string, separate from _user, which holds the author as a NewUser object.
     */
    String user;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getChannel() {
        return channel;
    }

    public long getComments() {
        return comments;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public long getLikes() {
        return likes;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getParent() {
        return parent;
    }

    public long getReactions() {
        return reactions;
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

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isMarkedSpam() {
        return isMarkedSpam;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setIsMarkedSpam(boolean isMarkedSpam) {
        this.isMarkedSpam = isMarkedSpam;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setReactions(long reactions) {
        this.reactions = reactions;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int get__v() {
        return __v;
    }

    public List<RecentPostComment> get_comments() {
        return _comments;
    }

    public String get_id() {
        return _id;
    }

    public List<RecentPostLike> get_likes() {
        return _likes;
    }

    public Post get_post() {
        return _post;
    }

    public NewUser get_user() {
        return _user;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_comments(List<RecentPostComment> _comments) {
        this._comments = _comments;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_likes(List<RecentPostLike> _likes) {
        this._likes = _likes;
    }

    public void set_post(Post _post) {
        this._post = _post;
    }

    public void set_user(NewUser _user) {
        this._user = _user;
    }
}

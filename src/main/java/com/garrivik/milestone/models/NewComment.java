/*
 * Models a comment on a post, with its author, text, attachments, reaction and like state,
 * optional replies of the same type, and local upload progress. It is Parcelable, so a comment can
 * move between Android components together with its nested replies. It is Comparable, so lists of
 * comments sort by creation date through ObjectHelper.compareDate. The Parcel methods write a
 * fixed subset of fields in a fixed order, and the Parcel constructor must mirror that order.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.garrivik.milestone.utils.ObjectHelper;
import java.util.Date;
import java.util.List;

public class NewComment implements Comparable<NewComment>, Parcelable {
    public NewComment() {
    }

    private String _post;
    /**
     * user is a String kept beside _user, which is a NewUser; their setters are independent.
     */
    private String user;
    private int userReaction;
    private boolean userReacted;
    /**
     * Replies use the same type, so a reply can hold replies of its own, and parcelling walks the
     * whole tree.
     */
    private List<NewComment> replyOnComment;
    private String text;
    private NewUser _user;
    private String _id;
    private String parent;
    /**
     * reactions, comments and likes are Long objects, so they can be null. Only comments starts at
     * 0L; the other two stay null until set.
     */
    private Long reactions;
    private Date modifiedAt;
    private Date createdAt;
    private boolean userLiked;
    private List<Attachment> attachments;
    /**
     * templateData, uploading, uploadedToServer, uploadPaused and uploadPercent are never written
     * to the Parcel, so an instance rebuilt from one holds null, false or 0 in them.
     */
    private TemplateData templateData;
    private boolean uploading;
    private boolean uploadedToServer;
    private Long comments = 0L;
    private Long likes;
    private boolean edit;
    private boolean translated;
    private String lang;
    private boolean uploadPaused;
    /**
     * Stored as given; nothing here clamps it to a range.
     */
    private int uploadPercent;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public Long getComments() {
        return comments;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getLang() {
        return lang;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getParent() {
        return parent;
    }

    public Long getReactions() {
        return reactions;
    }

    public List<NewComment> getReplyOnComment() {
        return replyOnComment;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public String getText() {
        return text;
    }

    public int getUploadPercent() {
        return uploadPercent;
    }

    public int getUserReaction() {
        return userReaction;
    }

    public String get_id() {
        return _id;
    }

    public String get_post() {
        return _post;
    }

    public NewUser get_user() {
        return _user;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isTranslated() {
        return translated;
    }

    public void setTranslated(boolean translated) {
        this.translated = translated;
    }

    public boolean isUploadPaused() {
        return uploadPaused;
    }

    public boolean isUploadedToServer() {
        return uploadedToServer;
    }

    public boolean isUploading() {
        return uploading;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public boolean isUserReacted() {
        return userReacted;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setComments(Long comments) {
        this.comments = comments;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setLikes(Long likes) {
        this.likes = likes;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setReactions(Long reactions) {
        this.reactions = reactions;
    }

    public void setReplyOnComment(List<NewComment> replyOnComment) {
        this.replyOnComment = replyOnComment;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUploadedToServer(boolean uploadedToServer) {
        this.uploadedToServer = uploadedToServer;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    public void setUserReacted(boolean userReacted) {
        this.userReacted = userReacted;
    }

    public void setUserReaction(int userReaction) {
        this.userReaction = userReaction;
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
    public Long getLikes() {
        return likes;
    }

    public void setUploadPaused(boolean uploadPaused) {
        this.uploadPaused = uploadPaused;
    }

    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    /**
     * Must read in the same order that writeToParcel writes; shifting one field garbles every
     * value after it.
     */
    protected NewComment(Parcel in) {
        _post = in.readString();
        user = in.readString();
        userReaction = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads as
        // true.
        userReacted = in.readByte() != 0;
        // CREATOR rebuilds each nested reply with this same constructor, so a reply tree is
        // restored depth first.
        replyOnComment = in.createTypedArrayList(CREATOR);
        text = in.readString();
        _user = in.readParcelable(NewUser.class.getClassLoader());
        _id = in.readString();
        parent = in.readString();
        // readValue returns what writeValue stored, so a null Long comes back null and a value
        // such as 5L comes back as 5L.
        reactions = (Long) in.readValue(Long.class.getClassLoader());
        // -1 marks a null date, so a null modifiedAt is written as -1 and read back as null; any
        // other millisecond count becomes a new Date.
        long tmodifiedAt = in.readLong();
        modifiedAt = tmodifiedAt == -1 ? null : new Date(tmodifiedAt);
        long tcreatedAt = in.readLong();
        createdAt = tcreatedAt == -1 ? null : new Date(tcreatedAt);
        userLiked = in.readByte() != 0;
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        // If comments was set to null, it is read back as null, not as the 0L default.
        comments = (Long) in.readValue(Long.class.getClassLoader());
        likes = (Long) in.readValue(Long.class.getClassLoader());
        edit = in.readByte() != 0;
        translated = in.readByte() != 0;
        lang = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_post);
        dest.writeString(user);
        dest.writeInt(userReaction);
        dest.writeByte((byte) (userReacted ? 1 : 0));
        // writeTypedList calls writeToParcel on each reply in turn, which nests that reply's own
        // replies inside it.
        dest.writeTypedList(replyOnComment);
        dest.writeString(text);
        dest.writeParcelable(_user, flags);
        dest.writeString(_id);
        dest.writeString(parent);
        dest.writeValue(reactions);
        dest.writeLong(modifiedAt != null ? modifiedAt.getTime() : -1);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeByte((byte) (userLiked ? 1 : 0));
        dest.writeTypedList(attachments);
        dest.writeValue(comments);
        dest.writeValue(likes);
        dest.writeByte((byte) (edit ? 1 : 0));
        dest.writeByte((byte) (translated ? 1 : 0));
        dest.writeString(lang);
    }

    public static final Creator<NewComment> CREATOR = new Creator<NewComment>() {
        @Override
        public NewComment createFromParcel(Parcel in) {
            return new NewComment(in);
        }

        @Override
        public NewComment[] newArray(int size) {
            return new NewComment[size];
        }
    };

    // Oldest first, as the reply lists are shown.
    @Override
    public int compareTo(NewComment other) {
        // Delegates the date comparison to ObjectHelper.compareDate, passing this comment's date
        // first.
        return ObjectHelper.compareDate(createdAt, other.createdAt);
    }
}

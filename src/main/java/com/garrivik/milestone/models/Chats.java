/*
 * Holds one chat message as an ActiveAndroid row in the Chats table that can also be filled from
 * JSON (Gson key names, Jackson skipping unknown keys) and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must read and write the same fields in the
 * same order, because a Parcel carries no field names. Identity follows the server _id. equals
 * compares _id plus text, attachments, readStatus and lang. hashCode uses _id alone, and on save
 * the _id column replaces an older row with the same value. compareTo sorts newest modifiedAt
 * first, and the remaining members are plain getters and setters with no checks.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.LogField;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@Table(name = "Chats")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Chats extends Model implements Parcelable, Comparable<Chats> {
    /**
     * Rebuilds a Chats through the protected Parcel constructor. readParcelable also reaches this
     * creator when it reads a nested parent chat.
     */
    public static final Parcelable.Creator<Chats> CREATOR = new Parcelable.Creator<Chats>() {
        @Override
        public Chats createFromParcel(Parcel source) {
            return new Chats(source);
        }

        @Override
        public Chats[] newArray(int size) {
            return new Chats[size];
        }
    };
    /**
     * Column names kept as constants for query strings; COLUMN_MODIFIED_AT matches the modifiedAt
     * column below.
     */
    public static final String COLUMN_CHAT_ID = "chatID";
    public static final String COLUMN_MODIFIED_AT = "modifiedAt";
    /**
     * createdAt and modifiedAt are stored columns but are not written to the parcel, so a Chats
     * rebuilt from a Parcel has both null.
     */
    @Column(name = "createdAt")
    Date createdAt;
    @Column(name = "modifiedAt")
    Date modifiedAt;
    /**
     * String fields start as empty strings, except lang, translationStatus, readStatus,
     * transcodeId and transcodeStatus, which start null.
     */
    @Column(name = "newUserId")
    @LogField
    String newUserId = "";
    @Column(name = "user")
    String user = "";
    @Column(name = "text")
    String text = "";
    @Column(name = "__v")
    int __v = 0;
    @Column(name = "_channel")
    String _channel = "";
    @Column(name = "typingText")
    String typingText = "";
    @LogField
    List<Attachment> attachments = new ArrayList<>();
    @LogField
    @Column(name = "type")
    String type = "";
    @Column(name = "content")
    String content = "";
    @Column(name = "_targetUsers")
    List<String> _targetUsers = new ArrayList<>();
    @Column(name = "ownContent")
    String ownContent = "";
    @LogField
    @Column(name = "unreadLabel")
    String unreadLabel = "";
    @Column(name = "notify")
    boolean notify;
    @LogField
    @Column(name = "isSynched")
    boolean isSynched = true;
    @Column(name = "sendersId")
    String sendersId = "";
    @LogField
    @Column(name = "postType")
    int postType = 0;
    @LogField
    @Column(name = "uploadPercent")
    int uploadPercent = 1;
    @LogField
    boolean isUploading = false;
    /**
     * Gson reads this from the JSON key _transcode, not from the field name.
     */
    @LogField
    @SerializedName("_transcode")
    private String transcodeId;
    @LogField
    private String transcodeStatus;
    @LogField
    private boolean retryTranscode;
    @LogField
    boolean blocked;
    boolean isUploadedToBucket = false;
    boolean isUploadPaused;
    boolean isSelected = false;

    boolean deleted = false;
    @LogField
    @Column(name = "isTranslated")
    boolean isTranslated = false;
    @Column(name = "lang")
    String lang;
    @Column(name = "translationStatus")
    String translationStatus;
    @Column(name = "_group")
    Groups _group = new Groups();
    @Column(name = "translatedText")
    String translatedText = "";
    @LogField
    private boolean exceededUploadLimit = false;
    @LogField
    private boolean fileExtensionNotSupported = false;
    /**
     * Saving a row whose _id already exists replaces that row through SQLite's REPLACE conflict
     * action instead of failing. equals and hashCode also key on this value.
     */
    @Column(name = "_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @LogField
    String _id;
    /**
     * The chat this one refers to, read from the JSON key _parent. It is a full Chats, so
     * parcelling nests it recursively through writeParcelable.
     */
    @SerializedName(value = "_parent")
    Chats parent;
    String readStatus;
    /**
     * Starts as an empty NewUser rather than null, but the Parcel constructor overwrites it with
     * whatever was written, which may be null.
     */
    @LogField
    NewUser _user = new NewUser();

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving one
     * field on either side shifts every later read onto the wrong bytes. Booleans come back from
     * single bytes, where any nonzero value means true. createdAt and modifiedAt are not read and
     * stay null.
     */
    protected Chats(Parcel in) {
        newUserId = in.readString();
        user = in.readString();
        text = in.readString();
        typingText = in.readString();
        __v = in.readInt();
        _channel = in.readString();
        _id = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, which
        // replaces the empty default.
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        _user = in.readParcelable(NewUser.class.getClassLoader());
        type = in.readString();
        content = in.readString();
        _group = in.readParcelable(Groups.class.getClassLoader());
        _targetUsers = in.createStringArrayList();
        ownContent = in.readString();
        unreadLabel = in.readString();
        notify = in.readByte() != 0;
        isSynched = in.readByte() != 0;
        sendersId = in.readString();
        postType = in.readInt();
        uploadPercent = in.readInt();
        isUploading = in.readByte() != 0;
        transcodeStatus = in.readString();
        transcodeId = in.readString();
        retryTranscode = in.readByte() != 0;
        blocked = in.readByte() != 0;
        isUploadedToBucket = in.readByte() != 0;
        isUploadPaused = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        deleted = in.readByte() != 0;
        isTranslated = in.readByte() != 0;
        lang = in.readString();
        translationStatus = in.readString();
        translatedText = in.readString();
        // Uses this class's loader so the nested parent is rebuilt through CREATOR; a null parent
        // written by writeParcelable comes back null.
        parent = in.readParcelable(Chats.class.getClassLoader());
        exceededUploadLimit = in.readByte() != 0;
        fileExtensionNotSupported = in.readByte() != 0;
        readStatus = in.readString();
    }

    /**
     * Two chats are equal when _id, text, attachments, readStatus and lang all match by
     * Objects.equals, so two nulls count as a match. The getClass check keeps a subclass instance
     * from ever equalling a Chats. For example, two chats with the same _id but text "hi" and
     * "hello" are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Chats chats = (Chats) o;
        // attachments are compared with List.equals, element by element and in order.
        boolean isSame = Objects.equals(_id, chats.get_id()) && Objects.equals(text, chats.getText())
                && Objects.equals(attachments, chats.getAttachments())
                && Objects.equals(readStatus, chats.readStatus)
                && Objects.equals(lang, chats.getLang());
        return isSame;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getContent() {
        return content;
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

    public String getNewUserId() {
        return newUserId;
    }

    public String getOwnContent() {
        return ownContent;
    }

    public Chats getParent() {
        return parent;
    }

    public int getPostType() {
        return postType;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getSendersId() {
        return sendersId;
    }

    public String getText() {
        return text;
    }

    public String getTranscodeId() {
        return transcodeId;
    }

    public String getTranscodeStatus() {
        return transcodeStatus;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public String getTranslationStatus() {
        return translationStatus;
    }

    public String getType() {
        return type;
    }

    public String getTypingText() {
        return typingText;
    }

    public String getUnreadLabel() {
        return unreadLabel;
    }

    public int getUploadPercent() {
        return uploadPercent;
    }

    public String getUser() {
        return user;
    }

    public int get__v() {
        return __v;
    }

    public String get_channel() {
        return _channel;
    }

    public Groups get_group() {
        return _group;
    }

    public String get_id() {
        return _id;
    }

    public List<String> get_targetUsers() {
        return _targetUsers;
    }

    public NewUser get_user() {
        return _user;
    }

    /**
     * Uses only _id, which equals also requires to match, so equal chats with a non-null _id share
     * a hash. With a null _id it falls back to the inherited Model hash.
     */
    @Override
    public int hashCode() {
        if (_id != null) {
            return _id.hashCode();
        }
        return super.hashCode();
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isExceededUploadLimit() {
        return exceededUploadLimit;
    }

    public boolean isFileExtensionNotSupported() {
        return fileExtensionNotSupported;
    }

    public boolean isNotify() {
        return notify;
    }

    public boolean isRetryTranscode() {
        return retryTranscode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSynched() {
        return isSynched;
    }

    public boolean isTranslated() {
        return isTranslated;
    }

    public boolean isUploadPaused() {
        return isUploadPaused;
    }

    public boolean isUploadedToBucket() {
        return isUploadedToBucket;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setExceededUploadLimit(boolean exceededUploadLimit) {
        this.exceededUploadLimit = exceededUploadLimit;
    }

    public void setFileExtensionNotSupported(boolean fileExtensionNotSupported) {
        this.fileExtensionNotSupported = fileExtensionNotSupported;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setNewUserId(String newUserId) {
        this.newUserId = newUserId;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setOwnContent(String ownContent) {
        this.ownContent = ownContent;
    }

    public void setParent(Chats parent) {
        this.parent = parent;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setRetryTranscode(boolean retryTranscode) {
        this.retryTranscode = retryTranscode;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSendersId(String sendersId) {
        this.sendersId = sendersId;
    }

    public void setSynched(boolean synched) {
        isSynched = synched;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranscodeId(String transcodeId) {
        this.transcodeId = transcodeId;
    }

    public void setTranscodeStatus(String transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }

    public void setTranslated(boolean translated) {
        isTranslated = translated;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public void setTranslationStatus(String translationStatus) {
        this.translationStatus = translationStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypingText(String typingText) {
        this.typingText = typingText;
    }

    public void setUnreadLabel(String unreadLabel) {
        this.unreadLabel = unreadLabel;
    }

    public void setUploadPaused(boolean uploadPaused) {
        isUploadPaused = uploadPaused;
    }

    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public void setUploadedToBucket(boolean uploadedToBucket) {
        isUploadedToBucket = uploadedToBucket;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_group(Groups _group) {
        this._group = _group;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_targetUsers(List<String> _targetUsers) {
        this._targetUsers = _targetUsers;
    }

    public void set_user(NewUser _user) {
        this._user = _user;
    }

    /**
     * Prints every field except parent, so a reply's parent chain is not expanded into the string.
     */
    @Override
    public String toString() {
        return "Chats{" +
                "modifiedAt=" + modifiedAt +
                ", createdAt=" + createdAt +
                ", newUserId='" + newUserId + '\'' +
                ", user='" + user + '\'' +
                ", text='" + text + '\'' +
                ", typingText='" + typingText + '\'' +
                ", __v=" + __v +
                ", _channel='" + _channel + '\'' +
                ", _id='" + _id + '\'' +
                ", attachments=" + attachments +
                ", _user=" + _user +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", _group=" + _group +
                ", _targetUsers=" + _targetUsers +
                ", ownContent='" + ownContent + '\'' +
                ", unreadLabel='" + unreadLabel + '\'' +
                ", notify=" + notify +
                ", isSynched=" + isSynched +
                ", sendersId='" + sendersId + '\'' +
                ", postType=" + postType +
                ", uploadPercent=" + uploadPercent +
                ", isUploading=" + isUploading +
                ", transcodeStatus='" + transcodeStatus + '\'' +
                ", transcodeId='" + transcodeId + '\'' +
                ", retryTranscode=" + retryTranscode +
                ", blocked=" + blocked +
                ", isUploadedToBucket=" + isUploadedToBucket +
                ", isUploadPaused=" + isUploadPaused +
                ", isSelected=" + isSelected +
                ", deleted=" + deleted +
                ", isTranslated=" + isTranslated +
                ", lang='" + lang + '\'' +
                ", translationStatus='" + translationStatus + '\'' +
                ", translatedText='" + translatedText + '\'' +
                ", exceededUploadLimit=" + exceededUploadLimit +
                ", fileExtensionNotSupported=" + fileExtensionNotSupported +
                ", readStatus=" + readStatus +
                '}';
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, so keep both lists in step.
     * Each boolean goes out as one byte, 1 or 0. _user, _group and parent go through
     * writeParcelable with the same flags, so each must itself be Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.newUserId);
        dest.writeString(this.user);
        dest.writeString(this.text);
        dest.writeString(this.typingText);
        dest.writeInt(this.__v);
        dest.writeString(this._channel);
        dest.writeString(this._id);
        dest.writeTypedList(this.attachments);
        dest.writeParcelable(this._user, flags);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeParcelable(this._group, flags);
        dest.writeStringList(this._targetUsers);
        dest.writeString(this.ownContent);
        dest.writeString(this.unreadLabel);
        dest.writeByte(this.notify ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSynched ? (byte) 1 : (byte) 0);
        dest.writeString(this.sendersId);
        dest.writeInt(this.postType);
        dest.writeInt(this.uploadPercent);
        dest.writeByte(this.isUploading ? (byte) 1 : (byte) 0);
        dest.writeString(this.transcodeStatus);
        dest.writeString(this.transcodeId);
        dest.writeByte(this.retryTranscode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.blocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUploadedToBucket ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUploadPaused ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTranslated ? (byte) 1 : (byte) 0);
        dest.writeString(this.lang);
        dest.writeString(this.translationStatus);
        dest.writeString(this.translatedText);
        dest.writeParcelable(this.parent, flags);
        dest.writeByte(this.exceededUploadLimit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fileExtensionNotSupported ? (byte) 1 : (byte) 0);
        dest.writeString(this.readStatus);
    }

    /**
     * No-argument constructor through which ActiveAndroid and Gson can build instances; fields
     * keep their declared defaults.
     */
    public Chats() {
    }

    /**
     * Orders by modifiedAt descending, because it compares the other chat's date to this one. A
     * chat modified at 10:05 sorts before one modified at 10:00, so a sorted list starts with the
     * newest. Both modifiedAt values must be non-null or this throws NullPointerException.
     */
    @Override
    public int compareTo(Chats other) {
        return other.getModifiedAt().compareTo(this.getModifiedAt());
    }
}

/*
 * Alert item that Gson fills from JSON keys such as "_id", "_channel" and "_post", and that
 * Android passes between components as a Parcelable. Identity rests on id alone: equals compares
 * ids through ObjectHelper.isExactlySame and hashCode hashes only the id. compareTo orders alerts
 * by modifiedAt with the newest first. writeToParcel and the Parcel constructor must keep the same
 * field order for a copy to come back intact.
 */
package com.garrivik.milestone.core.push_notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.utils.LogField;
import com.garrivik.milestone.utils.ObjectHelper;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Jackson skips JSON keys that have no matching field instead of failing; Gson already ignores
 * unknown keys by default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAlert implements Parcelable, Comparable<UserAlert> {

    @Override
    public boolean equals(Object obj) {
        // For another UserAlert only the ids are compared; any other argument, including null,
        // goes to Object.equals, which returns false because it cannot be this instance.
        if (obj != null && obj instanceof UserAlert)
            return ObjectHelper.isExactlySame(id, ((UserAlert) obj).id);
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; a non-null id uses String.hashCode, so alerts that share an id
        // share a hash.
        return id != null ? id.hashCode() : 0;
    }

    @SerializedName("modifiedAt")
    private Date modifiedAt;
    @LogField
    @SerializedName("_id")
    private String id;
    @SerializedName("_channel")
    private String channel;


    @SerializedName("user")
    private String userName;
    @SerializedName("_user")
    private String userId;
    @SerializedName("_post")
    private String postId;
    @SerializedName("_comment")
    private String commentId;
    @SerializedName("_group")
    private String groupId;

    @LogField
    private String action;
    private String object;
    @LogField
    private boolean read;
    private String contentThumbnail;
    private String imageUrl;
    private String mimeType;


    private int notificationType;
    private String subtitle;
    private String title;
    private String url;
    private boolean selected;

    @SerializedName("_app")
    private String appId;
    private boolean isHeader;
    private int headerText;
    private String theme_icon;

    @SerializedName("actionFeed")
    private AlertActionFeed actionFeed;

    public UserAlert() {

    }

    public String getAction() {
        return action;
    }

    public AlertActionFeed getActionFeed() {
        return actionFeed;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContentThumbnail() {
        return contentThumbnail;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getHeaderText() {
        return headerText;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public String getObject() {
        return object;
    }

    public String getPostId() {
        return postId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTheme_icon() {
        return theme_icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setHeaderText(int headerText) {
        this.headerText = headerText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTheme_icon(String theme_icon) {
        this.theme_icon = theme_icon;
    }

    @Override
    public String toString() {
        // Lists every field except selected, isHeader and headerText; actionFeed is printed
        // through its own toString inside quotes.
        return "UserAlert{" +
                "modifiedAt=" + modifiedAt +
                ", id='" + id + '\'' +
                ", channel='" + channel + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", postId='" + postId + '\'' +
                ", commentId='" + commentId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", action='" + action + '\'' +
                ", object='" + object + '\'' +
                ", read=" + read +
                ", contentThumbnail='" + contentThumbnail + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", notificationType=" + notificationType +
                ", subtitle='" + subtitle + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", appId='" + appId + '\'' +
                ", theme_icon='" + theme_icon + '\'' +
                ", actionFeed='" + actionFeed + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one;
        // channel comes last, after actionFeed, so a new field must be added at the same position
        // in both. modifiedAt travels as epoch milliseconds with -1 for null, and selected is not
        // written, so a parcelled copy always has it false.
        dest.writeLong(this.modifiedAt != null ? this.modifiedAt.getTime() : -1);
        dest.writeString(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.postId);
        dest.writeString(this.commentId);
        dest.writeString(this.groupId);
        dest.writeString(this.action);
        dest.writeString(this.object);
        // Booleans travel as a byte, 1 for true and 0 for false, and are read back as true for any
        // non-zero byte.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeString(this.contentThumbnail);
        dest.writeString(this.imageUrl);
        dest.writeString(this.mimeType);
        dest.writeInt(this.notificationType);
        dest.writeString(this.subtitle);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.appId);
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeInt(this.headerText);
        dest.writeString(this.theme_icon);
        // The nested Parcelable is written with its class name so that readParcelable can find
        // AlertActionFeed.CREATOR; a null actionFeed is written and read back as null.
        dest.writeParcelable(this.actionFeed, flags);
        dest.writeString(this.channel);
    }

    protected UserAlert(Parcel in) {
        long tmpModifiedAt = in.readLong();
        // -1 is the marker written for a missing date, so it maps back to null; any other value
        // becomes a Date at that millisecond.
        this.modifiedAt = tmpModifiedAt == -1 ? null : new Date(tmpModifiedAt);
        this.id = in.readString();
        this.userName = in.readString();
        this.userId = in.readString();
        this.postId = in.readString();
        this.commentId = in.readString();
        this.groupId = in.readString();
        this.action = in.readString();
        this.object = in.readString();
        this.read = in.readByte() != 0;
        this.contentThumbnail = in.readString();
        this.imageUrl = in.readString();
        this.mimeType = in.readString();
        this.notificationType = in.readInt();
        this.subtitle = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.appId = in.readString();
        this.isHeader = in.readByte() != 0;
        this.headerText = in.readInt();
        this.theme_icon = in.readString();
        // AlertActionFeed's class loader lets the Parcel resolve the class name that
        // writeParcelable stored.
        this.actionFeed = in.readParcelable(AlertActionFeed.class.getClassLoader());
        this.channel = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild alerts, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<UserAlert> CREATOR = new Creator<UserAlert>() {
        @Override
        public UserAlert createFromParcel(Parcel source) {
            return new UserAlert(source);
        }

        @Override
        public UserAlert[] newArray(int size) {
            return new UserAlert[size];
        }
    };

    @Override
    public int compareTo(UserAlert obj) {
        // The arguments are swapped so that later dates sort first: with this at 100 ms and obj at
        // 200 ms, 200 compared to 100 is positive, which places this after obj. When either date
        // is null, the two rank as equal.
        if (modifiedAt != null && obj.modifiedAt != null)
            return obj.modifiedAt.compareTo(modifiedAt);
        return 0;
    }
}

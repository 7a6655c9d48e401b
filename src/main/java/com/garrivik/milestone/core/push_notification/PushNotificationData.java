/*
 * Each notification lives as one row of the push_notification table through ActiveAndroid and can
 * also travel inside a Parcel between Android components. Every field is both a column and one
 * slot of the parcel, so the Parcel constructor and writeToParcel must handle the fields in the
 * same order and with the same types; a mismatch shifts every later value into the wrong field.
 */
package com.garrivik.milestone.core.push_notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A notification shown for a chat message (type 6) or a comment (type 4), and what a tap on it
 * opens: the spot, then the post, or the chat with a user or in a group.
 */
@Table(name = "push_notification")
public class PushNotificationData extends Model implements Parcelable {

    @Column(name = "id_notif")
    private String notifId;
    @Column(name = "notif_type")
    private int notifType;
    @Column(name = "id_spot")
    private String spotId;
    @Column(name = "id_chat")
    private String chatId;
    @Column(name = "id_post")
    private String postId;
    @Column(name = "id_group")
    private String groupId;
    @Column(name = "group_name")
    private String groupName;
    @Column(name = "target_user")
    private String targetUser;
    @Column(name = "message")
    private String message;
    /**
     * Kept as a column; in the parcel it takes one byte.
     */
    @Column(name = "is_bot")
    private boolean bot;

    /**
     * No-argument constructor through which ActiveAndroid builds the rows it loads.
     */
    public PushNotificationData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a new field must be added at
     * the same position in both methods.
     */
    protected PushNotificationData(Parcel in) {
        notifId = in.readString();
        notifType = in.readInt();
        spotId = in.readString();
        chatId = in.readString();
        postId = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        targetUser = in.readString();
        message = in.readString();
        // A boolean travels as a byte: 1 for true, 0 for false, and any nonzero byte reads back as
        // true.
        bot = in.readByte() != 0;
    }

    /**
     * Android's Parcel machinery calls this to rebuild the object, one at a time or as a sized
     * array.
     */
    public static final Creator<PushNotificationData> CREATOR = new Creator<PushNotificationData>() {
        @Override
        public PushNotificationData createFromParcel(Parcel in) {
            return new PushNotificationData(in);
        }

        @Override
        public PushNotificationData[] newArray(int size) {
            return new PushNotificationData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(notifId);
        // Written as an int, not a string, so the reader must call readInt at the matching
        // position.
        dest.writeInt(notifType);
        dest.writeString(spotId);
        dest.writeString(chatId);
        dest.writeString(postId);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(targetUser);
        dest.writeString(message);
        dest.writeByte((byte) (bot ? 1 : 0));
    }

    public String getNotifId() {
        return notifId;
    }

    public void setNotifId(String notifId) {
        this.notifId = notifId;
    }

    public int getNotifType() {
        return notifType;
    }

    public void setNotifType(int notifType) {
        this.notifType = notifType;
    }

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(String targetUser) {
        this.targetUser = targetUser;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBot(boolean bot) {
        this.bot = bot;
    }
}

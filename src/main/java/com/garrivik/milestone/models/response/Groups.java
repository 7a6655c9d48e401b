/*
 * Carries one group of a spot with its membership, notification and unread state, and passes it
 * between Android components as a Parcel. The parcel constructor must read the fields in exactly
 * the order writeToParcel writes them: ints, strings, bytes for booleans, longs for dates, then a
 * parcelable, two serializables and another parcelable. Getters expose most fields, while setters
 * exist only for join date, membership, notification, status, unread count, icon and name.
 */
package com.garrivik.milestone.models.response;

import android.os.Parcel;
import android.os.Parcelable;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotGroupPreference;
import java.io.Serializable;
import java.util.Date;

public class Groups implements Parcelable {
    public Groups() {
    }

    private int unreadCount;
    private String status;
    private boolean member;
    private boolean notify;
    /**
     * Has a setter but no getter; it still travels in the parcel.
     */
    private Date joinedAt;
    private String _id;
    private String name;
    private String icon;
    private Post recentPost;
    private String _channel;
    private String description;
    private String security;
    /**
     * Named like its own type; it is written with writeSerializable, so Spot.SCPermissions has to
     * be Serializable.
     */
    private Spot.SCPermissions SCPermissions;
    private FolderApp folderApp;
    private String _owner;
    private Date lastAccessedAt;
    private SpotGroupPreference preferences;
    private MicroApp attachmentsApp;

    public String getDescription() {
        return description;
    }

    public FolderApp getFolderApp() {
        return folderApp;
    }

    public String getIcon() {
        return icon;
    }

    public Date getLastAccessedAt() {
        return lastAccessedAt;
    }

    public String getName() {
        return name;
    }

    public Post getRecentPost() {
        return recentPost;
    }

    public Spot.SCPermissions getSCPermissions() {
        return SCPermissions;
    }

    public String getSecurity() {
        return security;
    }

    public String getStatus() {
        return status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_id() {
        return _id;
    }

    public String get_owner() {
        return _owner;
    }

    public boolean isMember() {
        return member;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setJoinedAt(Date joinedAt) {
        this.joinedAt = joinedAt;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public SpotGroupPreference getPreferences() {
        return preferences;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the same field as isNotify; both names read notify.
     */
    public boolean getNotify() {
        return notify;
    }

    public MicroApp getAttachmentsApp() {
        return attachmentsApp;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Rebuilds a group from a Parcel; each read must match the type and position of its write in
     * writeToParcel, because a mismatch shifts every later field.
     */
    protected Groups(Parcel in) {
        unreadCount = in.readInt();
        status = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        member = in.readByte() != 0;
        notify = in.readByte() != 0;
        // -1 marks a missing date: a null joinedAt is written as -1 and comes back as null, while
        // a stored 1000 comes back as a Date one second after the epoch.
        long tjoinedAt = in.readLong();
        joinedAt = tjoinedAt == -1 ? null : new Date(tjoinedAt);
        _id = in.readString();
        name = in.readString();
        icon = in.readString();
        _channel = in.readString();
        description = in.readString();
        security = in.readString();
        _owner = in.readString();
        long tlastAccessedAt = in.readLong();
        lastAccessedAt = tlastAccessedAt == -1 ? null : new Date(tlastAccessedAt);
        // The class loader of SpotGroupPreference lets the Parcel create that type while
        // unmarshalling.
        preferences = in.readParcelable(SpotGroupPreference.class.getClassLoader());
        // readSerializable returns a plain Serializable, so the cast restores the declared type.
        SCPermissions = (Spot.SCPermissions) in.readSerializable();
        folderApp = (FolderApp) in.readSerializable();
        attachmentsApp = in.readParcelable(MicroApp.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; flags is handed on to the
     * nested parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(unreadCount);
        dest.writeString(status);
        dest.writeByte((byte) (member ? 1 : 0));
        dest.writeByte((byte) (notify ? 1 : 0));
        // A null date is written as -1 so the reader can tell it apart from a real time.
        dest.writeLong(joinedAt != null ? joinedAt.getTime() : -1);
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(_channel);
        dest.writeString(description);
        dest.writeString(security);
        dest.writeString(_owner);
        dest.writeLong(lastAccessedAt != null ? lastAccessedAt.getTime() : -1);
        dest.writeParcelable(preferences, flags);
        dest.writeSerializable(SCPermissions);
        dest.writeSerializable(folderApp);
        dest.writeParcelable(attachmentsApp, flags);
    }

    /**
     * Android uses this CREATOR to rebuild Groups objects and arrays of them from a Parcel.
     */
    public static final Creator<Groups> CREATOR = new Creator<Groups>() {
        @Override
        public Groups createFromParcel(Parcel in) {
            return new Groups(in);
        }

        @Override
        public Groups[] newArray(int size) {
            return new Groups[size];
        }
    };

    /**
     * Implements Serializable, which writeSerializable in Groups requires.
     */
    public static class FolderApp implements Serializable {
        private String appId;
        private String appName;
        private String appUrl;

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }
}

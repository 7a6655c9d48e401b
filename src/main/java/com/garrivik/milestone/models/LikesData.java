/*
 * Records one like or reaction on a post: the post, channel and own ids, a reaction and a type
 * number, text, creation and change dates, and the liking user both as an id String and as a
 * NewUser. It is Parcelable and writes every field in one fixed order, which the Parcel
 * constructor reads back.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

public class LikesData implements Parcelable {
    public LikesData() {
    }

    private String _post;
    private int reaction;
    private String _id;
    private String _channel;
    /**
     * user holds a String while _user holds a NewUser; their setters are separate, and nothing
     * keeps the two in step.
     */
    private String user;
    private Date createdAt;
    private Date modifiedAt;
    private NewUser _user;
    private int type;
    private String text;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public NewUser get_user() {
        return _user;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setReaction(int reaction) {
        this.reaction = reaction;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_channel(String channel) {
        this._channel = channel;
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

    protected LikesData(Parcel in) {
        _post = in.readString();
        reaction = in.readInt();
        _id = in.readString();
        _channel = in.readString();
        user = in.readString();
        // Dates travel as epoch milliseconds, with -1 for null. A null createdAt is written as -1
        // and read back as null, while a date of 1000 ms is read back as new Date(1000). A date
        // whose getTime() is exactly -1 also comes back as null.
        long tcreatedAt = in.readLong();
        createdAt = tcreatedAt == -1 ? null : new Date(tcreatedAt);
        long tmodifiedAt = in.readLong();
        modifiedAt = tmodifiedAt == -1 ? null : new Date(tmodifiedAt);
        // _user is rebuilt with NewUser's class loader from the slot that writeToParcel filled
        // with writeParcelable.
        _user = in.readParcelable(NewUser.class.getClassLoader());
        type = in.readInt();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_post);
        dest.writeInt(reaction);
        dest.writeString(_id);
        dest.writeString(_channel);
        dest.writeString(user);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeLong(modifiedAt != null ? modifiedAt.getTime() : -1);
        dest.writeParcelable(_user, flags);
        dest.writeInt(type);
        dest.writeString(text);
    }

    public static final Creator<LikesData> CREATOR = new Creator<LikesData>() {
        @Override
        public LikesData createFromParcel(Parcel in) {
            return new LikesData(in);
        }

        @Override
        public LikesData[] newArray(int size) {
            return new LikesData[size];
        }
    };
}

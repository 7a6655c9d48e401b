/*
 * Holds a user's id, name, thumbnail image and profile image in the ApprovalCCUserData table and
 * parcels them as four strings; the values are read-only through getters.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ApprovalCCUserData")

public class CCUserData extends Model implements Parcelable {
    public CCUserData() {
    }

    @Column(name = "_id")
    private String _id;
    @Column(name = "name")
    private String name;
    @Column(name = "thumbNailImage")
    private String thumbNailImage;
    @Column(name = "profileImage")
    private String profileImage;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getThumbNailImage() {
        return thumbNailImage;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Reads _id, name, thumbNailImage and profileImage in the sequence writeToParcel wrote them.
     * Because all four are strings, a mismatch would not fail; it would silently put values into
     * the wrong fields.
     */
    protected CCUserData(Parcel in) {
        _id = in.readString();
        name = in.readString();
        thumbNailImage = in.readString();
        profileImage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(thumbNailImage);
        dest.writeString(profileImage);
    }

    /**
     * Used by Android to rebuild CCUserData objects and arrays from a Parcel.
     */
    public static final Creator<CCUserData> CREATOR = new Creator<CCUserData>() {
        @Override
        public CCUserData createFromParcel(Parcel in) {
            return new CCUserData(in);
        }

        @Override
        public CCUserData[] newArray(int size) {
            return new CCUserData[size];
        }
    };
}

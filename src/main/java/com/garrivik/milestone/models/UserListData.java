/*
 * Pairs a title key with a list of CCUserData and passes both between Android components as a
 * Parcelable, writing the key first and the list second.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "UserListData")

public class UserListData extends Model implements Parcelable {
    public UserListData() {
    }

    // A titled list of CC'd users: key is the title shown above them, value the users.
    private String key;
    private List<CCUserData> value;

    public String getKey() {
        return key;
    }

    public List<CCUserData> getValue() {
        return value;
    }

    /**
     * Reads key, then the list through CCUserData.CREATOR, matching writeToParcel; a list written
     * as null reads back as null.
     */
    protected UserListData(Parcel in) {
        key = in.readString();
        value = in.createTypedArrayList(CCUserData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeTypedList(value);
    }

    public static final Creator<UserListData> CREATOR = new Creator<UserListData>() {
        @Override
        public UserListData createFromParcel(Parcel in) {
            return new UserListData(in);
        }

        @Override
        public UserListData[] newArray(int size) {
            return new UserListData[size];
        }
    };
}

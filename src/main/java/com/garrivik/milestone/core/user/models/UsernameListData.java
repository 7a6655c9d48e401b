/*
 * Parcelable pair of id and channel strings with getters only. Apart from reflection, reading from
 * a Parcel is the only shown way to set them.
 */
package com.garrivik.milestone.core.user.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UsernameListData implements Parcelable {
    public UsernameListData() {
    }

    private String id;
    private String channel;

    public String getChannel() {
        return channel;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads id then channel, matching the order in writeToParcel; reversing either side swaps the
     * two values.
     */
    protected UsernameListData(Parcel in) {
        id = in.readString();
        channel = in.readString();
    }

    @Override
    public int describeContents() {
        // There are no file descriptors inside, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(channel);
    }

    public static final Creator<UsernameListData> CREATOR = new Creator<UsernameListData>() {
        @Override
        public UsernameListData createFromParcel(Parcel in) {
            return new UsernameListData(in);
        }

        @Override
        public UsernameListData[] newArray(int size) {
            return new UsernameListData[size];
        }
    };
}

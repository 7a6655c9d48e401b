/*
 * Wraps a list of BotPostData as an ActiveAndroid model that can also cross component boundaries
 * as a Parcelable. The list has no @Column, so only memory and parcels carry it.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "BotPost")

public class BotPost extends Model implements Parcelable {
    public BotPost() {
    }

    private List<BotPostData> data;

    public List<BotPostData> getData() {
        return data;
    }

    public void setData(List<BotPostData> data) {
        this.data = data;
    }

    /**
     * BotPostData.CREATOR rebuilds each element; a null list written by writeTypedList comes back
     * as null, not as an empty list.
     */
    protected BotPost(Parcel in) {
        data = in.createTypedArrayList(BotPostData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    public static final Creator<BotPost> CREATOR = new Creator<BotPost>() {
        @Override
        public BotPost createFromParcel(Parcel in) {
            return new BotPost(in);
        }

        @Override
        public BotPost[] newArray(int size) {
            return new BotPost[size];
        }
    };
}

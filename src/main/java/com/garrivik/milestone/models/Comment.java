/*
 * A Parcelable with no fields: writing puts nothing into the Parcel and reading takes nothing out,
 * so every instance passes through a Parcel as a fresh empty object.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {
    public Comment() {
    }

    protected Comment(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}

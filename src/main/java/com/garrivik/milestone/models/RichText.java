/*
 * Wraps one string that travels through a Parcel as a single value.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RichText implements Parcelable {
    public RichText() {
    }

    /**
     * The only field, both written and read with writeString and readString; it can be null.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Reads the one string that writeToParcel wrote, so a null value comes back as null.
     */
    protected RichText(Parcel in) {
        data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }

    /**
     * Rebuilds a RichText from a parcel, and makes RichText arrays for unparceling.
     */
    public static final Creator<RichText> CREATOR = new Creator<RichText>() {
        @Override
        public RichText createFromParcel(Parcel in) {
            return new RichText(in);
        }

        @Override
        public RichText[] newArray(int size) {
            return new RichText[size];
        }
    };
}

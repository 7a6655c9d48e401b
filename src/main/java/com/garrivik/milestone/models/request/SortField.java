/*
 * Three int sort settings, sticky, modifiedAt and createdAt, set through setters and passed
 * between Android components as a Parcel.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

public class SortField implements Parcelable {
    public SortField() {
    }

    private int sticky;
    private int modifiedAt;
    private int createdAt;

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setModifiedAt(int modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setSticky(int sticky) {
        this.sticky = sticky;
    }

    /**
     * Reads the ints in the order writeToParcel writes them; a Parcel keeps no field names, so
     * swapping two lines would silently exchange their values.
     */
    protected SortField(Parcel in) {
        sticky = in.readInt();
        modifiedAt = in.readInt();
        createdAt = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sticky);
        dest.writeInt(modifiedAt);
        dest.writeInt(createdAt);
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<SortField> CREATOR = new Creator<SortField>() {
        @Override
        public SortField createFromParcel(Parcel in) {
            return new SortField(in);
        }

        @Override
        public SortField[] newArray(int size) {
            return new SortField[size];
        }
    };
}

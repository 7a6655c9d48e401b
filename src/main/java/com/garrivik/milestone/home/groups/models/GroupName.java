/*
 * Holds a single group name that can be passed through an Android Parcel. writeToParcel and the
 * Parcel constructor write and read the same single string, so their order must stay matched if
 * fields are added.
 */
package com.garrivik.milestone.home.groups.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupName implements Parcelable {
    public GroupName() {
    }

    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    protected GroupName(Parcel in) {
        groupName = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flag mask is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
    }

    public static final Creator<GroupName> CREATOR = new Creator<GroupName>() {
        @Override
        public GroupName createFromParcel(Parcel in) {
            return new GroupName(in);
        }

        @Override
        public GroupName[] newArray(int size) {
            return new GroupName[size];
        }
    };
}

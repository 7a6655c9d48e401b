package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "UserListData")

public class UserListData extends Model implements Parcelable {
    public UserListData() {
    }


    protected UserListData(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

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

/*
 * Holds a group's name and id as a row of the ActiveAndroid table GroupInfo. It can also travel as
 * a Parcelable, together with its SpotPrefrences.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "GroupInfo")

public class GroupInfo extends Model implements Parcelable {
    public GroupInfo() {
    }

    @Column(name = "name")
    private String name;
    /**
     * This _id column is separate from the row id that ActiveAndroid's Model keeps itself.
     */
    @Column(name = "_id")
    private String _id;
    private SpotPrefrences spotPrefrences;

    public String getName() {
        return name;
    }

    public SpotPrefrences getSpotPrefrences() {
        return spotPrefrences;
    }

    public String get_id() {
        return _id;
    }

    protected GroupInfo(Parcel in) {
        name = in.readString();
        _id = in.readString();
        // Read with SpotPrefrences' class loader, from the same slot that writeToParcel fills.
        spotPrefrences = in.readParcelable(SpotPrefrences.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(_id);
        dest.writeParcelable(spotPrefrences, flags);
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}

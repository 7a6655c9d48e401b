/*
 * Holds the text, color and icon of an approval status, stored as an ActiveAndroid row and passed
 * between components as a Parcelable; the values can be read but not set.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ApprovalStatusData")

public class ApprovalStatusData extends Model implements Parcelable {
    public ApprovalStatusData() {
    }

    @Column(name = "statusText")
    private String statusText;
    @Column(name = "statusColor")
    private String statusColor;
    @Column(name = "statusIcon")
    private String statusIcon;

    public String getStatusColor() {
        return statusColor;
    }

    public String getStatusIcon() {
        return statusIcon;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * Reads statusText, statusColor and statusIcon in that sequence, matching writeToParcel;
     * because all three are strings, reordering either side would silently swap values.
     */
    protected ApprovalStatusData(Parcel in) {
        statusText = in.readString();
        statusColor = in.readString();
        statusIcon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings in the sequence the Parcel constructor reads them; a null string
     * passes through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusText);
        dest.writeString(statusColor);
        dest.writeString(statusIcon);
    }

    public static final Creator<ApprovalStatusData> CREATOR = new Creator<ApprovalStatusData>() {
        @Override
        public ApprovalStatusData createFromParcel(Parcel in) {
            return new ApprovalStatusData(in);
        }

        @Override
        public ApprovalStatusData[] newArray(int size) {
            return new ApprovalStatusData[size];
        }
    };
}

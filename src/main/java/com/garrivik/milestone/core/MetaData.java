/*
 * Carries through a Parcel what a started screen should do: a navigation type number and the push
 * notification data it refers to. The fields are written as an int and then a parcelable, and the
 * constructor reads them back in the same order, so both places must change together.
 */
package com.garrivik.milestone.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.core.push_notification.PushNotificationData;

/**
 * What HomeActivity is started for, carried in its intent: navigation type 1 opens the screen of
 * the notification data.
 */
public class MetaData implements Parcelable {
    private int navationType;
    private PushNotificationData pushNotificationData;

    public MetaData() {
    }

    /**
     * Reads in the order writeToParcel writes; the class loader lets the nested
     * PushNotificationData be recreated.
     */
    protected MetaData(Parcel in) {
        navationType = in.readInt();
        pushNotificationData = in.readParcelable(PushNotificationData.class.getClassLoader());
    }

    public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
        @Override
        public MetaData createFromParcel(Parcel in) {
            return new MetaData(in);
        }

        @Override
        public MetaData[] newArray(int size) {
            return new MetaData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(navationType);
        dest.writeParcelable(pushNotificationData, flags);
    }

    public int getNavationType() {
        return navationType;
    }

    public void setNavationType(int navationType) {
        this.navationType = navationType;
    }

    public PushNotificationData getPushNotificationData() {
        return pushNotificationData;
    }

    public void setPushNotificationData(PushNotificationData pushNotificationData) {
        this.pushNotificationData = pushNotificationData;
    }
}

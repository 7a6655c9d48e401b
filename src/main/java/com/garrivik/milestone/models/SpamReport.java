/*
 * Parcelable that carries no state: nothing is written or read, so passing it through a parcel
 * always gives back a new empty SpamReport.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SpamReport implements Parcelable {
    public SpamReport() {
    }

    protected SpamReport(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Intentionally writes nothing, which matches the empty parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<SpamReport> CREATOR = new Creator<SpamReport>() {
        @Override
        public SpamReport createFromParcel(Parcel in) {
            return new SpamReport(in);
        }

        @Override
        public SpamReport[] newArray(int size) {
            return new SpamReport[size];
        }
    };
}

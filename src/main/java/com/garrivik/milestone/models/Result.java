/*
 * Parcelable that carries no state: it writes nothing and reads nothing, so passing it through a
 * parcel always gives back a new empty Result.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Result implements Parcelable {
    public Result() {
    }

    protected Result(Parcel in) {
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

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}

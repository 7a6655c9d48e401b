/*
 * Stores one URL as an ActiveAndroid table row, and Gson maps it from the JSON key "url". It can
 * also travel in a Parcel as a single string. The url starts empty, and the setter rejects null
 * through Kotlin's parameter check.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Table(name = "ScheduledAppData")
public final class ScheduledAppData extends Model implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);

    public ScheduledAppData() {
    }

    @Column(name = "url")@SerializedName(value = "url")
    private String url = "";

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        // Throws when url is null, so the field cannot become null through this setter.
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }

    public void writeToParcel(Parcel parcel, int flag) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.url);
    }

    public int describeContents() {
        return 0;
    }

    public ScheduledAppData(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // String.valueOf turns a null read into the four-letter text "null", not an empty string
        // or null.
        this.url = String.valueOf(parcel.readString());
    }


    /**
     * Creator held as a nested class; its single instance sits in the static CREATOR field that
     * Android reads.
     */
    public static final class CREATOR implements Creator<ScheduledAppData>  {
        private CREATOR() {
        }

        /**
         * The marker argument is ignored; this just delegates to the private constructor.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public ScheduledAppData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ScheduledAppData(parcel);
        }

        public ScheduledAppData[] newArray(int size) {
            return new ScheduledAppData[size];
        }
    }
}

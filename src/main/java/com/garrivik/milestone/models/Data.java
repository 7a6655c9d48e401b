/*
 * Holds one key/value pair with a translate flag, stored as a row of the ApprovalData table by
 * ActiveAndroid, filled from JSON through Gson names and passed between components as a
 * Parcelable. The Parcel constructor and writeToParcel handle key, value and translate in the same
 * order.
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

@Table(name = "ApprovalData")
public final class Data extends Model implements Parcelable {
    /**
     * The static field and its nested class share the name CREATOR, the field Android's Parcel
     * looks up by name. The public constructor takes a marker argument, passed null here, and only
     * delegates to the private one.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    @Column(name = "key")
    @SerializedName(value = "key")
    private String key = "";
    @Column(name = "value")
    @SerializedName(value = "value")
    private String value = "";
    @Column(name = "translate")
    @SerializedName(value = "translate")
    private boolean translate = true;

    public Data() {
    }

    /**
     * Reads key, value and translate in writeToParcel's order. key and value come back null if
     * null was written, replacing the empty defaults.
     */
    public Data(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.key = parcel.readString();
        this.value = parcel.readString();
        this.translate = parcel.readByte() != 0;
    }

    public final String getKey() {
        return this.key;
    }

    public final boolean getTranslate() {
        return this.translate;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public static final class CREATOR implements Parcelable.Creator<Data> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public Data createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Data(parcel);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "parcel");
        dest.writeString(this.key);
        dest.writeString(this.value);
        // translate travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.translate ? ((byte) 1) : ((byte) 0));
    }
}

/*
 * Holds an error returned by a server call: a numeric code, a message mapped by Gson from the JSON
 * key "msg", and an optional detail from "detail" that carries an unlock time string. Instances
 * can travel in a Parcel. writeToParcel writes code, message and detail in that order, and the
 * Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.utils.LogField;

import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SCError implements Parcelable {

    @LogField
    private int code;
    @LogField
    @SerializedName("msg")
    private String message;
    @LogField
    @SerializedName("detail")
    private Detail detail;

    /**
     * Fallback instance with code 0 and a fixed message; detail stays null.
     */
    public static SCError getDefaultError() {
        SCError error = new SCError();
        error.code = 0;
        error.message = "Cause for the error is unknown";
        return error;
    }

    public SCError() {
    }

    public int getCode() {
        return code;
    }

    public Detail getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        // A null detail is written as a null marker, and readParcelable gives null back for it.
        dest.writeParcelable(this.detail, flags);
    }

    public SCError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Must read exactly what writeToParcel writes, in order: int, string, then parcelable.
     */
    protected SCError(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        // Detail's class loader lets the Parcel find Detail.CREATOR to rebuild the nested object.
        this.detail = in.readParcelable(Detail.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SCError> CREATOR = new Parcelable.Creator<SCError>() {
        @Override
        public SCError createFromParcel(Parcel source) {
            return new SCError(source);
        }

        @Override
        public SCError[] newArray(int size) {
            return new SCError[size];
        }
    };

    public static class Detail implements Parcelable {
        @SerializedName("unlockTime")
        private String unlockTime;

        /**
         * Reads the single string that writeToParcel writes for this nested object.
         */
        protected Detail(Parcel in) {
            this.unlockTime = in.readString();
        }

        public String getUnlockTime() {
            return unlockTime;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.unlockTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Detail> CREATOR = new Parcelable.Creator<Detail>() {
            @Override
            public Detail createFromParcel(Parcel source) {
                return new Detail(source);
            }

            @Override
            public Detail[] newArray(int size) {
                return new Detail[size];
            }
        };
    }
}

/*
 * Parcelable holder for a single case id that Gson fills from the "caseId" key and Android can
 * pass between components; writeToParcel and the Parcel constructor write and read that one
 * string.
 */
package com.garrivik.milestone.core.push_notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class AlertActionFeed implements Parcelable {

    /**
     * Android looks up a public static field named CREATOR; its type is the nested class of the
     * same name, whose private constructor leaves this field as its only instance.
     */
    public static final CREATOR CREATOR = new CREATOR();

    @SerializedName("caseId")
    private String caseId;

    public AlertActionFeed() {

    }

    public final String getCaseId() {
        return caseId;
    }

    public final void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.caseId);
    }

    public AlertActionFeed(Parcel in) {
        this.caseId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Parcelable.Creator<AlertActionFeed> {
        private CREATOR() {
        }

        @Override
        public AlertActionFeed createFromParcel(Parcel source) {
            return new AlertActionFeed(source);
        }

        @Override
        public AlertActionFeed[] newArray(int size) {
            return new AlertActionFeed[size];
        }
    }
}

/*
 * Describes one bot post action: its control type, normal and set states, action data and a style.
 * The four strings are columns. style has none and is parcelled through Java serialization. The
 * Parcel constructor must read fields in the same sequence that writeToParcel writes them.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BotPostActionData")

public class BotPostActionData extends Model implements Parcelable {
    public BotPostActionData() {
    }

    private BotPostActionStyle style;
    @Column(name = "normalState")
    private String normalState;
    @Column(name = "controlType")
    private String controlType;
    @Column(name = "setState")
    private String setState;
    @Column(name = "actionData")
    private String actionData;

    public String getActionData() {
        return actionData;
    }

    public String getControlType() {
        return controlType;
    }

    public String getNormalState() {
        return normalState;
    }

    public String getSetState() {
        return setState;
    }

    public BotPostActionStyle getStyle() {
        return style;
    }

    /**
     * Reads style first, then normalState, controlType, setState and actionData, mirroring
     * writeToParcel. Swapping two string reads would silently exchange their values, because all
     * four are strings.
     */
    protected BotPostActionData(Parcel in) {
        style = (BotPostActionStyle) in.readSerializable();
        normalState = in.readString();
        controlType = in.readString();
        setState = in.readString();
        actionData = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(style);
        dest.writeString(normalState);
        dest.writeString(controlType);
        dest.writeString(setState);
        dest.writeString(actionData);
    }

    public static final Creator<BotPostActionData> CREATOR = new Creator<BotPostActionData>() {
        @Override
        public BotPostActionData createFromParcel(Parcel in) {
            return new BotPostActionData(in);
        }

        @Override
        public BotPostActionData[] newArray(int size) {
            return new BotPostActionData[size];
        }
    };
}

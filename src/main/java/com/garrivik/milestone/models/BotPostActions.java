/*
 * Wraps a post's list of BotPostActionData as an ActiveAndroid model and a Parcelable; the list
 * has no @Column, so only memory and parcels carry it.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "BotPostActions")

public class BotPostActions extends Model implements Parcelable {
    public BotPostActions() {
    }

    private List<BotPostActionData> data;

    public List<BotPostActionData> getData() {
        return data;
    }

    public void setData(List<BotPostActionData> data) {
        this.data = data;
    }

    /**
     * BotPostActionData.CREATOR rebuilds each element; a null list written by writeTypedList reads
     * back as null.
     */
    protected BotPostActions(Parcel in) {
        data = in.createTypedArrayList(BotPostActionData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list as typed entries without class names, so the constructor must name the
        // CREATOR to read them.
        dest.writeTypedList(data);
    }

    public static final Creator<BotPostActions> CREATOR = new Creator<BotPostActions>() {
        @Override
        public BotPostActions createFromParcel(Parcel in) {
            return new BotPostActions(in);
        }

        @Override
        public BotPostActions[] newArray(int size) {
            return new BotPostActions[size];
        }
    };
}

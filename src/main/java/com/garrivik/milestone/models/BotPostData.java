/*
 * Pairs a post's actions with its custom data and parcels both: actions through its own Parcelable
 * form and custom data as a Gson JSON string. Neither field is a column, so ActiveAndroid stores
 * nothing for them.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.garrivik.milestone.core.parser.JsonParseUtils;

@Table(name = "BotPostData")

public class BotPostData extends Model implements Parcelable {
    public BotPostData() {
    }

    private BotPostActions actions;
    private BotPostCustomData customData;

    public BotPostActions getActions() {
        return actions;
    }

    public BotPostCustomData getCustomData() {
        return customData;
    }

    public void setActions(BotPostActions actions) {
        this.actions = actions;
    }

    protected BotPostData(Parcel in) {
        // A null actions value is written as null and read back as null.
        actions = in.readParcelable(BotPostActions.class.getClassLoader());
        // BotPostCustomData is no Parcelable: it travels as the JSON that stored posts use.
        customData = JsonParseUtils.getGson().fromJson(in.readString(), BotPostCustomData.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(actions, flags);
        // Written after actions because the constructor reads in that sequence. A null customData
        // becomes the JSON text null, which Gson turns back into a null object.
        dest.writeString(JsonParseUtils.getGson().toJson(customData));
    }

    public static final Creator<BotPostData> CREATOR = new Creator<BotPostData>() {
        @Override
        public BotPostData createFromParcel(Parcel in) {
            return new BotPostData(in);
        }

        @Override
        public BotPostData[] newArray(int size) {
            return new BotPostData[size];
        }
    };
}

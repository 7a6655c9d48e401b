/*
 * Parcelable holder of an id and an optional Bot. writeToParcel and the Parcel constructor must
 * keep the same order: the id, a presence byte, then the bot's actionData, description, icon and
 * name. Changing the order on one side alone would misread every field after the change. CREATOR
 * rebuilds an instance through that constructor.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SpotBotInfo implements Parcelable {
    public SpotBotInfo() {
    }

    private String _id;
    private Bot _bot;

    public Bot get_bot() {
        return _bot;
    }

    public String get_id() {
        return _id;
    }

    protected SpotBotInfo(Parcel in) {
        _id = in.readString();
        // A zero byte means no bot was written and none of its four strings follow, so _bot stays
        // null.
        if (in.readByte() != 0) {
            _bot = new Bot();
            _bot.actionData = in.readString();
            _bot.description = in.readString();
            _bot.icon = in.readString();
            _bot.name = in.readString();
        }
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel needs special handling, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        // The flag byte lets a null _bot round-trip, since the four strings are skipped when it is
        // 0.
        dest.writeByte((byte) (_bot != null ? 1 : 0));
        if (_bot != null) {
            dest.writeString(_bot.actionData);
            dest.writeString(_bot.description);
            dest.writeString(_bot.icon);
            dest.writeString(_bot.name);
        }
    }

    public static final Creator<SpotBotInfo> CREATOR = new Creator<SpotBotInfo>() {
        @Override
        public SpotBotInfo createFromParcel(Parcel in) {
            return new SpotBotInfo(in);
        }

        @Override
        public SpotBotInfo[] newArray(int size) {
            // The array starts filled with nulls, as Parcelable arrays expect.
            return new SpotBotInfo[size];
        }
    };

    public static class Bot {
        private String actionData;
        private String description;
        private String icon;
        private String name;

        public String getActionData() {
            return actionData;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}

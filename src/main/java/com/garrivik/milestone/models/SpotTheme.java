/*
 * Carries sixteen named string values plus a missing flag through a Parcel. Each string has a
 * read-only getter, but the flag is a public field with no getter. The parcel constructor and
 * writeToParcel handle the strings in their declaration order and then the flag, so both sides
 * must change together when fields are added or moved. The getters are listed in a different order
 * from the fields, and only the parcel sequence matters for unparceling.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SpotTheme implements Parcelable {
    public SpotTheme() {
    }

    private String accent;
    private String dark;
    private String text_Dark;
    private String text_Dark_Gray;
    private String light;
    private String text_Light_Gray;
    private String primary;
    private String primary_Dark;
    private String primary_Light;
    private String secondary;
    private String secondary_Dark;
    private String secondary_Light;
    private String tertiary;
    private String tertiary_Dark;
    private String tertiary_Light;
    private String text_Light;
    /**
     * Public and mutable, with no getter or setter. Code reads and writes it directly, and it
     * travels in the parcel as one byte after all the strings.
     */
    public boolean missing;

    public String getAccent() {
        return accent;
    }

    public String getDark() {
        return dark;
    }

    public String getLight() {
        return light;
    }

    public String getPrimary() {
        return primary;
    }

    public String getPrimary_Dark() {
        return primary_Dark;
    }

    public String getPrimary_Light() {
        return primary_Light;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getSecondary_Dark() {
        return secondary_Dark;
    }

    public String getSecondary_Light() {
        return secondary_Light;
    }

    public String getTertiary() {
        return tertiary;
    }

    public String getTertiary_Dark() {
        return tertiary_Dark;
    }

    public String getTertiary_Light() {
        return tertiary_Light;
    }

    public String getText_Dark() {
        return text_Dark;
    }

    public String getText_Dark_Gray() {
        return text_Dark_Gray;
    }

    public String getText_Light() {
        return text_Light;
    }

    public String getText_Light_Gray() {
        return text_Light_Gray;
    }

    /**
     * Reads the strings in declaration order, from accent to text_Light, and then the flag. Any
     * string written as null comes back as null.
     */
    protected SpotTheme(Parcel in) {
        accent = in.readString();
        dark = in.readString();
        text_Dark = in.readString();
        text_Dark_Gray = in.readString();
        light = in.readString();
        text_Light_Gray = in.readString();
        primary = in.readString();
        primary_Dark = in.readString();
        primary_Light = in.readString();
        secondary = in.readString();
        secondary_Dark = in.readString();
        secondary_Light = in.readString();
        tertiary = in.readString();
        tertiary_Dark = in.readString();
        tertiary_Light = in.readString();
        text_Light = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes.
        missing = in.readByte() != 0;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same seventeen values in the same sequence the parcel constructor reads them.
     * Inserting a new string anywhere but the same spot on both sides shifts every later field, so
     * a value such as tertiary would land in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accent);
        dest.writeString(dark);
        dest.writeString(text_Dark);
        dest.writeString(text_Dark_Gray);
        dest.writeString(light);
        dest.writeString(text_Light_Gray);
        dest.writeString(primary);
        dest.writeString(primary_Dark);
        dest.writeString(primary_Light);
        dest.writeString(secondary);
        dest.writeString(secondary_Dark);
        dest.writeString(secondary_Light);
        dest.writeString(tertiary);
        dest.writeString(tertiary_Dark);
        dest.writeString(tertiary_Light);
        dest.writeString(text_Light);
        // Writes the flag last so that the sixteen strings before it keep their positions.
        dest.writeByte((byte) (missing ? 1 : 0));
    }

    /**
     * Rebuilds a SpotTheme from a parcel, and makes SpotTheme arrays for unparceling.
     */
    public static final Creator<SpotTheme> CREATOR = new Creator<SpotTheme>() {
        @Override
        public SpotTheme createFromParcel(Parcel in) {
            return new SpotTheme(in);
        }

        @Override
        public SpotTheme[] newArray(int size) {
            return new SpotTheme[size];
        }
    };
}

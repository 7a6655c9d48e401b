/*
 * Holds five integer reaction counters that Gson fills from the JSON keys "0" through "4", and
 * that Android can pass between components as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and the protected constructor reads them back in that same order. The two must
 * change together, because reordering either one would silently swap the counts.
 */
package com.garrivik.milestone.viewsAndLikes.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Reaction implements Parcelable {
    /**
     * Each field takes its value from the JSON key that matches its index. For example,
     * {"0":3,"2":1} gives reaction0 3 and reaction2 1, and the other fields stay 0.
     */
    @SerializedName("0")
    int reaction0;
    @SerializedName("1")
    int reaction1;
    @SerializedName("2")
    int reaction2;
    @SerializedName("3")
    int reaction3;
    @SerializedName("4")
    int reaction4;

    protected Reaction(Parcel in) {
        reaction0 = in.readInt();
        reaction1 = in.readInt();
        reaction2 = in.readInt();
        reaction3 = in.readInt();
        reaction4 = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates the array and
     * leaves every slot null.
     */
    public static final Creator<Reaction> CREATOR = new Creator<Reaction>() {
        @Override
        public Reaction createFromParcel(Parcel in) {
            return new Reaction(in);
        }

        @Override
        public Reaction[] newArray(int size) {
            return new Reaction[size];
        }
    };

    public int getReaction0() {
        return reaction0;
    }

    public int getReaction1() {
        return reaction1;
    }

    public int getReaction2() {
        return reaction2;
    }

    public int getReaction3() {
        return reaction3;
    }

    public int getReaction4() {
        return reaction4;
    }

    public void setReaction0(int reaction0) {
        this.reaction0 = reaction0;
    }

    public void setReaction1(int reaction1) {
        this.reaction1 = reaction1;
    }

    public void setReaction2(int reaction2) {
        this.reaction2 = reaction2;
    }

    public void setReaction3(int reaction3) {
        this.reaction3 = reaction3;
    }

    public void setReaction4(int reaction4) {
        this.reaction4 = reaction4;
    }

    @Override
    public String toString() {
        return "Reaction{" +
                "reaction0=" + reaction0 +
                ", reaction1=" + reaction1 +
                ", reaction2=" + reaction2 +
                ", reaction3=" + reaction3 +
                ", reaction4=" + reaction4 +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reaction0);
        dest.writeInt(reaction1);
        dest.writeInt(reaction2);
        dest.writeInt(reaction3);
        dest.writeInt(reaction4);
    }
}

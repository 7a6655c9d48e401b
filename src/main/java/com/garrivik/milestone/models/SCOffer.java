/*
 * Carries an offer's id, description and list of fine-print lines through a Parcel.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class SCOffer implements Parcelable {
    public SCOffer() {
    }

    private String id;
    private String description;
    /**
     * Returned as-is by its getter, so a caller that changes this list also changes the offer.
     */
    private List<String> finePrints;

    public String getDescription() {
        return description;
    }

    public List<String> getFinePrints() {
        return finePrints;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads id, then description, then the list, the same sequence writeToParcel uses.
     * createStringArrayList returns null if a null list was written.
     */
    protected SCOffer(Parcel in) {
        id = in.readString();
        description = in.readString();
        finePrints = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing the sequence of these writes without changing the constructor's reads would mix up
     * the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeStringList(finePrints);
    }

    /**
     * Rebuilds an SCOffer from a parcel, and makes SCOffer arrays for unparceling.
     */
    public static final Creator<SCOffer> CREATOR = new Creator<SCOffer>() {
        @Override
        public SCOffer createFromParcel(Parcel in) {
            return new SCOffer(in);
        }

        @Override
        public SCOffer[] newArray(int size) {
            return new SCOffer[size];
        }
    };
}

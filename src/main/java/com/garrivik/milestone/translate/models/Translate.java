/*
 * Wraps the list of Translation objects that Gson decodes from the "translations" key of a
 * translate response. It is Parcelable by writing that list as a typed list.
 */
package com.garrivik.milestone.translate.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Translate implements Parcelable {

    @SerializedName("translations")
    private List<Translation> translations;

    public Translate() {
    }

    public List<Translation> getTranslations() {
        return translations;
    }

    public void setTranslations(List<Translation> translations) {
        this.translations = translations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.translations);
    }

    protected Translate(Parcel in) {
        // Reads the list back with Translation.CREATOR, matching writeTypedList in writeToParcel;
        // a null list written there reads back as null.
        this.translations = in.createTypedArrayList(Translation.CREATOR);
    }

    public static final Parcelable.Creator<Translate> CREATOR = new Parcelable.Creator<Translate>() {
        @Override
        public Translate createFromParcel(Parcel source) {
            return new Translate(source);
        }

        @Override
        public Translate[] newArray(int size) {
            return new Translate[size];
        }
    };
}

/*
 * Holds one translated string, decoded by Gson from a translate response and stored as a row of
 * the Translation table through ActiveAndroid. sourceText and targetLanguage form the unique group
 * translateGroup, so the table holds at most one row per pair of source text and target language,
 * and a conflicting insert fails. The object is also Parcelable. getTranslatedText returns a
 * processed form of the stored text rather than the raw value.
 */
package com.garrivik.milestone.translate.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.google.gson.annotations.SerializedName;

@Table(name = "Translation")
public class Translation extends Model implements Parcelable {

    @SerializedName("translatedText")
    @Column(name = "translatedText")
    private String translatedText;

    @SerializedName("detectedSourceLanguage")
    @Column(name = "detectedSourceLanguage")
    private String detectedSourceLanguage;

    @SerializedName("sourceText")
    @Column(name = "sourceText", onUniqueConflicts = Column.ConflictAction.FAIL, uniqueGroups = "translateGroup")
    private String sourceText;

    @SerializedName("targetLanguage")
    @Column(name = "targetLanguage", onUniqueConflicts = Column.ConflictAction.FAIL, uniqueGroups = "translateGroup")
    private String targetLanguage;

    public Translation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order translatedText, detectedSourceLanguage, sourceText, targetLanguage must
        // match the reads in the Parcel constructor.
        dest.writeString(this.translatedText);
        dest.writeString(this.detectedSourceLanguage);
        dest.writeString(this.sourceText);
        dest.writeString(this.targetLanguage);
    }

    protected Translation(Parcel in) {
        this.translatedText = in.readString();
        this.detectedSourceLanguage = in.readString();
        this.sourceText = in.readString();
        this.targetLanguage = in.readString();
    }

    public static final Parcelable.Creator<Translation> CREATOR = new Parcelable.Creator<Translation>() {
        @Override
        public Translation createFromParcel(Parcel source) {
            return new Translation(source);
        }

        @Override
        public Translation[] newArray(int size) {
            return new Translation[size];
        }
    };

    public String getDetectedSourceLanguage() {
        return detectedSourceLanguage;
    }

    public String getTranslatedText() {
        // The raw text is first passed through getHtmlStr, since requests ask for format html, and
        // then through the translation filter. The setter stores the raw value, so a value read
        // from the getter can differ from what was set.
        final String translate = StringExtKt.getHtmlStr(translatedText);
        return GarriVikUtils.getFilteredTextForTranslation(translate);
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public void setDetectedSourceLanguage(String detectedSourceLanguage) {
        this.detectedSourceLanguage = detectedSourceLanguage;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }
}

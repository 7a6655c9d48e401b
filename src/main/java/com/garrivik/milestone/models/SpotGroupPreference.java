/*
 * Holds five optional on/off switches for a spot group, covering user content, likes, comments,
 * and sponsored comments and likes. Each switch is a boxed Boolean, so it can be true, false or
 * null. equals and hashCode cover all five fields, null included, and the Parcel code writes and
 * reads them in one fixed order, using writeValue so that null values survive.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SpotGroupPreference implements Parcelable {
    /**
     * Null means no value was set; unboxing a null getter result into a plain boolean throws
     * NullPointerException.
     */
    private Boolean ugc_enabled;
    private Boolean like_enabled;
    private Boolean comment_enabled;
    private Boolean sponsored_comment_enabled;
    private Boolean sponsored_like_enabled;

    public SpotGroupPreference() {
    }

    @Override
    public boolean equals(Object obj) {
        // Same-reference shortcut before comparing fields.
        if (this == obj) return true;
        // The exact class is compared, so a subclass instance never equals a base instance, even
        // with equal fields.
        if (obj == null || getClass() != obj.getClass()) return false;
        SpotGroupPreference that = (SpotGroupPreference) obj;
        // Objects.equals treats two nulls as equal; if both have ugc_enabled null and the other
        // four match, the result is true.
        return Objects.equals(ugc_enabled, that.ugc_enabled) && Objects.equals(like_enabled, that.like_enabled) && Objects.equals(comment_enabled, that.comment_enabled) && Objects.equals(sponsored_comment_enabled, that.sponsored_comment_enabled) && Objects.equals(sponsored_like_enabled, that.sponsored_like_enabled);
    }

    public Boolean getComment_enabled() {
        return comment_enabled;
    }

    public Boolean getLike_enabled() {
        return like_enabled;
    }

    public Boolean getSponsored_comment_enabled() {
        return sponsored_comment_enabled;
    }

    public Boolean getSponsored_like_enabled() {
        return sponsored_like_enabled;
    }

    public Boolean getUgc_enabled() {
        return ugc_enabled;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal objects get equal hashes; a
        // null field adds 0 to the hash.
        return Objects.hash(ugc_enabled, like_enabled, comment_enabled, sponsored_comment_enabled, sponsored_like_enabled);
    }

    public void setComment_enabled(Boolean comment_enabled) {
        this.comment_enabled = comment_enabled;
    }

    public void setLike_enabled(Boolean like_enabled) {
        this.like_enabled = like_enabled;
    }

    public void setSponsored_comment_enabled(Boolean sponsored_comment_enabled) {
        this.sponsored_comment_enabled = sponsored_comment_enabled;
    }

    public void setSponsored_like_enabled(Boolean sponsored_like_enabled) {
        this.sponsored_like_enabled = sponsored_like_enabled;
    }

    public void setUgc_enabled(Boolean ugc_enabled) {
        this.ugc_enabled = ugc_enabled;
    }

    @Override
    public String toString() {
        return "SpotGroupPreference{" +
                "ugc_enabled=" + ugc_enabled +
                ", like_enabled=" + like_enabled +
                ", comment_enabled=" + comment_enabled +
                ", sponsored_comment_enabled=" + sponsored_comment_enabled +
                ", sponsored_like_enabled=" + sponsored_like_enabled +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, so a null switch reads back as null
        // rather than false.
        dest.writeValue(this.ugc_enabled);
        dest.writeValue(this.like_enabled);
        dest.writeValue(this.comment_enabled);
        dest.writeValue(this.sponsored_comment_enabled);
        dest.writeValue(this.sponsored_like_enabled);
    }

    /**
     * Reads the five values in the same order writeToParcel writes them; swapping any two would
     * swap those switches.
     */
    protected SpotGroupPreference(Parcel in) {
        this.ugc_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.like_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.comment_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.sponsored_comment_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.sponsored_like_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<SpotGroupPreference> CREATOR = new Parcelable.Creator<SpotGroupPreference>() {
        @Override
        public SpotGroupPreference createFromParcel(Parcel source) {
            return new SpotGroupPreference(source);
        }

        @Override
        public SpotGroupPreference[] newArray(int size) {
            return new SpotGroupPreference[size];
        }
    };
}

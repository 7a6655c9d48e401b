/*
 * Holds per-spot feature settings as an ActiveAndroid table row keyed by spotId, filled from JSON
 * through its Jackson and Gson annotations and passed between Android components as a Parcelable.
 * Most flags are nullable Booleans, so an unset value stays distinct from false. writeToParcel and
 * the Parcel constructor encode each of them as one byte, in one fixed field order, and CREATOR
 * rebuilds instances from that stream. Only fields marked @Column become table columns; the others
 * live in memory and in the parcel. equals and hashCode compare a subset of the settings, and
 * lastUpdatedTime can veto equality.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.Date;
import java.util.Objects;

/**
 * Jackson skips JSON properties that have no matching field instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = "SpotPreferences")
public class SpotPrefrences extends Model implements Parcelable {

    /**
     * Saving a row whose spotId already exists replaces the stored row instead of adding a second
     * one, so the table keeps at most one row per spot.
     */
    @Column(name = "spotId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    String spotId;

    @Column(name = "postId")
    String postId;
    @Column(name = "ugc_enabled")
    private Boolean ugc_enabled;
    @Column(name = "like_enabled")
    private Boolean like_enabled;

    @Column(name = "chat_enabled")
    private Boolean chat_enabled;

    @Column(name = "usage_tracking_enabled")
    private Boolean usage_tracking_enabled;
    @Column(name = "groups_enabled")
    private Boolean groups_enabled;
    @Column(name = "comment_enabled")
    private Boolean comment_enabled;
    @Column(name = "one_1_chat_disabled")
    private Boolean one_1_chat_disabled;

    private String post_sorting_order;
    @Column(name = "translate_enabled")
    private Boolean translate_enabled;

    /**
     * Gson reads this from the JSON key actions_enabled even though the field name differs.
     */
    @Column(name = "actions_enabled")
    @SerializedName("actions_enabled")
    private Boolean actionsEnabled;

    private Boolean sponsored_comment_enabled;
    private Boolean sponsored_like_enabled;


    @Column(name = "_theme")
    private SpotTheme _theme;
    /**
     * Not a table column; it is carried through the parcel as a nested Parcelable and takes part
     * in equals and hashCode.
     */
    private SpotGroupPreference group;


    @Column(name = "attachment_download_disabled")
    private Boolean attachment_download_disabled;


    /**
     * Not a table column; it is kept only in memory and in the parcel.
     */
    private Boolean manipGroupFromApp;

    @Column(name = "appearanceType")
    private String appearanceType;

    /**
     * Gson reads this from the key display_mobileNumber; it is not a table column.
     */
    @SerializedName("display_mobileNumber")
    private Boolean displayMobileNumber;

    /**
     * Not a table column; it is parcelled as milliseconds, and equals uses it only when both sides
     * have a value.
     */
    private Date lastUpdatedTime;


    /**
     * ActiveAndroid creates instances through this no-argument constructor when it loads rows.
     */
    public SpotPrefrences() {
        super();
    }


    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    // Nullable booleans are parcelled as a byte: 0 = null, 1 = true, 2 = false.
    protected SpotPrefrences(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them; adding or moving a
        // field on one side only shifts every later read and corrupts the values. Example: a byte
        // of 2 makes tmp == 1 false, so the flag becomes false, while a byte of 0 gives null.
        postId = in.readString();
        spotId = in.readString();
        byte tmpUgc_enabled = in.readByte();
        ugc_enabled = tmpUgc_enabled == 0 ? null : tmpUgc_enabled == 1;
        byte tmpChat_enabled = in.readByte();
        chat_enabled = tmpChat_enabled == 0 ? null : tmpChat_enabled == 1;
        byte tmpLike_enabled = in.readByte();
        like_enabled = tmpLike_enabled == 0 ? null : tmpLike_enabled == 1;
        byte tmpUsage_tracking_enabled = in.readByte();
        usage_tracking_enabled = tmpUsage_tracking_enabled == 0 ? null : tmpUsage_tracking_enabled == 1;
        byte tmpGroups_enabled = in.readByte();
        groups_enabled = tmpGroups_enabled == 0 ? null : tmpGroups_enabled == 1;
        post_sorting_order = in.readString();
        // group and _theme are nested Parcelables, and readParcelable needs their class loader to
        // rebuild them; a null written by writeParcelable comes back as null.
        group = in.readParcelable(SpotGroupPreference.class.getClassLoader());
        byte tmpComment_enabled = in.readByte();
        comment_enabled = tmpComment_enabled == 0 ? null : tmpComment_enabled == 1;
        byte tmpOne_1_chat_disabled = in.readByte();
        one_1_chat_disabled = tmpOne_1_chat_disabled == 0 ? null : tmpOne_1_chat_disabled == 1;
        byte tmpSponsored_comment_enabled = in.readByte();
        sponsored_comment_enabled = tmpSponsored_comment_enabled == 0 ? null : tmpSponsored_comment_enabled == 1;
        byte tmpSponsored_like_enabled = in.readByte();
        sponsored_like_enabled = tmpSponsored_like_enabled == 0 ? null : tmpSponsored_like_enabled == 1;
        _theme = in.readParcelable(SpotTheme.class.getClassLoader());
        byte tmpAttachment_download_disabled = in.readByte();
        attachment_download_disabled = tmpAttachment_download_disabled == 0 ? null : tmpAttachment_download_disabled == 1;
        byte tmpManipGroupFromApp = in.readByte();
        manipGroupFromApp = tmpManipGroupFromApp == 0 ? null : tmpManipGroupFromApp == 1;
        // This primitive flag uses a plain 1 or 0 byte, so any nonzero byte reads as true. The
        // assignment overwrites the field initialiser, which runs before this constructor body.
        fav_app_bar_enabled = in.readByte() != 0;
        appearanceType = in.readString();
        byte tmpDisplayMobileNumber = in.readByte();
        displayMobileNumber = tmpDisplayMobileNumber == 0 ? null : tmpDisplayMobileNumber == 1;
        byte tmpActionsEnabled = in.readByte();
        actionsEnabled = tmpActionsEnabled == 0 ? null : tmpActionsEnabled == 1;
        byte tmpTranslate_enabled = in.readByte();
        translate_enabled = tmpTranslate_enabled == 0 ? null : tmpTranslate_enabled == 1;
        long tmpLast_updated = in.readLong();
        // -1 is the marker writeToParcel writes for a missing date, so it maps back to null.
        lastUpdatedTime = tmpLast_updated != -1 ? new Date(tmpLast_updated) : null;

    }

    /**
     * Android finds this public static field to rebuild instances; createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Creator<SpotPrefrences> CREATOR = new Creator<SpotPrefrences>() {
        @Override
        public SpotPrefrences createFromParcel(Parcel in) {
            return new SpotPrefrences(in);
        }

        @Override
        public SpotPrefrences[] newArray(int size) {
            return new SpotPrefrences[size];
        }
    };

    private boolean fav_app_bar_enabled = true;

    public boolean getFavAppBar() {
        return fav_app_bar_enabled;
    }

    /**
     * The argument is unboxed into a primitive, so passing null throws NullPointerException.
     */
    public void setFavAppBar(Boolean fav_app_bar_enabled) {
        this.fav_app_bar_enabled = fav_app_bar_enabled;
    }
    /**
     * Returns false for an unset value, whereas most other Boolean getters here return null as
     * stored.
     */
    public Boolean getActionsEnabled() {
        return actionsEnabled == null ? false : actionsEnabled;
    }

    public String getAppearanceType() {
        return appearanceType;
    }

    public Boolean getAttachment_download_disabled() {
        return attachment_download_disabled;
    }

    public Boolean getChat_enabled() {
        return chat_enabled;
    }

    public Boolean getComment_enabled() {
        return comment_enabled;
    }

    /**
     * Returns true when the value is unset, so the result is false only when it was explicitly set
     * to false.
     */
    public boolean getDisplayMobileNumber() {
        return displayMobileNumber == null || displayMobileNumber;
    }

    public SpotGroupPreference getGroup() {
        return group;
    }

    public Boolean getGroups_enabled() {
        return groups_enabled;
    }

    public Date getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public Boolean getLike_enabled() {
        return like_enabled;
    }

    public Boolean getManipGroupFromApp() {
        return manipGroupFromApp;
    }

    public Boolean getOne_1_chat_disabled() {
        return one_1_chat_disabled;
    }

    public String getPostId() {
        return postId;
    }

    public String getPost_sorting_order() {
        return post_sorting_order;
    }

    public Boolean getSponsored_comment_enabled() {
        return sponsored_comment_enabled;
    }

    public Boolean getSponsored_like_enabled() {
        return sponsored_like_enabled;
    }

    public String getSpotId() {
        return spotId;
    }

    public Boolean getTranslate_enabled() {
        return translate_enabled;
    }

    public Boolean getUgc_enabled() {
        return ugc_enabled;
    }

    public Boolean getUsage_tracking_enabled() {
        return usage_tracking_enabled;
    }

    public SpotTheme get_theme() {
        return _theme;
    }

    public void setActionsEnabled(Boolean actionsEnabled) {
        this.actionsEnabled = actionsEnabled;
    }

    public void setAppearanceType(String appearanceType) {
        this.appearanceType = appearanceType;
    }

    public void setAttachment_download_disabled(Boolean attachment_download_disabled) {
        this.attachment_download_disabled = attachment_download_disabled;
    }

    public void setChat_enabled(Boolean chat_enabled) {
        this.chat_enabled = chat_enabled;
    }

    public void setComment_enabled(Boolean comment_enabled) {
        this.comment_enabled = comment_enabled;
    }

    public void setDisplayMobileNumber(Boolean displayMobileNumber) {
        this.displayMobileNumber = displayMobileNumber;
    }

    public void setGroup(SpotGroupPreference group) {
        this.group = group;
    }

    public void setGroups_enabled(Boolean groups_enabled) {
        this.groups_enabled = groups_enabled;
    }

    public void setLastUpdatedTime(Date lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setLike_enabled(Boolean like_enabled) {
        this.like_enabled = like_enabled;
    }

    public void setManipGroupFromApp(Boolean manipGroupFromApp) {
        this.manipGroupFromApp = manipGroupFromApp;
    }

    public void setOne_1_chat_disabled(Boolean one_1_chat_disabled) {
        this.one_1_chat_disabled = one_1_chat_disabled;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPost_sorting_order(String post_sorting_order) {
        this.post_sorting_order = post_sorting_order;
    }

    public void setSponsored_comment_enabled(Boolean sponsored_comment_enabled) {
        this.sponsored_comment_enabled = sponsored_comment_enabled;
    }

    public void setSponsored_like_enabled(Boolean sponsored_like_enabled) {
        this.sponsored_like_enabled = sponsored_like_enabled;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public void setTranslate_enabled(Boolean translate_enabled) {
        this.translate_enabled = translate_enabled;
    }

    public void setUgc_enabled(Boolean ugc_enabled) {
        this.ugc_enabled = ugc_enabled;
    }

    public void setUsage_tracking_enabled(Boolean usage_tracking_enabled) {
        this.usage_tracking_enabled = usage_tracking_enabled;
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields; postId, the theme, appearanceType and several other
        // flags are left out.
        return "SpotPrefrences{" +
                "spotId='" + spotId + '\'' +
                ", ugc_enabled=" + ugc_enabled +
                ", like_enabled=" + like_enabled +
                ", comment_enabled=" + comment_enabled +
                ", sponsored_comment_enabled=" + sponsored_comment_enabled +
                ", sponsored_like_enabled=" + sponsored_like_enabled +
                ", translate_enabled=" + translate_enabled +
                ", group=" + group +
                ", chat_enabled=" + chat_enabled +
                ", actionsEnabled=" + actionsEnabled +
                ", lastUpdatedTime=" + lastUpdatedTime +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // SpotPrefrences instance.
        if (o == null || getClass() != o.getClass()) return false;
        SpotPrefrences that = (SpotPrefrences) o;
        // Different last-updated times count as unequal regardless of the other fields.
        if (lastUpdatedTime != null && that.lastUpdatedTime != null) {
            if (ObjectHelper.compareDate(lastUpdatedTime, that.lastUpdatedTime) != 0)
                return false;
        }
        // When the dates are absent or match, spotId, chat, these flags and group decide equality.
        // postId, usage tracking, theme and appearanceType are not compared.
        return Objects.equals(spotId, that.spotId)
                && Objects.equals(chat_enabled, that.chat_enabled)
                && Objects.equals(ugc_enabled, that.ugc_enabled)
                && Objects.equals(like_enabled, that.like_enabled)
                && Objects.equals(group, that.group)
                && Objects.equals(comment_enabled, that.comment_enabled)
                && Objects.equals(sponsored_comment_enabled, that.sponsored_comment_enabled)
                && Objects.equals(sponsored_like_enabled, that.sponsored_like_enabled)
                && Objects.equals(actionsEnabled, that.actionsEnabled)
                && Objects.equals(translate_enabled, that.translate_enabled);
    }

    /**
     * Hashes only fields that equals also compares, so two equal objects get the same hash.
     * lastUpdatedTime is left out because equals can ignore it, and adding a field that equals
     * does not check would break that rule.
     */
    @Override
    public int hashCode() {
        return Objects.hash(spotId, ugc_enabled, like_enabled, group, comment_enabled, sponsored_comment_enabled, sponsored_like_enabled, translate_enabled);
    }


    /**
     * Each nullable Boolean is written as 0 for null, 1 for true and 2 for false, in the order the
     * Parcel constructor reads them. For example, ugc_enabled = false writes 2 and comes back as
     * false, not null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(spotId);
        dest.writeByte((byte) (ugc_enabled == null ? 0 : ugc_enabled ? 1 : 2));
        dest.writeByte((byte) (chat_enabled == null ? 0 : chat_enabled ? 1 : 2));
        dest.writeByte((byte) (like_enabled == null ? 0 : like_enabled ? 1 : 2));
        dest.writeByte((byte) (usage_tracking_enabled == null ? 0 : usage_tracking_enabled ? 1 : 2));
        dest.writeByte((byte) (groups_enabled == null ? 0 : groups_enabled ? 1 : 2));
        dest.writeString(post_sorting_order);
        dest.writeParcelable(group, flags);
        dest.writeByte((byte) (comment_enabled == null ? 0 : comment_enabled ? 1 : 2));
        dest.writeByte((byte) (one_1_chat_disabled == null ? 0 : one_1_chat_disabled ? 1 : 2));
        dest.writeByte((byte) (sponsored_comment_enabled == null ? 0 : sponsored_comment_enabled ? 1 : 2));
        dest.writeByte((byte) (sponsored_like_enabled == null ? 0 : sponsored_like_enabled ? 1 : 2));
        dest.writeParcelable(_theme, flags);
        dest.writeByte((byte) (attachment_download_disabled == null ? 0 : attachment_download_disabled ? 1 : 2));
        dest.writeByte((byte) (manipGroupFromApp == null ? 0 : manipGroupFromApp ? 1 : 2));
        // The field is a primitive, so only 1 or 0 is written and there is no null case.
        dest.writeByte((byte) (fav_app_bar_enabled ? 1 : 0));
        dest.writeString(appearanceType);
        dest.writeByte((byte) (displayMobileNumber == null ? 0 : displayMobileNumber ? 1 : 2));
        dest.writeByte((byte) (actionsEnabled == null ? 0 : actionsEnabled ? 1 : 2));
        dest.writeByte((byte) (translate_enabled == null ? 0 : translate_enabled ? 1 : 2));
        // A missing date is written as -1, which the reader turns back into null; otherwise the
        // time in milliseconds is written.
        dest.writeLong(lastUpdatedTime != null ? lastUpdatedTime.getTime() : -1);
    }

}

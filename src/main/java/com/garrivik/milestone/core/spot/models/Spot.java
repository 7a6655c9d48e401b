/*
 * A spot as the app receives it and keeps it. Fields marked with @Column map to the Spot table,
 * whose unique _id makes a second insert of the same id replace the row. The nested structures
 * (preferences, custom fields, config, locations, user, tokens, permissions, apps, domains) have
 * no column, so that table drops them; they survive only in a Parcel or, through SpotUtil, as Gson
 * JSON in SpotInfo. Parcelable lets a whole spot, nested data included, cross Android components,
 * and Comparable orders spots by name without regard to case.
 */
package com.garrivik.milestone.core.spot.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.garrivik.milestone.models.SCLocation;
import com.garrivik.milestone.models.SpotPrefrences;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "Spot")

public class Spot extends Model implements Comparable<Spot>, Parcelable {
    /**
     * No-argument constructor through which ActiveAndroid builds loaded rows and Gson builds
     * parsed spots.
     */
    public Spot() {
    }

    @Column(name = "groups")
    private int groups;
    @Column(name = "userStatus")
    private String userStatus;
    /**
     * No column: a spot read back from the Spot table alone has null here, which is why SpotUtil
     * prefers the SpotInfo copy when one exists.
     */
    private SpotPrefrences preferences;
    @Column(name = "approval")
    private String approval;
    @Column(name = "owner")
    private String owner;
    private List<CustomFieldDetails> customFieldDetails;
    private Config config;
    @Column(name = "name")
    private String name;
    /**
     * Unique with REPLACE: inserting a spot whose id is already stored overwrites that row instead
     * of failing or adding a duplicate.
     */
    @Column(name = "_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String _id;
    @Column(name = "registration")
    private String registration;
    @Column(name = "security")
    private String security;
    @Column(name = "image")
    private String image;
    private List<SCLocation> _locations;
    @Column(name = "points")
    private long points;
    @Column(name = "show_user_loc")
    private boolean show_user_loc;
    @Column(name = "member")
    private boolean member;
    @Column(name = "wifiRequired")
    private boolean wifiRequired;
    /**
     * Boxed so that a missing value stays null rather than false; the parcel keeps that null
     * through writeValue.
     */
    @Column(name = "concrete")
    private Boolean concrete;
    /**
     * Boxed for the same reason: null means no count was given.
     */
    @Column(name = "users")
    private Long users;
    @Column(name = "logo")
    private String logo;
    @Column(name = "unreadAlertsCount")
    private int unreadAlertsCount;
    /**
     * Not parcelable itself; the parcel code writes its two fields by hand behind a presence byte.
     */
    private SpotUser user;
    private Tokens tokens;
    private SCPermissions SCPermissions;
    @Column(name = "blocked")
    private boolean blocked;
    private List<String> c_apps;
    @Column(name = "category")
    private String category;
    @Column(name = "number_of_bots")
    private int number_of_bots;
    @Column(name = "tenantDomain")
    private String tenantDomain;
    @Column(name = "approved")
    private boolean approved;
    @Column(name = "registered")
    private boolean registered;
    @Column(name = "verified")
    private boolean verified;
    @Column(name = "userEmail")
    private String userEmail;
    @Column(name = "userMobile")
    private String userMobile;
    private List<String> domains;

    public String getApproval() {
        return approval;
    }

    public List<String> getC_apps() {
        return c_apps;
    }

    public String getCategory() {
        return category;
    }

    public Config getConfig() {
        return config;
    }

    public List<CustomFieldDetails> getCustomFieldDetails() {
        return customFieldDetails;
    }

    public int getGroups() {
        return groups;
    }

    public String getImage() {
        return image;
    }

    public String getLogo() {
        return logo;
    }

    public boolean getMember() {
        return member;
    }

    public String getName() {
        return name;
    }

    public int getNumber_of_bots() {
        return number_of_bots;
    }

    public String getOwner() {
        return owner;
    }

    public long getPoints() {
        return points;
    }

    public SpotPrefrences getPreferences() {
        return preferences;
    }

    public String getRegistration() {
        return registration;
    }

    public SCPermissions getSCPermissions() {
        return SCPermissions;
    }

    public String getSecurity() {
        return security;
    }

    public String getTenantDomain() {
        return tenantDomain;
    }

    public Tokens getTokens() {
        return tokens;
    }

    public int getUnreadAlertsCount() {
        return unreadAlertsCount;
    }

    public SpotUser getUser() {
        return user;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public Long getUsers() {
        return users;
    }

    public boolean getWifiRequired() {
        return wifiRequired;
    }

    public String get_id() {
        return _id;
    }

    public List<SCLocation> get_locations() {
        return _locations;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * May return null, so unboxing it straight into a boolean throws NullPointerException.
     */
    public Boolean isConcrete() {
        return concrete;
    }

    public boolean isShow_user_loc() {
        return show_user_loc;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public void setPreferences(SpotPrefrences preferences) {
        this.preferences = preferences;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    @Override
    public int compareTo(Spot other) {
        // String.valueOf turns a null name into the text "null", so no comparison throws; for
        // example the names "beta", null and "Alpha" sort as Alpha, beta, null, and a spot named
        // "Zed" comes after the null one.
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }

    public List<String> getDomains() {
        return domains;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    /**
     * Mirrors writeToParcel field by field; both methods must change together, because the parcel
     * stores no field names and one shift reads every later value into the wrong field.
     */
    protected Spot(Parcel in) {
        groups = in.readInt();
        userStatus = in.readString();
        // The class loader lets Android find the SpotPrefrences creator; a null written for
        // preferences reads back as null.
        preferences = in.readParcelable(SpotPrefrences.class.getClassLoader());
        approval = in.readString();
        owner = in.readString();
        name = in.readString();
        _id = in.readString();
        registration = in.readString();
        security = in.readString();
        image = in.readString();
        points = in.readLong();
        show_user_loc = in.readByte() != 0;
        member = in.readByte() != 0;
        wifiRequired = in.readByte() != 0;
        // readValue returns the boxed object or null, matching the writeValue calls for concrete
        // and users.
        concrete = (Boolean) in.readValue(Boolean.class.getClassLoader());
        users = (Long) in.readValue(Long.class.getClassLoader());
        logo = in.readString();
        unreadAlertsCount = in.readInt();
        blocked = in.readByte() != 0;
        c_apps = in.createStringArrayList();
        category = in.readString();
        number_of_bots = in.readInt();
        tenantDomain = in.readString();
        // readList fills an existing list rather than returning one, so a fresh list is made
        // first.
        customFieldDetails = new ArrayList<>();
        in.readList(customFieldDetails, CustomFieldDetails.class.getClassLoader());
        domains = in.createStringArrayList();
        approved = in.readByte() != 0;
        registered = in.readByte() != 0;
        verified = in.readByte() != 0;
        userEmail = in.readString();
        userMobile = in.readString();
        // These three nested objects travel by Java serialisation, which is why Config and
        // SCPermissions implement Serializable; the casts must follow the write order.
        SCPermissions = (SCPermissions) in.readSerializable();
        config = (Config) in.readSerializable();
        tokens = (Tokens) in.readSerializable();
        // Elements come back through readValue, so each location must be a type the parcel can
        // rebuild with this class loader.
        _locations = in.readArrayList(SCLocation.class.getClassLoader());
        // The byte written before the user tells whether one follows; only then are its id and
        // preferences read.
        if (in.readByte() != 0) {
            user = new SpotUser();
            user._id = in.readString();
            user.userSpotPreferences = in.readParcelable(SpotPrefrences.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groups);
        dest.writeString(userStatus);
        dest.writeParcelable(preferences, flags);
        dest.writeString(approval);
        dest.writeString(owner);
        dest.writeString(name);
        dest.writeString(_id);
        dest.writeString(registration);
        dest.writeString(security);
        dest.writeString(image);
        dest.writeLong(points);
        dest.writeByte((byte) (show_user_loc ? 1 : 0));
        dest.writeByte((byte) (member ? 1 : 0));
        dest.writeByte((byte) (wifiRequired ? 1 : 0));
        // writeValue keeps a null Boolean or Long, which writeByte or writeLong could not.
        dest.writeValue(concrete);
        dest.writeValue(users);
        dest.writeString(logo);
        dest.writeInt(unreadAlertsCount);
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeStringList(c_apps);
        dest.writeString(category);
        dest.writeInt(number_of_bots);
        dest.writeString(tenantDomain);
        // Each element goes through writeValue; CustomFieldDetails being Serializable is what lets
        // it be written.
        dest.writeList(customFieldDetails);
        dest.writeStringList(domains);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeByte((byte) (registered ? 1 : 0));
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeString(userEmail);
        dest.writeString(userMobile);
        dest.writeSerializable(SCPermissions);
        dest.writeSerializable(config);
        dest.writeSerializable(tokens);
        dest.writeList(_locations);
        // Presence byte first, since SpotUser cannot be written as a whole; a null user writes
        // only this 0.
        dest.writeByte((byte) (user != null ? 1 : 0));
        if (user != null) {
            dest.writeString(user._id);
            dest.writeParcelable(user.userSpotPreferences, flags);
        }
    }

    /**
     * Android's Parcel machinery calls this to rebuild spots through the Parcel constructor.
     */
    public static final Creator<Spot> CREATOR = new Creator<Spot>() {
        @Override
        public Spot createFromParcel(Parcel in) {
            return new Spot(in);
        }

        @Override
        public Spot[] newArray(int size) {
            return new Spot[size];
        }
    };

    /**
     * Serializable so writeToParcel can write it with writeSerializable; it carries only the
     * custom domain.
     */
    public static class Config implements Serializable {
        private String customDomain;

        public String getCustomDomain() {
            return customDomain;
        }
    }

    /**
     * Neither Serializable nor Parcelable, so Spot writes and reads its two fields itself; Spot
     * can assign them directly because a nested class's private fields are open to its enclosing
     * class.
     */
    public static class SpotUser {
        private String _id;
        private SpotPrefrences userSpotPreferences;

        public String get_id() {
            return _id;
        }

        public SpotPrefrences getUserSpotPreferences() {
            return userSpotPreferences;
        }
    }

    /**
     * Serializable for the same reason as Config; with no setters, both flags stay false unless
     * whatever fills the object sets them.
     */
    public static class SCPermissions implements Serializable {
        private boolean canPostContent;
        private boolean admin;

        public boolean isAdmin() {
            return admin;
        }

        public boolean getCanPostContent() {
            return canPostContent;
        }
    }
}

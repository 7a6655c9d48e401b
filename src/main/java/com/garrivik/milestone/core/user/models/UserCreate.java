/*
 * ActiveAndroid model of a user stored in the CreateUser table, mixing persisted columns with
 * fields kept only in memory. Fields marked @Column are saved and loaded with the row. userAgent,
 * chatNotifications and customUserDetailsList are not, so they are lost when the object is read
 * back from the database. Several fields have getters but no setters, and they get values only
 * when the object is filled reflectively.
 */
package com.garrivik.milestone.core.user.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.garrivik.milestone.models.CustomUserdetails;
import java.util.List;

@Table(name = "CreateUser")

public class UserCreate extends Model {
    @Column(name = "thumbNailImage")
    private String thumbNailImage;
    @Column(name = "androidToken")
    private String androidToken;
    private UserAgent userAgent;
    /**
     * Declared unique with REPLACE, so saving a row whose _id is already in the table replaces
     * that row instead of failing, and the table holds at most one row per _id. This string is
     * separate from the numeric id that the Model base class keeps.
     */
    @Column(name = "_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _id;
    @Column(name = "name")
    private String name;
    @Column(name = "email")
    private String email;
    @Column(name = "profileImage")
    private String profileImage;
    @Column(name = "firstName")
    private String firstName;
    @Column(name = "lastName")
    private String lastName;
    @Column(name = "mobileNumber")
    private String mobileNumber;
    /**
     * Not persisted either. ChatNotifications has no setters, so its two flags come only from
     * reflective filling.
     */
    private ChatNotifications chatNotifications;
    @Column(name = "analyticsEnabled")
    private boolean analyticsEnabled;
    @Column(name = "logLevel")
    private String logLevel;
    @Column(name = "points")
    private long points;
    @Column(name = "pinSet")
    private boolean pinSet;
    @Column(name = "passwordSet")
    private boolean passwordSet;
    @Column(name = "usernameSet")
    private boolean usernameSet;
    @Column(name = "username")
    private String username;
    @Column(name = "tenantDomain")
    private String tenantDomain;
    private List<CustomUserdetails> customUserDetailsList;

    public String getAndroidToken() {
        return androidToken;
    }

    public ChatNotifications getChatNotifications() {
        return chatNotifications;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public long getPoints() {
        return points;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getTenantDomain() {
        return tenantDomain;
    }

    /**
     * Returns the string _id column, not the numeric getId() of the Model base class.
     */
    public String get_id() {
        return _id;
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public boolean isPinSet() {
        return pinSet;
    }

    public boolean isUsernameSet() {
        return usernameSet;
    }

    public void setAndroidToken(String androidToken) {
        this.androidToken = androidToken;
    }

    public void setCustomUserDetailsList(List<CustomUserdetails> customUserDetailsList) {
        this.customUserDetailsList = customUserDetailsList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setThumbNailImage(String thumbNailImage) {
        this.thumbNailImage = thumbNailImage;
    }

    public void setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
    }

    public void set_id(String id) {
        this._id = id;
    }

    /**
     * A static nested class, so it can be created without a UserCreate; both flags default to
     * false.
     */
    public static class ChatNotifications {
        private boolean oneOne;
        private boolean group;

        public boolean isOneOne() {
            return oneOne;
        }

        public boolean isGroup() {
            return group;
        }
    }
    public String getThumbNailImage() {
        return thumbNailImage;
    }

    public List<CustomUserdetails> getCustomUserDetailsList() {
        return customUserDetailsList;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
    public String getUsername() {
        return username;
    }
}

/*
 * Stores a user profile as a row of the ActiveAndroid table NewUser, with _id as the unique key,
 * and lets it travel between Android components as a Parcelable. Users sort by name, ignoring
 * case. The sixteen column fields are persisted and parcelled in the same order; failedReason is
 * neither stored nor parcelled.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "NewUser")

public class NewUser extends Model implements Comparable<NewUser>, Parcelable {
    public NewUser() {
    }

    /**
     * Unique column with REPLACE on conflict: saving a user whose _id already has a row deletes
     * that row and inserts the new one, so a second save of the same _id replaces the row instead
     * of duplicating it.
     */
    @Column(name = "_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _id;
    @Column(name = "name")
    private String name;
    @Column(name = "orgAdmin")
    private boolean orgAdmin;
    /**
     * createdAt is kept as a String, not a Date, both in the table and in the Parcel, so no date
     * parsing happens here.
     */
    @Column(name = "createdAt")
    private String createdAt;
    @Column(name = "profileImage")
    private String profileImage;
    /**
     * A Long object, so points may be null; writeValue and readValue carry that null across a
     * Parcel.
     */
    @Column(name = "points")
    private Long points;
    @Column(name = "email")
    private String email;
    @Column(name = "spotId")
    private String spotId;
    /**
     * selected is a stored column, so a saved selection state persists with the row.
     */
    @Column(name = "selected")
    private boolean selected;
    @Column(name = "mobileNumber")
    private String mobileNumber;
    @Column(name = "firstName")
    private String firstName;
    @Column(name = "web")
    private String web;
    @Column(name = "status")
    private String status;
    @Column(name = "jobTitle")
    private String jobTitle;
    @Column(name = "thumbNailImage")
    private String thumbNailImage;
    @Column(name = "lastName")
    private String lastName;

    private SCError failedReason;
    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public Long getPoints() {
        return points;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbNailImage() {
        return thumbNailImage;
    }

    public String getWeb() {
        return web;
    }

    public String get_id() {
        return _id;
    }

    public boolean isOrgAdmin() {
        return orgAdmin;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgAdmin(boolean orgAdmin) {
        this.orgAdmin = orgAdmin;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public void set_id(String id) {
        this._id = id;
    }

    @Override
    public int compareTo(NewUser other) {
        // String.valueOf turns a null name into the text "null", so null names sort as that word
        // instead of throwing. For example, "bob", null and "Alice" sort as "Alice", "bob", null.
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setThumbNailImage(String thumbNailImage) {
        this.thumbNailImage = thumbNailImage;
    }

    public SCError getFailedReason() {
        return failedReason;
    }

    /**
     * Reads the sixteen values in the exact order that writeToParcel writes them; the two booleans
     * come back from single bytes, with nonzero meaning true.
     */
    protected NewUser(Parcel in) {
        _id = in.readString();
        name = in.readString();
        orgAdmin = in.readByte() != 0;
        createdAt = in.readString();
        profileImage = in.readString();
        points = (Long) in.readValue(Long.class.getClassLoader());
        email = in.readString();
        spotId = in.readString();
        selected = in.readByte() != 0;
        mobileNumber = in.readString();
        firstName = in.readString();
        web = in.readString();
        status = in.readString();
        jobTitle = in.readString();
        thumbNailImage = in.readString();
        lastName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeByte((byte) (orgAdmin ? 1 : 0));
        dest.writeString(createdAt);
        dest.writeString(profileImage);
        dest.writeValue(points);
        dest.writeString(email);
        dest.writeString(spotId);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(mobileNumber);
        dest.writeString(firstName);
        dest.writeString(web);
        dest.writeString(status);
        dest.writeString(jobTitle);
        dest.writeString(thumbNailImage);
        dest.writeString(lastName);
    }

    /**
     * Android looks up this static field by name when unparcelling a NewUser, including when
     * NewComment and LikesData read their _user.
     */
    public static final Creator<NewUser> CREATOR = new Creator<NewUser>() {
        @Override
        public NewUser createFromParcel(Parcel in) {
            return new NewUser(in);
        }

        @Override
        public NewUser[] newArray(int size) {
            return new NewUser[size];
        }
    };
}

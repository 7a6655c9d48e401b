/*
 * Holds a user profile: string identity and name fields, a boxed age that may be null, a privacy
 * flag and a list of opt-in strings, with unknown JSON properties ignored by Jackson. The class
 * can be sent through a Parcel. writeToParcel and the private Parcel constructor handle the ten
 * fields in the same fixed order, so adding or moving a field means changing both places, or every
 * later field is read into the wrong slot.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SCUser implements Parcelable {

    /**
     * Gender codes; the gender field is a free string and nothing in this class checks it against
     * these values.
     */
    public static final String GENDER_FEMALE = "f";
    public static final String GENDER_MALE = "m";

    // Unique Id of user
    private String id;

    // Type of user
    private String typeOfUser;

    // First name of user
    private String firstname;

    // Last name of user
    private String lastname;

    // Primary email of user
    private String primaryEmail;

    // Age of user
    private Long age;

    // Gender of user
    private String gender;

    // password of user
    private String password;

    // whether the user is private
    private boolean isPrivate;

    /**
     * May be null: writeStringList writes a null marker for a null list, and createStringArrayList
     * then returns null rather than an empty list.
     */
    private List<String> optIns;

    /**
     * Getters
     *
     */
    public Long getAge() {
        return age;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Static accessor that returns the male constant regardless of any instance.
     */
    public static String getGenderMale() {
        return GENDER_MALE;
    }

    public String getId() {
        return id;
    }

    public String getLastname() {
        return lastname;
    }

    public List<String> getOptIns() {
        return optIns;
    }

    public String getPassword() {
        return password;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getTypeOfUser() {
        return typeOfUser;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * Setters
     *
     */
    public void setAge(Long age) {
        this.age = age;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setOptIns(List<String> optIns) {
        this.optIns = optIns;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setTypeOfUser(String typeOfUser) {
        this.typeOfUser = typeOfUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.typeOfUser);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.primaryEmail);
        // writeValue is used rather than writeLong so that a null age survives the round trip; it
        // tags the value with its type.
        dest.writeValue(this.age);
        dest.writeString(this.gender);
        dest.writeString(this.password);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.optIns);
    }

    public SCUser() {
    }

    /**
     * Mirrors writeToParcel field by field; for example age is the sixth value, read after five
     * strings.
     */
    private SCUser(Parcel in) {
        this.id = in.readString();
        this.typeOfUser = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.primaryEmail = in.readString();
        // readValue returns null when null was written, otherwise the boxed Long.
        this.age = (Long) in.readValue(Long.class.getClassLoader());
        this.gender = in.readString();
        this.password = in.readString();
        this.isPrivate = in.readByte() != 0;
        this.optIns = in.createStringArrayList();
    }

    /**
     * Android looks up this static field by name to rebuild SCUser objects from a Parcel.
     */
    public static Parcelable.Creator<SCUser> CREATOR = new Parcelable.Creator<SCUser>() {
        @Override
        public SCUser createFromParcel(Parcel source) {
            return new SCUser(source);
        }

        @Override
        public SCUser[] newArray(int size) {
            return new SCUser[size];
        }
    };
}

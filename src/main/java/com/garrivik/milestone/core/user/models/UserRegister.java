/*
 * ActiveAndroid row in the UserRegister table that can also travel in a Parcel. The five string
 * fields are the columns, and the Parcel carries exactly those five, so nothing from the Model
 * base class goes with a copy.
 */
package com.garrivik.milestone.core.user.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "UserRegister")

public class UserRegister extends Model implements Parcelable {
    public UserRegister() {
    }

    /**
     * Declared unique with REPLACE, so saving another row with the same _channel replaces the
     * stored one, keeping one row per channel. No getter or setter exists for it here.
     */
    @Column(name = "_channel", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _channel;
    @Column(name = "firstName")
    private String firstName;
    @Column(name = "lastname")
    private String lastname;
    @Column(name = "email")
    private String email;
    @Column(name = "mobileNo")
    private String mobileNo;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every value into the wrong field.
     */
    protected UserRegister(Parcel in) {
        _channel = in.readString();
        firstName = in.readString();
        lastname = in.readString();
        email = in.readString();
        mobileNo = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_channel);
        dest.writeString(firstName);
        dest.writeString(lastname);
        dest.writeString(email);
        dest.writeString(mobileNo);
    }

    /**
     * Android builds instances from a Parcel through this CREATOR field, which must stay public
     * and static.
     */
    public static final Creator<UserRegister> CREATOR = new Creator<UserRegister>() {
        @Override
        public UserRegister createFromParcel(Parcel in) {
            return new UserRegister(in);
        }

        @Override
        public UserRegister[] newArray(int size) {
            return new UserRegister[size];
        }
    };
}

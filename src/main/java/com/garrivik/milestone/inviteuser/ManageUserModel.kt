/*
 * Holds one person's details entered to invite or add a user, along with per-field validation
 * messages for the form. Two models count as the same entry when their email and mobile match;
 * equals and hashCode both rest on that, so the model behaves consistently in sets and maps, while
 * sorting uses first name instead. The model crosses Android component boundaries as a Parcelable,
 * and the write order in writeToParcel must match the read order in the Parcel constructor
 * exactly.
 */
package com.garrivik.milestone.inviteuser

import android.os.Parcel
import android.os.Parcelable
import com.garrivik.milestone.utils.ObjectHelper
import java.util.Objects

/**
 * Model class to hold the information entered to invite/add new user
 */
class ManageUserModel() : Comparable<ManageUserModel>, Parcelable {
    var name: String = ""
    var firstName: String = ""
    var lastName: String = ""
    /**
     * Defaults to CONTACT_TYPE_MOBILE, and the Parcel constructor falls back to the same value
     * when the stored string is null.
     */
    var contactType: String = CONTACT_TYPE_MOBILE
    var email: String? = null
    var countryCode: String? = null
    var mobile: String? = null
    var message: String? = null
    var isSelected: Boolean = false
    var imageUri: String? = null
    var username: String? = null
    var selectedDomain: String? = null
    var selectedContactMode: String? = null
    /**
     * The errMsg fields hold validation text for the matching input fields; they are parcelled,
     * but the copy constructor leaves them null.
     */
    var errMsgFirstName: String? = null
    var errMsgLastName: String? = null
    var errMsgEmail: String? = null
    var errMsgCountryCode: String? = null
    var errMsgMobile: String? = null
    var errMsgUsername: String? = null

    /**
     * clone/copy constructor to copy the values from the other object
     * @param userModel other ManageUserModel
     */
    constructor(userModel: ManageUserModel) : this() {
        // Copies every input field but none of the errMsg fields, so the copy starts with no
        // validation messages.
        this.name = userModel.name
        this.firstName = userModel.firstName
        this.lastName = userModel.lastName
        this.email = userModel.email
        this.countryCode = userModel.countryCode
        this.mobile = userModel.mobile
        this.message = userModel.message
        this.isSelected = userModel.isSelected
        this.imageUri = userModel.imageUri
        this.username = userModel.username
        this.selectedDomain = userModel.selectedDomain
        this.selectedContactMode = userModel.selectedContactMode
        this.contactType = userModel.contactType
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other == null || other.javaClass != ManageUserModel::class.java) {
            false
        } else if (other is ManageUserModel) {
            // both entries have same email & mobile then consider both entries are same
            return ((this.email == other.email) && (this.mobile == other.mobile))

        } else super.equals(other)
    }

    /**
     * Hashes the same two fields that equals compares, so equal models always produce the same
     * hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            this.email,
            this.mobile
        )
    }

    /**
     * A utility method to check if the name, email, mobile and username fields of this model are empty.
     *
     * @return true if all of these fields are empty
     */
    fun isEmpty(): Boolean {
        // All six fields checked here must be empty for true; countryCode, message and the
        // remaining fields play no part.
        return ObjectHelper.isEmpty(name) && ObjectHelper.isEmpty(firstName)
                && ObjectHelper.isEmpty(lastName) && ObjectHelper.isEmpty(email)
                && ObjectHelper.isEmpty(mobile) && ObjectHelper.isEmpty(username)
    }

    override fun toString(): String {
        return "ManageUserModel(firstName='$firstName', lastName='$lastName', email=$email, " +
                "countryCode=$countryCode, mobile=$mobile, message=$message, " +
                "isSelected=$isSelected, imageUri=$imageUri, username=$username, " +
                "selectedDomain=$selectedDomain, selectedContactMode=$selectedContactMode, " +
                "contactType='$contactType', errMsgFirstName=$errMsgFirstName, " +
                "errMsgLastName=$errMsgLastName, errMsgEmail=$errMsgEmail, " +
                "errMsgCountryCode=$errMsgCountryCode, errMsgMobile=$errMsgMobile, " +
                "errMsgUsername=$errMsgUsername)"
    }

    /**
     * Parcelable constructor
     */
    constructor(parcel: Parcel) : this() {
        // Reads must follow writeToParcel's order field for field; a null firstName or lastName
        // becomes an empty string so those properties stay non-null.
        firstName = parcel.readString() ?: ""
        lastName = parcel.readString() ?: ""
        email = parcel.readString()
        countryCode = parcel.readString()
        mobile = parcel.readString()
        message = parcel.readString()
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        isSelected = parcel.readByte() != 0.toByte()
        imageUri = parcel.readString()
        username = parcel.readString()
        selectedDomain = parcel.readString()
        selectedContactMode = parcel.readString()
        errMsgFirstName = parcel.readString()
        errMsgLastName = parcel.readString()
        errMsgEmail = parcel.readString()
        errMsgCountryCode = parcel.readString()
        errMsgMobile = parcel.readString()
        errMsgUsername = parcel.readString()
        contactType = parcel.readString() ?: CONTACT_TYPE_MOBILE
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, so a new field has to go in at
     * the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(countryCode)
        parcel.writeString(mobile)
        parcel.writeString(message)
        // The boolean travels as a single byte: 1 for true, 0 for false.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(imageUri)
        parcel.writeString(username)
        parcel.writeString(selectedDomain)
        parcel.writeString(selectedContactMode)
        parcel.writeString(errMsgFirstName)
        parcel.writeString(errMsgLastName)
        parcel.writeString(errMsgEmail)
        parcel.writeString(errMsgCountryCode)
        parcel.writeString(errMsgMobile)
        parcel.writeString(errMsgUsername)
        parcel.writeString(contactType)
    }

    /**
     * Orders by first name ignoring case, so "alice" sorts before "Bob", although plain string
     * order puts "B" before "a".
     */
    override fun compareTo(other: ManageUserModel): Int {
        return firstName.toLowerCase().compareTo(other.firstName.toLowerCase())
    }

    /**
     * The companion is the Parcelable CREATOR the platform looks up when rebuilding instances, and
     * it also holds the two contact type constants.
     */
    companion object CREATOR : Parcelable.Creator<ManageUserModel> {
        const val CONTACT_TYPE_MOBILE = "TYPE_MOBILE"
        const val CONTACT_TYPE_EMAIL = "TYPE_EMAIL"
        override fun createFromParcel(parcel: Parcel): ManageUserModel {
            return ManageUserModel(parcel)
        }

        override fun newArray(size: Int): Array<ManageUserModel?> {
            return arrayOfNulls(size)
        }
    }

}

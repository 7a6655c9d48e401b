/*
 * Holds one contact's name parts, vCard text, image URI, email, mobile and a selection flag.
 * Contacts sort by name and can be passed through an Android Parcel. Equality and hashing use only
 * name and vcf, so list lookups in the adapters find a contact even after its other fields change.
 * The Parcel constructor must read fields in the same order writeToParcel writes them, and CREATOR
 * builds instances from parcels through that constructor.
 */
package com.garrivik.milestone.contact

import android.os.Parcel
import android.os.Parcelable
import com.garrivik.milestone.core.parser.LocalField
import com.garrivik.milestone.utils.ObjectHelper
import java.util.Locale
import java.util.Objects

class ContactModel() : Comparable<ContactModel>, Parcelable {
    var name: String = ""
    var firstName: String = ""
    var lastName: String = ""

    @LocalField
    var lookupKey: String? = null

    @LocalField
    var isSelected: Boolean = false

    @LocalField
    var imageUri: String? = null
    var vcf: String? = null

    @LocalField
    var email: String? = null

    @LocalField
    var mobile: String? = null

    override fun equals(that: Any?): Boolean {
        if (this === that) {
            return true
        }
        // Comparing exact classes means an instance of a subclass is never equal to a
        // ContactModel.
        if (that == null || that::class.java != ContactModel::class.java) {
            return false
        }
        if (that is ContactModel) {
            // Only name and vcf decide equality, matching hashCode, so isSelected, imageUri, email
            // and mobile play no part in indexOf or set membership.
            return this.name == that.name && this.vcf == that.vcf
        }
        return super.equals(that)
    }

    override fun hashCode(): Int {
        return Objects.hash(name, vcf)
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. lookupKey is not
     * in the parcel, so it keeps its default.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        firstName = parcel.readString() ?: ""
        lastName = parcel.readString() ?: ""
        isSelected = parcel.readByte() != 0.toByte()
        imageUri = parcel.readString()
        vcf = parcel.readString()
        email = parcel.readString()
        mobile = parcel.readString()
    }

    /**
     * Every field except lookupKey is copied, so lookupKey stays null in the copy.
     */
    constructor(contactModel: ContactModel) : this() {
        this.name = contactModel.name
        this.firstName = contactModel.firstName 
        this.lastName = contactModel.lastName
        this.isSelected = contactModel.isSelected
        this.imageUri = contactModel.imageUri
        this.vcf = contactModel.vcf
        this.email = contactModel.email
        this.mobile = contactModel.mobile
    }

    /**
     * True only when name, firstName, lastName and vcf are all empty as judged by
     * ObjectHelper.isEmpty; email and mobile are not checked, so a contact holding only a phone
     * number still counts as empty.
     */
    fun isEmpty(): Boolean {
        return ObjectHelper.isEmpty(this.name) && ObjectHelper.isEmpty(this.firstName)
                && ObjectHelper.isEmpty(this.lastName) && ObjectHelper.isEmpty(this.vcf)
    }

    override fun toString(): String {
        return "ContactModel(firstName='$firstName', lastName='$lastName', " +
                "isSelected=$isSelected, imageUri=$imageUri,  vCardString=$vcf)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        // The flag is stored as byte 1 or 0, and the Parcel constructor reads any nonzero byte as
        // true.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(imageUri)
        parcel.writeString(vcf)
        parcel.writeString(email)
        parcel.writeString(mobile)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Orders by name alone, lowercasing both sides with the default locale, so "alice" sorts
     * before "Bob" because "alice" < "bob".
     */
    override fun compareTo(other: ContactModel): Int {
        return name.lowercase(Locale.getDefault()).compareTo(other.name.lowercase(Locale.getDefault()))
    }

    companion object CREATOR : Parcelable.Creator<ContactModel> {
        override fun createFromParcel(parcel: Parcel): ContactModel {
            return ContactModel(parcel)
        }

        override fun newArray(size: Int): Array<ContactModel?> {
            // The array holds nulls, which the Parcel framework fills with created contacts.
            return arrayOfNulls(size)
        }
    }

}

/*
 * Groups two nullable MicroApp entries, folder and attachments, that Gson maps from JSON. Each
 * entry is nested in the parcel, so MicroApp does its own writing and reading.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NavigationApps(
    @SerializedName("folder")
    var folder: MicroApp?,
    @SerializedName("attachments")
    var attachments: MicroApp?
) : Parcelable {
    /**
     * Reads folder then attachments, matching the write order. MicroApp's class loader lets
     * readParcelable locate MicroApp.CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(MicroApp::class.java.classLoader),
        parcel.readParcelable(MicroApp::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null entry is written as a null marker and reads back as null.
        dest.writeParcelable(folder, flags)
        dest.writeParcelable(attachments, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavigationApps> {
        override fun createFromParcel(parcel: Parcel): NavigationApps {
            return NavigationApps(parcel)
        }

        override fun newArray(size: Int): Array<NavigationApps?> {
            return arrayOfNulls(size)
        }
    }
}

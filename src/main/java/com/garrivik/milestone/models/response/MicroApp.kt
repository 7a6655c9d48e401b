/*
 * Holds an app's appId, appName and appUrl as nullable strings, which Gson fills from the JSON
 * keys of the same names. It also implements Parcelable, so an instance can be written to a Parcel
 * and rebuilt from one.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MicroApp(
        @SerializedName("appId")
        var appId: String?,
        @SerializedName("appName")
        var appName: String?,
        @SerializedName("appUrl")
        var appUrl: String?
):Parcelable {
        /**
         * Reads the three strings in the order writeToParcel writes them. Changing either order
         * would put values into the wrong fields.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(appId)
                parcel.writeString(appName)
                parcel.writeString(appUrl)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android looks up the Parcelable.Creator by the name CREATOR to unparcel. newArray
         * returns an array of nulls of the requested size.
         */
        companion object CREATOR : Parcelable.Creator<MicroApp> {
                override fun createFromParcel(parcel: Parcel): MicroApp {
                        return MicroApp(parcel)
                }

                override fun newArray(size: Int): Array<MicroApp?> {
                        return arrayOfNulls(size)
                }
        }
}

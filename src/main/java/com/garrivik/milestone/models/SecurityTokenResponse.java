/*
 * Response model built on BaseResponse that carries one Result object and can travel in a Parcel.
 * writeToParcel writes only result, and the Parcel constructor reads only result, so state held by
 * BaseResponse is not carried through the Parcel here.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.models.response.BaseResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

//@formatter:off
/**
 * Model class for SecurityTokenResponse data
 */
//@formatter:on

public final class SecurityTokenResponse extends BaseResponse implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);

    private Result result;

    // constructor method for SecurityTokenResponse
    public SecurityTokenResponse (){

    }

    public final Result getResult() {
        return this.result;
    }

    public final void setResult(Result result) {
        this.result = result;
    }

    public void writeToParcel(Parcel parcel, int flag) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Result is written as a Parcelable with its class name; a null result is written as a
        // marker and read back as null.
        parcel.writeParcelable(this.result, flag);
    }

    public int describeContents() {
        return 0;
    }

    public SecurityTokenResponse(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Result's class loader lets the Parcel find Result's CREATOR.
        this.result = parcel.readParcelable(Result.class.getClassLoader());
    }

    public static final class CREATOR implements Creator<SecurityTokenResponse>  {
        private CREATOR() {
        }

        /**
         * The marker argument is ignored; this only delegates to the private constructor.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        public SecurityTokenResponse createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new SecurityTokenResponse(parcel);
        }

        public SecurityTokenResponse[] newArray(int size) {
            return new SecurityTokenResponse[size];
        }
    }
}

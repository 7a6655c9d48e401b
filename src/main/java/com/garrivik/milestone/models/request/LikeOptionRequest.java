/*
 * Paging options for like requests: page number and page size, both 0 until set, passed between
 * Android components as a Parcelable.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeOptionRequest implements Parcelable {
    public LikeOptionRequest() {
    }

    private int pageNumber;
    private int pageSize;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Reads pageNumber and then pageSize, the order writeToParcel writes them; swapping the order
     * on one side would swap the two values.
     */
    protected LikeOptionRequest(Parcel in) {
        pageNumber = in.readInt();
        pageSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNumber);
        dest.writeInt(pageSize);
    }

    /**
     * Android looks up this public static field by name to rebuild LikeOptionRequest objects and
     * arrays from a parcel.
     */
    public static final Creator<LikeOptionRequest> CREATOR = new Creator<LikeOptionRequest>() {
        @Override
        public LikeOptionRequest createFromParcel(Parcel in) {
            return new LikeOptionRequest(in);
        }

        @Override
        public LikeOptionRequest[] newArray(int size) {
            return new LikeOptionRequest[size];
        }
    };
}

/*
 * Paging options for comment requests: page number, page size and a startId, set by the caller and
 * passed between Android components as a Parcelable. Both ints default to 0, and startId stays
 * null until set.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentOptionRequest implements Parcelable {
    public CommentOptionRequest() {
    }

    private int pageNumber;
    private int pageSize;

    /**
     * A null startId stays null across a parcel round trip, because writeString and readString
     * carry null.
     */
    private String startId;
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

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    /**
     * Reads the two ints and then the string, in writeToParcel's order; changing the order on one
     * side alone would misread every later slot.
     */
    protected CommentOptionRequest(Parcel in) {
        pageNumber = in.readInt();
        pageSize = in.readInt();
        startId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNumber);
        dest.writeInt(pageSize);
        dest.writeString(startId);
    }

    public static final Creator<CommentOptionRequest> CREATOR = new Creator<CommentOptionRequest>() {
        @Override
        public CommentOptionRequest createFromParcel(Parcel in) {
            return new CommentOptionRequest(in);
        }

        @Override
        public CommentOptionRequest[] newArray(int size) {
            return new CommentOptionRequest[size];
        }
    };
}

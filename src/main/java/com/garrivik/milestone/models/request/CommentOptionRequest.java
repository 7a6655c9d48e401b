package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentOptionRequest implements Parcelable {
    public CommentOptionRequest() {
    }

    private int pageNumber;
    private int pageSize;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected CommentOptionRequest(Parcel in) {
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

/*
 * Groups the options for fetching a feed page: nested comment and like options, page size and
 * number, a start id, a views flag and a sort field. It can travel as a Parcel or be read by
 * Jackson, which ignores unknown properties. The nested option objects are written with
 * writeParcelable and read back with readParcelable. Any of them may be null and round-trips as
 * null.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedOptionRequest implements Parcelable {

    CommentOptionRequest commentsOptions;

    LikeOptionRequest likesOptions;

    private int pageSize;

    private int pageNumber;

    private String startId;

    boolean viewsOptions;

    SortField sortField;

    /**
     * Page size and number start at 0, viewsOptions starts false, and startId and the nested
     * options start null.
     */
    public FeedOptionRequest() {

    }

    protected FeedOptionRequest(Parcel in) {
        // Passing each nested class's own class loader lets the Parcel locate that class's
        // CREATOR. Fields are read in the order writeToParcel writes them: comment options, like
        // options, page size, page number, start id, views flag, sort field.
        this.commentsOptions = in.readParcelable(CommentOptionRequest.class.getClassLoader());

        this.likesOptions = in.readParcelable(LikeOptionRequest.class.getClassLoader());

        this.pageSize = in.readInt();
        this.pageNumber = in.readInt();
        this.startId = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        this.viewsOptions = in.readByte() != 0;

        this.sortField = in.readParcelable(SortField.class.getClassLoader());

    }

    public static final Creator<FeedOptionRequest> CREATOR = new Creator<FeedOptionRequest>() {
        @Override
        public FeedOptionRequest createFromParcel(Parcel in) {
            return new FeedOptionRequest(in);
        }

        @Override
        public FeedOptionRequest[] newArray(int size) {
            return new FeedOptionRequest[size];
        }
    };

    public CommentOptionRequest getCommentsOptions() {
        return commentsOptions;
    }

    public LikeOptionRequest getLikesOptions() {
        return likesOptions;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SortField getSortField() {
        return sortField;
    }

    public String getStartId() {
        return startId;
    }

    public boolean isViewsOptions() {
        return viewsOptions;
    }

    public void setCommentsOptions(CommentOptionRequest commentsOptions) {
        this.commentsOptions = commentsOptions;
    }

    public void setLikesOptions(LikeOptionRequest likesOptions) {
        this.likesOptions = likesOptions;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortField(SortField sortField) {
        this.sortField = sortField;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public void setViewsOptions(boolean viewsOptions) {
        this.viewsOptions = viewsOptions;
    }

    @Override
    public String toString() {
        return "FeedOptionRequest{" +
                "commentsOptions=" + commentsOptions +
                "likesOptions=" + likesOptions +
                ", pageSize=" + pageSize +
                ", pageNumber=" + pageNumber +
                ", startId='" + startId + '\'' +
                "viewsOptions=" + viewsOptions +
                "sortField=" + sortField +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The incoming flags are passed on, so nested objects are written under the same write
        // context as this one.
        dest.writeParcelable(this.commentsOptions, flags);

        dest.writeParcelable(this.likesOptions, flags);

        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNumber);
        dest.writeString(this.startId);
        dest.writeByte((byte) (this.viewsOptions ? 1 : 0));

        // Written last so that it matches the final readParcelable in the constructor.
        dest.writeParcelable(this.sortField, flags);

    }
}

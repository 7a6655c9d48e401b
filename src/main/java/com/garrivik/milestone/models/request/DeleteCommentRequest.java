/*
 * Carries the ids needed to delete a comment (the comment, user, post and channel) together with
 * parentIdToExecuteFirst, a feed page size and a comment-options flag. It can pass between Android
 * components as a Parcel. The Parcel constructor and writeToParcel list the seven fields in the
 * same order, and any change to one must be mirrored in the other.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

public class DeleteCommentRequest implements Parcelable {
    String parentIdToExecuteFirst;

    private String _id;

    private String _user;

    private String _post;

    private String _channel;

    int feedPageSize;

    boolean commentOptions;

    /**
     * Leaves every string null, feedPageSize at 0 and commentOptions false.
     */
    public DeleteCommentRequest() {
    }

    /**
     * Read order is parentIdToExecuteFirst, _id, _user, _post, _channel, feedPageSize,
     * commentOptions, which matches the write order in writeToParcel.
     */
    protected DeleteCommentRequest(Parcel in) {
        parentIdToExecuteFirst = in.readString();
        _id = in.readString();
        _user = in.readString();
        _post = in.readString();
        _channel = in.readString();
        feedPageSize = in.readInt();
        // The flag is read as one byte. Any nonzero value gives true, and writeToParcel only ever
        // writes 0 or 1.
        commentOptions = in.readByte() != 0;
    }

    public static final Creator<DeleteCommentRequest> CREATOR = new Creator<DeleteCommentRequest>() {
        @Override
        public DeleteCommentRequest createFromParcel(Parcel in) {
            return new DeleteCommentRequest(in);
        }

        @Override
        public DeleteCommentRequest[] newArray(int size) {
            return new DeleteCommentRequest[size];
        }
    };

    public int getFeedPageSize() {
        return feedPageSize;
    }

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_id() {
        return _id;
    }

    public String get_post() {
        return _post;
    }

    public String get_user() {
        return _user;
    }

    public boolean isCommentOptions() {
        return commentOptions;
    }

    public void setCommentOptions(boolean commentOptions) {
        this.commentOptions = commentOptions;
    }

    public void setFeedPageSize(int feedPageSize) {
        this.feedPageSize = feedPageSize;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @Override
    public String toString() {
        return "DeleteCommentRequest{" +
                "parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                ", _id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _channel='" + _channel + '\'' +
                ", feedPageSize=" + feedPageSize +
                ", commentOptions=" + commentOptions +
                '}';
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentIdToExecuteFirst);
        dest.writeString(_id);
        dest.writeString(_user);
        dest.writeString(_post);
        dest.writeString(_channel);
        // Pairs with readInt in the constructor. A different primitive type here would misalign
        // the flag byte read after it.
        dest.writeInt(feedPageSize);
        dest.writeByte((byte) (commentOptions ? 1 : 0));
    }
}

/*
 * Carries one feed post between Android components as a Parcelable: its ids, text, dates, likes,
 * comments, spam reports, weight and an attachment. The private Parcel constructor, reached only
 * through CREATOR, reads fields in the order writeToParcel writes them. user and userName are
 * neither written nor read, so a copy rebuilt from a parcel has them null.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Feed implements Parcelable {

    private String id;
    private String userId;
    private String type;
    private String content;
    private String sponsoredContent;
    /**
     * Dates are boxed Doubles, but the parcel carries them as primitive doubles. Both must be
     * non-null before writeToParcel, or unboxing throws NullPointerException.
     */
    private Double lastModifiedDate;
    private Double createdDate;
    private List<Like> likes;
    private List<Comment> comments;
    private long weight;
    private List<SpamReport> spamReports = null;
    private Attachment attachment;
    private User user;
    private String userName;

    /**
     * Each list is created empty first because readTypedList fills a list passed in rather than
     * returning one. The read order must match writeToParcel exactly.
     */
    private Feed(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.sponsoredContent = in.readString();
        // readDouble returns a primitive that is boxed into the field, so after unparcelling both
        // dates are non-null.
        this.lastModifiedDate = in.readDouble();
        this.createdDate = in.readDouble();
        this.likes = new ArrayList<>();
        in.readTypedList(this.likes, Like.CREATOR);
        this.comments = new ArrayList<>();
        in.readTypedList(this.comments, Comment.CREATOR);
        this.weight = in.readLong();
        this.spamReports = new ArrayList<>();
        in.readTypedList(this.spamReports, SpamReport.CREATOR);
        // The attachment's class loader lets readParcelable find its CREATOR; a null attachment
        // comes back null.
        this.attachment = in.readParcelable(Attachment.class.getClassLoader());
    }

    /**
     * Leaves every field at its Java default, with lists, dates and the attachment null.
     */
    public Feed() {
    }

    public Attachment getAttachment() {
        return this.attachment;
    }

    public List<Comment> getComments() {
        return this.comments;
    }

    public String getContent() {
        return this.content;
    }

    public Double getCreatedDate() {
        return this.createdDate;
    }

    public String getId() {
        return this.id;
    }

    public Double getLastModifiedDate() {
        return this.lastModifiedDate;
    }

    public List<Like> getLikes() {
        return this.likes;
    }

    public List<SpamReport> getSpamReports() {
        return this.spamReports;
    }

    public String getSponsoredContent() {
        return this.sponsoredContent;
    }

    public String getType() {
        return this.type;
    }

    public User getUser() {
        return this.user;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public long getWeight() {
        return this.weight;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedDate(Double createdDate) {
        this.createdDate = createdDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastModifiedDate(Double lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public void setSpamReports(List<SpamReport> spamReports) {
        this.spamReports = spamReports;
    }

    public void setSponsoredContent(String sponsoredContent) {
        this.sponsoredContent = sponsoredContent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. Changing the order, or adding
     * a field on one side only, misaligns every later read. Lists go through writeTypedList, so
     * their elements must be Parcelable with matching CREATORs.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.userId);
        parcel.writeString(this.type);
        parcel.writeString(this.content);
        parcel.writeString(this.sponsoredContent);
        parcel.writeDouble(this.lastModifiedDate);
        parcel.writeDouble(this.createdDate);
        parcel.writeTypedList(this.likes);
        parcel.writeTypedList(this.comments);
        parcel.writeLong(this.weight);
        parcel.writeTypedList(this.spamReports);
        parcel.writeParcelable(this.attachment, flags);
    }

    /**
     * Android finds this static CREATOR by name to rebuild Feed objects. It calls the private
     * constructor, the only way shown to unparcel one.
     */
    public static Parcelable.Creator<Feed> CREATOR = new Parcelable.Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };
}

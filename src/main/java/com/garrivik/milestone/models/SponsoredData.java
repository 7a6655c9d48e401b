/*
 * Describes a sponsored app entry: app identity and link strings, event, aggregate and post ids, a
 * list of Action objects and an external flag. It is stored as an ActiveAndroid table row, with
 * each annotated field as a column, and read from JSON with unknown properties ignored.
 * readReceiptEnabled has no column annotation, so it is not stored in the table, but it is still
 * parcelled and printed. The Parcel layout is seven strings, the action list, the external byte,
 * postId, then the read-receipt byte. writeToParcel and the Parcel constructor must keep that
 * exact order.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@Table(name = "SponsoredData")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsoredData extends Model implements Parcelable {
    @Column(name = "_id")
    private String _id;
    @Column(name = "eventId")
    String eventId;
    @Column(name = "appName")
    String appName;
    @Column(name = "appIcon")
    String appIcon;
    @Column(name = "appUrl")
    String appUrl;
    @Column(name = "appId")
    String appId;
    @Column(name = "aggregateId")
    String aggregateId;
    /**
     * Each Action is parcelled through writeTypedList and Action.CREATOR, so Action must stay
     * Parcelable with that creator.
     */
    @Column(name = "actions")
    List<Action> actions;
    @Column(name = "isExternal")
    boolean isExternal;
    @Column(name = "postId")
    String postId;
    /**
     * Not a table column, so ActiveAndroid does not keep it; it defaults to false on every new or
     * loaded instance and is set only through the setter or a Parcel.
     */
    private boolean readReceiptEnabled =false;

    public SponsoredData() {
    }

    public List<Action> getActions() {
        return actions;
    }

    public String getAggregateId() {
        return aggregateId;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getEventId() {
        return eventId;
    }

    public String getPostId() {
        return postId;
    }

    public String get_id() {
        return _id;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public boolean isReadReceiptEnabled() {
        return readReceiptEnabled;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public void setAggregateId(String aggregateId) {
        this.aggregateId = aggregateId;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExternal(boolean external) {
        isExternal = external;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReadReceiptEnabled(boolean readReceiptEnabled) {
        this.readReceiptEnabled = readReceiptEnabled;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // The actions list is printed through List.toString, which calls each Action's toString.
        return "SponsoredData{" +
                "_id='" + _id + '\'' +
                ", eventId='" + eventId + '\'' +
                ", appName='" + appName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", appId='" + appId + '\'' +
                ", aggregateId='" + aggregateId + '\'' +
                ", actions=" + actions +
                ", isExternal=" + isExternal +
                ", postId='" + postId + '\'' +
                ", readReceiptEnabled='" + readReceiptEnabled + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.eventId);
        dest.writeString(this.appName);
        dest.writeString(this.appIcon);
        dest.writeString(this.appUrl);
        dest.writeString(this.appId);
        dest.writeString(this.aggregateId);
        // A null list is written as a null marker and read back as null. Otherwise the count and
        // each element are written without class names, which is why the reader must pass
        // Action.CREATOR.
        dest.writeTypedList(this.actions);
        // Stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isExternal ? (byte) 1 : (byte) 0);
        dest.writeString(this.postId);
        dest.writeByte(this.readReceiptEnabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads exactly the order written above; for example the action list comes right after the
     * seven strings and before the external byte.
     */
    protected SponsoredData(Parcel in) {
        this._id = in.readString();
        this.eventId = in.readString();
        this.appName = in.readString();
        this.appIcon = in.readString();
        this.appUrl = in.readString();
        this.appId = in.readString();
        this.aggregateId = in.readString();
        this.actions = in.createTypedArrayList(Action.CREATOR);
        this.isExternal = in.readByte() != 0;
        this.postId = in.readString();
        // Last value in the Parcel; any nonzero byte reads as true.
        this.readReceiptEnabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SponsoredData> CREATOR = new Parcelable.Creator<SponsoredData>() {
        @Override
        public SponsoredData createFromParcel(Parcel source) {
            return new SponsoredData(source);
        }

        @Override
        public SponsoredData[] newArray(int size) {
            return new SponsoredData[size];
        }
    };
}

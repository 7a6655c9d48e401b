package com.garrivik.milestone.app_usage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.core.parser.LocalField;

/**
 * Database Model class to keep track of each user session to report the data usage
 */

@Table(name = "AppUsageSession")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppUsageSession extends Model implements Parcelable {

    // Columns of the table
    public static final String COL_SESSION_ID = "_id";
    /**
     * These names are the query keys used by AppUsageDBWorker to select or delete rows by session
     * id, progress state and sync state.
     */
    public static final String COL_IN_PROGRESS = "inProgress";
    public static final String COL_SYNCING = "syncing";

    // Session ID
    @Column(name = COL_SESSION_ID)
    @LocalField
    String _id;

    /**
     * Snapshot of DataTracker.bytesReceived when the session started, never below 0. It is used at
     * session end to compute bytesReceived.
     */
    @Column(name = "receivedBytesStart")
    @LocalField
    long receivedBytesStart;

    @Column(name = "sentBytesStart")
    @LocalField
    long sentBytesStart;

    /**
     * Bytes sent during the session. This stays 0 until the session is ended.
     */
    @Column(name = "bytesSent")
    long bytesSent;

    @Column(name = "bytesReceived")
    long bytesReceived;

    /**
     * The column and the serialized name are "_channel", while the Java field is channel.
     */
    @Column(name = "_channel")
    @SerializedName("_channel")
    String channel;

    /**
     * Kept as a UTC time string. An end time equal to this string marks a zero-length session that
     * is never closed.
     */
    @Column(name = "startTime")
    String startTime;

    @Column(name = "endTime")
    String endTime;

    @Column(name = "userId")
    @LocalField
    String userId;

    /**
     * True from session start until endCurrentSession stores the usage.
     */
    @Column(name = COL_IN_PROGRESS)
    @LocalField
    boolean inProgress;

    /**
     * True while the session has been handed to the sync call. It is cleared by a revert, or the
     * row is deleted once synced.
     */
    @Column(name = COL_SYNCING)
    @LocalField
    boolean syncing;

    /**
     * Constructor of the class
     */
    public AppUsageSession() {
    }

    /**
     * Gets bytes received during the session
     * @return Bytes received during the session
     */
    public long getBytesReceived() {
        return bytesReceived;
    }

    /**
     * Gets bytes sent during the session
     * @return Bytes sent during the session
     */
    public long getBytesSent() {
        return bytesSent;
    }

    /**
     * Gets the channel in which the session was performed
     * @return The channel in which the session was performed
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Gets the end time of the session
     * @return The end time of the session
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * Bytes received when session was started
     * @return Gets the bytes received when session was started
     */
    public long getReceivedBytesStart() {
        return receivedBytesStart;
    }

    /**
     * Bytes sent when session was started
     * @return Gets the bytes sent when session was started
     */
    public long getSentBytesStart() {
        return sentBytesStart;
    }

    /**
     * Gets the start time of the session
     * @return The start time of the session
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * Gets the user ID of the session
     * @return The user ID of the session
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Gets the session ID of the session
     * @return The session ID of the session
     */
    public String get_id() {
        return _id;
    }

    /**
     * States whether the session is in progress or not
     * @return Yes/No if the session is in progress or not
     */
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * States whether the session is marked for syncing
     * @return Yes/No if the session is marked for syncing
     */
    public boolean isSyncing() {
        return syncing;
    }

    /**
     * Sets the bytes received during the session
     * @param bytesReceived The bytes received during the session
     */
    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    /**
     * Sets the bytes sent during the session
     * @param bytesSent The bytes sent during the session
     */
    public void setBytesSent(long bytesSent) {
        this.bytesSent = bytesSent;
    }

    /**
     * Set the channel of the session
     * @param channel The channel of the session
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Sets the end time of the session
     * @param endTime End time of the session
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Sets whether the session is in progress or not
     * @param inProgress Yes/No if the session is in progress
     */
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    /**
     * Sets Bytes received when the session started
     * @param receivedBytesStart - Bytes received when the session started
     */
    public void setReceivedBytesStart(long receivedBytesStart) {
        this.receivedBytesStart = receivedBytesStart;
    }

    /**
     * Sets Bytes sent when the session started
     * @param sentBytesStart - Bytes sent when the session started
     */
    public void setSentBytesStart(long sentBytesStart) {
        this.sentBytesStart = sentBytesStart;
    }

    /**
     * Sets the start time
     * @param startTime - Start time of the session
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Sets whether the session is scheduled for syncing
     * @param syncing Yes/No to syncing
     */
    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    /**
     * Sets the user ID which was part of the session
     * @param userId The user ID which was part of the session
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sets / Stores the session ID
     * @param _id The session ID to be set
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    /*********************************************************************************
     *	Parcelable methods
     *********************************************************************************/
    @Override
    public int describeContents() {
        // No file descriptors are written, so there is nothing special to report.
        return 0;
    }

    /**
     * The write order must match the read order in AppUsageSession(Parcel) exactly. A new field
     * has to go in the same position in both, or every value after it is read into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeLong(this.bytesReceived);
        dest.writeLong(this.bytesSent);
        dest.writeString(this.endTime);
        // Each boolean is written as one byte, 1 or 0, and is read back as "not zero".
        dest.writeByte(this.inProgress ? (byte) 1 : (byte) 0);
        dest.writeString(this.channel);
        dest.writeString(this.startTime);
        dest.writeString(this.userId);
        dest.writeLong(this.sentBytesStart);
        dest.writeLong(this.receivedBytesStart);
        dest.writeByte(this.syncing ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected AppUsageSession(Parcel in) {
        this._id = in.readString();
        this.bytesReceived = in.readLong();
        this.bytesSent = in.readLong();
        this.endTime = in.readString();
        this.inProgress = in.readByte() != 0;
        this.channel = in.readString();
        this.startTime = in.readString();
        this.userId = in.readString();
        this.sentBytesStart = in.readLong();
        this.receivedBytesStart = in.readLong();
        this.syncing = in.readByte() != 0;
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AppUsageSession> CREATOR =
            new Parcelable.Creator<AppUsageSession>() {
                @Override
                public AppUsageSession createFromParcel(Parcel source) {
                    return new AppUsageSession(source);
                }

                @Override
                public AppUsageSession[] newArray(int size) {
                    return new AppUsageSession[size];
                }
    };
}

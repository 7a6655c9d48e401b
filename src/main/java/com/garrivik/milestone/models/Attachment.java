/*
 * Describes one chat attachment: its remote and local locations, media dimensions and type, video
 * trim settings, upload progress, and an optional location or contact. It is an ActiveAndroid row
 * in the Attachment table and also a Parcelable. location and contact have no @Column, so the
 * database keeps neither, while the parcel carries every field. writeToParcel and the Parcel
 * constructor must list fields in the same sequence, which differs from the declaration order.
 */
package com.garrivik.milestone.models;

import com.garrivik.milestone.contact.ContactModel;
import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Attachment")

public class Attachment extends Model implements Parcelable {
    public Attachment() {
    }

    /**
     * Upload progress as given by callers; nothing in this class limits its range, and it has no
     * getter here.
     */
    @Column(name = "uploadPercent")
    private int uploadPercent;
    /**
     * Changed only through setPaused and the parcel; this class exposes no getter for it.
     */
    @Column(name = "paused")
    private boolean paused;
    @Column(name = "uploaded")
    private boolean uploaded;
    /**
     * Height and width are kept as strings, so callers must parse them before doing arithmetic.
     */
    @Column(name = "height")
    private String height;
    @Column(name = "width")
    private String width;
    @Column(name = "type")
    private String type;
    @Column(name = "url")
    private String url;
    @Column(name = "chatId")
    private String chatId;
    private LocationDetails location;
    @Column(name = "assetId")
    private String assetId;
    @Column(name = "snapshot_url")
    private String snapshot_url;
    /**
     * The trim bounds are plain ints that default to 0; this class does not check that the start
     * comes before the end.
     */
    @Column(name = "videoTrimStartTime")
    private int videoTrimStartTime;
    @Column(name = "videoTrimEndTime")
    private int videoTrimEndTime;
    @Column(name = "skipVideoTrim")
    private boolean skipVideoTrim;
    @Column(name = "duration")
    private int duration;
    @Column(name = "mimeType")
    private String mimeType;
    @Column(name = "documentUri")
    private String documentUri;
    /**
     * Public, so code can set it directly or through setLocalPath; there is no getter.
     */
    @Column(name = "localPath")
    public String localPath;
    /**
     * Public with no accessors; it is still saved as a column and parcelled.
     */
    @Column(name = "a_url")
    public String a_url;
    @Column(name = "transcodeKey")
    private String transcodeKey;
    @Column(name = "attachmentId")
    private String attachmentId;
    @Column(name = "fileName")
    private String fileName;
    private ContactModel contact;
    @Column(name = "snapShotLoadingUrl")
    private String snapShotLoadingUrl;
    @Column(name = "inline")
    private boolean inline;
    @Column(name = "imageLoadingUrl")
    private String imageLoadingUrl;
    /**
     * Size is a string, like height and width.
     */
    @Column(name = "size")
    private String size;
    @Column(name = "uploadFileType")
    private String uploadFileType;
    @Column(name = "thumbNailUrl")
    private String thumbNailUrl;

    public String getAssetId() {
        return assetId;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public ContactModel getContact() {
        return contact;
    }

    public void setContact(ContactModel contact) {
        this.contact = contact;
    }

    public String getDocumentUri() {
        return documentUri;
    }

    public int getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHeight() {
        return height;
    }

    public String getImageLoadingUrl() {
        return imageLoadingUrl;
    }

    public LocationDetails getLocation() {
        return location;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSize() {
        return size;
    }

    public String getSnapShotLoadingUrl() {
        return snapShotLoadingUrl;
    }

    public String getSnapshot_url() {
        return snapshot_url;
    }

    public String getThumbNailUrl() {
        return thumbNailUrl;
    }

    public String getType() {
        return type;
    }

    public String getUploadFileType() {
        return uploadFileType;
    }

    public void setUploadFileType(String uploadFileType) {
        this.uploadFileType = uploadFileType;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoTrimEndTime() {
        return videoTrimEndTime;
    }

    public int getVideoTrimStartTime() {
        return videoTrimStartTime;
    }

    public String getWidth() {
        return width;
    }

    public boolean isInline() {
        return inline;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setDocumentUri(String documentUri) {
        this.documentUri = documentUri;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLocation(LocationDetails location) {
        this.location = location;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setSkipVideoTrim(boolean skipVideoTrim) {
        this.skipVideoTrim = skipVideoTrim;
    }

    public void setSnapshot_url(String snapshot_url) {
        this.snapshot_url = snapshot_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoTrimEndTime(int videoTrimEndTime) {
        this.videoTrimEndTime = videoTrimEndTime;
    }

    public void setVideoTrimStartTime(int videoTrimStartTime) {
        this.videoTrimStartTime = videoTrimStartTime;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public boolean isSkipVideoTrim() {
        return skipVideoTrim;
    }

    public String getTranscodeKey() {
        return transcodeKey;
    }

    public void setTranscodeKey(String transcodeKey) {
        this.transcodeKey = transcodeKey;
    }

    /**
     * Reads all 29 fields in the exact sequence writeToParcel wrote them. a_url and transcodeKey
     * come after thumbNailUrl, and location and contact come last rather than where they are
     * declared. Inserting a field on one side only shifts every later read. Each boolean comes
     * from one byte, where 1 reads back as true.
     */
    protected Attachment(Parcel in) {
        uploadPercent = in.readInt();
        paused = in.readByte() != 0;
        uploaded = in.readByte() != 0;
        height = in.readString();
        width = in.readString();
        type = in.readString();
        url = in.readString();
        chatId = in.readString();
        assetId = in.readString();
        snapshot_url = in.readString();
        videoTrimStartTime = in.readInt();
        videoTrimEndTime = in.readInt();
        skipVideoTrim = in.readByte() != 0;
        duration = in.readInt();
        mimeType = in.readString();
        documentUri = in.readString();
        localPath = in.readString();
        attachmentId = in.readString();
        fileName = in.readString();
        snapShotLoadingUrl = in.readString();
        inline = in.readByte() != 0;
        imageLoadingUrl = in.readString();
        size = in.readString();
        uploadFileType = in.readString();
        thumbNailUrl = in.readString();
        a_url = in.readString();
        transcodeKey = in.readString();
        // The cast matches what writeToParcel wrote with writeSerializable; a null location reads
        // back as null.
        location = (LocationDetails) in.readSerializable();
        // ContactModel's class loader lets the parcel find that class when it rebuilds the
        // contact.
        contact = in.readParcelable(ContactModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the sequence the Parcel constructor reads them; the same flags are passed
     * on to the contact's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uploadPercent);
        dest.writeByte((byte) (paused ? 1 : 0));
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeString(height);
        dest.writeString(width);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(chatId);
        dest.writeString(assetId);
        dest.writeString(snapshot_url);
        dest.writeInt(videoTrimStartTime);
        dest.writeInt(videoTrimEndTime);
        // Booleans are written as one byte, 1 for true and 0 for false, because they are read back
        // with readByte.
        dest.writeByte((byte) (skipVideoTrim ? 1 : 0));
        dest.writeInt(duration);
        dest.writeString(mimeType);
        dest.writeString(documentUri);
        dest.writeString(localPath);
        dest.writeString(attachmentId);
        dest.writeString(fileName);
        dest.writeString(snapShotLoadingUrl);
        dest.writeByte((byte) (inline ? 1 : 0));
        dest.writeString(imageLoadingUrl);
        dest.writeString(size);
        dest.writeString(uploadFileType);
        dest.writeString(thumbNailUrl);
        dest.writeString(a_url);
        dest.writeString(transcodeKey);
        dest.writeSerializable(location);
        dest.writeParcelable(contact, flags);
    }

    /**
     * Used by Android to rebuild Attachment objects and arrays from a Parcel.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}

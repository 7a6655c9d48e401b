/*
 * Tracks one media file for upload: a local video file name, signed video and thumbnail URLs,
 * height and width, an Attachment, the upload URL, key and file type, a delete URL, a url, and
 * flags for uploaded, deleted, compressSuccess and trimCompleted, plus serverResponseData. Callers
 * set values through setters and read a subset back through getters. Every field except
 * serverResponseData passes between Android components as a Parcelable, written and read in one
 * fixed order.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;
import com.garrivik.milestone.models.Attachment;

public class ImageFilePaths implements Parcelable {
    public ImageFilePaths() {
    }

    private String videoFileName;
    private String videoSignedUrl;
    private String thumbnailSignedUrl;
    /**
     * height and width are strings, not numbers, and pass through the parcel unchanged.
     */
    private String height;
    private String width;
    private Attachment attachment;
    /**
     * uploaded has two setters, setIsUploaded and setUploaded, that write this same field;
     * isUploaded reads it.
     */
    private boolean uploaded;
    private String url;
    private String uploadFileType;
    private String uploadUrl;
    private String uploadKey;
    /**
     * deleteUrl, deleted, uploadUrl and uploadKey have setters but no getters here, yet the parcel
     * still carries all four.
     */
    private String deleteUrl;
    private boolean deleted;

    private boolean compressSuccess;
    private boolean trimCompleted;
    /**
     * serverResponseData has a setter only and no parcel slot, so it is null after a parcel round
     * trip.
     */
    private String serverResponseData;
    public Attachment getAttachment() {
        return attachment;
    }

    public String getThumbnailSignedUrl() {
        return thumbnailSignedUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoSignedUrl() {
        return videoSignedUrl;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIsUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setThumbnailSignedUrl(String thumbnailSignedUrl) {
        this.thumbnailSignedUrl = thumbnailSignedUrl;
    }

    public void setUploadFileType(String uploadFileType) {
        this.uploadFileType = uploadFileType;
    }

    public String getUploadFileType() {
        return uploadFileType;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public void setVideoSignedUrl(String videoSignedUrl) {
        this.videoSignedUrl = videoSignedUrl;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setCompressSuccess(boolean compressSuccess) {
        this.compressSuccess = compressSuccess;
    }

    public void setTrimCompleted(boolean trimCompleted) {
        this.trimCompleted = trimCompleted;
    }

    public boolean isCompressSuccess() {
        return compressSuccess;
    }

    public boolean isTrimCompleted() {
        return trimCompleted;
    }

    public void setServerResponseData(String serverResponseData) {
        this.serverResponseData = serverResponseData;
    }

    /**
     * Reads in exactly writeToParcel's order; each read takes the next slot, so moving one field
     * on one side alone shifts every later read. Booleans arrive as bytes, and any nonzero value
     * means true.
     */
    protected ImageFilePaths(Parcel in) {
        videoFileName = in.readString();
        videoSignedUrl = in.readString();
        thumbnailSignedUrl = in.readString();
        height = in.readString();
        width = in.readString();
        // The Attachment is read with its own class loader; an Attachment written as null reads
        // back as null.
        attachment = in.readParcelable(Attachment.class.getClassLoader());
        uploaded = in.readByte() != 0;
        url = in.readString();
        uploadFileType = in.readString();
        uploadUrl = in.readString();
        uploadKey = in.readString();
        deleteUrl = in.readString();
        deleted = in.readByte() != 0;
        compressSuccess = in.readByte() != 0;
        trimCompleted = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoFileName);
        dest.writeString(videoSignedUrl);
        dest.writeString(thumbnailSignedUrl);
        dest.writeString(height);
        dest.writeString(width);
        // Attachment is written as a nested Parcelable with the same flags passed in.
        dest.writeParcelable(attachment, flags);
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeString(url);
        dest.writeString(uploadFileType);
        dest.writeString(uploadUrl);
        dest.writeString(uploadKey);
        dest.writeString(deleteUrl);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (compressSuccess ? 1 : 0));
        dest.writeByte((byte) (trimCompleted ? 1 : 0));
    }

    /**
     * Android looks up this public static field by name to rebuild ImageFilePaths objects and
     * arrays from a parcel.
     */
    public static final Creator<ImageFilePaths> CREATOR = new Creator<ImageFilePaths>() {
        @Override
        public ImageFilePaths createFromParcel(Parcel in) {
            return new ImageFilePaths(in);
        }

        @Override
        public ImageFilePaths[] newArray(int size) {
            return new ImageFilePaths[size];
        }
    };
}

/*
 * Carries one pending upload between Android components as a Parcelable: the stored request text,
 * the image file paths and attachments to send, the upload type, an id and the creation time.
 * FileUploadTypeFactory maps the type to the uploader whose sendRequest turns this model into its
 * send. writeToParcel writes the fields and the protected constructor reads them back in one fixed
 * order, so the two must always change together.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.request.ImageFilePaths;
import java.util.List;

public class FileUploaderModel implements Parcelable {
    public FileUploaderModel() {
    }

    private String request;
    private List<ImageFilePaths> imageFilePathsList;
    /**
     * Selects the uploader in FileUploadTypeFactory: 0, 1, 2 and 5 each have one, and any other
     * value gets null there.
     */
    private int fileUploadType;
    private String uniqueId;
    private long requestCreatedTime;
    private List<Attachment> attachmentList;

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public List<ImageFilePaths> getImageFilePathsList() {
        return imageFilePathsList;
    }

    public String getRequest() {
        return request;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setFileUploadType(int fileUploadType) {
        this.fileUploadType = fileUploadType;
    }

    public void setImageFilePathsList(List<ImageFilePaths> imageFilePathsList) {
        this.imageFilePathsList = imageFilePathsList;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setRequestCreatedTime(long requestCreatedTime) {
        this.requestCreatedTime = requestCreatedTime;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getRequestCreatedTime() {
        return requestCreatedTime;
    }

    public int getFileUploadType() {
        return fileUploadType;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reading one out of place
     * would shift every later value. A list written as null comes back as null.
     */
    protected FileUploaderModel(Parcel in) {
        request = in.readString();
        imageFilePathsList = in.createTypedArrayList(ImageFilePaths.CREATOR);
        fileUploadType = in.readInt();
        uniqueId = in.readString();
        requestCreatedTime = in.readLong();
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(request);
        dest.writeTypedList(imageFilePathsList);
        dest.writeInt(fileUploadType);
        dest.writeString(uniqueId);
        dest.writeLong(requestCreatedTime);
        dest.writeTypedList(attachmentList);
    }

    /**
     * Lets Parcel and Intent extras rebuild the model through the protected constructor.
     */
    public static final Creator<FileUploaderModel> CREATOR = new Creator<FileUploaderModel>() {
        @Override
        public FileUploaderModel createFromParcel(Parcel in) {
            return new FileUploaderModel(in);
        }

        @Override
        public FileUploaderModel[] newArray(int size) {
            return new FileUploaderModel[size];
        }
    };
}

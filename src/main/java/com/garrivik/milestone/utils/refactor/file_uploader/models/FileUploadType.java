package com.garrivik.milestone.utils.refactor.file_uploader.models;

/**
 * What to send once the files of a FileUploaderModel are uploaded: each uploader turns the stored
 * request into its own send.
 */
public interface FileUploadType<T extends FileUploaderModel> {
    void sendRequest(T uploaderModel);
}

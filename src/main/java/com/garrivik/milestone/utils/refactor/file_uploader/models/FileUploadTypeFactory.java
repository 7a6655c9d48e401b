package com.garrivik.milestone.utils.refactor.file_uploader.models;

/**
 * Picks the uploader for a FileUploaderModel's fileUploadType: 0 a feed post, 1 a chat, 2 a
 * profile or group image, 5 a comment. Other types (the bot uploads) have none and give null.
 */
public class FileUploadTypeFactory {
    private static volatile FileUploadTypeFactory mInstance;

    private FileUploadTypeFactory() {
    }

    public static FileUploadTypeFactory getInstance() {
        if (mInstance == null) {
            synchronized (FileUploadTypeFactory.class) {
                if (mInstance == null) {
                    mInstance = new FileUploadTypeFactory();
                }
            }
        }
        return mInstance;
    }

    public FileUploadType getFileUploadType(int fileUploadType) {
        switch (fileUploadType) {
            case 0:
                return FeedImageUploader.getInstance();
            case 1:
                return ChatImageUploader.getInstance();
            case 2:
                return ProfileImageUploader.getInstance();
            case 5:
                return CommentAttachmentUploader.getInstance();
            default:
                return null;
        }
    }
}

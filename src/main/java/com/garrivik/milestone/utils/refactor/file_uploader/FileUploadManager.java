package com.garrivik.milestone.utils.refactor.file_uploader;

import android.content.Context;
import android.content.Intent;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts the upload of stored attachment requests through UploadAttachmentService and keeps a
 * reference to each upload, by its unique id, until its helper is done with it.
 */
public class FileUploadManager {

    private static volatile FileUploadManager mInstance;

    private final Map<String, FileUploaderModel> uploadsInProgress = new ConcurrentHashMap<>();

    private FileUploadManager() {
    }

    public static FileUploadManager getInstance() {
        if (mInstance == null) {
            synchronized (FileUploadManager.class) {
                if (mInstance == null) {
                    mInstance = new FileUploadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Hands the model to the upload service. A model whose upload is already running is not started
     * a second time.
     */
    public void uploadFileToServer(FileUploaderModel fileUploaderModel) {
        if (fileUploaderModel == null || fileUploaderModel.getUniqueId() == null) {
            SCLogsManager.getSCLogger().logDebug("No upload request to start");
            return;
        }
        if (uploadsInProgress.putIfAbsent(fileUploaderModel.getUniqueId(), fileUploaderModel) != null) {
            SCLogsManager.getSCLogger().logDebug("Upload already running for " + fileUploaderModel.getUniqueId());
            return;
        }
        Context context = AppHolder.getContext();
        Intent intent = new Intent(context, UploadAttachmentService.class);
        intent.setAction(UploadAttachmentService.ACTION_START_UPLOAD);
        intent.putExtra(UploadAttachmentService.EXTRA_POST_CREATE_REQUEST, fileUploaderModel);
        context.startService(intent);
    }

    /**
     * Drops the reference kept for an upload, so it can be started again.
     */
    public void nullifyReferenceForId(String uniqueId) {
        if (uniqueId != null) {
            uploadsInProgress.remove(uniqueId);
        }
    }
}

/*
 * Uploads one local image file to the upload server on a background thread. The outcome goes to
 * SCHelper.getFileListener: success with the attachment serialized as JSON, or failure with a
 * message. init supplies the notification manager whose notification is cancelled when the upload
 * ends; without it, only the listener is told. start rejects an empty path. uploadFileToServer
 * then skips network URIs, checks the size limit, posts the file as multipart data, and adds the
 * image's decoded width and height to the returned attachment.
 */
package com.garrivik.milestone.service;

import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ServerUrls;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.plugins.SCHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import org.bson.types.ObjectId;

public final class ImageUploader {

    public static final Companion Companion = new Companion(null);
    /**
     * 400 * 1024 * 1024 = 419,430,400 bytes, which still fits in an int. Dividing by 1024 * 1024
     * gives the 400 shown in the error message.
     */
    public static final int MAX_SIZE = 400 * 1024 * 1024;
    private final int notificationId;
    /**
     * Stays null until init is called. Every cancel is guarded, so uploads also run without it.
     */
    private NotificationManager manager;

    public ImageUploader(int notificationId) {
        super();
        this.notificationId = notificationId;
    }

    /**
     * Handle error. Cancel the notification and then send failed callback
     */
    private final void handleError(String errorMessage) {
        if (manager != null) {
            manager.cancel(notificationId);
        }
        if (SCHelper.getFileListener != null) {
            SCHelper.getFileListener.failure(errorMessage == null ? "Error while processing video" : errorMessage);
        }
    }

    /**
     * check if the given file size is less than max allowed
     */
    private final boolean isFileSizeValid(String filePath) {
        // File.length gives 0 for a missing file, so this check alone lets such a path through.
        long fSize = new File(filePath).length();
        if (fSize > MAX_SIZE) {
            SCLogsManager.getSCLogger().logDebug("Stopping upload for "
                    + fSize + " bytes allowed size " + MAX_SIZE);

            handleError("Error while uploading, Maximum "
                    + (MAX_SIZE / (1024 * 1024)) + "MB allowed");
            return false;
        }
        return true;
    }

    /**
     * Upload the given file to the server and pass the resulting attachment to the file listener
     */
    private final boolean uploadFileToServer(String filePath) {
        SCLogsManager.getSCLogger().logDebug("Uploading " + filePath);

        // Paths that parse as network URIs are treated as already hosted. Nothing is uploaded and
        // no listener callback is made, yet true is returned.
        if (NetworkUtils.isNetworkUri(Uri.parse(filePath))) {
            SCLogsManager.getSCLogger().logDebug("Skipping network uri upload");
            return true; //network uri
        }

        File file = new File(filePath);

        if (!isFileSizeValid(filePath)) {
            return false;
        }

        FileUploadUtils fileUploader = FileUploadUtils.getInstance();

        MultipartUtility multipart = new MultipartUtility();
        try {

            multipart.multipartPostUtility(ServerUrls.of("https://uploads.upload-host.example/v1/upload"),
                    "UTF-8");
            multipart.addFormField("compress", "false");
            multipart.addFilePart("fileUpload", file, (new ObjectId()).toString(),
                    1, 1, null, null);

            // Any status other than 200 aborts the connection and reports the code. For example, a
            // 413 becomes "Error while uploading. Error code 413".
            int responseCode = multipart.getUploadResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // Something went wrong with server connectivity.
                // Reset connection
                multipart.killConnectionOnInvalidResponse();
                handleError("Error while uploading. Error code " + responseCode);
                return false;
            }

            // Options collects the image size from the decode below, and the attachment then
            // carries it as width and height strings.
            BitmapFactory.Options options = new BitmapFactory.Options();
            String responseFromServer = multipart.getResponseMessage();
            Attachment attachment = fileUploader.getUrlAttachmentFromResponse(responseFromServer);
            try {
                BitmapFactory.decodeFile(filePath, options);
            } catch (Exception e) {
                // fall back to decoding through the content resolver
                Uri fileUri = Utils.getFileUri(AppHolder.getContext(), new File(filePath), null);
                // If the content resolver cannot open the URI, its IOException reaches the outer
                // catch. The upload is then reported as failed even though the server already
                // answered 200.
                try (ParcelFileDescriptor fileDescriptor =
                             AppHolder.getContext().getContentResolver().openFileDescriptor(fileUri, "r")) {
                    if (fileDescriptor != null) {
                        BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                    }
                }
            }
            if (attachment != null) {
                attachment.setHeight(String.valueOf(options.outHeight));
                attachment.setWidth(String.valueOf(options.outWidth));
                attachment.setType("image");
            }
            SCLogsManager.getSCLogger().logInfo("Attachment uploaded", attachment);

            // A null attachment, or one without a URL, counts as failure. A present attachment
            // with an empty URL reports the raw response, while a null attachment is first parsed
            // as an error body.
            if (ObjectHelper.isEmpty(attachment) || ObjectHelper.isEmpty(attachment.a_url)) {
                // error case: attachment or its url is empty
                if (!ObjectHelper.isEmpty(attachment) && ObjectHelper.isEmpty(attachment.a_url)) {
                    SCLogsManager.getSCLogger().logInfo("Image upload is success but attachment is null. responseFromServer " + responseFromServer);
                    handleError("Response from server " + responseFromServer);
                    return false;
                }

                // The body is parsed as an error. Code 11083 reports the server message; other
                // failures report the raw response.
                SCError scError = null;
                try {
                    scError = JsonParseUtils.getGson().fromJson(responseFromServer, SCError.class);
                } catch (RuntimeException e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
                if (scError != null && !ObjectHelper.isEmpty(scError.getCode())
                        && scError.getCode() == 11083) {
                    handleError("Error while uploading " + scError.getMessage());
                } else {
                    handleError("Response from server " + responseFromServer);
                }
                return false;
            }

            // Serialized after the size fields are set, so the listener's JSON includes width,
            // height and the type "image".
            String json = JsonParseUtils.getGson().toJson(attachment);
            if (this.manager != null) {
                this.manager.cancel(notificationId);
            }

            if (SCHelper.getFileListener != null) {
                SCHelper.getFileListener.success(json);
            }
            return true;

        } catch (IOException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            this.handleError("Error while uploading: " + e.getMessage());
            return false;
        }
    }

    public final int getNotificationId() {
        return this.notificationId;
    }

    public final void init(NotificationManager manager) {
        this.manager = manager;
        SCLogsManager.getSCLogger().logInfo("initialization done");
    }

    /**
     * Empty paths fail at once on the caller's thread. Otherwise the upload runs as a heavy
     * background task and start returns immediately, discarding the boolean result of
     * uploadFileToServer.
     */
    public final void start(String filePath) {
        if (ObjectHelper.isEmpty(filePath)) {
            handleError("Unable to process image. File path is empty");
            return;
        }
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {

            @Override
            public final void run() {
                uploadFileToServer(filePath);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Uploads each pending local file of a FileUploaderModel in turn as a multipart POST on a heavy
 * background task, then, only if every pending file succeeded, hands off to the shared
 * requestCreateOrEditPost step in UploadHelper. checkAndUpload walks the path list in order and
 * stops at the first failure, while uploadFileToServer sends one file, turns the server reply into
 * an Attachment and appends it to the model's attachmentList. Progress from the multipart writer
 * reaches the notification through onUploadProgress, which also reads the shared abortProcess flag
 * so a cancelProcess call can be seen during an upload. Entries already flagged isUploaded are
 * skipped.
 */
package com.garrivik.milestone.service.helper

import android.net.Uri

import com.garrivik.milestone.core.chat.ChatUtil
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.FileExtensionNotSupported
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.ServerUrls
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection

class AttachmentUploadHelper(fileUploaderModel: FileUploaderModel, notificationId: Int) : UploadHelper(fileUploaderModel, notificationId) {

    /**
     * Last percent reported by the multipart writer, reused as the bar position when
     * checkAndUpload titles the next file; it is not reset between files, so a new file's title
     * first appears with the previous file's last percent until fresh progress arrives.
     */
    private var lastProgress: Int = 0
    /**
     * Callback handed to MultipartUtility.addFilePart: isCancelled lets the writer poll
     * abortProcess, and each progress update redraws a bar out of 100 with an empty title, which
     * showProgressNotification leaves unchanged because it only sets non-empty titles.
     */
    private val onUploadProgress = object : OnUploadProgress {
        override fun uploadProgress(uploadProgressToServer: UploadProgressToServer) {
            lastProgress = uploadProgressToServer.percent
            showProgressNotification("", 100, uploadProgressToServer.percent)
        }

        override fun isCancelled(): Boolean {
            return abortProcess
        }
    }
    
    /**
     * Runs off the calling thread; the create or edit request is sent only when checkAndUpload
     * returns true, so after a failed or cancelled file the request stays unsent and the error or
     * cancel handling inside uploadFileToServer ends the job.
     */
    override fun verifyAndResume() {
        GarriVikBackgroundThread.runHeavyWeightTask(Runnable {
            if (checkAndUpload(fileUploaderModel.imageFilePathsList)) {
                requestCreateOrEditPost()
            }
        })
    }

    /**
     * With an empty list the loop never runs and true is returned. Example: three files give the
     * titles Uploading 1/3, 2/3 and 3/3; if file 2 fails the loop breaks, file 3 is never tried
     * and false is returned. The title is updated even for entries that are skipped as already
     * uploaded.
     */
    private fun checkAndUpload(imageFilePathsList: List<ImageFilePaths>): Boolean {
        var success = true
        var count: Int = ObjectHelper.getSize(imageFilePathsList)
        for (i in 0 until count) {
            if (count == 1) {
                showProgressNotification("Uploading", 100, lastProgress)
            } else {
                showProgressNotification("Uploading " + (i + 1) + "/" + (count), 100, lastProgress)
            }
            val imageFilePaths = imageFilePathsList[i]
            if (!imageFilePaths.isUploaded) {
                Logger.d("uploading: $imageFilePaths")
                if (uploadFileToServer(imageFilePaths, count, i + 1)) {
                    // For fileUploadType 1 only, each successful upload also clears the file ids
                    // ChatUtil keeps for this groupChatId and uniqueId.
                    if (fileUploaderModel.fileUploadType == 1) {
                        ChatUtil.getInstance().removeFileIds(groupChatId, fileUploaderModel.uniqueId)
                    }
                } else {
                    success = false
                    break
                }
            }
        }
        return success
    }

    /**
     * imageCount and imageNumber are the list size and 1-based position, passed through to
     * addFilePart. Returns true for a usable attachment in the reply, or for a network URI without
     * sending anything; every other outcome returns false.
     */
    private fun uploadFileToServer(
        imageFilePaths: ImageFilePaths,
        imageCount: Int,
        imageNumber: Int
    ): Boolean {
        var isSuccess = false
        SCLogsManager.getSCLogger().logDebug("Uploading " + imageFilePaths.url)
        // Checked before any I/O so a cancelled job removes its notification and reports
        // completion through removeNotification instead of opening a new request.
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return isSuccess
        }
        if (NetworkUtils.isNetworkUri(Uri.parse(imageFilePaths.url))) {
            SCLogsManager.getSCLogger().logDebug("Skipping network uri upload")
            return true
        }
        val uploadFile = File(imageFilePaths.url)
        // isFileSizeValid itself shows the error notification and posts UploadSizeExceedEvent for
        // an oversized file, so this branch only returns false.
        if (!isFileSizeValid(imageFilePaths.url)) {
            return isSuccess
        }
        val instance = FileUploadUtils.getInstance()
        val multipartUtility = MultipartUtility()
        try {
            multipartUtility.multipartPostUtility(ServerUrls.of("https://uploads.example/v1/upload"), "UTF-8")
            // Adding form data
            if(GarriVikUtils.isValidImageFile(File(imageFilePaths.url))){
                multipartUtility.addFormField("compress", "false")
            }else if(GarriVikUtils.isValidVideoFile(File(imageFilePaths.url))){
                multipartUtility.addFormField("compress", "true")
            }
            multipartUtility.addFilePart(
                "fileUpload",
                uploadFile,
                fileUploaderModel.uniqueId,
                imageCount,
                imageNumber,
                onUploadProgress,
                imageFilePaths
            )
            // Only HTTP 200 is parsed; any other code closes the connection and shows the generic
            // error, whose retry flag follows current connectivity.
            val responseCode = multipartUtility.uploadResponseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val responseFromServer = multipartUtility.responseMessage
                val attachment =
                    instance.getUrlAttachmentFromResponse(responseFromServer)
                SCLogsManager.getSCLogger().logInfo("Attachment uploaded", attachment)
                // An attachment counts only when both it and its a_url are non-empty; it then
                // takes the local file's height, width, original type and uploadFileType before
                // joining the model's list, which is created when null.
                if (!ObjectHelper.isEmpty(attachment) && !ObjectHelper.isEmpty(attachment.a_url)) {
                    isSuccess = true
                    var attachments: MutableList<Attachment>? = fileUploaderModel.attachmentList
                    if (attachments == null) {
                        attachments = mutableListOf()
                    }
                    attachment.height = imageFilePaths.height
                    attachment.width = imageFilePaths.width
                    // Keep the type of the original attachment
                    if (imageFilePaths.attachment != null) {
                        attachment.type = imageFilePaths.attachment.type
                    }
                    // The uploaded file keeps its role (a spot's "logo" or "cover"), which the request sent after the upload reads.
                    attachment.uploadFileType = imageFilePaths.uploadFileType
                    attachments.add(attachment)
                    fileUploaderModel.attachmentList = attachments
                    // Point the path entry at the uploaded attachment
                    imageFilePaths.url = attachment.url
                    imageFilePaths.attachment = attachment
                } else if (!ObjectHelper.isEmpty(attachment) && !ObjectHelper.isEmpty(attachment.a_url)) {
                    SCLogsManager.getSCLogger()
                        .logInfo("Image upload is success but attachment is null. responseFromServer $responseFromServer")
                } else {
                    // A 200 reply without a usable attachment is parsed as an SCError, and a parse
                    // failure is logged and treated as no error. Only code 11083 posts
                    // FileExtensionNotSupported and shows the server message; any other case
                    // returns false without a notification here.
                    val scError: SCError? = try {
                        JsonParseUtils.getGson().fromJson(responseFromServer, SCError::class.java)
                    } catch (e: RuntimeException) {
                        SCLogsManager.getSCLogger().logWarn(e)
                        null
                    }
                    if (scError != null && !ObjectHelper.isEmpty(scError.code) && (scError.code == 11083)) {
                        BusProvider.getInstance()
                            .post(FileExtensionNotSupported(fileUploaderModel.uniqueId))
                        showErrorNotification("Error while uploading", scError.message)
                    }
                }
            } else {
                multipartUtility.killConnectionOnInvalidResponse()
                showErrorNotification()
            }
        } catch (e: IOException) {
            SCLogsManager.getSCLogger().logWarn(e)
            showErrorNotification()
        }
        return isSuccess
    }
}

/*
 * Base for an upload job that drives one Android notification and reports to an OnHelperComplete
 * listener. A caller supplies the NotificationManager, builder and listener through init, then
 * calls resumeProcess, which starts the subclass's verifyAndResume only while isRunning is unset;
 * cancelProcess merely raises abortProcess, which the notification and request methods check
 * before tearing the job down. After the files are sent the subclass calls
 * requestCreateOrEditPost, which checks that a record exists for the model's uniqueId and passes
 * the model to the request object built from its fileUploadType, or else posts retry events and
 * shows an error. Each ending goes through removeNotification, which cancels the notification and
 * tells the listener whether the job errored and may be retried.
 */
package com.garrivik.milestone.service.helper

import android.app.NotificationManager

import androidx.core.app.NotificationCompat

import com.garrivik.milestone.core.chat.ChatUtil
import com.garrivik.milestone.core.feed.ActivityFeedUtil
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.LogField
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadManager
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploadTypeFactory
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadSizeExceedEvent

import java.io.File

abstract class UploadHelper(
    val fileUploaderModel: FileUploaderModel,
    @field:LogField val notificationId: Int
) {
    /**
     * Set by cancelProcess and never cleared here; every later progress, error or request call
     * sees it and ends the job through removeNotification.
     */
    @LogField
    var abortProcess: Boolean = false

    protected var builder: NotificationCompat.Builder? = null

    @LogField
    var channelId: String? = null

    @LogField
    var errored: Boolean = false

    @LogField
    var groupChatId: String? = null

    /**
     * Keeps resumeProcess from starting verifyAndResume twice; showErrorNotification clears it so
     * a failed job can be resumed.
     */
    @LogField
    var isRunning: Boolean = false

    protected var manager: NotificationManager? = null
    private var onHelperComplete: OnHelperComplete? = null

    @LogField
    var postType: String? = null

    /**
     * Equals 419,430,400 bytes, which fits in an Int; isFileSizeValid compares the Long file
     * length against it.
     */
    protected val MAX_SIZE = 100 * 1024 * 1024 * 4 // 4 times 100MB

    /**
     * Must be called before progress or completion can be shown; until then manager, builder and
     * listener are null and the notification methods skip them without error.
     */
    fun init(
        manager: NotificationManager,
        builder: NotificationCompat.Builder,
        onHelperComplete: OnHelperComplete
    ) {
        this.manager = manager
        this.builder = builder
        this.onHelperComplete = onHelperComplete
        SCLogsManager.getSCLogger().logInfo("initialization done")
    }

    abstract fun verifyAndResume()

    fun resumeProcess() {
        SCLogsManager.getSCLogger().logInfo("resuming process... isRunning $isRunning")
        if (!isRunning) {
            isRunning = true
            verifyAndResume()
        }
    }

    fun cancelProcess() {
        SCLogsManager.getSCLogger().logDebug("cancel order received")
        abortProcess = true
    }

    /**
     * Marks the helper as errored and not running, then ends the job. With checkConnectivity true
     * the retry flag passed on is the current connection state, so an offline failure reports
     * retry false; with it false, retry is false as well.
     */
    fun showErrorNotification(
        contentTitle: String = "Some error occurred",
        s: String? = null,
        checkConnectivity: Boolean = true
    ) {
        isRunning = false
        setErrorProcess()
        SCLogsManager.getSCLogger().logDebug("Failed with message: $contentTitle")
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }

        removeNotification(errored = false, retry = if (checkConnectivity) NetworkUtils.isNetworkConnected() else checkConnectivity)
    }

    /**
     * t is the bar maximum and progress its position. An empty contentTitle keeps the previous
     * title, while an empty or null contentText clears the text line.
     */
    fun showProgressNotification(
        contentTitle: String,
        t: Int = 0,
        progress: Int = 0,
        contentText: String? = "",
        isIndeterminate: Boolean = false
    ) {
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }

        // Offline calls return before touching the builder, so the last drawn state stays on
        // screen.
        if (!NetworkUtils.isNetworkConnected()) {
            return
        }
        if (builder != null) {
            builder!!.setProgress(t, progress, isIndeterminate)
        }
        if (!ObjectHelper.isEmpty(contentTitle)) {
            if (builder != null) {
                builder!!.setContentTitle(contentTitle)
            }
        }
        if (!ObjectHelper.isEmpty(contentText)) {
            if (builder != null) {
                builder!!.setContentText(contentText)
            }
        } else {
            if (builder != null) {
                builder!!.setContentText(null)
            }
        }
        if (manager != null) {
            val notif = if (builder == null) null else builder!!.build()
            manager!!.notify(notificationId, notif)
        }
    }

    /**
     * Called on success, error and cancel alike; a cancel uses the defaults, reporting errored
     * false and retry true to the listener.
     */
    fun removeNotification(errored: Boolean = false, retry: Boolean = true) {
        SCLogsManager.getSCLogger().logDebug("manager: $manager notification id: $notificationId")
        if (manager != null) {
            manager!!.cancel(notificationId)
        }
        Logger.d("i m cancelled $notificationId")
        if (onHelperComplete != null) {
            onHelperComplete!!.onComplete(notificationId, errored, retry)
        }
    }

    /**
     * Example: a 500MB file is 524,288,000 bytes, above MAX_SIZE, so the error notification and
     * UploadSizeExceedEvent fire and false is returned. A missing file has length 0 and passes.
     */
    fun isFileSizeValid(attachmentPath:String): Boolean {
        var isValid = true
        var fileSize = File(attachmentPath).length()
        if(fileSize>MAX_SIZE){
            SCLogsManager.getSCLogger().logDebug("Stopping upload for " + fileSize.toString() + " bytes allowed size " + MAX_SIZE)
            showErrorNotification("Error while uploading", "Maximum 400MB allowed")
            BusProvider.getInstance().post(UploadSizeExceedEvent(fileUploaderModel.uniqueId))
            isValid = false
        }
        return isValid
    }

    /**
     * Types 2 and 5 skip the lookup; any other type needs a stored Post, or failing that a Chats
     * row, under uniqueId before a request is sent.
     */
    fun requestCreateOrEditPost() {
        if (abortProcess) {
            SCLogsManager.getSCLogger().logDebug("Process cancelled")
            removeNotification()
            return
        }

        val instance = ActivityFeedUtil.getInstance()
        var isValidRequest = false
        var post: Post? = null
        var chat: Chats? = null
        if ((fileUploaderModel.fileUploadType == 2 || fileUploaderModel.fileUploadType == 5)) {
            isValidRequest = true
        } else {
            post = instance.getPostFromDb(fileUploaderModel.uniqueId)
            if (post == null) {
                // Chat
                chat = ChatUtil.getInstance().getChatFromDb(fileUploaderModel.uniqueId)
            }
            if (post != null || chat != null) {
                isValidRequest = true
            } else {
                Logger.d("0setting shouldSendRequestOnSocket as $isValidRequest")
            }
        }

        // Types 2 and 5 proceed without a stored record.
        if (post == null && chat == null && fileUploaderModel.fileUploadType != 2 && fileUploaderModel.fileUploadType != 5) {
            Logger.d("2setting shouldSendRequestOnSocket as $isValidRequest")
            if (NetworkUtils.isNetworkConnected()) {
                SCLogsManager.getSCLogger().logInfo("failed to upload image - object info $fileUploaderModel")
            } else {
                // Offline: drop all pending requests
                FileUploadUtils.getInstance().clearAllRequest()
            }
            isValidRequest = false
        }

        // The manager's reference for this id is cleared on every path, before either sending or
        // failing.
        FileUploadManager.getInstance().nullifyReferenceForId(fileUploaderModel.uniqueId)
        SCLogsManager.getSCLogger().logDebug("value of shouldSendRequestOnSocket is $isValidRequest")
        if (isValidRequest) {
            // DisableCancelUpload is posted and the notification is removed with errored and retry
            // both true before the request is built; if building or sending throws, the error path
            // reports completion to the listener a second time.
            BusProvider.getInstance().post(DisableCancelUpload(fileUploaderModel.uniqueId))
            try {
                Logger.d("send create post request")
                removeNotification(true, true)
                val uploadType = FileUploadTypeFactory.getInstance().getFileUploadType(fileUploaderModel.fileUploadType)
                uploadType.sendRequest(fileUploaderModel)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
                showErrorNotification()
            }


        } else {
            // Failure path: the stored request for uniqueId is removed, the UI is asked to offer a
            // retry with a message, and the error notification ends the job.
            SCLogsManager.getSCLogger().logWarn("Few files din't upload due to some error, do retry")
            FileUploadUtils.getInstance().removeRequest(fileUploaderModel.uniqueId)
            SCLogsManager.getSCLogger().logDebug("Upload : Pausing upload | Unable to process")
            BusProvider.getInstance().post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, "Unable to process your request. Please try again"))
            showErrorNotification()
        }
    }

    /**
     * Only sets the flag; it neither removes the notification nor calls the listener.
     */
    fun setErrorProcess() {
        SCLogsManager.getSCLogger().logDebug("helper is having error")
        errored = true
    }
}

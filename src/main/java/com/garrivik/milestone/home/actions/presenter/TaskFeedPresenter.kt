/*
 * Presents the task feed screen by holding an optional view reference and turning events from the
 * Otto bus into calls on that view. attachView sets the reference and detachView clears it.
 * registerEventBus and unRegisterEventBus control when the subscriber methods below receive
 * events. Each launch handler returns early, or calls only through a null-safe reference, when no
 * view is attached, so an event delivered after detachView does not reach a stale screen. Two
 * methods start network work: callTasksManifest asks BundleServiceManager for the tasks manifest,
 * and fetchTaskUnreadCount asks SpotApiService for the task tab count.
 */
package com.garrivik.milestone.home.actions.presenter

import android.content.Context
import android.os.Bundle

import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.webapps.BundleServiceManager
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.LaunchAtMentionEvent
import com.garrivik.milestone.events.LaunchAttachmentEvent
import com.garrivik.milestone.events.LaunchFeedInfoEvent
import com.garrivik.milestone.events.LaunchMapsEvent
import com.garrivik.milestone.events.LaunchSearchEvent
import com.garrivik.milestone.events.LaunchUserProfileEvent
import com.garrivik.milestone.events.LaunchWebAppEvent
import com.garrivik.milestone.events.TasksManifestDownloadEvent
import com.garrivik.milestone.events.socketio.GetWaterTextEvent
import com.garrivik.milestone.events.socketio.OpenSettingsEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.actions.presenter.contracts.TaskFeedFragmentPresenterContract
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.file.FileUtils

import com.squareup.otto.Subscribe

import java.io.File

class TaskFeedPresenter : TaskFeedFragmentPresenterContract.Presenter {

    /**
     * Null whenever no screen is attached. isAttached reads this field, and every view call in
     * this class goes through ?., so a null view is skipped.
     */
    private var mView: TaskFeedFragmentPresenterContract.View? = null

    override fun attachView(view: BaseView?) {
        // This is an unchecked cast, so the caller must pass an object that implements the
        // contract's View. Any other BaseView, or null, throws here instead of leaving mView null.
        mView = view as TaskFeedFragmentPresenterContract.View
    }

    override fun callTasksManifest(context: Context) {
        SCLogsManager.getSCLogger()
            .logInfo("Actions Bundle Manifest called")
        // The log entry is written before delegating so that it can be matched with the "Response
        // Received" entry written in tasksManifestDownloadEvent.
        BundleServiceManager.callTasksManifest(context)
    }

    override fun detachView() {
        mView = null
    }

    override fun start() {

    }

    override fun stop() {

    }


    override fun resume() {

    }

    override fun pause() {

    }

    override fun create() {

    }

    override fun clearData() {
    }

    override fun fetchTaskUnreadCount() {
        val spotHomeUtilsMemoryCache : SpotHomeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
        val currentSpotInfo = spotHomeUtilsMemoryCache.currentSpotInfo
        // If the memory cache holds no current spot info, no request is sent. The count is
        // requested with the stored channel DB id and user id, and the response is neither
        // returned nor handled in this method.
        if(ObjectHelper.isNotEmpty(currentSpotInfo)) {
            Logger.d("Api called for task tab count")
            SpotApiService.getInstance().getTaskTabCount(
                PreferenceManager.getChannelDBId(), PreferenceManager.getUserId()
            )
        }
    }

    override fun isAttached(): Boolean {
        return mView != null
    }

    override fun registerEventBus() {
        // Errors from the bus are logged as warnings instead of thrown, so a registration problem
        // does not break the screen's lifecycle calls.
        try {
            BusProvider.getInstance().register(this)
        } catch (exc: Exception) {
            SCLogsManager.getSCLogger().logWarn(exc)
        }
    }

    override fun onCreated() {
    }

    override fun runOnBackgroundThread(runnable: Runnable?) {}

    override fun unRegisterEventBus() {
        try {
            // Errors are swallowed the same way as in registerEventBus.
            BusProvider.getInstance().unregister(this)
        } catch (exc: Exception) {
            SCLogsManager.getSCLogger().logWarn(exc)
        }
    }

    /**
     * Routes a tapped attachment to a viewer. The viewer is chosen first by the attachment's type
     * and then, for files, by MIME type. position must be a valid index into attachmentList,
     * because get throws otherwise.
     */
    @Subscribe
    override fun launchAtMentionEvent(launchAtMentionEvent: LaunchAtMentionEvent) {
        if (!isAttached()) {
            return
        }
        val userId: String? = launchAtMentionEvent.userId
    }

    @Subscribe
    override fun launchAttachmentEvent(launchAttachmentEvent: LaunchAttachmentEvent) {
        if (!isAttached()) {
            return
        }
        val attachmentList = launchAttachmentEvent.attachmentList
        val position: Int = launchAttachmentEvent.position
        val attachment: Attachment = attachmentList.get(position)
        // For type "file", the MIME checks run in a fixed order: document, PDF, image, MP4, audio.
        // Anything else gets a "preview not available" toast. A MIME type accepted by
        // checkForMimeType takes the document branch even if a later check would also match it.
        if (attachment.getType().equals("file", ignoreCase = true)) {
            // This File is built only to read the last path segment of the URL as a fallback
            // title. For example, a url ending in /docs/report.docx gives the title report.docx.
            val localFile = File(attachment.getUrl())
            if (FileUtils.checkForMimeType(attachment.getMimeType())) {
                // Only document previews have a size cap. A null size skips the check, and the
                // document opens.
                if (attachment.getSize() != null && GarriVikUtils.isGreaterThanMaxPreviewSize(
                        attachment.getSize()
                    )
                ) {
                    mView?.showPreviewSizeMaxToast()
                    return
                }
                val fileOptionsBundle = Bundle()
                val title = attachment.fileName ?: localFile.name
                fileOptionsBundle.putString("title", title)
                fileOptionsBundle.putString("url", attachment.getUrl())
                fileOptionsBundle.putParcelable("attachment", attachment)
                if (isAttached()) {
                    mView?.launchDocumentView(fileOptionsBundle)
                }
            } else if (FileUtils.isPdf(attachment.getMimeType())) {
                val fileOptionsBundle = Bundle()
                val title = attachment.fileName ?: localFile.name
                fileOptionsBundle.putString("title", title)
                fileOptionsBundle.putString("url", attachment.getUrl())
                fileOptionsBundle.putParcelable("attachment", attachment)
                if (isAttached()) {
                    mView?.launchPDFView(fileOptionsBundle)
                }
            } else if (FileUtils.isImage(attachment.getMimeType())) {
                if (isAttached()) {
                    // Images get the whole list and the position instead of a bundle, so the
                    // full-screen viewer also receives the other attachments.
                    mView?.launchFullScreenImage(attachmentList, position)
                }
            } else if (FileUtils.isMp4(attachment.getMimeType())) {
                val fileOptionsBundle = Bundle()
                fileOptionsBundle.putString("video_url", attachment.getUrl())
                fileOptionsBundle.putString(
                    "video_thumb_url",
                    attachment.getSnapShotLoadingUrl()
                )
                if (isAttached()) {
                    mView?.launchVideoPlayer(fileOptionsBundle)
                }
            } else if (FileUtils.isAudio(attachment.getMimeType())) {
                // Audio reuses the video player with the same keys as the MP4 branch. The is_audio
                // flag is the only difference.
                val fileOptionsBundle = Bundle()
                fileOptionsBundle.putString("video_url", attachment.getUrl())
                fileOptionsBundle.putString(
                    "video_thumb_url",
                    attachment.getSnapShotLoadingUrl()
                )
                fileOptionsBundle.putBoolean("is_audio", true)
                if (isAttached()) {
                    mView?.launchVideoPlayer(fileOptionsBundle)
                }
            } else {
                if (isAttached()) {
                    mView?.showPreviewNotAvailableToast()
                }
            }
        } else if (attachment.getType().equals("image", ignoreCase = true)) {
            if (isAttached()) {
                mView?.launchFullScreenImage(attachmentList, position)
            }
        } else if (attachment.getType().equals("video", ignoreCase = true)) {
            // Unlike the MP4 file branch, a "video" type passes no thumbnail URL. Types other than
            // file, image and video fall through with no view call and no toast.
            val fileOptionsBundle = Bundle()
            fileOptionsBundle.putString(
                "video_url",
                attachment.getUrl()
            )
            if (isAttached()) {
                mView?.launchVideoPlayer(fileOptionsBundle)
            }
        }
    }

    @Subscribe
    override fun launchFeedInfoEvent(launchFeedInfoEvent: LaunchFeedInfoEvent) {
        if (!isAttached()) {
            return
        }
        val selection: String? = launchFeedInfoEvent.selection
        if (!"viewsOnly".equals(selection, ignoreCase = true)
            && !"likesOnly".equals(selection, ignoreCase = true)
            && !"readsOnly".equals(selection, ignoreCase = true)
            && !"viewAndLikes".equals(selection, ignoreCase = true)
        ) {
            "readsAndLikes".equals(selection, ignoreCase = true)
        }
    }

    @Subscribe
    override fun launchMapsEvent(launchMapsEvent: LaunchMapsEvent) {
        if (!isAttached()) {
            return
        }
        // The event object is passed to the view unchanged, so the view decides how to open the
        // map. launchWebAppEvent below works the same way.
        mView?.launchMapsEvent(launchMapsEvent)
    }

    @Subscribe
    override fun launchSearchEvent(launchSearchEvent: LaunchSearchEvent) {}

    @Subscribe
    override fun launchUserProfile(launchUserProfileEvent: LaunchUserProfileEvent) {
        if (!isAttached()) {
            return
        }
        // The event supplies only the user id. Name and image fields are set to empty strings, and
        // the profile is handed to the view under the extra_user_info key.
        val info = NewUser()
        info.set_id(launchUserProfileEvent.userId)
        info.setName("")
        info.setThumbNailImage("")
        info.setProfileImage("")
        val userInfoBundle = Bundle()
        userInfoBundle.putParcelable(
            "extra_user_info", info
        )
        mView?.launchUserProfile(userInfoBundle)
    }

    @Subscribe
    override fun launchWebAppEvent(launchWebAppEvent: LaunchWebAppEvent) {
        if (!isAttached()) {
            return
        }
        mView?.launchWebAppEvent(launchWebAppEvent)
    }

    @Subscribe
    override fun onGetWaterTextEvent(getWaterTextEvent: GetWaterTextEvent) {
        // These two handlers forward the event object unchanged when a view is attached and drop
        // it otherwise.
        if (isAttached()) {
            mView?.onGetWaterTextEvent(getWaterTextEvent)
        }
    }

    @Subscribe
    override fun onOpenSettingEvent(openSettingsEvent: OpenSettingsEvent) {
        if (isAttached()) {
            mView?.onOpenSettingEvent(openSettingsEvent)
        }
    }

    @Subscribe
    override fun tasksManifestDownloadEvent(tasksManifestDownloadEvent: TasksManifestDownloadEvent) {
        // Only logs, and only while a view is attached. The launchWeb flag is recorded in the log
        // but not acted on here.
        if (isAttached()) {
            SCLogsManager.getSCLogger()
                .logInfo("Actions Bundle Manifest Response Received")
            SCLogsManager.getSCLogger()
                .logInfo("Launch Web View - " + tasksManifestDownloadEvent.launchWeb)
        }
    }
}

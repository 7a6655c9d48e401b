/*
 * Presenter for the create-post screen: between attachView and detachView it holds the view and is
 * registered on the event bus, forwarding keyboard, group-pick, Giphy, post and post-button events
 * to the view only while attached. getEmbedlyDetails fetches link details on a background thread
 * and reports them to the view. sendPost takes one of two paths: if any attachment is not a
 * network Uri, it stores an in-progress copy of the post and hands the request to the view's
 * upload service; otherwise it calls the feed service directly.
 */
package com.garrivik.milestone.home.feed.create

import android.net.Uri
import com.google.gson.GsonBuilder
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.feed.ActivityFeedUtil
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.core.user.event.GiphyMediaSelectedEvent
import com.garrivik.milestone.embedly.Api
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.GroupBottomSheetDismissEvent
import com.garrivik.milestone.events.GroupSelectedEvent
import com.garrivik.milestone.events.ShowKeyboard
import com.garrivik.milestone.events.TogglePostEvent
import com.garrivik.milestone.events.socketio.CreatePostEvent
import com.garrivik.milestone.events.socketio.FetchPostByIdEvent
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.prefs.security.SecureUtils
import com.garrivik.milestone.utils.DateUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.squareup.otto.Subscribe
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.lang.reflect.Modifier

class BaseFeedCreatePresenter(private val feedApiService: FeedApiService) : AbsBasePresenter(),
    BaseFeedCreatePresenterContract.Presenter {

    /**
     * Null while detached; every forward below checks isAttached first.
     */
    private var view: BaseFeedCreatePresenterContract.View? = null

    override fun attachView(view: BaseView?) {
        // The cast throws if the view does not implement this contract.
        this.view = view as BaseFeedCreatePresenterContract.View
        registerEventBus()
    }

    override fun detachView() {
        this.view = null
        unRegisterEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    /**
     * Get the Embedly details for the link prior to create a post
     *
     * @param urlParams params
     */
    override fun getEmbedlyDetails(urlParams: HashMap<String, Any>) {
        // Runs on a background thread, so the view's onEmbedlyDetailReceived is called off the
        // main thread.
        GarriVikBackgroundThread.runHeavyWeightTask(Runnable {
            val encryptedKey = "5C42EC8184667D167391203C804C5F8D7A5952E7FB1B32FFEFC9C0F53F06FCC003ED0B573C4F3D3BC3882CA9C3A2665E"
            // The Api key is the result of SecureUtils.decrypt on the stored string.
            val key = SecureUtils.decrypt(encryptedKey)
            val embedlyApi = Api("", key, null)
            try {
                val response = embedlyApi.oembed(urlParams)
                var builder = GsonBuilder()
                // Gson skips final, transient and static fields when filling EmbedlyInfo.
                builder = builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                val gson = builder.create()
                // Only the first element of the oembed response is read.
                val embedlyInfo = gson.fromJson(response.get(0).toString(), EmbedlyInfo::class.java)
                // Set to the exact URL requested, so the view can compare it with the link it is
                // waiting for.
                embedlyInfo.raw_link = urlParams["url"] as String

                SCLogsManager.getSCLogger().logInfo("embedlyInfo created")
                if (isAttached())
                    view?.onEmbedlyDetailReceived(embedlyInfo)
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logWarn(ex)
            }
        })
    }

    /**
     * Attachments still on the device go with the request to the upload service (upload type 0, a
     * feed post), which sends the post once they are up. Otherwise the feed service sends it now:
     * an edit, a group post or an activity post.
     */
    override fun sendPost(request: PostCreateRequest) {
        val attachments = request.attachments ?: emptyList()
        val hasLocalFiles = attachments.any { !NetworkUtils.isNetworkUri(Uri.parse(it.url ?: "")) }
        val isGroupPost = ObjectHelper.isNotEmpty(request._group)
        if (hasLocalFiles) {
            val imageFilePathsList = ArrayList<ImageFilePaths>()
            for (attachment in attachments) {
                val imageFilePaths = ImageFilePaths()
                // The device path in a_url is preferred over url as the file to upload.
                imageFilePaths.url = attachment.a_url ?: attachment.url
                imageFilePaths.setIsUploaded(NetworkUtils.isNetworkUri(Uri.parse(attachment.url ?: "")))
                imageFilePaths.width = attachment.width
                imageFilePaths.height = attachment.height
                imageFilePaths.attachment = attachment
                imageFilePathsList.add(imageFilePaths)
            }
            val fileUploaderModel = FileUploaderModel()
            fileUploaderModel.request = JsonParseUtils.getGson().toJson(request)
            fileUploaderModel.uniqueId = request._id
            fileUploaderModel.imageFilePathsList = imageFilePathsList
            fileUploaderModel.requestCreatedTime = System.currentTimeMillis()
            fileUploaderModel.fileUploadType = 0
            // The upload helper sends the post once it finds it stored under its id. Meanwhile a
            // new post shows in its feed on the in-progress card, until the answer replaces it.
            val post = inProgressPost(request)
            ActivityFeedUtil.getInstance().storePostInDb(post)
            if (isAttached()) view?.uploadFileByService(fileUploaderModel, isGroupPost)
            // Edits are not added to a list; only new posts appear at the top of their feed.
            if (!request.isEdit) {
                val feed = if (isGroupPost) GroupFeedListStateManager.getInstance() else ActivityFeedListStateManager.getInstance()
                // Position 0 puts the in-progress post at the top.
                feed?.addPostToList(post, 0)
            }
        } else if (request.isEdit) {
            feedApiService.editPost(request)
        } else if (isGroupPost) {
            feedApiService.createGroupPost(request)
        } else {
            feedApiService.createPost(request)
        }
    }

    /** The post as it is sent, by this user, now, with its files still on the device. */
    private fun inProgressPost(request: PostCreateRequest): Post {
        // The request is serialized and reshaped into a post: richText is dropped, and the flat
        // _user and user fields become a _user object with _id and name.
        val json = JSONObject(JsonParseUtils.getGson().toJson(request))
        json.remove("richText")
        json.put("_user", JSONObject().put("_id", json.optString("_user")).put("name", json.optString("user")))
        val now = DateUtils.dateAsString(Date())
        // Created and modified times are both set to now.
        json.put("createdAt", now).put("modifiedAt", now)
        val post = JsonParseUtils.getPostGson().fromJson(json.toString(), Post::class.java)
        post.isInSync = true
        post.isUploading = true
        return post
    }

    override fun registerEventBus() {
        // Bus errors on register or unregister are logged instead of thrown.
        try {
            BusProvider.getInstance().register(this)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
    }

    override fun unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
    }

    @Subscribe
    fun showKeyboard(showKeyboard: ShowKeyboard) {
        if (isAttached()) view?.showKeyboard(showKeyboard.editText)
    }

    @Subscribe
    @Throws(JSONException::class)
    fun onGroupSelectEvent(selectEvent: GroupSelectedEvent) {
        if (isAttached()) {
            // Mentions are tied to the group, so the user confirms before the group changes.
            if (view?.isMentionPresent() == true) {
                view?.showGroupChangeAlertDialog(selectEvent.selectedGroupModel)
            } else {
                view?.updateGroup(selectEvent.selectedGroupModel)
            }
        }
    }

    @Subscribe
    fun onGroupBottomSheetDismiss(event: GroupBottomSheetDismissEvent) {
        if (isAttached()) view?.dismissGroupBottomSheet()
    }

    @Subscribe
    fun onGiphyMediaSelectedEvent(selectEvent: GiphyMediaSelectedEvent) {
        if (isAttached()) view?.initGiphyShare(selectEvent)
    }

    /**
     * create new post
     *
     * @param createPostEvent
     */
    @Subscribe
    fun onCreateNewPost(createPostEvent: CreatePostEvent) {
        if (isAttached()) view?.onCreateNewPost(createPostEvent)
    }

    /**
     * fectch each post by id
     *
     * @param fetchEvent
     */
    @Subscribe
    fun onFetchPost(fetchEvent: FetchPostByIdEvent) {
        if (isAttached()) {
            // A fetched post carrying a transcode status is removed from the stored transcode ids
            // before the view hears of it.
            if (ObjectHelper.isNotEmpty(fetchEvent.post.transcodeStatus)) {
                PreferenceManager.removeFromTranscodePostIds(fetchEvent.post._id)
            }
            view?.onFetchPost(fetchEvent)
        }
    }

    /**
     * toggle post button
     *
     * @param status
     */
    @Subscribe
    fun onTogglePostButton(status: TogglePostEvent) {
        if (isAttached()) view?.togglePostButton(status)
    }
}

/*
 * Acts as the presenter for a single post's detail screen: it builds post, comment, reply and
 * user-search requests from the attached view's state, and relays the results that come back as
 * bus events to that view. Comments are written locally through the view first, then either sent
 * straight to the service or handed to the view's file upload path when they carry attachments.
 * Comment lists fetched for an empty screen are cached in the database and merged with pending
 * offline create/edit requests on a background thread. Upload progress, pause and cancel events
 * are matched to a top-level comment or a reply by id. Every bus delivery requires attachView to
 * have registered the presenter, and most handlers forward only while a view is attached.
 */
package com.garrivik.milestone.home.feed.detail

import android.net.Uri
import android.text.TextUtils

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.comment.PostCommentUtil
import com.garrivik.milestone.core.data.DatabaseManager
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.search.SearchService
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.user.event.GiphyMediaSelectedEvent
import com.garrivik.milestone.core.user.event.OnAppInForegroundReloadPost
import com.garrivik.milestone.core.user.event.PinUnpinEvent
import com.garrivik.milestone.core.user.event.PostEditEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.CommentDeletedEvent
import com.garrivik.milestone.events.DeleteCommentOnUiEvent
import com.garrivik.milestone.events.EditCommentEvent
import com.garrivik.milestone.events.EditCommentOnUiEvent
import com.garrivik.milestone.events.LikeCommentDisabledEvent
import com.garrivik.milestone.events.ListPopupWindowDismissEvent
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.events.OpenPostViaBranchLink
import com.garrivik.milestone.events.ReportSpamCommentEvent
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.events.StartVideoPlayerEvent
import com.garrivik.milestone.events.httpevent.ActionGetCallInfo
import com.garrivik.milestone.events.httpevent.ActionSetCallInfo
import com.garrivik.milestone.events.httpevent.WebAppSelectedEvent
import com.garrivik.milestone.events.socketio.ActionSetCallInfoFailed
import com.garrivik.milestone.events.socketio.CreateCommentEvent
import com.garrivik.milestone.events.socketio.DeletePostEvent
import com.garrivik.milestone.events.socketio.EditPostEvent
import com.garrivik.milestone.events.socketio.FetchPostByIdErrorEvent
import com.garrivik.milestone.events.socketio.FetchPostByIdEvent
import com.garrivik.milestone.events.socketio.GetCommentListEvent
import com.garrivik.milestone.events.socketio.GetSpamTypesEvent
import com.garrivik.milestone.events.socketio.ReactPostDetailEvent
import com.garrivik.milestone.events.socketio.ReportSpamEvent
import com.garrivik.milestone.events.socketio.SearchUserWithTextResponse
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.home.feedslist.report.ISpamReporter
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.NewComment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.GetCommentRequest
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.models.request.ReportSpam
import com.garrivik.milestone.models.request.SearchUserRequest
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.utils.uploadProgress.DeleteCommentUpload
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer

import com.squareup.otto.Subscribe

import java.util.ArrayList
import java.util.Date

import org.json.JSONObject

/**
 * Services come in through the constructor for post, comment and report calls, user search and
 * spot calls; the presenter keeps no comment state of its own and reads the current list from the
 * view each time.
 */
class FeedDetailPresenter(private val feedApiService: FeedApiService, private val searchService: SearchService,
                          private val spotService: SpotApiService) : AbsBasePresenter(), FeedDetailPresenterContract.Presenter {

    /**
     * Null before attachView and after detachView; isAttached is derived from this field alone.
     */
    private var view: FeedDetailPresenterContract.View? = null
    /**
     * Holds the most recent FeedSpamReporter posted on the bus, replaced on each new one; null
     * until the first arrives.
     */
    private var spamReporter: ISpamReporter? = null

    /**
     * The cast requires the view to implement the contract's View; bus registration follows so
     * events only start flowing once a view is present.
     */
    override fun attachView(view: BaseView) {
        this.view = view as FeedDetailPresenterContract.View
        registerEventBus()
    }

    /**
     * The view is cleared before unregistering, so an event delivered in between finds isAttached
     * false and is dropped.
     */
    override fun detachView() {
        view = null
        unRegisterEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    /**
     * Only builds and dispatches the request; the post itself arrives later through onFetchPost or
     * onFetchPostError.
     */
    override fun fetchPost(postId: String) {
        val feedRequest = FeedRequest()
        feedRequest._id = postId
        feedRequest._user = view?.userId
        feedRequest._channel = view?.channelId

        // Asks for exactly one post: page 0 with page size 1.
        val feedOptionRequest = FeedOptionRequest()
        feedOptionRequest.pageNumber = 0
        feedOptionRequest.pageSize = 1

        val commentOptionRequest = CommentOptionRequest()
        // Page size 0 requests no comments with the post; comments are loaded separately through
        // fetchComment.
        commentOptionRequest.pageSize = 0
        commentOptionRequest.pageNumber = 0
        val likeOptionRequest = LikeOptionRequest()
        // The first three likes are requested with the post, plus view data through
        // isViewsOptions.
        likeOptionRequest.pageSize = 3
        likeOptionRequest.pageNumber = 0
        feedOptionRequest.commentsOptions = commentOptionRequest
        feedOptionRequest.likesOptions = likeOptionRequest
        feedOptionRequest.isViewsOptions = true
        feedRequest.options = feedOptionRequest
        SCLogsManager.getSCLogger().logDebug("Fetching post")
        feedApiService.getFeed(feedRequest)
    }

    /**
     * When online, sends a paged comment request; results return through onFetchComments.
     */
    override fun fetchComment(postId: String, pageNumber: Int, pageSize: Int, startId: String?) {
        // Offline, only the first page is served from the database; later pages return without any
        // result, so pagination simply stops until the network returns.
        if (!NetworkUtils.isNetworkConnected()) {
            SCLogsManager.getSCLogger().logDebug("Network is not connected to fetch Comments. Getting the comments from DB")
            if (pageNumber == 0) {
                fetchCommentsFromDB(postId)
            }
            return
        }
        val commentOptionRequest = CommentOptionRequest()
        commentOptionRequest.pageNumber = pageNumber
        // startId is set only when non-empty, so a null or blank value leaves the request relying
        // on pageNumber alone.
        if (!ObjectHelper.isEmpty(startId)) {
            commentOptionRequest.startId = startId
        }
        commentOptionRequest.pageSize = pageSize

        val getCommentRequest = GetCommentRequest()
        getCommentRequest._post = postId
        getCommentRequest._user = view?.userId
        getCommentRequest.options = commentOptionRequest
        getCommentRequest._channel = view?.channelId

        SCLogsManager.getSCLogger().logDebug("Fetching comment")
        feedApiService.getComments(getCommentRequest)
    }

    /**
     * Requests replies of a parent comment rather than comments of a post, since _parent is set
     * and _post is not.
     */
    override fun fetchCommentReply(startId: String?, postId: String, parentId: String, pageNumber: Int) {
        val commentOptionRequest = CommentOptionRequest()
        if (!ObjectHelper.isEmpty(startId)) {
            commentOptionRequest.startId = startId
        }
        // Reply pages are fixed at 10 and advance by startId; the pageNumber argument is not
        // written into this request.
        commentOptionRequest.pageSize = 10

        val getCommentRequest = GetCommentRequest()
        getCommentRequest._parent = parentId
        getCommentRequest._user = view?.userId
        getCommentRequest.options = commentOptionRequest
        getCommentRequest._channel = view?.channelId

        SCLogsManager.getSCLogger().logDebug("Fetching reply on comment")
        feedApiService.getComments(getCommentRequest)
    }

    /**
     * Re-reads replies from page 0 with the caller's page size and no startId, so one call can
     * refresh as many replies as the view already shows.
     */
    override fun reloadCommentReply(postId: String, parentId: String, pageSize: Int) {
        val commentOptionRequest = CommentOptionRequest()
        commentOptionRequest.pageNumber = 0
        commentOptionRequest.pageSize = pageSize

        val getCommentRequest = GetCommentRequest()
        getCommentRequest._parent = parentId
        getCommentRequest._user = view?.userId
        getCommentRequest.options = commentOptionRequest
        getCommentRequest._channel = view?.channelId

        SCLogsManager.getSCLogger().logDebug("Reloading reply on comment")
        feedApiService.getComments(getCommentRequest)
    }

    /**
     * Database comments are fed through the same onFetchComments handler as network results, so
     * they go through the same reply detection, caching and offline merge.
     */
    override fun fetchCommentsFromDB(postId: String) {
        val comments = PostCommentUtil.getInstance()?.getPostCommentsInDb(postId)
        onFetchComments(GetCommentListEvent(comments))
    }

    /**
     * Builds one request from the view, shows it locally, then sends it either as a plain create
     * call or through the attachment upload path.
     */
    override fun addComment(parentId: String?) {
        val request = CommentCreateRequest()
        request._user = view?.userId
        // A reply carries only _parent and a top-level comment only _post; an empty parentId
        // selects the top-level case.
        if (ObjectHelper.isEmpty(parentId)) {
            request._post = view?.postId
        } else {
            request._parent = parentId
        }
        request._group = view?.groupId
        request.user = view?.userName
        request.text = view?.getCommentText()?.trim()
        request._channel = view?.channelId
        // A fresh list is always assigned, so the view's attachments are copied into it rather
        // than shared.
        request.attachments = ArrayList<Attachment?>()
        view?.commentAttachments?.let {
            request.attachments.addAll(it)
        }
        val templateData = view?.templateData
        if (templateData != null) {
            request.templateData = templateData
        }
        SCLogsManager.getSCLogger().logDebug("Creating comment locally")
        // The local comment is created before either send path starts, so the view shows it while
        // the network or upload work is still pending.
        if (isAttached()) {
            view?.createLocalComment(request)
        }
        // hasTemplate is true only when there is at least one attachment and the template data has
        // a non-empty type. Example: two attachments with a typed template go to createComment;
        // two attachments without one go to postCommentWithAttachment; no attachments always go to
        // createComment.
        var hasTemplate = false
        if (request.attachments != null && request.attachments.size > 0) {
            if (!ObjectHelper.isEmpty(templateData)) {
                if (!ObjectHelper.isEmpty(templateData?.type)) {
                    hasTemplate = true
                }
            }
        }

        if (request.attachments != null && request.attachments.size > 0 && !hasTemplate) {
            SCLogsManager.getSCLogger().logDebug("Creating Comment with Attachments, Attachment Size = " + request.attachments.size)
            postCommentWithAttachment(request)
        } else {
            SCLogsManager.getSCLogger().logDebug("Sending request to post comment")
            feedApiService.createComment(request)
        }
    }

    /**
     * Mirrors addComment but targets an existing comment id and marks the request as an edit; a
     * null commentId ends the call before anything is sent or shown.
     */
    override fun editComment(commentId: String?, parentId: String?) {
        val request = CommentCreateRequest()
        if (commentId == null) return
        request._id = commentId
        request._user = view?.userId
        if (ObjectHelper.isEmpty(parentId)) {
            request._post = view?.postId
        } else {
            request._parent = parentId
        }
        request._group = view?.groupId
        request.user = view?.userName
        request.text = view?.getCommentText()?.trim()
        request._channel = view?.channelId
        request.attachments = ArrayList<Attachment?>()
        view?.commentAttachments?.let {
            request.attachments.addAll(it)
        }
        // isEdit travels with the request so createLocalComment, the offline merge and the upload
        // path can tell an edit from a new comment.
        request.isEdit = true
        val templateData = view?.templateData
        if (templateData != null) {
            request.templateData = templateData
        }
        SCLogsManager.getSCLogger().logDebug("Editing comment locally")
        if (isAttached()) {
            view?.createLocalComment(request)
        }
        var hasTemplate = false
        if (request.attachments != null && request.attachments.size > 0) {
            if (!ObjectHelper.isEmpty(templateData)) {
                if (!ObjectHelper.isEmpty(templateData?.type)) {
                    hasTemplate = true
                }
            }
        }
        // Template data is cleared only on the outgoing request, after the local copy was already
        // created with it.
        if (!hasTemplate) {
            request.templateData = null
        }
        if (request.attachments != null && request.attachments.size > 0 && !hasTemplate) {
            SCLogsManager.getSCLogger().logDebug("Editing Comment with Attachments, Attachment Size = " + request.attachments.size)
            postCommentWithAttachment(request)
        } else {
            SCLogsManager.getSCLogger().logDebug("Sending request to Edit comment")
            feedApiService.editComment(request)
        }
    }

    /**
     * Results arrive asynchronously through onUserSearchResponse.
     */
    override fun searchUser(searchString: String) {
        val request = SearchUserRequest()
        request.searchText = searchString
        request._user = view?.userId
        request._channel = view?.channelId
        // The group id is added only when the view has a non-empty one, so searches outside a
        // group stay channel-wide.
        if (!ObjectHelper.isEmpty(view?.groupId)) {
            request._group = view?.groupId
        }
        SCLogsManager.getSCLogger().logDebug("Fetching users matching the search string " + searchString)
        searchService.searchUser(request)
    }

    /**
     * Delivers the fetched post only when the hosting BaseActivity's current fragment is a
     * FeedDetailFragment, so the view is treated as that fragment here; the post is then checked
     * for sponsored action state.
     */
    @Subscribe
    fun onFetchPost(fetchPostByIdEvent: FetchPostByIdEvent) {
        SCLogsManager.getSCLogger().logDebug("fetchPost")
        if (isAttached() && view != null) {
            if (((view as FeedDetailFragment).activity as BaseActivity).currentFragment is FeedDetailFragment) {
                val post = fetchPostByIdEvent.post
                view?.onFetchPost(post)
                // Runs after the view has the post, so sponsored state requests go out for the
                // post that was just shown.
                fetchSponsoredPostStatus(post)
            }
        }
    }

    /**
     * Stores whichever reporter was posted last; no other handling takes place here.
     */
    @Subscribe
    fun reportFeed(feedSpamReporter: FeedSpamReporter) {
        spamReporter = feedSpamReporter
    }

    /**
     * Returns null until a FeedSpamReporter event has been received.
     */
    override fun getSpamReporter(): ISpamReporter? {
        return spamReporter
    }

    /**
     * Error messages are forwarded only while a view is attached.
     */
    @Subscribe
    fun onFetchPostError(fetchPostByIdErrorEvent: FetchPostByIdErrorEvent) {
        SCLogsManager.getSCLogger().logDebug("fetchPostError")
        if (isAttached()) {
            view?.onFetchPostError(fetchPostByIdErrorEvent.getErrorMsg())
        }
    }

    /**
     * Handles both top-level comment pages and reply pages, telling them apart by whether any
     * returned comment has a parent.
     */
    @Subscribe
    fun onFetchComments(commentListEvent: GetCommentListEvent) {
        SCLogsManager.getSCLogger().logDebug("onFetchComment")
        val commentList = view?.commentList
        // A null list is treated as having no comments, so the loop is skipped and the top-level
        // path is taken.
        val comments = commentListEvent.commentList as ArrayList<NewComment>?
        var parentId: String = ""
        if (comments != null) {
            for (comment in comments) {
                if (!ObjectHelper.isEmpty(comment.parent)) {
                    parentId = comment.parent
                    break
                }
            }
        }
        // The first comment with a non-empty parent decides the case; a reply page goes straight
        // to the view without caching or offline merge.
        if (!ObjectHelper.isEmpty(parentId)) {
            if (isAttached()) {
                view?.onFetchCommentReply(commentListEvent, parentId)
            }
            return
        }
        // The view's list is read before this task, so the empty-screen check reflects the state
        // when the event arrived, not when the task runs.
        GarriVikBackgroundThread.runHeavyWeightTask(Runnable {
            // Only a first load into an empty screen rewrites the cache; later pages appended to a
            // non-empty list skip both the database and the offline merge.
            if (commentList == null || commentList.isEmpty()) {
                // Cached comments for the post are deleted before the new list is stored, so the
                // database holds just this result.
                PostCommentUtil.getInstance()?.deletePostCommentsInDb(view?.postId)
                PostCommentUtil.getInstance()?.storePostCommentsInDb(comments?.toList())
                val postId = view?.postId
                val operations = DatabaseManager.getOperations()
                if (postId != null) {
                    // Loads every stored OfflineRequest whose _post field matches, then merges
                    // them so pending comments appear alongside the server's.
                    val offlineRequest = operations.getAll(OfflineRequest::class.java, "_post", postId)
                    // The event's list is replaced with the merged list, so the view receives
                    // pending comments too.
                    commentListEvent.commentList = getUIComments(offlineRequest, comments, postId)
                }
            }
            // Re-checked on the background thread because the view may have detached while the
            // database work ran.
            if (isAttached()) {
                view?.onFetchComment(commentListEvent)
            }
        })
    }

    /**
     * Merges pending offline create/edit requests for the given post into the comment list.
     */
    private fun getUIComments(offlineRequest: List<OfflineRequest>?, comments: ArrayList<NewComment>?, postId: String): ArrayList<NewComment>? {
        var commentList = comments
        // With no pending requests the input list is returned unchanged, including null.
        if (offlineRequest != null && !offlineRequest.isEmpty()) {
            if (commentList == null) {
                commentList = ArrayList()
            }
            SCLogsManager.getSCLogger().logDebug("Comment Create/Edit Offline Requests = " + offlineRequest.size)
            for (request in offlineRequest) {
                try {
                    // Each stored request is JSON whose "request" field is itself a JSON string of
                    // a CommentCreateRequest, so it is parsed twice.
                    val requestString = JSONObject(request.request).get("request") as String
                    val requestJson = JSONObject(requestString)
                    // Requests for other posts, and replies that carry only _parent, are skipped.
                    if (requestJson.has("_post") && requestJson.get("_post") == postId) {
                        val commentCreateRequest = JsonParseUtils.getGson().fromJson(requestJson.toString(), CommentCreateRequest::class.java)
                        val comment = createCommentFromRequest(commentCreateRequest)
                        val commentId = comment._id
                        val newCommentIndex = getCommentIndex(commentId, commentList)
                        // A new comment not yet in the list is put first; an edit replaces the
                        // matching entry in place. An edit whose id is absent, or a create whose
                        // id already exists, changes nothing. Example: [A, B] with a pending
                        // create C becomes [C, A, B]; a pending edit of B then replaces index 2.
                        if (newCommentIndex == -1 && !comment.isEdit()) {
                            commentList.add(0, comment)
                        } else if (newCommentIndex > -1 && comment.isEdit()) {
                            commentList[newCommentIndex] = comment
                        }
                    }
                } catch (e: Exception) {
                    // A request that fails to parse is logged and skipped, so one bad entry does
                    // not block the rest.
                    SCLogsManager.getSCLogger().logError(e)
                }
            }
        }
        return commentList
    }

    /**
     * Spam categories are forwarded only while attached.
     */
    @Subscribe
    fun onFetchSpamTypes(getSpamTypesEvent: GetSpamTypesEvent) {
        SCLogsManager.getSCLogger().logDebug("onFetchSpamTypes")
        if (isAttached()) {
            view?.onFetchSpamTypes(getSpamTypesEvent)
        }
    }

    /**
     * The view is told the comment was reported as soon as the call is dispatched; the
     * ReportSpamEvent reply only logs in onReportSpam.
     */
    override fun reportComment(reportSpamRequest: ReportSpam) {
        SCLogsManager.getSCLogger().logDebug("Reporting comment")
        feedApiService.reportComment(reportSpamRequest)
        if (isAttached()) {
            view?.onCommentReported()
        }
    }

    /**
     * Same flow as reportComment but routed through the group report call.
     */
    override fun reportCommentInGroup(reportSpamRequest: ReportSpam) {
        SCLogsManager.getSCLogger().logDebug("Reporting comment in group")
        feedApiService.reportCommentInGroup(reportSpamRequest)
        if (isAttached()) {
            view?.onCommentReported()
        }
    }

    /**
     * Logs the report reply; the view was already notified by the reporting method.
     */
    @Subscribe
    fun onReportSpam(reportSpamEvent: ReportSpamEvent) {
        SCLogsManager.getSCLogger().logDebug("onReportSpam")
    }

    /**
     * As with comments, onPostReported fires right after dispatch without waiting for the server.
     */
    override fun reportPost(reportSpamRequest: ReportSpam) {
        SCLogsManager.getSCLogger().logDebug("Reporting post")
        feedApiService.reportSpam(reportSpamRequest)
        if (isAttached()) {
            view?.onPostReported()
        }
    }

    /**
     * Forwards the browser request to the view only while attached.
     */
    @Subscribe
    fun startBrowserActivity(startBrowserActivity: StartBrowserActivity) {
        SCLogsManager.getSCLogger().logDebug("startBrowserActivity")
        if (isAttached()) {
            view?.startBrowser(startBrowserActivity)
        }
    }

    /**
     * An empty video URL is logged and ignored; the thumbnail may still be empty when the player
     * is started.
     */
    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: StartVideoPlayerEvent) {
        val videoUrl = startVideoPlayerEvent.url
        val thumbUrl = startVideoPlayerEvent.thumbnailUrl
        if (ObjectHelper.isEmpty(videoUrl)) {
            SCLogsManager.getSCLogger().logDebug("Video URL not found")
        } else {
            SCLogsManager.getSCLogger().logDebug("Video URL found")
            if (isAttached()) {
                view?.startVideoPlayer(videoUrl, thumbUrl)
            }
        }
    }

    /**
     * The delete event itself is passed on so the view decides what to do with it.
     */
    @Subscribe
    fun onDeletePost(deletePostEvent: DeletePostEvent) {
        SCLogsManager.getSCLogger().logDebug("onDeletePost")
        if (isAttached()) {
            view?.onPostDeleted(deletePostEvent)
        }
    }

    /**
     * Edit events without a post are dropped.
     */
    @Subscribe
    fun onEditPost(editPostEvent: EditPostEvent) {
        SCLogsManager.getSCLogger().logDebug("edit post event: " + editPostEvent)
        val post = editPostEvent.post
        if (post != null && isAttached()) {
            view?.onEditPost(post)
        }
    }

    /**
     * Logs only; the screen updates through deleteCommentOnUi instead.
     */
    @Subscribe
    fun onCommentDeleted(commentDeletedEvent: CommentDeletedEvent) {
        SCLogsManager.getSCLogger().logDebug("onCommentDeleted")
    }

    /**
     * The comment carried by the event is handed to the view to remove.
     */
    @Subscribe
    fun deleteCommentOnUi(deleteCommentOnUiEvent: DeleteCommentOnUiEvent) {
        SCLogsManager.getSCLogger().logDebug("deleteCommentOnUi")
        if (isAttached()) {
            view?.onCommentDeleted(deleteCommentOnUiEvent.newComment)
        }
    }

    /**
     * Guards on a null event only; a detached view is skipped by the safe call.
     */
    @Subscribe
    fun editCommentOnUi(event: EditCommentOnUiEvent?) {
        SCLogsManager.getSCLogger().logDebug("EditComment On UI Event")
        if (event != null) {
            view?.editCommentOnUi(event.newComment)
        }
    }

    /**
     * Newly created comments from the server are appended through the view while attached.
     */
    @Subscribe
    fun onAddComment(createCommentEvent: CreateCommentEvent) {
        SCLogsManager.getSCLogger().logDebug("onAddComment Event")
        if (isAttached()) {
            val newComment = createCommentEvent.getComment()
            view?.onAddComment(newComment)
        }
    }

    /**
     * Forwards post reloads to the view.
     */
    @Subscribe
    fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        SCLogsManager.getSCLogger().logDebug("reloadPostEvent")
        if (isAttached()) {
            view?.onReloadPost(reloadPostEvent)
        }
    }

    /**
     * The reported comment is passed to the view so it can react to it.
     */
    @Subscribe
    fun onReportCommentEvent(reportCommentEvent: ReportSpamCommentEvent) {
        SCLogsManager.getSCLogger().logDebug("onReportCommentEvent")
        if (isAttached()) {
            val comment = reportCommentEvent.comment
            view?.onReportCommentEvent(comment)
        }
    }

    /**
     * Translation results are forwarded as the whole event.
     */
    @Subscribe
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        SCLogsManager.getSCLogger().logDebug("translateSuccessEvent")
        if (isAttached()) {
            view?.onTranslateSuccess(translateSuccessEvent)
        }
    }

    /**
     * Dismisses the mentions popup whenever the event fires; the safe call skips it when no view
     * is attached.
     */
    @Subscribe
    fun dismissPopUp(event: ListPopupWindowDismissEvent?) {
        view?.dismissMentionsPopUpWindow()
    }

    /**
     * The edited post is forwarded while attached.
     */
    @Subscribe
    fun onPostEdit(postEditEvent: PostEditEvent) {
        val post = postEditEvent.post
        if (isAttached()) {
            view?.onPostEdit(post)
        }
    }

    /**
     * Pin and unpin changes are forwarded as the whole event.
     */
    @Subscribe
    fun onPinPost(pinUnpinEvent: PinUnpinEvent) {
        SCLogsManager.getSCLogger().logDebug("onPinPost")
        if (isAttached()) {
            view?.onPinPost(pinUnpinEvent)
        }
    }

    /**
     * The message explaining why liking is disabled is passed to the view.
     */
    @Subscribe
    fun onLikeCommentDisabled(likeCommentDisabledEvent: LikeCommentDisabledEvent) {
        SCLogsManager.getSCLogger().logDebug("onLikeCommentDisabled")
        if (isAttached()) {
            val message = likeCommentDisabledEvent.message
            view?.onLikeCommentDisabled(message)
        }
    }

    /**
     * Bus failures are logged rather than thrown, so attaching a view never fails because of
     * registration.
     */
    override fun registerEventBus() {
        Logger.d("registering event bus")
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    /**
     * Failures such as Otto rejecting an unregister for an object that is not registered are
     * logged instead of propagated.
     */
    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Lets the view refresh the post and comments when the app returns to the foreground.
     */
    @Subscribe
    fun onAppInForegroundEvent(onAppInForegroundReloadPost: OnAppInForegroundReloadPost) {
        SCLogsManager.getSCLogger().logDebug("App in foreground, update post and comment")
        if (isAttached()) {
            view?.onAppInForeground()
        }
    }

    /**
     * Wraps the request for the view's upload service: one ImageFilePaths per attachment, each
     * marked not yet uploaded and keeping the attachment, its URL and its size.
     */
    private fun postCommentWithAttachment(request: CommentCreateRequest) {
        val imageFilePathsList = java.util.ArrayList<ImageFilePaths?>()

        // Every attachment gets an entry, so the upload list has the same size and order as
        // request.attachments.
        request.attachments.forEach { attachment ->
            val imageFilePaths = ImageFilePaths()
            imageFilePaths.url = attachment.a_url
            imageFilePaths.setIsUploaded(false)
            imageFilePaths.width = attachment.width
            imageFilePaths.height = attachment.height
            imageFilePaths.attachment = attachment
            imageFilePathsList.add(imageFilePaths)
        }

        val fileUploaderModel = FileUploaderModel()
        // The full request is stored as Gson JSON so it can be sent once the files are uploaded.
        fileUploaderModel.request = JsonParseUtils.getGson().toJson(request)
        // The request's _id becomes the upload's unique id, which progress, pause and cancel
        // events later carry back as feedId.
        fileUploaderModel.uniqueId = request._id
        fileUploaderModel.imageFilePathsList = imageFilePathsList
        fileUploaderModel.requestCreatedTime = System.currentTimeMillis()
        // The upload type is the fixed value 5 for every comment upload built here.
        fileUploaderModel.fileUploadType = 5
        // Edits are passed as not new so the upload service can tell them apart from new comments.
        val isNew = !request.isEdit
        if (isAttached()) {
            view?.uploadFileByService(fileUploaderModel, isNew)
        }
    }

    /**
     * Builds the placeholder shown for a pending offline request: authored by the current user,
     * timestamped now, with zero likes.
     */
    private fun createCommentFromRequest(request: CommentCreateRequest): NewComment {
        val comment = NewComment()
        comment._user = GarriVikUtils.buildUser()
        comment.text = request.text
        comment._post = request._post
        comment._id = request._id
        comment.attachments = request.attachments
        comment.templateData = request.templateData
        comment.createdAt = Date()
        comment.modifiedAt = Date()
        comment.likes = 0L
        // Marked uploading and not on the server, with the request's paused and edit flags copied
        // over, so the list shows it as pending.
        comment.setUploading(true)
        comment.setUploadedToServer(false)
        comment.setUploadPaused(request.isUploadPaused)
        comment.setEdit(request.isEdit)
        return comment
    }

    /**
     * Edited comments reuse the view's add path; the edit flag is set first so the view can
     * replace the existing entry.
     */
    @Subscribe
    fun onCommentEdited(event: EditCommentEvent?) {
        SCLogsManager.getSCLogger().logDebug("Comment Edited Successfully")
        event?.comment?.let {
            // The edit flag is set on the event's comment object itself before it is handed on.
            it.setEdit(true)
            if (view != null) view?.onAddComment(event.comment)
        }
    }

    /**
     * Looks only among top-level comments; a matching comment has its uploading flag cleared and
     * is then removed through onCommentDeleted.
     */
    @Subscribe
    fun onDeleteCommentUpload(upload: DeleteCommentUpload?) {
        SCLogsManager.getSCLogger().logDebug("Delete Comment Upload Event")
        upload?.let {
            val commentId = upload.commentId
            val newComments = view?.commentList as ArrayList<NewComment?>
            val commentIndex = getCommentIndex(commentId, newComments)
            // An id not found among top-level comments is ignored, including reply ids.
            if (commentIndex > -1) {
                val comment = newComments[commentIndex]
                comment?.setUploading(false)
                // The id is compared again exactly before the same object is written back and the
                // view is told to delete it.
                if (ObjectHelper.isExactlySame(comment?._id, commentId)) {
                    newComments[commentIndex] = comment
                    view?.onCommentDeleted(comment!!)
                }
            }
        }
    }

    /**
     * Reactions on the post are forwarded as the whole event.
     */
    @Subscribe
    fun onReactPost(reactPostDetailEvent: ReactPostDetailEvent) {
        SCLogsManager.getSCLogger().logDebug("onLikePost")
        if (isAttached()) {
            view?.onReactPost(reactPostDetailEvent)
        }
    }

    /**
     * The matching users from searchUser are passed to the view.
     */
    @Subscribe
    fun onUserSearchResponse(searchUserWithTextResponse: SearchUserWithTextResponse) {
        SCLogsManager.getSCLogger().logDebug("onUserSearchResponse")
        if (isAttached()) {
            val userList = searchUserWithTextResponse.getUserList()
            view?.onUserList(userList)
        }
    }

    /**
     * A null link is ignored; otherwise the post and channel ids are forwarded for the view to
     * open.
     */
    @Subscribe
    fun openPostViaBranchLink(link: OpenPostViaBranchLink?) {
        if (link != null) {
            val postId = link.postId
            val channelId = link.channelId
            if (isAttached()) {
                view?.openPostViaBranchLink(postId, channelId)
            }
        }
    }

    /**
     * When the activity feed list's state manager exists and has its presenter subscribed, the
     * nudge is left to it and this presenter does nothing.
     */
    @Subscribe
    fun nudgeSelectedEvent(nudgeSelectedEvent: NudgeSelectedEvent) {
        if (ActivityFeedListStateManager.getInstance() != null && ActivityFeedListStateManager.getInstance()?.isPresenterSubscribed == true) {
            SCLogsManager.getSCLogger().logDebug("This action will be handled in BaseFeedListStateManager")
            return
        }

        SCLogsManager.getSCLogger().logDebug("updateSponsoredFeedActionSet")
        if (isAttached()) {
            view?.onNudgeSelectedEvent(nudgeSelectedEvent)
        }
    }

    /**
     * Uses the fixed-width image of the selected media; a missing image or empty GIF URL sends
     * nothing to the view.
     */
    @Subscribe
    override fun onGiphyMediaSelectedEvent(giphyMediaSelectedEvent: GiphyMediaSelectedEvent) {
        val image = giphyMediaSelectedEvent.media.images.fixedWidth ?: return
        if (isAttached() && !TextUtils.isEmpty(image.gifUrl)) {
            view?.onGiphyEvent(Uri.parse(image.gifUrl))
        }
    }

    /**
     * Linear scan returning the position of the first comment whose _id equals commentId, or -1
     * for a null or empty list or no match. Example: ids [a, b, c] with "b" returns 1.
     */
    private fun getCommentIndex(commentId: String, comments: List<NewComment?>?): Int {
        var index = -1
        if (comments != null && !comments.isEmpty()) {
            var position = -1
            for (comment in comments) {
                // position starts at -1 and is incremented before each comparison, so it equals
                // the current element's index; null entries still count toward the position.
                position++
                if (comment?._id == commentId) {
                    index = position
                    break
                }
            }
        }
        return index
    }

    /**
     * Only action value 1 tells the view the socket connected; any other value is ignored.
     */
    @Subscribe
    fun onSocketStatus(socketConnectionEvent: SocketConnectionEvent) {
        if (socketConnectionEvent.action == 1) {
            if (isAttached()) {
                view?.socketConnected()
            }
        }
    }

    /**
     * Clears the uploading flag on the comment or reply whose id matches the event's feedId and
     * asks the view to redraw that row.
     */
    @Subscribe
    fun disableCancelUpload(upload: DisableCancelUpload?) {
        SCLogsManager.getSCLogger().logDebug("DisableCancelUpload FeedId = " + upload?.feedId)
        upload?.let {
            val commentId = upload.feedId
            val newComments = view?.commentList as ArrayList<NewComment?>?
            val commentIndex = getCommentIndex(commentId, newComments)
            // Top-level comments are searched first; replies are searched only when no top-level
            // comment has the id.
            if (commentIndex > -1) {
                if (newComments != null) {
                    val comment = newComments[commentIndex]
                    if (comment != null) {
                        comment.setUploading(false)
                        if (ObjectHelper.isExactlySame(comment._id, commentId)) {
                            newComments[commentIndex] = comment
                            view?.updateCommentAtIndex(commentIndex, "UPLOAD_PROGRESS", comment)
                        }
                    }
                }
            } else {
                // A reply is updated in place and the view receives the parent comment with both
                // indices under the reply update key.
                val indexPair = getReplyIndex(commentId, newComments)
                if (indexPair.first > -1 && indexPair.second > -1 && newComments != null) {
                    val commentIdx = indexPair.first
                    val replyIdx = indexPair.second
                    val parentComment = newComments[commentIdx]
                    // Writing the flag on the reply object changes the parent's reply list
                    // directly, so the parent passed to the view already holds the change.
                    parentComment?.replyOnComment?.get(replyIdx)?.let {
                        it.setUploading(false)
                        view?.updateReplyAtIndex(commentIdx, replyIdx, "UPLOAD_PROGRESS_REPLY", parentComment)
                    }
                }
            }
        }
    }

    /**
     * Same lookup as disableCancelUpload, but stores the upload percent so the row can redraw its
     * progress.
     */
    @Subscribe
    fun onUploadProgressToServer(server: UploadProgressToServer?) {
        SCLogsManager.getSCLogger().logDebug("UploadProgressToServer : Upload Percent " + server?.percent)
        server?.let {
            val commentId = server.feedId
            val newComments = view?.commentList as ArrayList<NewComment?>?
            val commentIndex = getCommentIndex(commentId, newComments)
            // A top-level match is redrawn under "UPLOAD_PROGRESS"; replies use
            // "UPLOAD_PROGRESS_REPLY".
            if (commentIndex > -1) {
                if (newComments != null) {
                    val comment = newComments[commentIndex]
                    if (comment != null) {
                        comment.setUploadPercent(server.percent)
                        if (ObjectHelper.isExactlySame(comment._id, commentId)) {
                            newComments[commentIndex] = comment
                            view?.updateCommentAtIndex(commentIndex, "UPLOAD_PROGRESS", comment)
                        }
                    }
                }
            } else {
                // With no top-level match, nested replies are searched; an id found nowhere leaves
                // the screen unchanged.
                val indexPair = getReplyIndex(commentId, newComments)
                if (indexPair.first > -1 && indexPair.second > -1 && newComments != null) {
                    val commentIdx = indexPair.first
                    val replyIdx = indexPair.second
                    val parentComment = newComments[commentIdx]
                    parentComment?.replyOnComment?.get(replyIdx)?.let {
                        it.setUploadPercent(server.percent)
                        view?.updateReplyAtIndex(commentIdx, replyIdx, "UPLOAD_PROGRESS_REPLY", parentComment)
                    }
                }
            }
        }
    }

    /**
     * A feedId equal to the view's post id means the post itself needs a retry; any other id is
     * treated as a comment or reply whose paused state changed.
     */
    @Subscribe
    fun showRetryUploadPost(post: ShowRetryUploadPost?) {
        SCLogsManager.getSCLogger().logDebug("showRetryUploadPost FeedId = " + post?.feedId)
        post?.let {
            val feedId = post.feedId
            // isSame decides the post case, so a matching id goes only to showRetryOnPost and no
            // comment is searched.
            if (ObjectHelper.isSame(feedId, view?.postId)) {
                if (isAttached()) {
                    view?.showRetryOnPost(post)
                }
            } else {
                val newComments = (view?.commentList as ArrayList<NewComment?>?)
                val commentIndex = getCommentIndex(feedId, newComments)
                if (commentIndex > -1) {
                    if (newComments != null) {
                        val comment = newComments[commentIndex]
                        // The comment is updated only when non-null and its id matches exactly,
                        // copying the event's paused flag.
                        if (comment != null && ObjectHelper.isExactlySame(comment._id, feedId)) {
                            comment.setUploadPaused(post.isUploadPaused)
                            newComments[commentIndex] = comment
                            view?.updateCommentAtIndex(commentIndex, "UPLOAD_PROGRESS", comment)
                        }
                    }
                } else {
                    // Reply fallback mirrors the other upload handlers, copying the paused flag
                    // onto the reply.
                    val indexPair = getReplyIndex(feedId, newComments)
                    if (indexPair.first > -1 && indexPair.second > -1 && newComments != null) {
                        val commentIdx = indexPair.first
                        val replyIdx = indexPair.second
                        val parentComment = newComments[commentIdx]
                        parentComment?.replyOnComment?.get(replyIdx)?.let {
                            it.setUploadPaused(post.isUploadPaused)
                            view?.updateReplyAtIndex(commentIdx, replyIdx, "UPLOAD_PROGRESS_REPLY", parentComment)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the (comment, reply) position of the first reply with the given id, or (-1, -1).
     */
    private fun getReplyIndex(feedId: String, comments: List<NewComment?>?): Pair<Int, Int> {
        // Null or empty lists skip the search and fall through to (-1, -1).
        if (comments != null && ObjectHelper.isNotEmpty(comments)) {
            // forEachIndexed is inline, so the return inside the nested loop exits getReplyIndex
            // at the first match. Example: a matching id at replyOnComment[2] of comments[1]
            // returns (1, 2).
            comments.forEachIndexed { outIndex, comment ->
                comment?.replyOnComment?.forEachIndexed { inIndex, reply ->
                    if (ObjectHelper.isSame(reply._id, feedId)) {
                        return Pair(outIndex, inIndex)
                    }
                }
            }
        }
        return Pair(-1, -1)
    }

    /**
     * Opens a sponsored web app action either in a third-party web activity or in the app's own
     * one, unless the feed list state manager is handling actions.
     */
    @Subscribe
    fun webAppSelected(actionSetEvent: WebAppSelectedEvent) {
        try {
            // Same handoff check as nudgeSelectedEvent, so only one subscriber acts on the event.
            if (ActivityFeedListStateManager.getInstance() != null && ActivityFeedListStateManager.getInstance()?.isPresenterSubscribed == true) {
                SCLogsManager.getSCLogger().logDebug("This action will be handled in BaseFeedListStateManager")
                return
            }

            val url = WebAppUtils.webAppUrlBuilder(actionSetEvent)
            val sponsoredData = actionSetEvent.sponsoredData
            // The event's position selects which sponsored action was tapped; any exception here,
            // including a missing action list, is caught below and logged.
            val action = sponsoredData?.actions!![actionSetEvent.position]
            // External actions get only the URL and app name; internal ones also get the app id.
            if (action.isExternal) {
                if (isAttached() && view != null) {
                    view?.loadThirdPartWebActivity(url, sponsoredData.appName)
                }
            } else {
                if (isAttached() && view != null) {
                    view?.loadWebActivity(url, sponsoredData.appName, sponsoredData.appId)
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Results of a sponsored action set call are forwarded as the whole event.
     */
    @Subscribe
    fun updateSponsoredFeedOnActionSet(actionSetEvent: ActionSetCallInfo) {
        SCLogsManager.getSCLogger().logDebug("updateSponsoredFeedActionSet")
        if (isAttached()) {
            view?.onUpdateSponsoredFeedOnActionSet(actionSetEvent)
        }
    }

    /**
     * Results of actionGetCall from fetchSponsoredPostStatus come back here.
     */
    @Subscribe
    fun updateSponsoredFeedOnActionGet(actionGetEvent: ActionGetCallInfo) {
        SCLogsManager.getSCLogger().logDebug("updateSponsoredFeedOnActionGet")
        if (isAttached()) {
            view?.updateSponsoredFeedOnActionGet(actionGetEvent)
        }
    }

    /**
     * Failed set calls are forwarded so the view can update the sponsored item.
     */
    @Subscribe
    fun updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed: ActionSetCallInfoFailed) {
        SCLogsManager.getSCLogger().logDebug("updateSponsoredFeedOnActionFailed")
        if (isAttached()) {
            view?.updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed)
        }
    }

    /**
     * For sponsored posts, asks the server for the saved state of each SUBMIT action that has a
     * state endpoint; other posts are ignored.
     */
    private fun fetchSponsoredPostStatus(post: Post) {
        // The type is compared to the sponsored constant ignoring case.
        if (post.type.equals(BaseConstants.FEED_TYPE_SPONSORED, true)) {
            val sponsoredData = post.sponsoredData
            if (!ObjectHelper.isEmpty(sponsoredData)) {
                if (!ObjectHelper.isEmpty(sponsoredData?.actions)) {
                    sponsoredData?.actions?.forEach {
                        // Actions without a getState value are skipped; for the rest, channel and
                        // user ids come from PreferenceManager rather than the view.
                        if (!ObjectHelper.isEmpty(it.getState)) {
                            val paramObject = JSONObject()
                            paramObject.put("channelId", PreferenceManager.getChannelDBId())
                            paramObject.put("userId", PreferenceManager.getUserId())
                            paramObject.put("eventId", sponsoredData.eventId)
                            paramObject.put("appId", sponsoredData.appId)
                            // actionId is added to the parameters only when it is non-empty.
                            if (!ObjectHelper.isEmpty(it.actionId)) {
                                paramObject.put("actionId", it.actionId)
                            }
                            // Parameters are built for every action with a state endpoint, but
                            // only actions whose type is "SUBMIT" send the call, through the
                            // FeedApiService singleton instead of the injected instance.
                            if (ObjectHelper.isSame(it.actionType, "SUBMIT")) {
                                FeedApiService.getInstance().actionGetCall(it.getState, paramObject, post._id, it.actionId)
                            }
                        }
                    }
                }
            }
        }
    }

}

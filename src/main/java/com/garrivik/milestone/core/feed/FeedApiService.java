/*
 * Builds and dispatches the social feed's network requests for posts, comments, reactions,
 * reports, pins, views and spotlight posts, and turns parsed responses into events on the
 * BusProvider bus. Each request path is bound to this singleton in the shared
 * ApiService.serviceMap and to a parser through addApiParser. When a response arrives,
 * parseSuccess or parseError hands it to that parser, which calls back into the IFeedService
 * methods here, and those post the matching event. Reads go out at once through sendRequest.
 * Writes are queued with doOfflineRequest and then startOfflineService. First-page feed lists are
 * merged with the local post cache on a background thread before their event is posted.
 */
package com.garrivik.milestone.core.feed;

import android.util.Pair;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.feed.parser.ActionGetCallParser;
import com.garrivik.milestone.core.feed.parser.ActionSetCallParser;
import com.garrivik.milestone.core.feed.parser.ActivityStickyFeedListApiParser;
import com.garrivik.milestone.core.feed.parser.BranchDataApiParser;
import com.garrivik.milestone.core.feed.parser.CommentCreateApiParser;
import com.garrivik.milestone.core.feed.parser.CommentDeleteApiParser;
import com.garrivik.milestone.core.feed.parser.CommentEditApiParser;
import com.garrivik.milestone.core.feed.parser.CommentListApiParser;
import com.garrivik.milestone.core.feed.parser.FeedApiParser;
import com.garrivik.milestone.core.feed.parser.FeedCreateApiParser;
import com.garrivik.milestone.core.feed.parser.FeedDeleteApiParser;
import com.garrivik.milestone.core.feed.parser.FeedEditApiParser;
import com.garrivik.milestone.core.feed.parser.FeedListApiParser;
import com.garrivik.milestone.core.feed.parser.FeedModifiedDateParser;
import com.garrivik.milestone.core.feed.parser.GroupCommentCreateApiParser;
import com.garrivik.milestone.core.feed.parser.GroupFeedCreateApiParser;
import com.garrivik.milestone.core.feed.parser.GroupFeedListApiParser;
import com.garrivik.milestone.core.feed.parser.GroupStickyFeedListApiParser;
import com.garrivik.milestone.core.feed.parser.LikeApiParser;
import com.garrivik.milestone.core.feed.parser.PinUnpinApiParser;
import com.garrivik.milestone.core.feed.parser.ReportCommentApiParser;
import com.garrivik.milestone.core.feed.parser.ReportGroupCommentApiParser;
import com.garrivik.milestone.core.feed.parser.ReportSpamApiParser;
import com.garrivik.milestone.core.feed.parser.SpamTypeApiParser;
import com.garrivik.milestone.core.feed.parser.SpotlightPostParser;
import com.garrivik.milestone.core.feed.parser.UnLikeApiParser;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.user.event.FetchGroupStickyFeedsEvent;
import com.garrivik.milestone.core.user.event.FetchStickyFeedsEvent;
import com.garrivik.milestone.core.user.event.PinUnpinEvent;
import com.garrivik.milestone.core.user.event.SpotlightPostFailureEvent;
import com.garrivik.milestone.core.user.event.PostEditEvent;
import com.garrivik.milestone.core.user.event.SpotlightPostListEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.DeleteCommentEvent;
import com.garrivik.milestone.events.EditCommentEvent;
import com.garrivik.milestone.events.OpenPostViaBranchLink;
import com.garrivik.milestone.events.ReportCommentEvent;
import com.garrivik.milestone.events.ReportSpamComment;
import com.garrivik.milestone.events.httpevent.ActionGetCallInfo;
import com.garrivik.milestone.events.httpevent.ActionSetCallInfo;
import com.garrivik.milestone.events.socketio.CreateCommentEvent;
import com.garrivik.milestone.events.socketio.CreateFeedPostErrorEvent;
import com.garrivik.milestone.events.socketio.CreateGroupCommentEvent;
import com.garrivik.milestone.events.socketio.CreateGroupPostEvent;
import com.garrivik.milestone.events.socketio.CreatePostEvent;
import com.garrivik.milestone.events.socketio.DeletePostEvent;
import com.garrivik.milestone.events.socketio.EditPostEvent;
import com.garrivik.milestone.events.socketio.FeedsLastModifiedEvent;
import com.garrivik.milestone.events.socketio.FetchFeedEvent;
import com.garrivik.milestone.events.socketio.FetchFeedFromDbEvent;
import com.garrivik.milestone.events.socketio.FetchGroupFeedEvent;
import com.garrivik.milestone.events.socketio.FetchGroupFeedFromDbEvent;
import com.garrivik.milestone.events.socketio.FetchPostByIdErrorEvent;
import com.garrivik.milestone.events.socketio.FetchPostByIdEvent;
import com.garrivik.milestone.events.socketio.GetCommentListEvent;
import com.garrivik.milestone.events.socketio.GetSpamTypesEvent;
import com.garrivik.milestone.events.socketio.OnGroupFeedRecentActivity;
import com.garrivik.milestone.events.socketio.ReactPostEvent;
import com.garrivik.milestone.events.socketio.ReportGroupCommentEvent;
import com.garrivik.milestone.events.socketio.ReportSpamEvent;
import com.garrivik.milestone.extension.PostExtKt;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.BaseSocketIORequest;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.request.CommentOptionRequest;
import com.garrivik.milestone.models.request.DeleteCommentRequest;
import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.GetCommentRequest;
import com.garrivik.milestone.models.request.LikeOptionRequest;
import com.garrivik.milestone.models.request.LikeRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.models.response.DeleteCommentResponse;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.refactor.request_type.CreateRequestType;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.DateUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.GarrivikForegroundNotification;
import com.garrivik.milestone.utils.thread.CoroutinesTask;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.viewsAndLikes.event.OnReactDataReceived;
import com.garrivik.milestone.viewsAndLikes.event.OnReactionCountReceived;
import com.garrivik.milestone.viewsAndLikes.event.OnViewsDataReceived;
import com.garrivik.milestone.viewsAndLikes.models.request.ViewsLikesRequest;
import com.garrivik.milestone.viewsAndLikes.models.response.ReactionCount;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesAnalyticsData;
import com.garrivik.milestone.viewsAndLikes.parser.ReactionCountParser;
import com.garrivik.milestone.viewsAndLikes.parser.ViewsLikesParser;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Social Feed Service that supports Notifying, Parsing
 * and Serving feed contents for both API & SocketIO
 * channels, client side post cache and data management
 * <p>
 * A broadcast services can added for directly receiving
 * post processing API call chains of any services
 * Parser mechanism is used for processing and parse out
 * information from the API response
 * </p>
 *
 */
public class FeedApiService extends BaseApiService implements IFeedService {
    /**
     * Lazily created singleton. It is volatile so the double-checked locking in getInstance
     * publishes a fully constructed object to other threads.
     */
    private static volatile FeedApiService mInstance = null;

    /**
     * Private so that the only way to get an instance is getInstance, which also runs the path
     * registration.
     */
    private FeedApiService() {
    }

    /**
     * Pairs every path whose response this service must handle with this instance and its parser
     * before any request is sent. A response arriving on one of these paths then finds both. It
     * passes mInstance, so it must run after mInstance is assigned, as getInstance does. If it ran
     * from the constructor it would register null. addApiService keeps the first service
     * registered for a path, so a later registration of the same path under another service has no
     * effect.
     */
    private void addBroadCastApisAndService() {
        addApiService("/post/create", mInstance);
        // The plain, generic-approval and generic-card create paths all share FeedCreateApiParser.
        // The three group variants below share GroupFeedCreateApiParser.
        addApiParser("/post/create", FeedCreateApiParser.getInstance());

        addApiService("/genericapproval/post/create", mInstance);
        addApiParser("/genericapproval/post/create", FeedCreateApiParser.getInstance());

        addApiService("/generic-card/post/create", mInstance);
        addApiParser("/generic-card/post/create", FeedCreateApiParser.getInstance());

        addApiService("/v2/post/create/forgroup", mInstance);
        addApiParser("/v2/post/create/forgroup", GroupFeedCreateApiParser.getInstance());

        addApiService("/genericapproval/post/create/forgroup", mInstance);
        addApiParser("/genericapproval/post/create/forgroup", GroupFeedCreateApiParser.getInstance());

        addApiService("/generic-card/post/create/forgroup", mInstance);
        addApiParser("/generic-card/post/create/forgroup", GroupFeedCreateApiParser.getInstance());

        addApiService("/post/edit", mInstance);
        addApiParser("/post/edit", FeedEditApiParser.getInstance());

        addApiService("/post/delete", mInstance);
        addApiParser("/post/delete", FeedDeleteApiParser.getInstance());

        addApiService("/comment/create", mInstance);
        addApiParser("/comment/create", CommentCreateApiParser.getInstance());

        addApiService("/comment/create/forgroup", mInstance);
        addApiParser("/comment/create/forgroup", GroupCommentCreateApiParser.getInstance());

        addApiService("/reportspam", mInstance);
        addApiParser("/reportspam", ReportSpamApiParser.getInstance());

        addApiService("/comments", mInstance);
        addApiParser("/comments", CommentListApiParser.getInstance());

        addApiService("/v4/posts", mInstance);
        addApiParser("/v4/posts", FeedApiParser.getInstance());

        addApiService("/v2/report/comment", mInstance);
        addApiParser("/v2/report/comment", ReportCommentApiParser.getInstance());

        addApiService("/v2/report/comment/ingroup", mInstance);
        addApiParser("/v2/report/comment/ingroup", ReportGroupCommentApiParser.getInstance());

        addApiService("/post/pin", mInstance);
        // Pin and unpin share one parser object. handlePinUnpinResponse tells them apart by the
        // event path it is given.
        addApiParser("/post/pin", PinUnpinApiParser.INSTANCE);

        addApiService("/post/unpin", mInstance);
        addApiParser("/post/unpin", PinUnpinApiParser.INSTANCE);

        addApiService("/comment/edit", mInstance);
        addApiParser("/comment/edit", CommentEditApiParser.getInstance());

        addApiService("/react", mInstance);
        addApiParser("/react", LikeApiParser.getInstance());

        addApiService("/unreact", mInstance);
        addApiParser("/unreact", UnLikeApiParser.getInstance());
    }

    /**
     * The first null check avoids locking on every call. The second, inside the lock, stops two
     * threads that both passed the first check from each building an instance. Registration
     * happens inside the lock, right after assignment.
     */
    public static FeedApiService getInstance() {
        if (null == mInstance) {
            synchronized (FeedApiService.class) {
                if (null == mInstance) {
                    mInstance = new FeedApiService();
                    mInstance.addBroadCastApisAndService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Find out the post index in @feedList using @postId
     */
    public static int getPostIndexFromList(List<Post> feedList, String postId) {
        // Linear search that compares ids case-insensitively and stops at the first hit. For
        // example, ids ["a1", "B2"] with postId "b2" return 1, and an empty or null list returns
        // -1. postId must not be null once the list has elements, because equalsIgnoreCase is
        // called on it.
        int index = -1;
        if (feedList != null && feedList.size() > 0) {
            for (int i = 0; i < feedList.size(); i++) {
                if (postId.equalsIgnoreCase(feedList.get(i).get_id())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    //removing cached from response to avoid duplicates
    private void removeCachedFromResponse(List<Post> responseList, List<Post> cachedList) {
        // Mutates responseList in place. For each cached post, at most one response post with the
        // same id is removed. The break right after the removal means the shifted indexes are
        // never read. For example, response [B, C] with cached [A, B] leaves response [C], so the
        // cached copy of B is the one that survives the later merge.
        for (Post post : cachedList) {
            for (int i = 0; i < ObjectHelper.getSize(responseList); i++) {
                Post eachPost = responseList.get(i);
                if (ObjectHelper.isExactlySame(post.get_id(), eachPost.get_id())) {
                    responseList.remove(eachPost);
                    break;
                }
            }
        }

    }

    /**
     * compare cache feed list with latest feed list from SIO
     *
     * @param cacheList  - feed list from local db
     * @param latestList - feed list from SIO
     */
    private void handlePostsComparision(List<Post> cacheList, List<Post> latestList, FeedUtil feedUtil) {
        // The bound is refreshed whenever latestList shrinks, so the index never runs past the
        // end. If the cache empties partway through, the loop stops and the remaining latest posts
        // are kept unchanged.
        int latestListSize = latestList.size();
        for (int i = 0; i < latestListSize; i++) {
            if (cacheList.isEmpty()) {
                break;
            }
            // A latest post that GarriVikUtils.compareCacheAndNewFeedList accepts, and that also
            // exists in the cache, has its cached copy deleted from both the database and
            // cacheList, and is re-tagged as an activity-feed post. A post the check rejects is
            // removed from latestList.
            if (GarriVikUtils.compareCacheAndNewFeedList(latestList.get(i), cacheList)) {
                int commonPostIndex = getPostIndexFromList(cacheList, latestList.get(i).get_id());
                // if common in cached & latest list, delete it from cache db, cacheList.
                if (commonPostIndex >= 0) {
                    feedUtil.deletePostFromDb(cacheList.get(commonPostIndex).get_id());
                    cacheList.remove(commonPostIndex);
                    latestList.get(i).setFeedType("feedTypeActivity");
                }
            } else {
                latestList.remove(i);
                latestListSize = latestList.size();
            }
        }
        // Second pass over what is left of the cache. A cached post is deleted from the database
        // and from cacheList only when the comparison against latestList holds and the post is not
        // marked in sync, so posts still marked in sync are kept.
        if (!cacheList.isEmpty()) {
            int size = cacheList.size();
            for (int i = 0; i < size; i++) {
                // if they exist on cacheList but not in new list, delete from db, cacheList
                if (GarriVikUtils.compareCacheAndNewFeedList(cacheList.get(i), latestList)
                        && !cacheList.get(i).isInSync()) {
                    feedUtil.deletePostFromDb(cacheList.get(i).get_id());
                    cacheList.remove(i);
                    size = cacheList.size();
                }
            }
        }
    }

    private void sendFeedRequest(FeedRequest feedRequest, String apiCall) {
        // The request is serialized with Gson and the device's user data is attached under
        // user_agent. force is written on the outer message body rather than inside the data
        // object. Only the three activity paths switch to the REST form with POST. The group feed
        // paths routed here go out without that call.
        try {
            BaseSocketIORequest feedRequestBase = new BaseSocketIORequest(getGson().toJson(feedRequest));
            feedRequestBase.put("user_agent", convertToJsonobject(SCDeviceUtil.getUserData()));
            JSONObject messageBody = getBaseRequestObject(apiCall, feedRequestBase, 0, true);
            messageBody.put("force", feedRequest.isForce());
            addApiService(apiCall, mInstance);
            if (apiCall.equals("/v4/posts") || apiCall.equals("/v7/socialfeed")
                    || apiCall.equals("/sticky/posts")) {
                supportSocketToRest(messageBody, "POST");
            }
            // Sent immediately and never queued offline. If a JSONException occurs before this
            // point it is only logged, so no response callback fires for that request.
            sendRequest(messageBody);
        } catch (JSONException e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Lighter variant of sendFeedRequest. It adds no user_agent or force and always asks for the
     * REST form with POST.
     */
    private void sendFetchLastModified(FeedRequest feedRequest, String apiCall) {
        SCLogsManager.getSCLogger().logInfo("sendFetchLastModified: ");
        try {
            BaseSocketIORequest feedRequestBase = new BaseSocketIORequest(getGson().toJson(feedRequest));
            JSONObject messageBody = getBaseRequestObject(apiCall, feedRequestBase, 0, true);
            addApiService(apiCall, mInstance);
            supportSocketToRest(messageBody, "POST");
            sendRequest(messageBody);
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Queues a reaction payload through the offline task store and then starts the offline
     * service, so the request is persisted before any network attempt. The stored task uses the
     * type from CreateRequestType.
     */
    private void sendLikeRequest(LikeRequest likeRequest, String apiCall) {
        try {
            JSONObject jsonObject = getBaseRequestObject(apiCall, new BaseSocketIORequest(getGson().toJson(likeRequest)),
                    0, true);
            addApiService(apiCall, mInstance);
            // add task in local db and call api if internet is on
            doOfflineRequest(jsonObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (JSONException e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void actionGetCall(String apiCall, JSONObject dataItem, String extra_id, String actionId) {
        try {
            // Starts from a base request with no data object and merges the caller's dataItem into
            // it. extra_id and extra_actionId travel on the outgoing message, which parseSuccess
            // later gives to the parser as the request object. That is where ActionGetCallParser
            // can read them back for onActionGetCallSuccess.
            JSONObject baseRequestJsonObject = getBaseRequestObject(apiCall, null, 0);
            JSONObject messageBody = mergeJSONObjects(baseRequestJsonObject, dataItem);
            messageBody.put("extra_id", extra_id);
            messageBody.put("extra_actionId", actionId);
            // The path comes from the caller, so service and parser are registered on every call.
            // addApiService ignores repeat registrations of the same path.
            addApiService(apiCall, FeedApiService.getInstance());
            addApiParser(apiCall, ActionGetCallParser.getInstance());
            addPostApiFlags(messageBody);
            sendRequest(messageBody);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void actionSetCall(String apiCall, JSONObject dataItem, String actionId) {
        try {
            JSONObject baseRequestJsonObject = getBaseRequestObject(apiCall, null, 0);
            JSONObject messageBody = mergeJSONObjects(baseRequestJsonObject, dataItem);
            // Unlike actionGetCall, the action id is stored under the extra_id key and no
            // extra_actionId is written, which is why onActionSetCallSuccess receives only one id.
            messageBody.put("extra_id", actionId);
            addApiService(apiCall, FeedApiService.getInstance());
            addApiParser(apiCall, ActionSetCallParser.getInstance());
            addPostApiFlags(messageBody);
            sendRequest(messageBody);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void addApiService(String apiCall, IFeedService dataSave) {
        // The first service registered for a path wins and later calls for that path are ignored.
        // The map is shared through ApiService, so a path already claimed elsewhere is not taken
        // over here.
        if (ApiService.serviceMap.containsKey(apiCall)) {
            return;
        }
        ApiService.serviceMap.put(apiCall, dataSave);
    }

    @Override
    public void commentCreated(CommentCreateResponse commentResponse) {
        // The comment event and the foreground notification are issued before the recent-activity
        // text is built, so they go out even when the comment carries no post.
        BusProvider.getInstance().post(new CreateCommentEvent(commentResponse));

        GarrivikForegroundNotification garrivikForegroundNotification = new GarrivikForegroundNotification();
        garrivikForegroundNotification.showCommentNotification(commentResponse);

        // These checks are on the embedded post's user and text, not on the comment's own fields.
        // The recent-activity update is skipped entirely when any of them is null.
        if (commentResponse.get_post() != null
                && commentResponse.get_post().getUser() != null && commentResponse.get_post().getText() != null) {
            // The commenter shows as the localized "you" string when their name matches the
            // signed-in user name, ignoring case. Otherwise the raw user name is used.
            String user = commentResponse.getUser().equalsIgnoreCase(PreferenceManager.getUserName()) ?
                    AppHolder.getContext().getString(com.garrivik.R.string.you) :
                    commentResponse.getUser();
            String action = "";
            // The comment text wins. With no text, the first attachment category that matches
            // (video, then file, then gif, else image) picks a plural string sized by the
            // attachment count. For example, three attachments that are neither video, file nor
            // gif give the image plural for 3. With no text and no attachments the action stays
            // empty.
            if (!ObjectHelper.isEmpty(commentResponse.getText())) {
                action = commentResponse.getText();
            } else if (commentResponse.getAttachments() != null && !commentResponse.getAttachments().isEmpty()) {
                if (PostExtKt.isTypeVideo(commentResponse)) {
                    int size = commentResponse.getAttachments().size();
                    action = GarriVikUtils.getPluralValue(com.garrivik.R.plurals.video, size, AppHolder.getContext());
                } else if (PostExtKt.isTypeFile(commentResponse)) {
                    int size = commentResponse.getAttachments().size();
                    action = GarriVikUtils.getPluralValue(com.garrivik.R.plurals.file, size, AppHolder.getContext());
                } else if (PostExtKt.isMimeTypeGif(commentResponse)) {
                    int size = commentResponse.getAttachments().size();
                    action = GarriVikUtils.getPluralValue(com.garrivik.R.plurals.gif, size, AppHolder.getContext());
                } else {
                    int size = commentResponse.getAttachments().size();
                    action = GarriVikUtils.getPluralValue(com.garrivik.R.plurals.image, size, AppHolder.getContext());
                }
            }
            // An empty parent means a top-level comment, so the "commented" wording is used. A
            // comment with a parent is a reply and gets the "replied" wording.
            if (ObjectHelper.isEmpty(commentResponse.getParent())) {
                String text = String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_commented_post),
                        user, action);
                commentResponse.get_post().setRecentActivityText(text);
            } else {
                String text = String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_replied_post),
                        user, action);
                commentResponse.get_post().setRecentActivityText(text);
            }
            // The comment's modified time and commenter id are copied onto the post before it is
            // broadcast, so the recent-activity entry reflects who acted and when. The false flag
            // passed here differs from the true used by groupPostCreated.
            commentResponse.get_post().setModifiedAt(commentResponse.getModifiedAt());
            commentResponse.get_post().get_user().set_id(commentResponse.get_user().get_id());
            BusProvider.getInstance().post(new OnGroupFeedRecentActivity(commentResponse.get_post(), false));
        }
    }

    @Override
    public void commentDeleted(DeleteCommentResponse deleteResponse) {
        BusProvider.getInstance().post(new DeleteCommentEvent(deleteResponse));
    }

    @Override
    public void commentEdited(CommentCreateResponse commentInfo) {
        BusProvider.getInstance().post(new EditCommentEvent(commentInfo));
    }

    @Override
    public void createComment(CommentCreateRequest commentInfo) {
        // The parser is registered before delegating because the two-argument createComment
        // registers only the service. It ends in the offline queue, not an immediate send.
        addApiParser("/comment/create", CommentCreateApiParser.getInstance());
        createComment(commentInfo, "/comment/create");
    }

    @Override
    public void createGroupComment(CommentCreateRequest commentInfo) {
        // Same flow as createComment, but the group path is paired with the group comment parser.
        addApiParser("/comment/create/forgroup", GroupCommentCreateApiParser.getInstance());
        createComment(commentInfo, "/comment/create/forgroup");
    }

    @Override
    public void createGroupPost(PostCreateRequest postCreate) {
        // Routes through the shared createPost pipeline under the group create path, with the
        // group create parser paired to it first.
        addApiParser("/v2/post/create/forgroup", GroupFeedCreateApiParser.getInstance());
        createPost(postCreate, "/v2/post/create/forgroup");
    }

    @Override
    public void createPost(PostCreateRequest postCreate) {
        addApiParser("/post/create", FeedCreateApiParser.getInstance());
        createPost(postCreate, "/post/create");
    }

    @Override
    public void deleteComment(DeleteCommentRequest commentInfo) {
        addApiParser("/v2/comment/_delete", CommentDeleteApiParser.getInstance());
        try {
            // The parent id is set on the request object before it is serialized to JSON. Setting
            // it afterwards would leave it out of the queued payload. The comment's own id is used
            // as its parent id.
            if (shouldAddParentId(commentInfo.get_id())) {
                commentInfo.setParentIdToExecuteFirst(commentInfo.get_id());
            }
            JSONObject jsonObject = getBaseRequestObject("/v2/comment/_delete",
                    new BaseSocketIORequest(getGson().toJson(commentInfo)), 0, true);
            // The delete path is not in the startup registration, so both parser and service are
            // bound here on each call.
            addApiService("/v2/comment/_delete", mInstance);
            // add task in local db and call api if internet is on
            doOfflineRequest(jsonObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (JSONException e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void deletePost(String channelId, String postId) {
        try {
            // Starts from the channel's base data object and adds only the post id. Like the other
            // writes, the request is queued for the offline service rather than sent directly.
            JSONObject baseSocketIORequest = getBaseDataObject(channelId);
            baseSocketIORequest.put("_id", postId);
            JSONObject jsonObject = getBaseRequestObject("/post/delete", baseSocketIORequest, 0, true);

            addApiParser("/post/delete", FeedDeleteApiParser.getInstance());
            addApiService("/post/delete", mInstance);
            // add task in local db and call api if internet is on
            doOfflineRequest(jsonObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (JSONException e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void doReactRequest(String channelId, String _id, String comment, int reaction) {
        JSONObject dataObject;
        try {
            JSONObject baseSocketIORequest = getBaseDataObject(channelId);
            // A non-empty comment id makes the reaction target the comment, and _id is then not
            // sent as _post. parentIdToExecuteFirst is still taken from _id in either case. The
            // reaction value is passed through unchanged along with the current user name.
            if (ObjectHelper.isNotEmpty(comment)) {
                baseSocketIORequest.put("_comment", comment);
            } else {
                baseSocketIORequest.put("_post", _id);
            }
            if (shouldAddParentId(_id)) {
                baseSocketIORequest.put("parentIdToExecuteFirst", _id);
            }
            baseSocketIORequest.put("reaction", reaction);
            baseSocketIORequest.put("user", PreferenceManager.getUserName());
            dataObject = getBaseRequestObject("/react", baseSocketIORequest, 0, true);
            addApiParser("/react", LikeApiParser.getInstance());
            addApiService("/react", mInstance);
            // add task in local db and call api if internet is on
            doOfflineRequest(dataObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void doUnReactRequest(String channelId, String _id, String comment) {
        JSONObject dataObject;
        try {
            // Mirrors doReactRequest with the same comment-over-post choice and parent handling,
            // but sends no reaction value. It goes to the unreact path with UnLikeApiParser.
            JSONObject baseSocketIORequest = getBaseDataObject(channelId);
            if (ObjectHelper.isNotEmpty(comment)) {
                baseSocketIORequest.put("_comment", comment);
            } else {
                baseSocketIORequest.put("_post", _id);
            }
            if (shouldAddParentId(_id)) {
                baseSocketIORequest.put("parentIdToExecuteFirst", _id);
            }
            baseSocketIORequest.put("user", PreferenceManager.getUserName());
            dataObject = getBaseRequestObject("/unreact", baseSocketIORequest, 0, true);
            addApiParser("/unreact", UnLikeApiParser.getInstance());
            addApiService("/unreact", mInstance);
            // add task in local db and call api if internet is on
            doOfflineRequest(dataObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void editComment(CommentCreateRequest commentInfo) {
        // Editing a comment reuses the create-comment pipeline, including its parent-id handling
        // and offline queueing, under the edit path.
        addApiParser("/comment/edit", CommentEditApiParser.getInstance());
        createComment(commentInfo, "/comment/edit");
    }

    @Override
    public void editPost(PostCreateRequest postCreate) {
        // Editing a post reuses createPost, so richText handling and offline queueing are the same
        // as for a new post.
        addApiParser("/post/edit", FeedEditApiParser.getInstance());
        createPost(postCreate, "/post/edit");
    }

    @Override
    public void fetchBranchParams(String branchUrl, String urlToLoad, String videoId) {
        try {
            // The branch URL itself serves as the registration key, so each distinct URL gets its
            // own service and parser entry. The final false argument is passed to
            // getBaseRequestObject here, where most other calls pass true. The request is marked
            // external and carries the URL.
            JSONObject baseRequestJsonObject = getBaseRequestObject(branchUrl, null, 0, false);
            JSONObject dataItem = new JSONObject();
            dataItem.put("isExternal", true);
            dataItem.put("url", branchUrl);
            JSONObject messageBody = mergeJSONObjects(baseRequestJsonObject, dataItem);
            // urlToLoad and videoId ride on the outgoing message as extra_ fields so
            // BranchDataApiParser can read them from the request side. These requests use the GET
            // flags, unlike the action calls, which use the POST flags.
            messageBody.put("extra_urlToLoad", urlToLoad);
            messageBody.put("extra_videoId", videoId);
            addApiService(branchUrl, FeedApiService.getInstance());
            addApiParser(branchUrl, BranchDataApiParser.getInstance());
            addGetApiFlags(messageBody);
            sendRequest(messageBody);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void fetchLastModified(FeedRequest feedRequest) {
        // The channel and group ids are set on this request's own parser before sending, and come
        // back through onLastModifiedDateAPIComplete.
        addApiParser("/post/lastmodifieddate", FeedModifiedDateParser.getInstance()
                .setIds(feedRequest.get_channel(), feedRequest.get_group()));
        sendFetchLastModified(feedRequest, "/post/lastmodifieddate");
    }

    @Override
    public void getComments(GetCommentRequest commentDetails) {
        JSONObject messageBody;
        try {
            // The comment query is serialized as-is. supportSocketToRest receives null as its
            // method here, where the feed paths pass "POST".
            messageBody = getBaseRequestObject("/comments",
                    new BaseSocketIORequest(getGson().toJson(commentDetails)), 0, true);
            addApiParser("/comments", CommentListApiParser.getInstance());
            addApiService("/comments", mInstance);
            supportSocketToRest(messageBody, null);
            sendRequest(messageBody);
        } catch (JSONException e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void getFeed(FeedRequest feedRequest) {
        // The parser is registered before sendFeedRequest, which then also adds the REST POST
        // conversion, because this path is one of the three it checks for.
        addApiParser("/v4/posts", FeedApiParser.getInstance());
        sendFeedRequest(feedRequest, "/v4/posts");
    }

    @Override
    public void getFeedList(FeedRequest feedRequest) {
        // Page requests for the activity feed. The parsed list comes back through
        // receivedFeedList.
        addApiParser("/v7/socialfeed", FeedListApiParser.getInstance());
        sendFeedRequest(feedRequest, "/v7/socialfeed");
    }

    @Override
    public Pair<List<Post>, List<Post>> getFeedListFromDb(String channelId) {
        // Reads synchronously on the caller's thread. It splits the stored activity posts into
        // non-sticky (first) and sticky (second) lists, keeping the database order within each.
        // For example, stored [S1, N1, S2] gives first [N1] and second [S1, S2].
        List<Post> posts = ActivityFeedUtil.getInstance().getPostListByFeedTypeFromDb(channelId, "feedTypeActivity");

        List<Post> localNonSticky = new ArrayList<>();
        List<Post> localSticky = new ArrayList<>();

        for (Post post : posts) {
            if (post.isSticky()) {
                localSticky.add(post);
            } else {
                localNonSticky.add(post);
            }
        }

        return new Pair<>(localNonSticky, localSticky);
    }

    @Override
    public void getGroupFeedList(FeedRequest feedRequest) {
        // This path is not one of the three that sendFeedRequest converts to REST, so the group
        // feed goes out without that call.
        addApiParser("/v5/group/feed", GroupFeedListApiParser.getInstance());
        sendFeedRequest(feedRequest, "/v5/group/feed");
    }

    @Override
    public Pair<List<Post>, List<Post>> getGroupFeedListFromDb(String channelId, String groupId) {
        // Same sticky split as getFeedListFromDb, but the posts are selected by channel and group
        // id instead of by feed type.
        List<Post> posts = GroupFeedUtil.getInstance().getPostListByGroupIdFromDb(channelId, groupId);

        List<Post> localNonSticky = new ArrayList<>();
        List<Post> localSticky = new ArrayList<>();

        for (Post post : posts) {
            if (post.isSticky()) {
                localSticky.add(post);
            } else {
                localNonSticky.add(post);
            }
        }

        return new Pair<>(localNonSticky, localSticky);
    }

    @Override
    public void getGroupStickyFeedList(FeedRequest feedRequest) {
        // The parsed result comes back through receivedGroupStickyFeedList.
        addApiParser("/v1/group/feed/sticky", GroupStickyFeedListApiParser.getInstance());
        sendFeedRequest(feedRequest, "/v1/group/feed/sticky");
    }

    @Override
    public void getSpamTypes(String channelId, int reportSrc) {
        // reportSrc is handed to the parser when it is obtained, which is how receivedSpamTypes
        // gets it back alongside the parsed types.
        JSONObject messageBody = getBaseRequestObject("/spamtypes", getBaseDataObject(channelId), 0, true);
        addApiParser("/spamtypes", SpamTypeApiParser.getInstance(reportSrc));
        addApiService("/spamtypes", mInstance);
        supportSocketToRest(messageBody, null);
        sendRequest(messageBody);
    }

    @Override
    public void getSpotlightPosts() {
        try {
            // Asks for one comment (page 0, size 1), the first four likes (page 0, size 4) and
            // view data per spotlight post, scoped to the channel stored in preferences.
            FeedOptionRequest feedOptionRequest = new FeedOptionRequest();

            CommentOptionRequest commentOptionRequest = new CommentOptionRequest();
            commentOptionRequest.setPageNumber(0);
            commentOptionRequest.setPageSize(1);

            LikeOptionRequest likeOptionRequest = new LikeOptionRequest();
            likeOptionRequest.setPageNumber(0);
            likeOptionRequest.setPageSize(4);

            feedOptionRequest.setCommentsOptions(commentOptionRequest);
            feedOptionRequest.setViewsOptions(true);
            feedOptionRequest.setLikesOptions(likeOptionRequest);

            JSONObject baseSocketIORequest = getBaseDataObject(PreferenceManager.getChannelDBId());
            baseSocketIORequest.put("options", convertToJsonobject(feedOptionRequest));

            JSONObject messageBody = getBaseRequestObject("/spotlight/posts", baseSocketIORequest, 0, true);
            addApiParser("/spotlight/posts", SpotlightPostParser.getInstance());
            addApiService("/spotlight/posts", FeedApiService.getInstance());
            supportSocketToRest(messageBody, "POST");
            sendRequest(messageBody);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void getStickyFeedList(FeedRequest feedRequest) {
        // Sticky activity posts. The parsed list returns through receivedStickyFeedList, which
        // also updates the stored last-modified date.
        addApiParser("/sticky/posts", ActivityStickyFeedListApiParser.getInstance());
        sendFeedRequest(feedRequest, "/sticky/posts");
    }

    @Override
    public void groupCommentCreated(CommentCreateResponse commentResponse) {
        // Group comments only raise the event. Unlike commentCreated, they show no notification
        // and build no recent-activity text.
        BusProvider.getInstance().post(new CreateGroupCommentEvent(commentResponse));
    }

    @Override
    public void groupPostCreateError(int errorCode, String message) {
        BusProvider.getInstance().post(new CreateFeedPostErrorEvent(errorCode, message));
    }

    @Override
    public void groupPostCreated(Post post) {
        //check if user's own post or some other users post
        if (!ObjectHelper.isEmpty(post) && !ObjectHelper.isEmpty(post.get_channel())) {
            String domainDBId = PreferenceManager.getChannelDBId();
            if (ObjectHelper.isEmpty(domainDBId) || !domainDBId.equalsIgnoreCase(post.get_channel())) {
                return;
            }
        }
        // Errors from subscribers of the create event are logged, so the recent-activity update
        // below still runs.
        try {
            BusProvider.getInstance().post(new CreateGroupPostEvent(post));
        } catch (Exception e) {
            Logger.e(e);
        }

        // Sponsored posts join the app name and template title with no separator, and only when
        // all four values are present. Otherwise their text is left unchanged.
        if (post != null && post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
            if (!ObjectHelper.isEmpty(post.getSponsoredData()) && !ObjectHelper.isEmpty(post.getSponsoredData().getAppName())
                    && !ObjectHelper.isEmpty(post.getTemplateData()) && !ObjectHelper.isEmpty(post.getTemplateData().getTitle())) {
                post.setRecentActivityText(post.getSponsoredData().getAppName() + post.getTemplateData().getTitle());
            }
        } else if (post != null && post.getUser() != null && ObjectHelper.isEmpty(post.getText())) {
            if (post.getAttachments().size() == 1) {
                if (post.getAttachments().get(0).getType().equalsIgnoreCase("image")) {
                    if ("image/gif".equalsIgnoreCase(post.getAttachments().get(0).getMimeType())) {
                        post.setRecentActivityText(String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_posted_gif),
                                post.getUser()));
                    } else {
                        post.setRecentActivityText(String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_posted_image),
                                post.getUser()));
                    }
                } else if (post.getAttachments().get(0).getType().equalsIgnoreCase("video")) {
                    post.setRecentActivityText(String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_posted_video),
                            post.getUser()));
                } else if (post.getAttachments().get(0).getType().equalsIgnoreCase("file")) {
                    post.setRecentActivityText(String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_posted_document),
                            post.getUser()));
                }
            } else if (post.getAttachments().size() > 1) {
                if (post.getAttachments().get(0).getType().equalsIgnoreCase("image")) {
                    if ("image/gif".equalsIgnoreCase(post.getAttachments().get(0).getMimeType())) {
                        post.setRecentActivityText(String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_posted_gifs),
                                post.getUser()));
                    } else {
                        post.setRecentActivityText(String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_posted_images),
                                post.getUser()));
                    }
                } else if (post.getAttachments().get(0).getType().equalsIgnoreCase("video")) {
                    post.setRecentActivityText(String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_posted_videos),
                            post.getUser()));
                } else if (post.getAttachments().get(0).getType().equalsIgnoreCase("file")) {
                    post.setRecentActivityText(String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_posted_documents),
                            post.getUser()));
                }
            }
        } else if (post != null) {
            post.setRecentActivityText(String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_posted_text),
                    post.getUser(), post.getText()));
        }

        // Posted even when the post is null or the text was left unset. The true flag differs from
        // the false used by comment and reaction updates.
        BusProvider.getInstance().post(new OnGroupFeedRecentActivity(post, true));
    }

    @Override
    public void handlePinUnpinResponse(Post post, String event, String _user, String _channel, boolean fromServer) {
        // Only the pin and unpin paths, in any letter case, produce an event. A null or other
        // event is ignored silently.
        if (event == null ||
                !(event.equalsIgnoreCase("/post/pin") || event.equalsIgnoreCase("/post/unpin"))) {
            return;
        }

        BusProvider.getInstance().post(new PinUnpinEvent(post, _user, event, _channel, fromServer));
    }

    @Override
    public void markSpotlightPostRead(List<String> postIds) {
        try {
            // The post ids are converted to a JSON array under postIds for the channel stored in
            // preferences. Only the service is registered for this path, with no parser added
            // here.
            JSONObject baseSocketIORequest = getBaseDataObject(PreferenceManager.getChannelDBId());
            baseSocketIORequest.put("postIds", convertToJsonArray(postIds));

            JSONObject messageBody = getBaseRequestObject("/acted/on/posts", baseSocketIORequest, 0, true);
            addApiService("/acted/on/posts", FeedApiService.getInstance());
            supportSocketToRest(messageBody, "POST");
            sendRequest(messageBody);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void onActionGetCallFailure(String errorMessage, int statusCode) {

    }

    @Override
    public void onActionGetCallSuccess(String json, String extra_id, String actionId) {
        // Gson parses the raw response, so malformed JSON or a non-object top level throws from
        // here, and nothing in this method catches it.
        BusProvider.getInstance().post(new ActionGetCallInfo(JsonParser.parseString(json).getAsJsonObject(), extra_id, actionId));
    }

    @Override
    public void onActionSetCallFailure(String errorMessage, int statusCode) {

    }

    @Override
    public void onActionSetCallSuccess(String json, String extra_id) {
        // Same parsing as the get variant. The single id returned is the one actionSetCall stored
        // under extra_id.
        BusProvider.getInstance().post(new ActionSetCallInfo(JsonParser.parseString(json).getAsJsonObject(), extra_id));
    }

    @Override
    public void onLastModifiedDateAPIComplete(String lastModifiedDate, String channelId, String groupId) {
        try {
            // The setters return the event itself, which lets the ids and the server date be set
            // in one chain before posting.
            BusProvider.getInstance()
                    .post(new FeedsLastModifiedEvent()
                            .setIds(channelId, groupId)
                            .setLastModifiedDateFromServer(lastModifiedDate));

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void onReact(NewLike likeDetails) {
        // The reaction event is posted first, so it goes out even when the like carries no post.
        BusProvider.getInstance().post(new ReactPostEvent(likeDetails, true));

        if (likeDetails.get_post() != null) {
            // The owner becomes the localized "your" when the post's author is the signed-in user,
            // otherwise their name plus "'s". For example, author "u1" gives "u1's". The reactor
            // becomes "you" or their own name.
            String reason = likeDetails.get_post().getUser().equalsIgnoreCase(PreferenceManager.getUserName()) ?
                    AppHolder.getContext().getString(com.garrivik.R.string.your) :
                    likeDetails.get_post().getUser() + "'s";

            String user = likeDetails.getUser().equalsIgnoreCase(PreferenceManager.getUserName()) ?
                    AppHolder.getContext().getString(com.garrivik.R.string.you) :
                    likeDetails.getUser();

            String action = String.format(AppHolder.getContext().getString(com.garrivik.R.string.user_reacted_post),
                    user, reason);
            likeDetails.get_post().setRecentActivityText(action);

            // As in commentCreated, the reaction's modified time and reactor id are copied onto
            // the post so the recent-activity entry shows who acted and when.
            likeDetails.get_post().setModifiedAt(likeDetails.getModifiedAt());
            likeDetails.get_post().get_user().set_id(likeDetails.getUserDetails().get_id());
            BusProvider.getInstance().post(new OnGroupFeedRecentActivity(likeDetails.get_post(), false));
        }
    }

    @Override
    public void onSpotlightPostFailure(String message, int statusCode) {
        BusProvider.getInstance().post(new SpotlightPostFailureEvent(message, statusCode));
    }

    @Override
    public void onSpotlightPostSuccess(List<Post> posts) {
        // A null list is replaced by an empty one, so subscribers never receive null.
        BusProvider.getInstance().post(new SpotlightPostListEvent(posts != null ? posts : new ArrayList<>()));
    }

    @Override
    public void onUnReact(NewLike likeDetails) {
        // Unlike onReact, removing a reaction updates no recent-activity text.
        BusProvider.getInstance().post(new ReactPostEvent(likeDetails, false));
    }

    @Override
    public Object parseError(ApiParser parser, JSONObject data) throws JSONException {
        // The parser gets this service as its callback target, which is how errors reach the
        // failure methods here.
        return parser.parseError(data, this);
    }

    @Override
    public Object parseSuccess(ApiParser parser, JSONObject receivingObject, JSONObject sendingObject)
            throws JSONException {
        // The parser takes the request first and the response second, the reverse of this method's
        // parameter order.
        return parser.parseSuccess(sendingObject, receivingObject, this);
    }

    @Override
    public void pinPost(String postId) {
        JSONObject jsonObject;
        // The channel comes from preferences rather than from the caller.
        String channelId = PreferenceManager.getChannelDBId();
        try {
            JSONObject pinPostRequestBase = getBaseDataObject(channelId);
            pinPostRequestBase.put("_post", postId);
            // Unlike doReactRequest, the parent id is set unconditionally to the post id. The post
            // id is also written under the top-level key i on the outer message.
            pinPostRequestBase.put("parentIdToExecuteFirst", postId);
            JSONObject json = getBaseRequestObject("/post/pin", pinPostRequestBase, 0, true);
            json.put("i", postId);
            jsonObject = json;
            addApiParser("/post/pin", PinUnpinApiParser.INSTANCE);
            addApiService("/post/pin", mInstance);
            // add task in local db and call api if internet is on
            doOfflineRequest(jsonObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    @Override
    public void postCreated(Post post) {
        // Only posts whose channel matches the stored channel id per ObjectHelper.isExactlySame
        // are broadcast. A null post is never broadcast. Unlike groupPostCreated, no
        // recent-activity text is built.
        if (post != null && ObjectHelper.isExactlySame(post.get_channel(), PreferenceManager.getChannelDBId())) {
            SCLogsManager.getSCLogger().logInfo("Broadcasting create post");
            BusProvider.getInstance().post(new CreatePostEvent(post));
        } else {
            SCLogsManager.getSCLogger().logInfo("Not broadcasting create post, user is in different spot");
        }
    }

    @Override
    public void postDeleted(Post post, String deletedPostId) {
        BusProvider.getInstance().post(new DeletePostEvent(post, deletedPostId));
    }

    @Override
    public void postEdited(Post post) {
        // EditPostEvent is posted even for a null post. The second event goes out only for a
        // non-null post.
        BusProvider.getInstance().post(new EditPostEvent(post));
        if (post != null) {
            BusProvider.getInstance().post(new PostEditEvent(post));
        }
    }

    @Override
    public void receivePostReactData(ViewsLikesAnalyticsData viewsLikesDataInfo) {
        // Errors thrown while delivering the event are logged rather than passed back to the
        // parser that called this.
        try {
            BusProvider.getInstance().post(new OnReactDataReceived(viewsLikesDataInfo));
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void receivePostViewLikeData(ViewsLikesAnalyticsData viewsLikesDataInfo) {
        try {
            BusProvider.getInstance().post(new OnViewsDataReceived(viewsLikesDataInfo));
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void receivedCommentReport(ReportSpamComment feedDetails) {
        BusProvider.getInstance().post(new ReportCommentEvent(feedDetails));
    }

    @Override
    public void receivedComments(List<NewComment> comments) {
        BusProvider.getInstance().post(new GetCommentListEvent(comments));
    }

    @Override
    public void receivedFeed(Post post, boolean fromServer) {
        // fromServer is passed through, letting subscribers tell a server response from another
        // source.
        BusProvider.getInstance().post(new FetchPostByIdEvent(post, fromServer));
    }

    @Override
    public void receivedFeedErrorResponse(String postId) {
        BusProvider.getInstance().post(new FetchPostByIdErrorEvent(postId));
    }

    @Override
    public void receivedFeedList(List<Post> receivedList, FeedRequest feedRequest) {
        // Pages after the first, and requests without options, are passed through unsorted and are
        // never cached.
        if (feedRequest == null || feedRequest.getOptions() == null || feedRequest.getOptions().getPageNumber() != 0) {
            // not the first page: post the received list as it is
            BusProvider.getInstance().post(new FetchFeedEvent(receivedList, feedRequest));

            return;
        }

        // The cache merge runs on a CoroutinesTask background thread, so FetchFeedEvent for the
        // first page is posted from that thread, not the caller's.
        new CoroutinesTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                final FeedUtil feedUtil = ActivityFeedUtil.getInstance();

                // delete old non-sticky posts on client side in current context
                feedUtil.deleteSpotActivityNonStickyPosts(feedRequest.get_channel(), "feedTypeActivity", false);
                List<Post> cachedNonStickyPosts = feedUtil.getNonStickyPostListByFeedTypeFromDb(feedRequest.get_channel(),
                        "feedTypeActivity");
                if (cachedNonStickyPosts != null && cachedNonStickyPosts.size() > 0) {
                    SCLogsManager.getSCLogger().logDebug("Posts which are being Cached = " + cachedNonStickyPosts.size());
                } else {
                    SCLogsManager.getSCLogger().logDebug("Posts which are being Cached = 0");
                }
                if (cachedNonStickyPosts == null) {
                    cachedNonStickyPosts = new ArrayList<>();
                }
                // Posts already synced to the server are removed, and the list is then read again
                // from the database, so only posts still pending remain as cached entries.
                if (!cachedNonStickyPosts.isEmpty()) {
                    feedUtil.deletePostsThatAreSyncedToServer(cachedNonStickyPosts);
                    cachedNonStickyPosts = feedUtil.getNonStickyPostListByFeedTypeFromDb(feedRequest.get_channel(),
                            "feedTypeActivity"); // it will give post that are not sticky
                }
                // Response posts whose id matches a remaining cached post are dropped, so each id
                // appears once and the local copy is kept. For example, cached [A, B] with
                // response [B, C] stores C and merges to [A, B, C] before sorting.
                removeCachedFromResponse(receivedList, cachedNonStickyPosts);
                feedUtil.storePostsInDb(receivedList);// save to feedlist & localdb
                //merge all local list posts with server list
                cachedNonStickyPosts.addAll(receivedList);
                if (cachedNonStickyPosts != null && cachedNonStickyPosts.size() > 0) {
                    // Sorting uses Post's natural ordering, which decides the order of the merged
                    // page.
                    Collections.sort(cachedNonStickyPosts);
                }
                BusProvider.getInstance().post(new FetchFeedEvent(cachedNonStickyPosts, feedRequest));
                return null;
            }
        }.execute();
    }

    /**
     * @deprecated don't call this API
     */
    @Deprecated
    public void receivedFeedListFromDb(List<Post> feedsFromDb) {
        // Posts the database list without any merging or sorting.
        BusProvider.getInstance().post(new FetchFeedFromDbEvent(feedsFromDb));
    }

    @Override
    public void receivedFeedPostId(String postId, String type) {
        // The post id and type reach subscribers through OpenPostViaBranchLink.
        BusProvider.getInstance().post(new OpenPostViaBranchLink(postId, type));
    }

    @Override
    public void receivedGroupCommentReport(ReportSpamComment feedDetails) {
        BusProvider.getInstance().post(new ReportGroupCommentEvent(feedDetails));
    }

    @Override
    public void receivedGroupFeedList(List<Post> receivedList, FeedRequest feedRequest) {
        // Unlike receivedFeedList, pages after the first are sorted in place before posting,
        // though still never cached.
        if (feedRequest == null || feedRequest.getOptions() == null || feedRequest.getOptions().getPageNumber() != 0) {
            Collections.sort(receivedList);
            BusProvider.getInstance().post(new FetchGroupFeedEvent(receivedList, feedRequest));
            return;
        }

        // Runs on GarriVikBackgroundThread, so FetchGroupFeedEvent for the first page is posted
        // from that background thread.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            final FeedUtil feedUtil = GroupFeedUtil.getInstance();
            // delete old non-sticky posts on client side in current context
            feedUtil.deleteSpotGroupNonStickyPosts(feedRequest.get_channel(), feedRequest.get_group(), false);

            List<Post> cachedNonStickyPosts = feedUtil.getNonStickyPostListByGroupIdFromDb(feedRequest.get_channel(),
                    feedRequest.get_group());

            if (cachedNonStickyPosts == null) {
                cachedNonStickyPosts = new ArrayList<>();
            }
            if (!cachedNonStickyPosts.isEmpty()) {
                // The cleanup returns the remaining cached posts directly, with no second read.
                // Unlike receivedFeedList, the response is not filtered against these posts before
                // the merge.
                cachedNonStickyPosts = feedUtil.deleteGroupPostsThatAreSyncedToServer(cachedNonStickyPosts);
            }

            feedUtil.storePostsInDb(receivedList);// save to feedlist & localdb
            //merge all local list posts with server list
            cachedNonStickyPosts.addAll(receivedList);
            Collections.sort(cachedNonStickyPosts);
            BusProvider.getInstance().post(new FetchGroupFeedEvent(cachedNonStickyPosts, feedRequest));
        });
    }

    @Override
    public void receivedGroupStickyFeedList(List<Post> receivedList, FeedRequest feedRequest) {
        // With no request there is no channel or group to scope the cache, so nothing is stored
        // and no event is posted.
        if (feedRequest == null) {
            return; // do nothing if no feed request params is found
        }
        // Pages after the first are sorted and posted without touching the cache.
        if (feedRequest.getOptions() == null || feedRequest.getOptions().getPageNumber() != 0) {
            if (receivedList.size() > 0) {
                Collections.sort(receivedList);
            }
            BusProvider.getInstance().post(new FetchGroupStickyFeedsEvent(receivedList, feedRequest));
            return;
        }

        // A copy is handed to the background task because receivedList is sorted in place on this
        // thread right afterwards. The copy keeps the stored list independent of that sort.
        final List<Post> postsToStore = new ArrayList<>(receivedList);
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            final FeedUtil feedUtil = GroupFeedUtil.getInstance();
            // delete old sticky posts on client side in current context
            feedUtil.deleteSpotGroupStickyPosts(feedRequest.get_channel(), feedRequest.get_group());
            feedUtil.storePostsInDb(postsToStore);// save to feed list & local db
        });

        // The event is posted right away and does not wait for the background delete and store, so
        // the database may not yet reflect these posts when subscribers receive it.
        if (receivedList.size() > 0) {
            Collections.sort(receivedList);
        }
        BusProvider.getInstance().post(new FetchGroupStickyFeedsEvent(receivedList, feedRequest));
    }

    @Override
    public void receivedReactionCount(ReactionCount reactionCountInfo) {
        BusProvider.getInstance().post(new OnReactionCountReceived(reactionCountInfo));
    }

    @Override
    public void receivedSpamReport(ReportSpam spamDetails) {
        BusProvider.getInstance().post(new ReportSpamEvent(spamDetails));
    }

    @Override
    public void receivedSpamTypes(List<SpamTypeResponse> spamTypes, int reportSrc) {
        BusProvider.getInstance().post(new GetSpamTypesEvent(spamTypes, reportSrc));
    }

    @Override
    public void receivedStickyFeedList(List<Post> receivedList, FeedRequest feedRequest) {
        // As in the group variant, a missing request means no event and no cache or date update.
        if (feedRequest == null) {
            return; // do nothing if no feed request params is found
        }
        if (feedRequest.getOptions() == null || feedRequest.getOptions().getPageNumber() != 0) {
            if (!receivedList.isEmpty()) {
                // After sorting, the first post's modified date is compared with the date saved
                // for this request's id. It is saved when none is stored or DateUtils.datesAfter
                // reports it later. For example, with no stored date the server date is saved, and
                // a stored date later than the server's is kept.
                Collections.sort(receivedList);

                Logger.d("spot id modified date: " + feedRequest.get_id());
                String lastModifiedDate = PreferenceManager.getLastModifiedDate(feedRequest.get_id());
                String serverModifiedDate = DateUtils.dateAsString(receivedList.get(0).getModifiedAt());

                SCLogsManager.getSCLogger().logDebug("Local modified date: " + lastModifiedDate);
                SCLogsManager.getSCLogger().logDebug("Server modified date: " + serverModifiedDate);

                if (ObjectHelper.isEmpty(lastModifiedDate) || DateUtils.datesAfter(serverModifiedDate, lastModifiedDate)) {
                    Logger.d("Saving modified date: " + serverModifiedDate);
                    PreferenceManager.setLastModifiedDate(serverModifiedDate, feedRequest.get_id());
                }
            }

            BusProvider.getInstance().post(new FetchStickyFeedsEvent(receivedList, feedRequest));
            return;
        }

        // Copied for the background task because receivedList is sorted below on this thread.
        final List<Post> postsToStore = new ArrayList<>(receivedList);
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            final FeedUtil feedUtil = ActivityFeedUtil.getInstance();
            // delete old sticky posts on client side in current context
            feedUtil.deleteSpotActivityStickyPosts(feedRequest.get_channel(), "feedTypeActivity");
            feedUtil.storePostsInDb(postsToStore);// save to feed list & local db
        });

        // Same last-modified tracking as for later pages. It runs on the calling thread and does
        // not wait for the background store.
        if (!receivedList.isEmpty()) {
            Collections.sort(receivedList);
            Logger.d("spot id modified date: " + feedRequest.get_id());
            String localModifiedDate = PreferenceManager.getLastModifiedDate(feedRequest.get_id());
            String serverModifiedDate = DateUtils.dateAsString(receivedList.get(0).getModifiedAt());
            SCLogsManager.getSCLogger().logDebug("Local modified date: " + localModifiedDate);
            SCLogsManager.getSCLogger().logDebug("Server modified date: " + serverModifiedDate);
            if (ObjectHelper.isEmpty(localModifiedDate) ||
                    DateUtils.datesAfter(serverModifiedDate, localModifiedDate)) {
                Logger.d("Saving modified date: " + serverModifiedDate);
                PreferenceManager.setLastModifiedDate(serverModifiedDate, feedRequest.get_id());
            }
        }
        BusProvider.getInstance().post(new FetchStickyFeedsEvent(receivedList, feedRequest));
    }

    @Override
    public void reportComment(ReportSpam spamInfo) {
        // The comment id becomes the parent id before serialization, so it is included in the
        // queued payload.
        addApiParser("/v2/report/comment", ReportCommentApiParser.getInstance());
        if (shouldAddParentId(spamInfo.get_comment())) {
            spamInfo.setParentIdToExecuteFirst(spamInfo.get_comment());
        }
        reportComment(spamInfo, "/v2/report/comment");
    }

    @Override
    public void reportCommentInGroup(ReportSpam spamInfo) {
        // Unlike reportComment, no parent id is set for group comment reports.
        addApiParser("/v2/report/comment/ingroup", ReportGroupCommentApiParser.getInstance());
        reportComment(spamInfo, "/v2/report/comment/ingroup");
    }

    @Override
    public void reportSpam(ReportSpam spamInfo) {
        // The reported post's id becomes the parent id before serialization. The request is then
        // queued through the private reportSpam.
        addApiParser("/reportspam", ReportSpamApiParser.getInstance());
        if (shouldAddParentId(spamInfo.get_post())) {
            spamInfo.setParentIdToExecuteFirst(spamInfo.get_post());
        }
        reportSpam(spamInfo, "/reportspam");
    }

    public void retryVideoTranscode(String _transcode) {
        JSONObject jsonObject;
        try {
            // The data object is built by hand from the stored user and channel ids plus the
            // transcode id. It is sent directly with no parser registered here.
            BaseSocketIORequest baseSocketIORequest = new BaseSocketIORequest();
            baseSocketIORequest.put("_user", PreferenceManager.getUserId());
            baseSocketIORequest.put("_channel", PreferenceManager.getChannelDBId());
            baseSocketIORequest.put("_transcode", _transcode);
            jsonObject = getBaseRequestObject("/transcode/retry", baseSocketIORequest, 0, true);
            addApiService("/transcode/retry", mInstance);
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (JSONException e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    @Override
    public void sendPostLikesRequest(ViewsLikesRequest _post) {
        // A null request is ignored without logging. setUserId is applied to the serialized
        // request before it is wrapped.
        if (_post != null) {
            JSONObject jsonObject;
            try {
                jsonObject = getBaseRequestObject("/v2/likes",
                        setUserId(new BaseSocketIORequest(getGson().toJson(_post))), 0, true);
                addApiParser("/v2/likes", ViewsLikesParser.getInstance());
                addApiService("/v2/likes", FeedApiService.getInstance());
                supportSocketToRest(jsonObject, null);
                sendRequest(jsonObject);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    @Override
    public void sendPostReactRequest(ViewsLikesRequest _post) {
        // Same flow as sendPostLikesRequest on the reactions path. Views, likes, reactions and
        // reads all share ViewsLikesParser.
        if (_post != null) {
            JSONObject jsonObject;
            try {
                jsonObject = getBaseRequestObject("/v2/reactions",
                        setUserId(new BaseSocketIORequest(getGson().toJson(_post))), 0, true);
                addApiParser("/v2/reactions", ViewsLikesParser.getInstance());
                addApiService("/v2/reactions", FeedApiService.getInstance());
                supportSocketToRest(jsonObject, null);
                sendRequest(jsonObject);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    @Override
    public void sendPostReadsRequest(ViewsLikesRequest _post) {
        // Same flow on the read-receipts path.
        if (_post != null) {
            JSONObject jsonObject;
            try {
                jsonObject = getBaseRequestObject("/post/readBy",
                        setUserId(new BaseSocketIORequest(getGson().toJson(_post))), 0, true);
                addApiParser("/post/readBy", ViewsLikesParser.getInstance());
                addApiService("/post/readBy", FeedApiService.getInstance());
                supportSocketToRest(jsonObject, null);
                sendRequest(jsonObject);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    @Override
    public void sendPostViewRequest(ViewsLikesRequest object) {
        if (object != null) {
            JSONObject jsonObject;
            // Defaults to the post views path. It switches to the chat viewers path only when the
            // post id is empty and a chat id is present. For example, post "" and chat "c1" give
            // /chat/viewers, while both empty stay on /post/views.
            String postViewApi = "/post/views";
            if (ObjectHelper.isNotEmpty(object.get_post())) {
                postViewApi = "/post/views";
            } else if (ObjectHelper.isNotEmpty(object.get_chat())) {
                postViewApi = "/chat/viewers";
            }
            try {
                jsonObject = getBaseRequestObject(postViewApi,
                        setUserId(new BaseSocketIORequest(getGson().toJson(object))), 0, true);
                addApiParser(postViewApi, ViewsLikesParser.getInstance());
                addApiService(postViewApi, FeedApiService.getInstance());
                supportSocketToRest(jsonObject, null);
                sendRequest(jsonObject);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    @Override
    public void sendReactionsCountRequest(String channelId, String post, String comment) {
        JSONObject jsonObject;
        try {
            JSONObject getReactionsCountRequestBase = getBaseDataObject(channelId);
            // A comment id takes precedence over a post id. When both are empty, the request
            // carries only the base data and the user name.
            if (!ObjectHelper.isEmpty(comment)) {
                getReactionsCountRequestBase.put("_comment", comment);
            } else if (!ObjectHelper.isEmpty(post)) {
                getReactionsCountRequestBase.put("_post", post);
            }
            getReactionsCountRequestBase.put("user", PreferenceManager.getUserName());
            jsonObject = getBaseRequestObject("/v2/reactions/count", getReactionsCountRequestBase, 0, true);
            addApiParser("/v2/reactions/count", ReactionCountParser.getInstance());
            addApiService("/v2/reactions/count", mInstance);
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void unPinPost(String postId) {
        JSONObject jsonObject;
        // Mirrors pinPost: the channel comes from preferences, the parent id is always the post
        // id, and i carries the post id.
        String channelId = PreferenceManager.getChannelDBId();
        try {
            JSONObject pinPostRequestBase = getBaseDataObject(channelId);
            pinPostRequestBase.put("_post", postId);
            pinPostRequestBase.put("parentIdToExecuteFirst", postId);
            JSONObject json = getBaseRequestObject("/post/unpin", pinPostRequestBase, 0, true);
            json.put("i", postId);
            jsonObject = json;
            addApiParser("/post/unpin", PinUnpinApiParser.INSTANCE);
            addApiService("/post/unpin", mInstance);
            // add task in local db and call api if internet is on
            doOfflineRequest(jsonObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Registers only the service, so callers must register the parser for apiCall first, as the
     * create and edit wrappers do.
     */
    public void createComment(CommentCreateRequest commentInfo, String apiCall) {
        try {
            // The post id is used when present, otherwise the parent id. That value goes into
            // parentIdToExecuteFirst before serialization.
            String postId = ObjectHelper.isEmpty(commentInfo.get_post())
                    ? commentInfo.get_parent()
                    : commentInfo.get_post();
            if (shouldAddParentId(postId)) {
                commentInfo.setParentIdToExecuteFirst(postId);
            }
            JSONObject jsonObject = getBaseRequestObject(apiCall,
                    new BaseSocketIORequest(getGson().toJson(commentInfo)), 0, true);
            addApiService(apiCall, mInstance);
            // add task in local db and call api if internet is on
            doOfflineRequest(jsonObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (JSONException e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    public void createPost(PostCreateRequest postCreate, String apiCall) {
        try {
            BaseSocketIORequest request = new BaseSocketIORequest(getGson().toJson(postCreate));
            // The Gson-serialized richText is removed and, when the source value is non-empty,
            // replaced by a JSONObject built from it, so the payload carries it as a nested
            // object. If that value does not parse, the JSONException is logged and the post is
            // not queued.
            request.remove("richText");
            if (ObjectHelper.isNotEmpty(postCreate.getRichText())) {
                request.put("richText", new JSONObject(postCreate.getRichText()));
            }
            JSONObject jsonObject = getBaseRequestObject(apiCall, request, 0, true);
            addApiService(apiCall, mInstance);
            // add task in local db and call api if internet is on
            doOfflineRequest(jsonObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (JSONException e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    private void reportComment(ReportSpam spamInfo, String apiCall) {
        // Comment reports share the spam-report pipeline. Only the path and the parser paired by
        // the caller differ.
        reportSpam(spamInfo, apiCall);
    }

    private void reportSpam(ReportSpam spamInfo, String apiCall) {
        try {
            // Serializes the report, binds this service to the path and queues it offline. Parent
            // ids must already be set by the caller.
            JSONObject jsonObject = getBaseRequestObject(apiCall,
                    new BaseSocketIORequest(getGson().toJson(spamInfo)), 0, true);
            addApiService(apiCall, mInstance);
            // add task in local db and call api if internet is on
            doOfflineRequest(jsonObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (JSONException e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }
}

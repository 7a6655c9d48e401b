/*
 * Declares the feed network service in three parts: endpoint paths, request methods that take
 * request objects or ids, and callback methods through which results come back. Results arrive
 * through callbacks such as receivedFeedList or the onActionSetCallSuccess and
 * onActionSetCallFailure pair. It extends ApiService and also declares reads of feed posts from
 * local storage as Pairs of post lists. A ReportType annotation limits report kinds to two int
 * constants.
 */
package com.garrivik.milestone.core.feed;

import android.util.Pair;

import androidx.annotation.IntDef;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.events.ReportSpamComment;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.request.DeleteCommentRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.GetCommentRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.models.response.DeleteCommentResponse;
import com.garrivik.milestone.viewsAndLikes.models.request.ViewsLikesRequest;
import com.garrivik.milestone.viewsAndLikes.models.response.ReactionCount;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesAnalyticsData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.json.JSONObject;

public interface IFeedService extends ApiService {
    /**
     * Every path here begins with a slash and carries no host.
     */
    String PATH_CHANNEL_FETCH_FEED_FOR_CHANNEL = "/v7/socialfeed";
    String PATH_CHANNEL_USER_GROUP_FEED = "/v5/group/feed";
    String PATH_CHANNEL_USER_GROUP_STICKY_FEED = "/v1/group/feed/sticky";
    String PATH_ACTED_ON_POSTS = "/acted/on/posts";

    String PATH_CHANNEL_GET_POSTS = "/v4/posts";
    String PATH_CHANNEL_GET_COMMENT = "/comments";
    String PATH_FEEDS_LAST_MODIDIED_DATE = "/post/lastmodifieddate";
    String PATH_CHANNEL_POST_CREATE = "/post/create";
    /**
     * Each post-creation kind comes as a pair, the second path ending in /forgroup, which matches
     * the separate createPost and createGroupPost methods.
     */
    String PATH_CHANNEL_POST_CREATE_FORGROUP = "/v2/post/create/forgroup";
    String PATH_CHANNEL_GENERIC_SCHEDULED_POST_CREATE = "/generic-card/post/create";
    String PATH_CHANNEL_GENERIC_SCHEDULED_POST_CREATE_FOR_GROUP = "/generic-card/post/create/forgroup";
    String PATH_CHANNEL_APPROVAL_POST_CREATE = "/genericapproval/post/create";
    String PATH_CHANNEL_APPROVAL_POST_CREATE_FOR_GROUP = "/genericapproval/post/create/forgroup";
    String PATH_CHANNEL_POST_EDIT = "/post/edit";

    String PATH_CHANNEL_COMMENT_CREATE = "/comment/create";
    String PATH_CHANNEL_COMMENT_CREATE_FORGROUP = "/comment/create/forgroup";

    String PATH_CHANNEL_COMMENT_EDIT = "/comment/edit";
    String PATH_CHANNEL_POST_DELETE = "/post/delete";
    String PATH_CHANNEL_COMMENT_DELETE = "/v2/comment/_delete";
    String PATH_CHANNEL_POST_LIKES = "/v2/likes";
    String PATH_CHANNEL_POST_READS = "/post/readBy";
    String PATH_CHANNEL_POST_VIEWS = "/post/views";
    String PATH_CHANNEL_POST_REACTION = "/v2/reactions";
    String PATH_CHANNEL_CHAT_VIEWS = "/chat/viewers";
    String PATH_SPOTLIGHT_POST = "/spotlight/posts";
    String PATH_CHANNEL_FETCH_STICKY_FEEDS = "/sticky/posts";
    String PATH_CHANNEL_REACT = "/react";
    String PATH_CHANNEL_UNREACT = "/unreact";
    String PATH_CHANNEL_POST_PIN = "/post/pin";
    String PATH_CHANNEL_POST_UNPIN = "/post/unpin";
    String PATH_CHANNEL_SPAM_TYPE = "/spamtypes";
    String PATH_CHANNEL_REPORT_SPAM = "/reportspam";
    /**
     * Comment reports have a separate ingroup path, in line with the split between reportComment
     * and reportCommentInGroup below.
     */
    String PATH_REPORT_COMMENT = "/v2/report/comment";
    String PATH_REPORT_COMMENT_GROUP = "/v2/report/comment/ingroup";
    String PATH_TRANSCODE_RETRY = "/transcode/retry";

    String PATH_REACTIONS_COUNT = "/v2/reactions/count";

    /**
     * Every request method here is void, so results are delivered only through the callback
     * methods further down, never returned.
     */
    void getFeed(FeedRequest feedRequest);

    void getGroupStickyFeedList(FeedRequest feedRequest);

    /**
     * Fetch feed for channel
     *
     * @param feedRequest Request object containing parameters
     */
    void getFeedList(FeedRequest feedRequest);

    /**
     * Fetch sticky feed for channel
     *
     * @param feedRequest Request object containing parameters
     */
    void getStickyFeedList(FeedRequest feedRequest);

    /**
     * Fetch group feed
     *
     * @param feedRequest Request object containing parameters
     */
    void getGroupFeedList(FeedRequest feedRequest);

    /**
     * Takes the same FeedRequest type as the feed fetches above.
     */
    void fetchLastModified(FeedRequest feedRequest);

    void getComments(GetCommentRequest getCommentRequest);

    void deletePost(String channelId, String postId);

    void deleteComment(DeleteCommentRequest deleteCommentRequest);

    void createComment(CommentCreateRequest commentRequest);

    void createGroupComment(CommentCreateRequest commentRequest);

    void editComment(CommentCreateRequest commentRequest);

    void createPost(PostCreateRequest postCreateRequest);

    void createGroupPost(PostCreateRequest postCreateRequest);

    void editPost(PostCreateRequest editPostRequest);

    void sendPostLikesRequest(ViewsLikesRequest postLikesRequest);

    void sendPostReadsRequest(ViewsLikesRequest postReadRequest);

    void sendPostViewRequest(ViewsLikesRequest postViewRequest);

    void sendPostReactRequest(ViewsLikesRequest postReactRequest);

    void doReactRequest(String postId, String reactType, String channelId, int flagPostOrComment);

    void doUnReactRequest(String postId, String reactType, String channelId);

    /**
     * These two take a raw URL, a JSON body and a user id instead of a request object. Their
     * results come through the success callbacks, which carry the response JSON string, and the
     * failure callbacks, which carry a message and an int code.
     */
    void actionSetCall(String url, JSONObject json, String userID);

    void actionGetCall(String url, JSONObject json, String userID, String apiAction);

    void sendReactionsCountRequest(String postId, String type, String channelId);

    void onReact(NewLike newReact);

    void onUnReact(NewLike newUnReact);

    /**
     * Each list callback receives the parsed posts together with the FeedRequest that produced
     * them, so a handler can match a list back to its request.
     */
    void receivedFeed(Post post, boolean isSticky);

    void receivedStickyFeedList(List<Post> posts, FeedRequest feedRequest);

    void receivedFeedList(List<Post> posts, FeedRequest feedRequest);

    void receivedGroupStickyFeedList(List<Post> posts, FeedRequest feedRequest);

    void receivedGroupFeedList(List<Post> posts, FeedRequest feedRequest);

    /**
     * Feed errors arrive here as a message string only, with no code.
     */
    void receivedFeedErrorResponse(String errorMsg);

    /**
     * Local reads return a Pair of two post lists for a spot, or for a spot and group. A caller
     * has to handle both first and second.
     */
    Pair<List<Post>, List<Post>> getFeedListFromDb(String spotId);

    Pair<List<Post>, List<Post>> getGroupFeedListFromDb(String spotId, String groupId);

    void onLastModifiedDateAPIComplete(String spotId, String channelId, String date);

    /**
     * Registers another IFeedService under a string key.
     */
    void addApiService(String key, IFeedService feedService);

    void postCreated(Post post);

    void postEdited(Post post);

    /**
     * Unlike postCreated and postEdited, postDeleted carries an error message alongside the post.
     */
    void postDeleted(Post post, String errormsg);

    void commentCreated(CommentCreateResponse response);

    void commentDeleted(DeleteCommentResponse response);

    void commentEdited(CommentCreateResponse response);

    void receivedComments(List<NewComment> newComments);

    void receivePostViewLikeData(ViewsLikesAnalyticsData viewLikeData);

    void receivePostReactData(ViewsLikesAnalyticsData viewLikeData);

    void receivedReactionCount(ReactionCount reactionCount);

    void onActionSetCallSuccess(String json, String extraId);

    void onActionSetCallFailure(String errorMessage, int code);

    void onActionGetCallSuccess(String json, String extraId, String actionId);

    void onActionGetCallFailure(String errorMessage, int code);

    void getSpotlightPosts();

    void onSpotlightPostSuccess(List<Post> posts);

    void onSpotlightPostFailure(String error, int code);

    void markSpotlightPostRead(List<String> ids);

    void pinPost(String postId);

    void unPinPost(String postId);

    void reportComment(ReportSpam reportSpam);

    void reportCommentInGroup(ReportSpam reportSpam);

    void reportSpam(ReportSpam reportSpam);

    void getSpamTypes(String messageSpam, int commentSpamType);

    void receivedSpamReport(ReportSpam reportSpam);

    void receivedGroupCommentReport(ReportSpamComment reportCommentStatus);

    void receivedCommentReport(ReportSpamComment reportCommentStatus);

    void groupPostCreated(Post post);

    /**
     * Group post creation has its own error callback with an int code and a message, beside
     * groupPostCreated.
     */
    void groupPostCreateError(int code, String errorMsg);

    void groupCommentCreated(CommentCreateResponse response);

    /**
     * The spam type list and an int error code arrive together in one call.
     */
    void receivedSpamTypes(List<SpamTypeResponse> spamTypeResponses, int errorCode);

    /**
     * One handler takes the post, its group, post and spot ids and an isPinned flag, so pinned and
     * unpinned results share it.
     */
    void handlePinUnpinResponse(Post feed, String groupId, String postId, String spotId, boolean isPinned);

    void receivedFeedPostId(String postId, String url);

    void fetchBranchParams(String spotId, String channelId, String branchParams);

    /**
     * With source retention the annotation exists only for compile-time checks; at run time report
     * types are plain ints.
     */
    @IntDef(value = {REPORT_TYPE_POST, REPORT_TYPE_COMMENT})
    @Retention(RetentionPolicy.SOURCE)
    @interface ReportType {
    }

    int REPORT_TYPE_POST = 1000;
    /**
     * Derived from REPORT_TYPE_POST, so it is 1001, and the two values stay distinct if the base
     * value changes.
     */
    int REPORT_TYPE_COMMENT = REPORT_TYPE_POST + 1;

}

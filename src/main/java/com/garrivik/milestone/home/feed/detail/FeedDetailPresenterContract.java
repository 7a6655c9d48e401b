/*
 * Declares the two sides of the post detail screen as a presenter/view pair. The Presenter takes
 * requests to load a post, page through comments and replies, search users, add and edit comments,
 * and report comments and posts. The View supplies input such as the post id, comment text and
 * attachments, and it receives results through callbacks. Many of these callbacks take whole event
 * objects from the socket and HTTP event packages rather than parsed fields. getPresenter links
 * the view back to its presenter.
 */
package com.garrivik.milestone.home.feed.detail;

import android.net.Uri;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.GiphyMediaSelectedEvent;
import com.garrivik.milestone.core.user.event.PinUnpinEvent;
import com.garrivik.milestone.events.NudgeSelectedEvent;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.events.httpevent.ActionGetCallInfo;
import com.garrivik.milestone.events.httpevent.ActionSetCallInfo;
import com.garrivik.milestone.events.socketio.ActionSetCallInfoFailed;
import com.garrivik.milestone.events.socketio.DeletePostEvent;
import com.garrivik.milestone.events.socketio.GetCommentListEvent;
import com.garrivik.milestone.events.socketio.GetSpamTypesEvent;
import com.garrivik.milestone.events.socketio.ReactCommentEvent;
import com.garrivik.milestone.events.socketio.ReactPostDetailEvent;
import com.garrivik.milestone.home.feedslist.report.ISpamReporter;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;

import java.util.List;

public interface FeedDetailPresenterContract {

    /**
     * For several requests the View declares matching result callbacks, such as onFetchPost and
     * onFetchPostError next to fetchPost, and onFetchCommentReply next to fetchCommentReply.
     */
    interface Presenter extends BasePresenter {
        void fetchPost(String postId);

        /**
         * offset and count describe the page of comments being asked for. fetchCommentsFromDB
         * takes only the post id and has no paging or status arguments.
         */
        void fetchComment(String postId, int offset, int count, String commentStatus);

        void fetchCommentsFromDB(String postId);

        /**
         * Both reply methods take a list position besides ids. reloadCommentReply has no parentId,
         * so it has only the position to identify the parent.
         */
        void fetchCommentReply(String parentId, String postId, String postType, int position);

        void reloadCommentReply(String postId, String postType, int position);

        void searchUser(String searchKeyString);

        /**
         * Neither method takes comment text. The View exposes getCommentText and
         * getCommentAttachments for that data.
         */
        void addComment(String loggedInChatId);

        void editComment(String postId, String loggedInChatId);

        /**
         * The three report methods share the ReportSpam request type. reportCommentInGroup is a
         * separate entry point for comments posted in a group.
         */
        void reportComment(ReportSpam reportSpam);

        void reportCommentInGroup(ReportSpam reportSpam);

        void reportPost(ReportSpam reportSpam);

        ISpamReporter getSpamReporter();

        /**
         * Giphy selection reaches the presenter as an event, while the View's onGiphyEvent takes a
         * plain Uri.
         */
        void onGiphyMediaSelectedEvent(GiphyMediaSelectedEvent event);
    }

    /**
     * Implemented by the detail screen. The getters hand ids and input to the presenter, and the
     * on and update methods receive results.
     */
    interface View extends BaseView {

        Presenter getPresenter();

        String getGroupId();

        TemplateData getTemplateData();

        String getPostId();

        String getCommentText();

        /**
         * createLocalComment takes the outgoing request, while onAddComment takes the
         * CommentCreateResponse.
         */
        void createLocalComment(CommentCreateRequest request);

        void editCommentOnUi(NewComment comment);

        List<NewComment> getCommentList();

        void onAddComment(CommentCreateResponse commentCreateResponse);

        /**
         * position is the index in getCommentList. payload names the change to rebind, such as
         * "UPLOAD_PROGRESS".
         */
        void updateCommentAtIndex(int position, String payload, NewComment newComment);

        /**
         * Uses the same payload convention as updateCommentAtIndex, but the row is addressed by a
         * parent index and a child index.
         */
        void updateReplyAtIndex(int parentPosition, int childPosition, String payload, NewComment newComment);

        void onPostDeleted(DeletePostEvent deletePostEvent);

        void onPostEdit(Post post);

        void onEditPost(Post post);

        void onPostReported();

        void onCommentReported();

        void onCommentDeleted(NewComment newComment);

        void onReportCommentEvent(NewComment newComment);

        void onLikeCommentDisabled(String message);

        void onFetchPost(Post post);

        void onFetchComment(GetCommentListEvent getCommentListEvent);

        void onFetchCommentReply(GetCommentListEvent getCommentListEvent, String parentId);

        void onUserList(List<? extends NewUser> list);

        void onFetchSpamTypes(GetSpamTypesEvent event);

        void onReactComment(ReactCommentEvent reactCommentEvent);

        void onReactPost(ReactPostDetailEvent reactPostDetailEvent);

        void onFetchPostError(String error);

        void onPinPost(PinUnpinEvent event);

        void onNudgeSelectedEvent(NudgeSelectedEvent event);

        void showRetryOnPost(ShowRetryUploadPost event);

        void uploadFileByService(FileUploaderModel model, boolean forceUpload);

        /**
         * Three sponsored-feed callbacks cover a set result, a get result and a failed set, and
         * each takes its own event type.
         */
        void onUpdateSponsoredFeedOnActionSet(ActionSetCallInfo data);

        void updateSponsoredFeedOnActionGet(ActionGetCallInfo data);

        void updateSponsoredFeedOnActionFailed(ActionSetCallInfoFailed data);

        void onReloadPost(ReloadPostEvent event);

        /**
         * There are three ways to open a link: an in-app web screen with a title and an app id, a
         * third-party web screen with a title, and a Chrome Custom Tab that takes only the url.
         */
        void loadWebActivity(String url, String screenTitle, String appId);

        void loadThirdPartWebActivity(String url, String screenTitle);

        void onAppInForeground();

        void loadChromeCustomTab(String url);

        void onTranslateSuccess(TranslateSuccessEvent data);

        void onGiphyEvent(Uri selectedImageUri);

        void dismissMentionsPopUpWindow();

        void startVideoPlayer(String videoUrl, String videoThumbUrl);

        void startBrowser(StartBrowserActivity action);

        String getChannelId();

        void socketConnected();

        String getUserName();

        void openPostViaBranchLink(String postId, String groupId);

        List<Attachment> getCommentAttachments();

        String getUserId();
    }
}

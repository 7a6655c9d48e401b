/*
 * Shows one post and its comments in a RecyclerView whose row 0 is the post, and lets the user
 * write, edit, reply to, react to, translate and report comments. Data arrives through presenter
 * callbacks and bus events, often off the main thread. Handlers move to the UI thread through
 * runOnUIThread, or through worker threads that hold only weak references, and they all edit the
 * shared mPost and mCommentList before asking FeedDetailAdapter to rebind. Setup runs in a fixed
 * order: onCreateView reads the arguments and registers on the bus, onViewCreated attaches the
 * presenter and loads either the comments or the post, and onDestroyView detaches both. Comments
 * are paged ten at a time with older pages prepended, and a 60-second timer turns an unanswered
 * post fetch into a retry screen.
 */
package com.garrivik.milestone.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.activities.PlayYoutubeVideo;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.base.marker.HandleBackPress;
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks;
import com.garrivik.milestone.complete.profile.CompleteProfileFragment;
import com.garrivik.milestone.core.comment.PostCommentUtil;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.search.SearchService;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.user.event.PinUnpinEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NudgeSelectedEvent;
import com.garrivik.milestone.events.SelectFeedTabEvent;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.events.httpevent.ActionGetCallInfo;
import com.garrivik.milestone.events.httpevent.ActionSetCallInfo;
import com.garrivik.milestone.events.socketio.ActionSetCallInfoFailed;
import com.garrivik.milestone.events.socketio.DeletePostEvent;
import com.garrivik.milestone.events.socketio.GetCommentListEvent;
import com.garrivik.milestone.events.socketio.GetSpamTypesEvent;
import com.garrivik.milestone.events.socketio.ReactCommentEvent;
import com.garrivik.milestone.events.socketio.ReactPostDetailEvent;
import com.garrivik.milestone.events.socketio.UserPostListCommentUpdate;
import com.garrivik.milestone.giphy.GiphyDialogFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter;
import com.garrivik.milestone.home.feed.detail.FeedDetailPresenter;
import com.garrivik.milestone.home.feed.detail.FeedDetailPresenterContract;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.FeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.inviteuser.InviteUserOptionFragment;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.models.UserNameMetaInfo;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.permision.PermissionResult;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.utils.download.DownloadCallbacks;
import com.garrivik.milestone.utils.download.DownloadFileFromURL;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.autolink.Utils;
import com.garrivik.milestone.views.custom.comments.CreateCommentView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import life.knowledge4.videotrimmer.utils.RealPathUtil;

/**
 * Serves at once as the presenter's view, the retry button's click listener, the comment
 * composer's listener and the attachment bottom sheet's callback. Its state lasts until
 * onDestroyView clears the presenter, the composer and the bus registration.
 */
public class FeedDetailFragment extends BaseFragment implements FeedDetailPresenterContract.View,
        View.OnClickListener, CreateCommentView.CreateCommentInteractionListener, BackAndTitleOnly,
        BottomSheetCustomCallbacks, HandleBackPress {
    /**
     * Created lazily by startTimer and set back to null by stopTimer, so it exists only while a
     * post fetch is being timed.
     */
    public Handler timerHandler;
    /**
     * Read from the "from_branch" argument in onCreateView; openPostFromBranch sets that argument
     * to true for the fragment it opens.
     */
    public boolean fromBranch;
    /**
     * True when the screen was opened from a notification. In that case back navigation reattaches
     * SpotHomeFragment, the fetched post is offered to the feed lists, and destroying the view
     * posts SelectFeedTabEvent.
     */
    public boolean fromnotification = false;
    private BottomSheetCustomCallbacks bottomSheetCustomCallbacks;
    private RecyclerView rvFeedDetail;
    /**
     * When this equals BaseConstants.FROM_SEARCH, the post is always fetched from the server, the
     * timeout timer never runs, and the progress and failure views are left untouched.
     */
    private String fromSearch;
    private CreateCommentView createCommentView;
    private String postId;
    private FeedDetailAdapter feedDetailAdapter;
    private FeedDetailPresenter presenter;
    /**
     * Set together with reportComment by onReportCommentEvent, so submitReport builds a comment
     * report instead of a post report; onCommentReported clears both.
     */
    private boolean isReportComment = false;
    private NewComment reportComment;
    /**
     * Page index of the comment fetch. Page 0 replaces the list; higher values prepend older
     * comments and make fetchComment send the oldest loaded id as a cursor.
     */
    private int currentPage = 0;
    /**
     * The comment being edited, taken from the arguments. createComment copies its timestamps onto
     * the rebuilt comment, and postComment sets it back to null after sending.
     */
    private NewComment editComment;
    private Post mPost;
    /**
     * Top-level comments, oldest first, each holding its replies in getReplyOnComment. Adapter
     * update calls take indexes into this list, not adapter positions.
     */
    private List<NewComment> mCommentList;
    private LinearLayout failureButtonContainer, progressBarContainer;
    private SCTextView failureText;
    private boolean isFromApprovalFeed;
    /**
     * Id of a comment to scroll to once it has loaded; empty when the arguments lack "comment_id".
     */
    private String commentIdFromAlerts;
    private boolean isFromComments;
    /**
     * Which end of the list to jump to after a read-more tap; -2 means no jump was asked for.
     */
    private int intialScrollPosition;
    private boolean isFromReadMore = false;
    private String channelId;
    private boolean fromReply;
    private NewComment replyToComment;
    /**
     * Dismissed and cleared in onDestroyView so that no popup outlives the view.
     */
    private PopupMenu popup = null;
    // Use to download Gif
    private DownloadFileFromURL downloader;
    /**
     * Kept in a field so that FetchCommentsThread can attach the same listener when it has to
     * create a new adapter; each call loads the next older page.
     */
    private final FeedDetailAdapter.OnClickListener adapterClickListener = () -> loadPreviousComments();
    /**
     * Asks the presenter for one page of replies. mPost must already be set, and an empty
     * commentId is ignored; the answer comes back through onFetchCommentReply.
     */
    public void fetchCommentReply(String commentId, int replyPage, String parentId) {
        if (getPresenter() != null && !ObjectHelper.isEmpty(commentId)) {
            getPresenter().fetchCommentReply(parentId, mPost.get_id(), commentId, replyPage);
        }
    }
    /**
     * Built once per timed fetch by startTimer and removed by stopTimer; when it runs, it shows
     * the timeout failure screen.
     */
    private Runnable timeoutRunnable;

    /**
     * The page number goes up before the fetch, so fetchComment treats the request as a follow-up
     * page and sends mCommentList.get(0), the oldest loaded comment, as the cursor.
     */
    private void loadPreviousComments() {
        currentPage++;
        fetchComment();
    }

    @Override
    public void onFetchCommentReply(GetCommentListEvent getCommentListEvent, String commentId) {
        // Presenter callbacks may run off the main thread, and applyReplyList changes the list and
        // the adapter, so the work is posted to the UI thread.
        runOnUIThread(() -> applyReplyList(commentId, getCommentListEvent));
    }

    /**
     * Merges a page of replies into one top-level comment's reply list. A fetched reply already
     * present replaces its old copy; List.indexOf does the match, so NewComment's equals decides.
     * Other replies are appended, and the result is sorted by creation date. For replies [a, b]
     * and a page [b2, c] where b2 equals b, the list becomes [a, b2, c] before sorting.
     */
    private void applyReplyList(String commentId, GetCommentListEvent getCommentListEvent) {
        // The adapter resolves the id to an index into mCommentList. The bounds check guards
        // against the two disagreeing, and a miss only logs.
        int index = feedDetailAdapter.getCommentIndex(commentId);
        if (index > -1 && index < mCommentList.size()) {
            List<NewComment> replies = new ArrayList<>();
            if (!ObjectHelper.isEmpty(mCommentList.get(index).getReplyOnComment())) {
                replies.addAll(mCommentList.get(index).getReplyOnComment());
            }
            for (NewComment comment : getCommentListEvent.getCommentList()) {
                int idx = replies.indexOf(comment);
                if (idx > -1) {
                    replies.set(idx, comment);
                } else {
                    replies.add(comment);
                }
            }
            // Null entries compare as equal, so they keep their place relative to their neighbours
            // instead of throwing.
            Collections.sort(replies, (o1, o2) -> {
                if (o1 != null && o2 != null) {
                    return ObjectHelper.compareDate(o1.getCreatedAt(), o2.getCreatedAt());
                }
                return 0;
            });
            mCommentList.get(index).setReplyOnComment(replies);
            // A full rebind is used because replies inside the parent row may have been inserted,
            // replaced and reordered in one step.
            feedDetailAdapter.notifyDataSetChanged();
        } else {
            SCLogsManager.getSCLogger().logDebug("Ignoring reply, comment not found");
        }
    }

    /**
     * Runs from the timer 60 seconds after fetchPost, unless onPostFetched stopped it first; it
     * swaps the spinner for the retry message.
     */
    private void showFetchTimeout() {
        failureText.setText(getString(R.string.unable_to_fetch_post));
        toggleProgressBar(false);
        toggleFailureContainer(true);
    }

    @Override
    public void onAppInForeground() {
        // onEditPost marks the post out of sync, and only then is the post fetched again when the
        // app returns to the foreground.
        if (getPresenter() != null && mPost != null && !mPost.isInSync()) {
            getPresenter().fetchPost(mPost.get_id());
        }
    }
    @Override
    public void onClick(View v) {
        // The retry button is the only view that registers this listener; a retry shows the
        // spinner and restarts the timeout.
        if (v.getId() == R.id.fetch_post_failure_try_again) {
            fetchPost(true);
        }
    }

    @Override
    public void addOrEditComment(boolean isEdit, String commentText) {
        postComment(isEdit, commentText);
    }

    private void updatePostInAdapter(Post post) {
        feedDetailAdapter.updatePostData(post);
    }

    @Override
    public void createLocalComment(CommentCreateRequest commentCreateRequest) {
        // Builds a response object locally from the request so that the user's own comment appears
        // at once. The composer's edit mode decides between replacing an existing comment and
        // inserting a new one; the server's later confirmation arrives through onAddComment.
        createComment(createLocalResponseObject(commentCreateRequest),
                createCommentView.isEditMode());
    }

    @Override
    public void dismissMentionsPopUpWindow() {
        if (createCommentView != null) {
            createCommentView.closeMentionPopUp();
        }
    }

    @Override
    public void editCommentOnUi(NewComment comment) {
        // Ignores edit requests for comments that belong to another post.
        if (ObjectHelper.isSame(comment.get_post(), mPost.get_id())) {
            createCommentView.setData(comment);
        }
    }

    @Override
    public String getChannelId() {
        // Falls back to the channel stored in preferences when the arguments gave none.
        return ObjectHelper.isEmpty(channelId) ? PreferenceManager.getChannelDBId() : channelId;
    }

    @Override
    public List<Attachment> getCommentAttachments() {
        return createCommentView.getCommentAttachments();
    }

    @Override
    public List<NewComment> getCommentList() {
        return mCommentList;
    }

    @Override
    public String getCommentText() {
        // Turns the mentions in the composer text into markup before trimming;
        // convertToFormattedString does the conversion.
        return convertToFormattedString(createCommentView.getUserNameMetaInfoList(),
                createCommentView.getCommentText()).trim();
    }

    @Override
    public String getGroupId() {
        return mPost.get_group();
    }

    @Override
    public String getPostId() {
        return mPost.get_id();
    }

    @Override
    public FeedDetailPresenterContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public TemplateData getTemplateData() {
        return createCommentView.getTemplateData();
    }

    @Override
    public String getUserId() {
        return PreferenceManager.getUserId();
    }

    @Override
    public String getUserName() {
        return PreferenceManager.getUserName();
    }

    @Override
    public void handleBack() {
        // When the screen was opened from a notification, detaching and attaching SpotHomeFragment
        // in one transaction makes it rebuild its view, so the home screen reflects changes made
        // here before this fragment closes.
        if (fromnotification && getActivity() != null
                && getActivity().getSupportFragmentManager() != null) {
            SpotHomeFragment fragment = ((SpotHomeFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag(SpotHomeFragment.class.getSimpleName()));
            if (fragment != null) {
                FragmentTransaction transaction =
                        getActivity().getSupportFragmentManager().beginTransaction();
                transaction.detach(fragment);
                transaction.attach(fragment);
                transaction.commit();
            }
        }
        ((BaseActivity) getActivity()).finishCurrentFragment();
    }

    /**
     * Both getters return process-wide singletons, so the lists changed here are the ones the feed
     * screens show.
     */
    private FeedListStateManager getFeedListStateManager() {
        return ActivityFeedListStateManager.getInstance();
    }

    private FeedListStateManager getGroupFeedListStateManager() {
        return GroupFeedListStateManager.getInstance();
    }
    /**
     * Opens AdminSettingsFragment on top of this screen through FragmentUtils.
     */
    private void loadAdminSetting() {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), AdminSettingsFragment.class, null, true, false);
    }
    @Override
    public void loadChromeCustomTab(String appUrl) {
        // These three loaders are presenter callbacks that may arrive off the main thread, so each
        // one posts its navigation to the UI thread.
        runOnUIThread(() -> openChatTab(appUrl));
    }

    @Override
    public void loadThirdPartWebActivity(String appUrl, String appName) {
        runOnUIThread(() -> openThirdPartyWeb(appName, appUrl));
    }

    @Override
    public void loadWebActivity(String url, String appName, String appId) {
        runOnUIThread(() -> openMicroApp(appId, appName, url));
    }

    /**
     * Replaces mPost with the given object and rebinds only the like part of row 0 through the
     * "LIKE_POST" payload. It can be called before the adapter exists.
     */
    public void notifyPostViewOnLike(Post mPost) {
        this.mPost = mPost;
        if (feedDetailAdapter != null) {
            feedDetailAdapter.updatePostDataWithPayload(mPost, "LIKE_POST");
        }
    }

    @Override
    public void onActivityResultFromBottomSheet(int requestCode, int resultCode, Intent data,
                                                String filePath) {
        // Handles a pick from the attachment bottom sheet: gallery images, a single document, or a
        // request to open the GIF picker. Any exception, such as null result data, is logged and
        // nothing is attached.
        SCLogsManager.getSCLogger().logInfo(
                "onActivityResultFromBottomSheet() called with: requestCode = " + "["
                        + requestCode + "], resultCode = [" + resultCode
                        + "]");
        try {

            // The code logs this branch as the gallery request.
            if (requestCode == 201) {
                SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
                ArrayList<GalleryAsset> galleryAssets = new ArrayList<>();
                ArrayList assets = data.getParcelableArrayListExtra("ImagePickerAssets");
                SCLogsManager.getSCLogger().logInfo("REQUEST_GALLERY_CODE");
                galleryAssets = FileUtils.getGalleryAssetsFromAssets(assets);
                ArrayList<Attachment> attachmentArrayList = new ArrayList<>();
                // A selection that FileUtils classes as video, with gallery assets present, adds
                // nothing here. For images, attachment i is measured with the path of gallery
                // asset i, so both lists must come from the same assets in the same order.
                if (!(FileUtils.isVideoAsset(assets) && galleryAssets != null && galleryAssets.size() > 0)) {
                    attachmentArrayList.addAll(GarriVikUtils.getAttachmentListFromAssets(getContext(), assets));
                    for (int i = 0; i < attachmentArrayList.size(); i++) {
                        String imagePath = galleryAssets.get(i).getUrl();
                        Attachment attachment = attachmentArrayList.get(i);
                        calculateWidthHeightForAttachment(attachment, imagePath);
                    }

                    GarriVikUtils.createScaledImages(galleryAssets, getContext());
                    SCLogsManager.getSCLogger().logInfo(" gallery image FilePath: " + filePath);
                    createCommentView.addAttachments(attachmentArrayList);
                }
            } else if (requestCode == 1176) {
                SCLogsManager.getSCLogger().logInfo("REQUEST_DOCUMENT_ATTACHMENT");
                Uri uri =
                        Uri.parse(data.getDataString());
                ArrayList<Attachment> attachmentArrayList = new ArrayList<>();
                Attachment attachment = new Attachment();
                String documentPath = null;
                if ("file".equals(uri.getScheme())) {
                    documentPath = uri.getPath();
                } else {
                    documentPath = RealPathUtil.getRealPathFromURI_API19(getActivity(), uri);
                }
                if (documentPath == null) {
                    documentPath = FileUtils.getInstance().getFilePathFromURI(getActivity(), uri);
                }
                if (documentPath == null) {
                    Toast.makeText(getActivity(), getString(R.string.err_invalid_file_type),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                attachment.setMimeType(GarriVikUtils.getMimeType(uri, getActivity()));
                attachment.setUrl(documentPath);
                // The original content URI is kept beside the resolved path.
                attachment.setDocumentUri(data.getDataString());
                attachment.setType("file");
                // Only valid images get a width and height, which the composer preview needs.
                if (GarriVikUtils.isValidImageFile(new File(documentPath))){
                    calculateWidthHeightForAttachment(attachment, documentPath);
                }
                attachmentArrayList.add(attachment);
                createCommentView.addAttachments(attachmentArrayList);
            } else if (requestCode == BottomSheetFragment.REQUEST_GIPHY) {
                if (getFragmentManager() == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkConnected()) {
                    Toast.makeText(getContext(), getString(R.string.no_internet_conn),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                GiphyDialogFragment gdf = new GiphyDialogFragment();
                gdf.show(getFragmentManager(), "giphy_dialog");
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void onAddComment(CommentCreateResponse createResponse) {
        // The approval view never updates its comment list from live events.
        if (isFromApprovalFeed) return;
        if (getActivity() != null) {
            // Merging runs on a worker thread that holds weak references, and the list change
            // itself runs back on the UI thread.
            new CommentCreateThread(getActivity(), createResponse, feedDetailAdapter,
                                           this, mPost).start();
        }
    }

    /**
     * Removes a deleted comment or reply from the local list and the adapter. A reply is found
     * through its parent id, and the parent's reply counter drops by one but never below zero, so
     * 3 becomes 2 and 0 stays 0. A top-level comment is removed at the index List.indexOf reports.
     * Nothing changes when the list is empty or the comment is null.
     */
    @Override
    public void onCommentDeleted(NewComment deleteComment) {
        if (isFromApprovalFeed) return;
        if (!ObjectHelper.isEmpty(mCommentList)) {
            if (deleteComment != null) {
                if (!ObjectHelper.isEmpty(deleteComment.getParent())) {
                    for (int i = 0; i < mCommentList.size(); i++) {
                        NewComment parent = mCommentList.get(i);
                        if (ObjectHelper.isSame(parent.get_id(), deleteComment.getParent())) {
                            if (ObjectHelper.isNotEmpty(parent.getReplyOnComment())) {
                                int idx = parent.getReplyOnComment().indexOf(deleteComment);
                                if (idx > -1) {
                                    SCLogsManager.getSCLogger().logDebug("removing reply from idx " + idx);
                                    parent.getReplyOnComment().remove(idx);
                                    if (parent.getComments() > 0) {
                                        parent.setComments(parent.getComments() - 1L);
                                    }
                                    feedDetailAdapter.updateCommentAtIndex(i, mCommentList);
                                } else {
                                    SCLogsManager.getSCLogger().logDebug("did not find reply index");
                                }
                            }
                            // The search stops at the first parent whose id matches, whether or
                            // not the reply was found under it.
                            break;
                        }
                    }
                } else {
                    int index = mCommentList.indexOf(deleteComment);
                    if (index > -1) {
                        // The index is read before removal because the adapter needs the row's
                        // former position.
                        mCommentList.remove(deleteComment);
                        feedDetailAdapter.deleteCommentAtIndex(index, mCommentList);
                    }
                }
            } else {
                SCLogsManager.getSCLogger().logError("deleted comment is null");
            }
        } else {
            SCLogsManager.getSCLogger().logError("Comment list is null: ");
        }
    }

    @Override
    public void onCommentReported() {
        // A reported comment is hidden by reusing the deletion path, and the report state is then
        // reset for the next report.
        onCommentDeleted(reportComment);
        reportComment = null;
        isReportComment = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SCLogsManager.getSCLogger().logInfo("Loading feedDetail page: ");
        // Stored so that the attachment bottom sheet created in showAttachmentOptions calls back
        // into this fragment.
        bottomSheetCustomCallbacks = this;
        Bundle bundle = getArguments();
        if (bundle != null) {
            postId = bundle.getString(BaseConstants.POST_ID);
            channelId = bundle.getString(BaseConstants.CHANNEL_ID);
            mPost = bundle.getParcelable(BaseConstants.POST);
            fromSearch = bundle.getString(BaseConstants.FROM_SEARCH);
            editComment = bundle.getParcelable(BaseConstants.COMMENT);
            // Approval posts are recognised by their template name, ignoring case, and many
            // live-event handlers return early for them.
            isFromApprovalFeed = mPost != null && "APPROVAL".equalsIgnoreCase(mPost.getTemplate());
            isFromComments = bundle.getBoolean(BaseConstants.IS_TAP_ON_COMMENTS, false);
            fromnotification = bundle.getBoolean("from_notification", false);
            commentIdFromAlerts = bundle.containsKey("comment_id")
                    ? bundle.getString("comment_id")
                    : "";
            // -2 marks that no scroll position was given, which FetchCommentsThread checks.
            intialScrollPosition = bundle.getInt(BaseConstants.INDEX, -2);
            isFromReadMore = bundle.getBoolean(BaseConstants.IS_FROM_READ_MORE, false);
            fromBranch = bundle.getBoolean("from_branch");
            fromReply = bundle.getBoolean("IS_FROM_REPLY");
            replyToComment = bundle.getParcelable("REPLY_TO_COMMENT_ID");
        }
        if (fromnotification) {
            // Asks the feed screens to reload when the user comes back from a post opened by a
            // notification.
            PreferenceManager.setRefresh(true);
        }
        // Registered here and unregistered in onDestroyView; the two calls must stay paired, or
        // events keep reaching a destroyed view.
        BusProvider.getInstance().register(this);
        View root = inflater.inflate(R.layout.fragment_feed_detail, container, false);
        if (getActivity() != null) {
            // Resize mode keeps the comment composer above the soft keyboard.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setupActionBar();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter lets the RecyclerView release its row views and their listeners.
        if (rvFeedDetail != null) {
            rvFeedDetail.setAdapter(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down in dependency order. Popups and the composer listener go first, then the
        // presenter so that no more callbacks arrive, then the timer, the bus registration and any
        // GIF download. A screen opened from a notification also tells the feed to select its tab.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        if (createCommentView != null) {
            createCommentView.setCreateCommentInteractionListener(null);
            createCommentView.closeMentionPopUp();
            createCommentView = null;
        }
        if (getPresenter() != null) {
            getPresenter().detachView();
            presenter = null;
        }
        if (feedDetailAdapter != null) {
            feedDetailAdapter.setClickListener(null);
        }
        stopTimer();
        BusProvider.getInstance().unregister(this);

        if (downloader != null){
            downloader.cancelTask();
            downloader = null;
        }
        if (fromnotification) {
            BusProvider.getInstance().post(new SelectFeedTabEvent());
        }
        super.onDestroyView();
    }

    /**
     * Copies the edited fields onto the existing mPost instead of replacing it, so local state
     * such as reactions is kept. The post is marked out of sync so that onAppInForeground fetches
     * it again, and upload progress is set to complete. The edit flag stays on only while a
     * transcode status is present.
     */
    @Override
    public void onEditPost(Post post) {
        if (isFromApprovalFeed) return;
        if (mPost != null) {
            mPost.setInSync(false);
            mPost.setText(post.getText());
            mPost.setAttachments(post.getAttachments());
            mPost.setUploadPercent(100);
            mPost.setPauseUpload(false);
            mPost.setTranscodeStatus(post.getTranscodeStatus());
            mPost.setTranscodeId(post.getTranscodeId());
            mPost.setEdit(!ObjectHelper.isEmpty(mPost.getTranscodeStatus()));
            runOnUIThread(FeedDetailFragment.this::refreshPostItem);
        }
    }

    private void refreshPostItem() {
        // Row 0 of the adapter is always the post.
        feedDetailAdapter.notifyItemChanged(0);
    }

    @Override
    public void onFetchComment(GetCommentListEvent getCommentListEvent) {
        // Pages that arrive while the fragment is hidden or detached are dropped; otherwise
        // FetchCommentsThread merges them.
        if (isFromApprovalFeed || isHidden() || getActivity() == null) {
            return;
        }
        new FeedDetailFragment.FetchCommentsThread(getActivity(), getCommentListEvent,
                feedDetailAdapter, this, rvFeedDetail, mPost).start();
    }

    @Override
    public void onFetchPost(Post post) {
        // A hidden fragment ignores the fetched post; a visible one handles it on the UI thread in
        // onPostFetched.
        if (isHidden()) return;
        runOnUIThread(() -> onPostFetched(post));
    }

    @Override
    public void onFetchPostError(String failureMessage) {
        // An empty message is ignored, which leaves the spinner and the timeout running.
        if (ObjectHelper.isEmpty(failureMessage)) {
            return;
        }
        runOnUIThread(() -> showFetchPostError(failureMessage));
    }

    @Override
    public void onFetchSpamTypes(GetSpamTypesEvent getSpamTypesEvent) {
        runOnUIThread(() -> showReportDialog(getSpamTypesEvent));
    }

    @Override
    public void onGiphyEvent(Uri response) {
        runOnUIThread(() -> shareGiphyImage(response));
    }

    /**
     * When the fragment is shown, the action bar is rebuilt through notLeakyHandler; when it is
     * hidden, the keyboard is closed so it does not stay over the next screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            notLeakyHandler.post(this::setupActionBar);
        } else if (createCommentView != null) {
            GarriVikUtils.hideKeyboard(createCommentView);
        }
    }

    /**
     * Shows the server's reason as a toast on the UI thread; nothing else changes.
     */
    @Override
    public void onLikeCommentDisabled(String message) {
        if (isFromApprovalFeed) return;
        SCLogsManager.getSCLogger().logError("like or comment is disabled");
        Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(() ->
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                            .show()
            );
        }
    }

    @Override
    public void onNudgeSelectedEvent(NudgeSelectedEvent nudgeSelectedEvent) {
        runOnUIThread(() -> handleNudgeAction(nudgeSelectedEvent));
    }

    @Override
    public void onPause() {
        // Closes the keyboard before the fragment stops being interactive.
        if (createCommentView != null) {
            GarriVikUtils.hideKeyboard(createCommentView);
        }
        super.onPause();
    }

    @Override
    public void onPinPost(PinUnpinEvent pinUnpinEvent) {
        if (isFromApprovalFeed) return;
        Runnable handler = () -> {
            handlePinUnpin(pinUnpinEvent);
        };
        // The update runs only while the fragment is attached and has a view, because it touches
        // the adapter.
        if (getActivity() != null && isAdded() && getView() != null) {
            runOnUIThread(handler);
        }
    }

    /**
     * On success, the sticky flag is copied from the event's post when it is this post. On error,
     * the flag is reverted: a failed call to "/post/pin" leaves the post unpinned, and any other
     * failed path leaves it pinned. The error toast appears even when the failed post is a
     * different one.
     */
    private void handlePinUnpin(PinUnpinEvent pinUnpinEvent) {
        if (pinUnpinEvent.getPost() != null && mPost != null &&
                ObjectHelper.isExactlySame(pinUnpinEvent.getPost().get_id(),
                        mPost.get_id())) {
            mPost.setSticky(pinUnpinEvent.getPost().isSticky());
            feedDetailAdapter.notifyItemChanged(0);
        } else if (pinUnpinEvent.getError() != null && mPost != null) {
            String e = pinUnpinEvent.getError();
            if (ObjectHelper.isExactlySame(pinUnpinEvent.getPostId(), mPost.get_id())) {
                mPost.setSticky(!ObjectHelper.isExactlySame(pinUnpinEvent.getPath(),
                        "/post/pin"));
                feedDetailAdapter.notifyItemChanged(0);
            }
            Toast.makeText(getContext(), e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs the event's post and its user. An error shows a snackbar; success closes this screen,
     * since the post is gone.
     */
    @Override
    public void onPostDeleted(DeletePostEvent deletePostEvent) {
        if (deletePostEvent == null || deletePostEvent.getPost() == null
                || deletePostEvent.getPost().get_user() == null) {
            return;
        }
        if (!ObjectHelper.isEmpty(deletePostEvent.getError())) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> showDeleteError(deletePostEvent));
        } else {
            runOnUIThread(this::finishFragment);
        }
    }

    @Override
    public void onPostEdit(Post post) {
        runOnUIThread(() -> updatePostFromEdit(post));
    }

    @Override
    public void onPostReported() {
        runOnUIThread(this::handlePostReported);
    }

    @Override
    public void onReactComment(ReactCommentEvent reactCommentEvent) {
        if (isFromApprovalFeed) return;
        // The reaction target is resolved on a worker thread, and the row is refreshed on the UI
        // thread.
        if (getActivity() != null) {
            new ReactCommentThread(getActivity(), reactCommentEvent, feedDetailAdapter, this).start();
        }
    }

    /**
     * The current user's reactions are ignored here. A reaction without a post belongs to a
     * comment and is passed on to onReactComment; a reaction to another post is dropped.
     */
    @Override
    public void onReactPost(ReactPostDetailEvent reactPostDetailEvent) {
        if (isFromApprovalFeed) return;
        NewLike newLike = reactPostDetailEvent.getNewLike();
        if (newLike == null || newLike.get_user() == null) {
            SCLogsManager.getSCLogger().logError("LikeObject is null: ");
            return;
        }
        if (ObjectHelper.isExactlySame(newLike.get_user(),
                PreferenceManager.getUserId())) {
            return;
        }
        if (newLike.get_post() != null) {
            if (mPost != null && !ObjectHelper.isExactlySame(mPost.get_id(),
                    newLike.get_post().get_id())) {
                return;
            }
            Activity activity =
                    new WeakReference<>(getActivity()).get();
            if (activity != null) {
                activity.runOnUiThread(() -> applyPostReaction(reactPostDetailEvent));
            }
        } else {
            onReactComment(new ReactCommentEvent(reactPostDetailEvent.getNewLike(),
                    reactPostDetailEvent.isReacted()));
        }

    }

    /**
     * Reverts a translation for this post only. A null mPost throws inside the try block and is
     * only logged.
     */
    @Override
    public void onReloadPost(ReloadPostEvent event) {
        SCLogsManager.getSCLogger().logInfo("On reloadPostEvent ");
        try {
            if (!ObjectHelper.isExactlySame(mPost.get_id(), event.getPostId())) {
                return;
            }
            Activity activity =
                    new WeakReference<>(getActivity()).get();
            if (activity != null) {
                activity.runOnUiThread(() -> handleReloadPost(event));
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void onReportCommentEvent(NewComment reportCommentEvent) {
        // Only remembers the target; the report itself is sent from the dialog's submit button.
        reportComment = reportCommentEvent;
        isReportComment = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again because other fragments may have changed the shared action bar.
        setupActionBar();
    }

    /**
     * Routes a finished translation: a reply id means a reply, a comment id means a top-level
     * comment, and otherwise the post itself. Events without a post id, or for another post, are
     * ignored.
     */
    @Override
    public void onTranslateSuccess(TranslateSuccessEvent event) {
        SCLogsManager.getSCLogger().logInfo("On TranslateSuccessEvent ");
        try {
            if (ObjectHelper.isEmpty(event.getPostId())) {
                return;
            }
            if (!ObjectHelper.isExactlySame(mPost.get_id(), event.getPostId())) {
                return;
            }
            Activity activity =
                    new WeakReference<>(getActivity()).get();
            if (ObjectHelper.isNotEmpty(event.getReplyId())) {
                if (activity != null) {
                    activity.runOnUiThread(() -> applyReplyTranslation(event));
                }
            } else if (!ObjectHelper.isEmpty(event.getCommentId())) {
                if (activity != null) {
                    activity.runOnUiThread(() -> applyCommentTranslation(event));
                }
            } else {
                if (activity != null) {
                    activity.runOnUiThread(() -> applyPostTranslation(event));
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void onUpdateSponsoredFeedOnActionSet(ActionSetCallInfo actionSetCallInfo) {
        // Applies a sponsored action's result on a worker thread that holds weak references.
        if (getActivity() != null) {
            new SponsoredActionThread(getActivity(), actionSetCallInfo, this,
                    mPost).start();
        }
    }

    @Override
    public void onUserList(List<? extends NewUser> userList) {
        runOnUIThread(() -> updateMentionUsers(userList));
    }

    /**
     * Runs the load sequence. The presenter is attached first because every fetch below goes
     * through it. With a post from the arguments, the adapter is built at once and only comments
     * are fetched. From search, or without a post, the post is fetched first and onPostFetched
     * builds the adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() == null) {
            return;
        }
        initPresenter();
        // Clears any notification for this post now that the post is open.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).cancelNotification(postId);
        }
        rvFeedDetail = view.findViewById(R.id.rv_feed_detail);
        rvFeedDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No item animator is set, so frequent payload updates to single rows do not flicker.
        rvFeedDetail.setItemAnimator(null);
        if (mPost != null) {
            feedDetailAdapter = new FeedDetailAdapter(mPost);
            feedDetailAdapter.setClickListener(adapterClickListener);
            rvFeedDetail.setAdapter(feedDetailAdapter);
        }
        failureButtonContainer = view.findViewById(R.id.fetch_post_failure_button_container);
        failureText = view.findViewById(R.id.fetch_post_failure_text);
        MaterialButton tryAgainButton = view.findViewById(R.id.fetch_post_failure_try_again);
        progressBarContainer = view.findViewById(R.id.feed_detail_progress_bar_container);
        ProgressBar progressBar = view.findViewById(R.id.feed_detail_progress_bar);
        tryAgainButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.th_primary));
        ColoriseUtil.coloriseText(failureText, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseProgressDrawable(progressBar, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
        tryAgainButton.setOnClickListener(this);
        createCommentView = view.findViewById(R.id.create_comment_view);
        createCommentView.setCreateCommentInteractionListener(this);
        if (isFromComments) {
            // Opening the screen from a comments tap puts the cursor in the composer right away.
            requestKeyboardFocus();
        }
        showHideCommentView();
        if (!ObjectHelper.isSame(BaseConstants.FROM_SEARCH, fromSearch) && mPost != null) {
            SCLogsManager.getSCLogger().logDebug("FeedDetailFragment comment",
                    mPost.get_id());
            fetchComment();
        } else {
            SCLogsManager.getSCLogger().logDebug("FeedDetailFragment ", "from api");
            fetchPost(true);
        }
    }

    /**
     * Opens the given post id in a new instance of this fragment, on the UI thread.
     */
    @Override
    public void openPostViaBranchLink(String postId, String channelId) {
        runOnUIThread(() -> {
            openPostFromBranch(postId, channelId);
        });
    }

    /**
     * Clearing the parent id makes the next comment a top-level comment rather than a reply.
     */
    public void requestKeyboardFocus() {
        if (createCommentView != null) {
            createCommentView.setParentId(null);
            createCommentView.requestKeyboardFocus();
        }
    }

    /**
     * Prepares the composer for a reply. The target and the mention are set only when both owner
     * values are present and the reply target differs from the current one by comment id or parent
     * id, so repeated taps on the same reply do not add the mention twice. Focus is requested in
     * every case.
     */
    public void requestKeyboardFocusWithMention(String ownerId, String ownerName, String parentId,
                                                String commentId) {
        if (createCommentView != null) {
            if (ObjectHelper.isNotEmpty(
                    ownerId) && ObjectHelper.isNotEmpty(ownerName) && (ObjectHelper
                    .isNotSame(createCommentView.getReplyingToCommentId(), commentId)
                                                                                       || ObjectHelper.isNotSame(
                    createCommentView.getParentId(), parentId))) {
                createCommentView.setParentId(parentId, commentId);
                createCommentView.addAtMention(ownerId, ownerName);
            }
            createCommentView.requestKeyboardFocus();
        }
    }

    /**
     * Mention search in the composer goes through the presenter, and its results come back through
     * onUserList.
     */
    @Override
    public void searchUser(String query) {
        if (FeedDetailFragment.this.presenter != null) {
            FeedDetailFragment.this.presenter.searchUser(query);
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setTitle(getString(R.string.details));
    }

    @Override
    public void shareKeyBoardImage(Uri uri) {
        shareImage(uri);
    }

    /**
     * Opens the attachment bottom sheet limited to images, to images and documents, or to
     * documents, with GIFs allowed in the first two. pickerType is passed only as the image limit,
     * and any other attachmentType opens the sheet with empty arguments.
     */
    @Override
    public void showAttachmentOptions(String attachmentType, int pickerType) {
        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
        bottomSheetFragment.setCallback(bottomSheetCustomCallbacks);
        Bundle bundle = new Bundle();
        switch (attachmentType) {
            case "only_images":
                bundle.putBoolean("only_images", true);
                bundle.putBoolean("INCLUDE_GIFS", true);
                bundle.putInt("SELECT_IMG_LIMIT", pickerType);
                break;
            case "only_images_documents":
                bundle.putBoolean("only_images_documents", true);
                bundle.putBoolean("INCLUDE_GIFS", true);
                break;
            case "only_documents":
                bundle.putBoolean("only_documents", true);
                break;
        }
        bottomSheetFragment.setArguments(bundle);
        if (getActivity() != null) {
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(),
                    bottomSheetFragment.getTag());
        }
    }
    @Override
    public void showRetryOnPost(ShowRetryUploadPost showRetryUploadPost) {
        runOnUIThread(() -> applyRetryUploadState(showRetryUploadPost));
    }

    /**
     * Only the paused flag changes, then row 0 is redrawn to show or hide the retry control.
     */
    private void applyRetryUploadState(ShowRetryUploadPost showRetryUploadPost) {
        mPost.setPauseUpload(showRetryUploadPost.isUploadPaused());
        feedDetailAdapter.notifyItemChanged(0);
    }
    @Override
    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * After a socket reconnect, a post that never loaded is fetched again with the spinner.
     */
    @Override
    public void socketConnected() {
        if (mPost == null) {
            runOnUIThread(() -> fetchPostWithProgress());
        }
    }

    @Override
    public void startBrowser(StartBrowserActivity startBrowserActivity) {
        if (isFromApprovalFeed) return;
        try {
            String url = startBrowserActivity.getUrl();
            String youtubeId = startBrowserActivity.getVideoId();
            if (youtubeId == null || youtubeId.isEmpty()) {
                final String regex =
                        "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200C\u200B#]+/)+))([^&#?\\]\\n]+)";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    youtubeId = matcher.group(1);
                }
            }
            if (youtubeId == null || youtubeId.isEmpty()) {
                loadChromeCustomTabs(url);
            } else {
                // The extra is put on the host activity's intent before the player is launched.
                getActivity().getIntent().putExtra("skipBackgroundCheck", true);
                Intent intent = new Intent(getActivity(), PlayYoutubeVideo.class);
                intent.putExtra("videoId", youtubeId);
                startActivity(intent);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);        }
    }

    @Override
    public void startVideoPlayer(String videoUrl, String videoThumbUrl) {
        runOnUIThread(() -> playVideo(videoUrl, videoThumbUrl));
    }

    /**
     * The comment argument is not used; the adapter rebinds the row from mCommentList with the
     * given payload.
     */
    @Override
    public void updateCommentAtIndex(int parentIndex, String payload, NewComment comment) {
        runOnUIThread(() -> updateCommentPayloadAtIndex(parentIndex, payload));
    }

    private void updateCommentPayloadAtIndex(int parentIndex, String payload) {
        if (feedDetailAdapter != null) {
            feedDetailAdapter.updateCommentByPayload(parentIndex, payload, mCommentList);
        }
    }

    /**
     * Works like updateCommentAtIndex for a reply: parentIndex picks the top-level row and
     * commentIndex the reply within it.
     */
    @Override
    public void updateReplyAtIndex(int parentIndex, int commentIndex, String payload,
                                   NewComment comment) {
        runOnUIThread(() -> updateReplyPayloadAtIndex(parentIndex, commentIndex, payload));
    }

    private void updateReplyPayloadAtIndex(int parentIndex,
                                                                    int commentIndex, String payload) {
        if (feedDetailAdapter != null) {
            feedDetailAdapter.updateReplyByPayload(parentIndex, commentIndex, payload,
                    mCommentList);
        }
    }

    /**
     * Clears the waiting state after a failed sponsored action. The post is looked up by id in the
     * regular feed list, then in the sticky list. Every action on it stops waiting, the post is
     * stored back at the same index and, if this fragment is added, redrawn. A toast then shows
     * the server's message or a generic retry text.
     */
    @Override
    public void updateSponsoredFeedOnActionFailed(ActionSetCallInfoFailed actionSetCallInfoFailed) {
        if (getFeedListStateManager() != null) {
            Post post = getFeedListStateManager().getPostFromPostList(actionSetCallInfoFailed.getId());
            if (post != null) {
                int index = getFeedListStateManager().getPostIndexFromList(actionSetCallInfoFailed.getId());
                // A post found here must carry sponsored data, because its actions are read
                // without a null check.
                List<Action> actionList = post.getSponsoredData().getActions();
                int length = ObjectHelper.getSize(actionList);
                for (int i = 0; i < length;
                     i++) {
                    actionList.get(i).setWaiting(false);
                }
                getFeedListStateManager().addPostToList(post, index);
            } else if ((post = getFeedListStateManager().getPostFromStickyPostList(actionSetCallInfoFailed.getId())) != null) {

                int index = getFeedListStateManager().getStickyPostIndexFromList(actionSetCallInfoFailed.getId());
                List<Action> actionList = post.getSponsoredData().getActions();
                int length = ObjectHelper.getSize(actionList);
                for (int i = 0; i < length;
                     i++) {
                    actionList.get(i).setWaiting(false);
                }
                getFeedListStateManager().addStickyPostToList(post, index);
            }
            // post holds whichever lookup succeeded, because the sticky branch assigns it inside
            // its own condition.
            if (isAdded() && post != null) {
                Post failedPost = post;
                runOnUIThread(() -> updatePostInAdapter(failedPost));
            }

        }
        if (!ObjectHelper.isEmpty(actionSetCallInfoFailed.getMessage())) {
            Toast.makeText(getActivity(), actionSetCallInfoFailed.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.err_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies a sponsored action's status to this post. Each action with the matching id stops
     * waiting and takes its selected state when the result holds true under its lowercased
     * response path; otherwise it takes its normal state. Events for another post are ignored, and
     * any exception is logged.
     */
    @Override
    public void updateSponsoredFeedOnActionGet(ActionGetCallInfo actionGetCallInfo) {
        try {
            if (!ObjectHelper.isExactlySame(mPost.get_id(),
                    actionGetCallInfo.getId())) {
                return;
            }
            Post post = mPost;
            // The loop continues after a match, so every action with that id is updated and a UI
            // refresh is posted for each match.
            for (Action action : post.getSponsoredData().getActions()) {
                if (ObjectHelper.isSame(action.getActionId(), actionGetCallInfo.getActionId())) {
                    action.setWaiting(false);
                    String responsePath = action.getResponsePath().toLowerCase();
                    if (actionGetCallInfo.getResult() != null &&
                            actionGetCallInfo.getResult().get(responsePath) != null
                            && actionGetCallInfo.getResult().get(responsePath).getAsBoolean()) {
                        action.setStatus(action.getSelectedState());
                    } else {
                        action.setStatus(action.getNormalState());
                    }
                    Activity activity = new WeakReference<>(getActivity()).get();
                    if (activity != null) {
                        activity.runOnUiThread(() -> refreshPostFromAction(post));
                    }
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    private void refreshPostFromAction(Post post) {
        feedDetailAdapter.updatePostData(post);
    }

    /**
     * Starts UploadAttachmentService to upload comment attachments. The channel extra comes from
     * preferences, not from getChannelId, and mPost must be set.
     */
    @Override
    public void uploadFileByService(FileUploaderModel fileUploaderModel, boolean isCommentUploadCancelable) {
        Intent uploadIntent = new Intent(getActivity(), UploadAttachmentService.class);
        uploadIntent.setAction("action_start_upload");
        uploadIntent.putExtra("com.pramati.garrivik.extra_post_create_request", fileUploaderModel);
        uploadIntent.putExtra("com.pramati.garrivik.extra_channel_id", PreferenceManager.getChannelDBId());
        uploadIntent.putExtra("com.pramati.garrivik.extra_is_upload_cancelable", isCommentUploadCancelable);
        uploadIntent.putExtra("com.pramati.garrivik.extra_post_id", mPost.get_id());
        if (getActivity() != null) {
            SCLogsManager.getSCLogger().logDebug("Starting Service to Upload Attachments for Comments");
            getActivity().startService(uploadIntent);
        } else {
            SCLogsManager.getSCLogger().logError("Unable to start upload service, getActivity() is null");
        }
    }

    /**
     * Merges a comment-created event off the main thread. It holds only weak references, so a
     * closed screen simply stops the work. Comments by other users are added to the list or
     * replace an existing copy; the current user's own comment, already shown locally, is marked
     * as uploaded.
     */
    private static class CommentCreateThread extends Thread {
        WeakReference<Activity> activityRef;
        CommentCreateResponse response;
        WeakReference<FeedDetailAdapter> adapterRef;
        WeakReference<FeedDetailFragment> fragmentRef;
        WeakReference<Post> postRef;

        public CommentCreateThread(Activity activity, CommentCreateResponse response,
                                   FeedDetailAdapter feedDetailAdapter, FeedDetailFragment postDetailFragment
                , Post post) {
            this.activityRef = new WeakReference<>(activity);
            this.response = response;
            this.adapterRef = new WeakReference<>(feedDetailAdapter);
            this.fragmentRef = new WeakReference<>(postDetailFragment);
            postRef = new WeakReference<>(post);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            FeedDetailAdapter adapter = adapterRef.get();
            FeedDetailFragment fragment = fragmentRef.get();
            Post post = postRef.get();
            // Nothing is done if any of the four referents has been collected.
            if (activity != null && adapter != null && fragment != null && post != null) {
                // A different author means the comment is new to this device; an event from the
                // same author confirms a comment created through createLocalComment.
                if (response != null && !ObjectHelper.isExactlySame(
                        response.get_user().get_id(), PreferenceManager.getUserId())) {
                    // Comments that belong to another post are ignored.
                    if (!response.get_post().get_id().equalsIgnoreCase(post.get_id())) {
                        return;
                    }
                    NewComment newComment = new NewComment();
                    newComment.setText(response.getText());
                    newComment.set_user(response.get_user());
                    newComment.set_post(response.get_post().get_id());
                    newComment.set_id(response.get_id());
                    newComment.setParent(response.getParent());
                    newComment.setReactions(response.getReactions());
                    // Both dates are set to now rather than taken from the response.
                    newComment.setModifiedAt(new Date());
                    newComment.setCreatedAt(new Date());
                    newComment.setUserLiked(false);
                    newComment.setAttachments(response.getAttachments());
                    newComment.setTemplateData(response.getTemplateData());
                    newComment.setParent(response.getParent());
                    // The index search and the list change happen in one UI-thread task, as the
                    // inline note below explains.
                    activity.runOnUiThread(() -> {
                        if (fragment.mCommentList == null) {
                            fragment.mCommentList = new ArrayList<>();
                        }
                        if (fragment.mCommentList != null) {
                            int idx;
                            int parentIdx = -1;
                            if (!ObjectHelper.isEmpty(newComment.getParent())) {
                                int length = ObjectHelper.getSize(fragment.mCommentList);
                                for (int i = 0; i < length; i++) {
                                    NewComment parent = fragment.mCommentList.get(i);
                                    if (ObjectHelper.isSame(parent.get_id(),
                                            newComment.getParent())) {
                                        parentIdx = i;
                                        break;
                                    }
                                }
                                if (parentIdx > -1) {
                                    idx = indexOfComment(newComment,
                                            fragment.mCommentList.get(parentIdx).getReplyOnComment());
                                } else {
                                    idx = -1;
                                }
                            } else {
                                idx = indexOfComment(newComment, fragment.mCommentList);
                            }
                            // The indexes are computed and applied in the same UI thread step,
                            // so the list cannot change in between.
                            applyCommentResult(idx, parentIdx, fragment, newComment, adapter);
                        }
                    });
                    // The shared feed lists get the comment too, so the feed shows it without a
                    // reload.
                    if (fragment.getFeedListStateManager() != null) {
                        fragment.getFeedListStateManager().addCommentInPostList(newComment);
                    }
                    if (fragment.getGroupFeedListStateManager() != null) {
                        fragment.getGroupFeedListStateManager().addCommentInPostList(newComment);
                    }
                    // Makes the feed screens refresh when they are shown again.
                    PreferenceManager.setRefresh(true);
                } else {
                    if (post == null) {
                        SCLogsManager.getSCLogger().logError("PostObject is null: ");
                    }
                    if (response == null) {
                        SCLogsManager.getSCLogger().logError("CommentObject is null: ");
                        return;
                    }
                    if (response.get_post() == null
                            || !response.get_post().get_id()
                                        .equalsIgnoreCase(post.get_id())) {
                        return;
                    }
                    if (post != null && fragment != null) {
                        // The post's modified date is set to now and passed on to
                        // updateLastModifiedDate.
                        post.setModifiedAt(new java.util.Date());
                        fragment.updateLastModifiedDate(post);
                    }

                    if (response.isEdit()) {
                        SCLogsManager.getSCLogger().logDebug("Users Comment Edited Successfully");
                    } else {
                        SCLogsManager.getSCLogger().logDebug("Users Comment Posted Successfully");
                    }
                    // The list is searched on this worker thread; only the field updates and the
                    // adapter call run on the UI thread.
                    if (fragment.mCommentList == null) {
                        fragment.mCommentList = new ArrayList<>();
                    }
                    int length = fragment.mCommentList.size();
                    String parentId = response.getParent();
                    if (ObjectHelper.isEmpty(parentId)) {
                        for (int i = 0; i < length; i++) {
                            NewComment comment = fragment.mCommentList.get(i);
                            // The local copy is found by id and switched from uploading to
                            // uploaded, with the server's attachment list.
                            if (ObjectHelper.isSame(comment.get_id(), response.get_id())) {
                                int finalI = i;
                                activity.runOnUiThread(() -> {
                                    comment.setUploading(false);
                                    comment.setUploadedToServer(true);
                                    comment.setAttachments(response.getAttachments());
                                    fragment.feedDetailAdapter
                                            .updateCommentAtIndex(finalI,
                                                    fragment.mCommentList);
                                });
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < length; i++) {
                            NewComment parent = fragment.mCommentList.get(i);
                            if (ObjectHelper.isSame(parentId, parent.get_id())) {
                                int count = ObjectHelper.getSize(parent.getReplyOnComment());
                                // The reply is found inside its parent and updated the same way,
                                // and the parent's row is rebound.
                                for (int j = 0; j < count; j++) {
                                    NewComment reply = parent.getReplyOnComment().get(j);
                                    if (ObjectHelper.isSame(response.get_id(), reply.get_id())) {
                                        int finalI1 = i;
                                        activity.runOnUiThread(() -> {
                                            reply.setUploading(false);
                                            reply.setUploadedToServer(true);
                                            reply.setAttachments(response.getAttachments());
                                            fragment.feedDetailAdapter
                                                    .updateCommentAtIndex(finalI1,
                                                            fragment.mCommentList);
                                        });
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Applies one merged comment. Edits replace the matching reply or top-level comment. A new
         * reply is added to its parent once, raising the parent's counter, for example from 4 to
         * 5, and a new top-level comment is appended. A reply whose parent is not loaded, and a
         * new reply that is already listed, change nothing. The adapter is then told which row
         * changed, or that a row was added at the end.
         */
        private void applyCommentResult(int finalIdx, int finalParentIdx, FeedDetailFragment fragment,
                                        NewComment newComment, FeedDetailAdapter adapter) {
            SCLogsManager.getSCLogger().logDebug("idx of comment: " + finalIdx);
            SCLogsManager.getSCLogger().logDebug("idx of parent: " + finalParentIdx);
            if (response.isEdit()) {
                // An edit of a reply whose parent is not loaded (index -1) changes nothing.
                if (finalParentIdx > -1) {
                    if (finalIdx > -1) {
                        fragment.mCommentList.get(finalParentIdx).getReplyOnComment()
                                .set(finalIdx, newComment);
                    } else {
                        fragment.mCommentList.get(finalParentIdx).getReplyOnComment()
                                .add(newComment);
                    }
                } else if (ObjectHelper.isEmpty(newComment.getParent()) && finalIdx > -1) {
                    // A top-level edit keeps the replies and reply counter of the copy it
                    // replaces.
                    NewComment old = fragment.mCommentList.get(finalIdx);
                    newComment.setReplyOnComment(old.getReplyOnComment());
                    newComment.setComments(old.getComments());
                    fragment.mCommentList.set(finalIdx, newComment);
                }
            } else if (finalParentIdx > -1) {
                if (!isCommentAlreadyInList(newComment,
                        fragment.mCommentList.get(finalParentIdx).getReplyOnComment())) {
                    fragment.mCommentList.get(finalParentIdx).getReplyOnComment()
                            .add(newComment);
                    Long cnt = fragment.mCommentList.get(finalParentIdx).getComments();
                    fragment.mCommentList.get(finalParentIdx).setComments(cnt + 1L);
                }
            } else {
                // parentIdx is -1 here, so only comments without a parent are appended.
                if (ObjectHelper.isEmpty(newComment.getParent())) {
                    fragment.mCommentList.add(newComment);
                }
            }
            if (finalParentIdx > -1) {
                adapter.updateCommentAtIndex(finalParentIdx,
                        fragment.mCommentList);
            } else if (response.isEdit()) {
                if (ObjectHelper.isEmpty(newComment.getParent()) && finalIdx > -1) {
                    adapter.updateCommentAtIndex(finalIdx, fragment.mCommentList);
                }
            } else if (ObjectHelper.isEmpty(newComment.getParent())) {
                // The new comment is the last entry, so after 3 earlier comments it is added at
                // index 3.
                adapter.addCommentAtIndex(
                        ObjectHelper.getSize(fragment.mCommentList) - 1,
                        fragment.mCommentList);
            }
        }
    }

    /**
     * Handles a sponsored action's call result off the main thread. The post must be in the
     * activity feed's regular or sticky list, otherwise nothing happens. When the post's on-action
     * is "refresh", the result body becomes the new post; otherwise applyActionResult updates the
     * action.
     */
    private static class SponsoredActionThread extends Thread {
        WeakReference<Activity> activityRef;
        ActionSetCallInfo callInfo;
        WeakReference<FeedDetailFragment> fragmentRef;
        WeakReference<Post> postRef;

        public SponsoredActionThread(Activity activity, ActionSetCallInfo callInfo,
                                     FeedDetailFragment fragment, Post post) {
            this.activityRef = new WeakReference<>(activity);
            this.callInfo = callInfo;
            this.fragmentRef = new WeakReference<>(fragment);
            postRef = new WeakReference<>(post);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            FeedDetailFragment fragment = fragmentRef.get();
            Post post = postRef.get();
            if (activity != null && fragment != null && post != null) {
                try {
                    if (callInfo != null) {
                        SponsoredData sponsoredData = post.getSponsoredData();
                        Post listPost = fragment.getFeedListStateManager().getPostFromPostList(callInfo.getId());
                        if (listPost != null) {
                            int index = fragment.getFeedListStateManager().getPostIndexFromList(callInfo.getId());
                            if (post.getOnAction() != null && post.getOnAction().equalsIgnoreCase("refresh")) {
                                // The result JSON is parsed as a whole post; fetchPostToRefresh
                                // returns null on bad input.
                                Post refreshedPost = fragment.fetchPostToRefresh(callInfo.getResult().toString());
                                // The feed lists are written only when their presenter is not
                                // subscribed.
                                if (!ActivityFeedListStateManager.getInstance().isPresenterSubscribed()) {
                                    fragment.getFeedListStateManager().addPostToList(refreshedPost, index);
                                }
                                if (fragment.isAdded()) {
                                    activity.runOnUiThread(new Thread(() ->
                                            fragment.feedDetailAdapter.updatePostData(refreshedPost)));
                                }
                            } else {
                                applyActionResult(activity, fragment, post, sponsoredData);
                            }
                        } else if (fragment.getFeedListStateManager().getPostFromStickyPostList(callInfo.getId()) != null) {
                            int index = fragment.getFeedListStateManager()
                                    .getStickyPostIndexFromList(callInfo.getId());
                            if (post.getOnAction() != null && post.getOnAction().equalsIgnoreCase("refresh")) {
                                Post refreshedPost = fragment.fetchPostToRefresh(callInfo.getResult().toString());
                                if (!ActivityFeedListStateManager.getInstance().isPresenterSubscribed()) {
                                    fragment.getFeedListStateManager().addStickyPostToList(refreshedPost, index);
                                }
                                if (fragment.isAdded()) {
                                    activity.runOnUiThread(new Thread(() ->
                                            fragment.feedDetailAdapter.updatePostData(refreshedPost)));
                                }
                            } else {
                                applyActionResult(activity, fragment, post, sponsoredData);
                            }
                        }
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
            }
        }

        // Updates the first action's status from the call result and stores the post.
        private void applyActionResult(Activity activity, FeedDetailFragment fragment, Post post,
                                       SponsoredData sponsoredData) {
            // For an action whose response path is "Accepted", the result is read under
            // "accepted". A true value selects the action; a false value or a null path resets it.
            Action action = sponsoredData.getActions().get(0);
            action.setWaiting(false);
            String responsePath = null;
            if (action.getResponsePath() != null) {
                responsePath = action.getResponsePath().toLowerCase();
            }
            if (responsePath != null && callInfo.getResult().get(responsePath).getAsBoolean()) {
                action.setStatus(action.getSelectedState());
                // The read receipt counts only once: userAccepted is set on the first acceptance,
                // so later results skip the increment.
                if (action.isReadReceiptEnabled()
                        && !ActivityFeedListStateManager.getInstance().isPresenterSubscribed()
                        && !action.getUserAccepted()) {
                    action.setUserAccepted(Boolean.TRUE);
                    post.setReadCount(post.getReadCount() + 1);
                }
            } else {
                action.setStatus(action.getNormalState());
                // A failure message from the server is shown as a dialog, but only when the feed
                // presenter is not subscribed.
                if (callInfo.getResult().get("message") != null
                        && !ActivityFeedListStateManager.getInstance().isPresenterSubscribed()) {
                    fragment.showDialogMessage(callInfo.getResult().get("message").getAsString());
                }
            }
            // The post is stamped with the current time, tagged as an activity-feed post and
            // stored in the database asynchronously.
            if (!ActivityFeedListStateManager.getInstance().isPresenterSubscribed()) {
                post.setModifiedAt(new Date());
                fragment.updateLastModifiedDate(post);
                post.setFeedType("feedTypeActivity");
                ActivityFeedUtil.getInstance().storePostInDbAsync(post);
            }
            activity.runOnUiThread(() -> fragment.feedDetailAdapter.updatePostData(post));
        }
    }

    /**
     * Parses a post from JSON with the shared Gson instance; parse errors are logged and return
     * null.
     */
    private Post fetchPostToRefresh(String result) {
        Gson gson = JsonParseUtils.getGson();
        try {
            return gson.fromJson(result, Post.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return null;
    }
    /**
     * Applies a page of top-level comments. run only checks the weak references and moves to the
     * UI thread, where populateComments does all the work.
     */
    private static class FetchCommentsThread extends Thread {
        /**
         * Filled from adapterRef in run, and replaced in populateComments when a new adapter has
         * to be made.
         */
        FeedDetailAdapter adapter;
        WeakReference<Activity> activityRef;
        GetCommentListEvent event;
        WeakReference<FeedDetailAdapter> adapterRef;
        WeakReference<FeedDetailFragment> fragmentRef;
        WeakReference<RecyclerView> viewRef;
        WeakReference<Post> postRef;

        public FetchCommentsThread(Activity activity, GetCommentListEvent event,
                                   FeedDetailAdapter adapter, FeedDetailFragment fragment,
                                   RecyclerView view, Post post) {
            this.activityRef = new WeakReference<>(activity);
            this.event = event;
            this.adapterRef = new WeakReference<>(adapter);
            this.fragmentRef = new WeakReference<>(fragment);
            viewRef = new WeakReference<>(view);
            postRef = new WeakReference<>(post);
        }

        @Override
        public void run() {
            Activity activity = this.activityRef.get();
            adapter = this.adapterRef.get();
            FeedDetailFragment fragment = this.fragmentRef.get();
            RecyclerView view = viewRef.get();
            Post post = this.postRef.get();
            if (activity != null && fragment != null && view != null && post != null) {
                activity.runOnUiThread(() -> populateComments(fragment, post, view, activity));
            }
        }

        /**
         * Does nothing for an empty page. Page 0 replaces the list and removes the adapter's
         * comment rows; every page is reversed in place and prepended. If page 0 delivers [c3, c2,
         * c1], the list becomes [c1, c2, c3]; page 1 delivering [b3, b2, b1] then gives [b1, b2,
         * b3, c1, c2, c3].
         */
        private void populateComments(FeedDetailFragment fragment, Post post,
                                      RecyclerView view, Activity activity) {
            if (!ObjectHelper.isEmpty(event.getCommentList())) {
                PreferenceManager.setFromFeedListPage(false);
                if (fragment.mCommentList == null) {
                    fragment.mCommentList = new ArrayList<>();
                }
                if (fragment.currentPage == 0) {
                    fragment.mCommentList.clear();
                    if (adapter != null && adapter.getItemCount() > 1) {
                        // Every row after row 0, the post, is removed before the list is refilled.
                        adapter.notifyItemRangeRemoved(1, adapter.getItemCount() - 1);
                    }
                }
                if (!ObjectHelper.isEmpty(event.getCommentList())) {
                    Collections.reverse(event.getCommentList());
                }
                int length = ObjectHelper.getSize(event.getCommentList());
                fragment.mCommentList.addAll(0, event.getCommentList());
                if (fragment.currentPage == 0) {
                    // A first page with fewer than 10 comments, the page size fetchComment asks
                    // for, is the whole set, so the post's count is set to it.
                    if (fragment.mCommentList.size() < 10) {
                        post.setComments(fragment.mCommentList.size());
                    }
                }
                // When the fragment started without a post, the adapter may not exist yet, so it
                // is created here with the shared listener.
                if (adapter == null) {
                    adapter = new FeedDetailAdapter(post);
                    adapter.setClickListener(fragment.adapterClickListener);
                    adapter.updateComment(fragment.mCommentList);
                    view.setAdapter(adapter);
                } else {
                    adapter.updateComment(fragment.mCommentList);
                    adapter.updatePostData(post, false);
                    // Saving and restoring the layout state keeps the visible rows in place while
                    // older comments are inserted above them at row 1.
                    Parcelable parcelable =
                            view.getLayoutManager().onSaveInstanceState();
                    adapter.notifyItemRangeInserted(1, length);
                    view.getLayoutManager().onRestoreInstanceState(parcelable);
                }
                // Once every comment of a post with more than 10 has loaded, row 1 is removed. For
                // 25 comments, this happens after the page that brings the list to 25.
                if (post.getComments() > 10
                        && post.getComments() == ObjectHelper.getSize(fragment.mCommentList)) {
                    adapter.notifyItemRemoved(1);
                }

                // Scrolls to the comment named by an alert if it is among this page's first 10
                // entries. Row 0 is the post and, with more than 10 comments, row 1 is taken too,
                // so index 3 maps to position 5 in that case and to position 4 otherwise.
                int idx = GarriVikUtils.getCommentIndex(event.getCommentList(),
                        fragment.commentIdFromAlerts);
                if (idx != -1 && idx < 10) {
                    fragment.rvFeedDetail.smoothScrollToPosition(
                            post.getComments() > 10 ? idx + 2 : idx + 1);
                }

                // A read-more jump happens only once: position 1 scrolls to the last row, and any
                // other value scrolls to the row before it.
                if (fragment.isFromReadMore && fragment.intialScrollPosition != -2) {
                    int scrollToPos = fragment.intialScrollPosition == 1 ?
                                              fragment.feedDetailAdapter.getItemCount() - 1 :
                                              fragment.feedDetailAdapter.getItemCount() - 2;
                    fragment.rvFeedDetail.smoothScrollToPosition(scrollToPos);
                    fragment.isFromReadMore = false;

                }
                // A progress dialog opened by the host activity is dismissed once the comments are
                // shown.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissProgressDialog();
                }
                // The shared feed lists receive the full merged list, so the feed preview matches
                // this screen.
                if (fragment.getFeedListStateManager() != null) {
                    fragment.getFeedListStateManager().updateCommentsForPost(fragment.mCommentList, post.get_id());
                }
                if (fragment.getGroupFeedListStateManager() != null) {
                    fragment.getGroupFeedListStateManager()
                            .updateCommentsForPost(fragment.mCommentList, post.get_id());
                }
                // fromReply is never cleared, so each non-empty page prepares the reply again;
                // requestKeyboardFocusWithMention skips adding the same mention twice. A reply
                // target that is itself a reply is answered in its parent's thread.
                if (fragment.fromReply) {
                    String id = fragment.replyToComment.get_id();
                    String pId = ObjectHelper.isNotEmpty(fragment.replyToComment.getParent()) ?
                                         fragment.replyToComment.getParent() :
                                         id;
                    fragment.requestKeyboardFocusWithMention(fragment.replyToComment.get_user().get_id(),
                            fragment.replyToComment.get_user().getName(),
                                            pId, fragment.replyToComment.get_id());
                }
            }
        }
    }

    /**
     * Applies another user's reaction to a top-level comment off the main thread. Only top-level
     * entries are searched; the like count is set from the event, and the row is rebound on the UI
     * thread.
     */
    private static class ReactCommentThread extends Thread {
        FeedDetailAdapter adapter;
        WeakReference<Activity> activityRef;
        ReactCommentEvent event;
        WeakReference<FeedDetailAdapter> adapterRef;
        WeakReference<FeedDetailFragment> fragmentRef;
        public ReactCommentThread(Activity activity, ReactCommentEvent event,
                                  FeedDetailAdapter adapter, FeedDetailFragment fragment) {
            this.activityRef = new WeakReference<>(activity);
            this.event = event;
            adapterRef = new WeakReference<>(adapter);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            Activity activity = this.activityRef.get();
            adapter = adapterRef.get();
            FeedDetailFragment fragment = fragmentRef.get();
            if (activity != null && fragment != null) {
                NewComment comment = null;
                int idx = -1;
                NewLike react = this.event.getReact();
                if (react == null || react.get_comment() == null
                        || react.get_comment().get_id() == null) {
                    SCLogsManager.getSCLogger().logError("LikeObject is null: ");
                    return;
                }
                // The current user's reactions are skipped, and the same check is repeated before
                // the UI refresh.
                if (react.get_user().equalsIgnoreCase(
                        PreferenceManager.getUserId())) {
                    SCLogsManager.getSCLogger().logError("LikeObject is null: ");
                    return;
                }
                if (fragment.mCommentList != null) {
                    if (!ObjectHelper.isEmpty(
                            fragment.mCommentList)) {
                        List<NewComment> commentList =
                                fragment.mCommentList;
                        for (int i = 0; i < commentList.size(); i++) {
                            NewComment commentNew = commentList.get(i);
                            if (ObjectHelper.isExactlySame(
                                    commentNew.get_id(),
                                    react.get_comment().get_id())) {
                                comment = commentNew;
                                idx = i;
                                break;
                            }
                        }
                    }
                }
                if (comment != null) {
                    comment.setLikes(react.get_comment().getReactions());
                }

                if (adapter != null && !react.get_user().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    int finalIdx = idx;
                    activity.runOnUiThread(() -> refreshCommentLikes(fragment, finalIdx));
                }
            }
        }

        private void refreshCommentLikes(FeedDetailFragment fragment, int finalIdx) {
            // The row is rebound only while the fragment still has a comment list.
            if (fragment.mCommentList != null)
                adapter.updateCommentAtIndex(finalIdx, fragment.mCommentList);
        }
    }

    private void updatePostFromEdit(Post post) {
        feedDetailAdapter.updatePostData(post);
    }

    /**
     * Removes the reported post from both feed lists, using the id from the arguments, then leaves
     * this screen.
     */
    private void handlePostReported() {
        if (ActivityFeedListStateManager.getInstance() != null) {
            ActivityFeedListStateManager.getInstance().removePostFromPostList(postId);
        }
        if (GroupFeedListStateManager.getInstance() != null) {
            GroupFeedListStateManager.getInstance().removePostFromPostList(postId);
        }
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Requests one page of 10 comments. Page 0 is sent without a cursor; later pages send the id
     * of mCommentList.get(0), the oldest loaded comment, so the server returns the comments before
     * it. Nothing happens without a presenter.
     */
    private void fetchComment() {
        if (FeedDetailFragment.this.getPresenter() != null) {
            String lastId = null;
            if (currentPage>0 && !ObjectHelper.isEmpty(mCommentList)) {
                lastId = mCommentList.get(0).get_id();
            }
            FeedDetailFragment.this.getPresenter().fetchComment(mPost.get_id(),
                    currentPage, 10, lastId);
        }
    }

    /**
     * Position of the comment with newComment's id (ignoring case) in the list, or -1. NewComment
     * has no equals, so indexOf would find only the very same object.
     */
    private static int indexOfComment(NewComment newComment, List<NewComment> comments) {
        for (int i = 0; i < ObjectHelper.getSize(comments); i++) {
            if (ObjectHelper.isSame(comments.get(i).get_id(), newComment.get_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches ids ignoring case; a null comment, a null id or an empty list counts as absent.
     */
    private static boolean isCommentAlreadyInList(NewComment newComment,
                                                  List<NewComment> currentComments) {
        if (newComment != null && newComment.get_id() != null &&
                currentComments != null && !currentComments.isEmpty()) {
            int length = currentComments.size();
            for (int i = 0; i < length; i++) {
                if (newComment.get_id().equalsIgnoreCase(currentComments.get(i).get_id())) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * When offline, the failure message replaces the spinner at once. Otherwise the fetch is sent,
     * the failure view is hidden, the spinner is shown if asked for, and the 60-second timeout
     * starts; onPostFetched stops it. Without a presenter nothing is shown or started.
     */
    private void fetchPost(boolean showProgressBar) {
        if (!NetworkUtils.isNetworkConnected()) {
            failureText.setText(getString(R.string.no_internet_conn));
            toggleFailureContainer(true);
            toggleProgressBar(false);
            return;
        }
        if (FeedDetailFragment.this.getPresenter() != null) {
            FeedDetailFragment.this.getPresenter().fetchPost(postId);
            toggleFailureContainer(false);
            if (showProgressBar) {
                toggleProgressBar(true);
            }
            startTimer();
        }
    }

    /**
     * Applies a fetched post. The timeout is stopped before any UI change, the adapter is created
     * or rebound, and comments are then reloaded from page 0. A post marked as spam or deleted is
     * removed from both feed lists and the screen closes; otherwise a post opened from a
     * notification is offered to the feed lists.
     */
    private void onPostFetched(Post post) {
        if (getActivity() != null) {
            mPost = post;
            stopTimer();
            toggleProgressBar(false);
            toggleFailureContainer(false);
            showHideCommentView();
            if (feedDetailAdapter == null) {
                feedDetailAdapter = new FeedDetailAdapter(mPost);
                feedDetailAdapter.setClickListener(adapterClickListener);
                rvFeedDetail.setAdapter(feedDetailAdapter);
            } else {
                // From search, only the view and like parts of row 0 are rebound through the
                // payload. Otherwise the whole post is rebound, with the scroll position saved
                // before and restored after.
                if (ObjectHelper.isSame(BaseConstants.FROM_SEARCH, fromSearch)) {
                    feedDetailAdapter.updatePostDataWithPayload(mPost,
                            "UPDATE_VIEW_LIKE");
                } else {
                    Parcelable parcelable =
                            rvFeedDetail.getLayoutManager().onSaveInstanceState();
                    feedDetailAdapter.updatePostData(mPost);
                    rvFeedDetail.getLayoutManager().onRestoreInstanceState(parcelable);
                }
            }

            // Resetting the page makes the fetch replace the list instead of prepending to it.
            currentPage = 0;
            fetchComment();
            // An existing list is swapped for an empty one; FetchCommentsThread also clears the
            // list when page 0 arrives.
            if (mCommentList != null) {
                mCommentList = new ArrayList<>();
            }
            if (mPost.isMarkedSpam() || mPost.isDeleted()) {
                try {
                    if (getFeedListStateManager() != null) {
                        getFeedListStateManager().removePostFromPostList(mPost.get_id());
                    }
                    if (getGroupFeedListStateManager() != null) {
                        getGroupFeedListStateManager().removePostFromPostList(mPost.get_id());
                    }
                    Toast.makeText(getActivity(), getString(R.string.post_removed),
                            Toast.LENGTH_SHORT).show();
                    PreferenceManager.setNavigateToPostList(true);
                    try {
                        if (createCommentView != null) {
                            createCommentView.hideKeyboard();
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                        SCLogsManager.getSCLogger().logError(e);
                    }
                    ((BaseActivity) getActivity()).dismissProgressDialog();
                    ((BaseActivity) getActivity()).finishCurrentFragment();
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
            } else {
                if (fromnotification) {
                    if (getFeedListStateManager() != null) {
                        getFeedListStateManager().addPostInListOnUpdatedTimeCheckConditionSuccess(mPost);
                    }
                    if (getGroupFeedListStateManager() != null) {
                        getGroupFeedListStateManager().addPostInListOnUpdatedTimeCheckConditionSuccess(mPost);
                    }
                }
            }
        }
    }

    /**
     * Opens another post in a new instance of this fragment, with arguments that mark it as not
     * opened from a notification.
     */
    private void openPostFromBranch(String postId, String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putString("channel_id", channelId);
        bundle.putBoolean("from_notification", false);
        bundle.putInt("STATE", 0);
        bundle.
                putBoolean("from_branch", true);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadNewFragmentInstanceWithTagForAdd(getActivity(),
                    FeedDetailFragment.class, bundle, true, false);
        }
    }

    /**
     * The post cannot be shown, so the error is shown as a toast and the screen closes.
     */
    private void showFetchPostError(String failureMessage) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), failureMessage, Toast.LENGTH_SHORT).show();
        ((BaseActivity) getActivity()).dismissProgressDialog();
        ((BaseActivity) getActivity()).finishCurrentFragment();
    }

    /**
     * Builds the report dialog: one radio button per spam type, a title chosen by the report type,
     * and the last option checked by default. Submit sends the report; cancel works out the choice
     * but only closes the dialog. Tapping outside does not close it.
     */
    private void showReportDialog(GetSpamTypesEvent getSpamTypesEvent) {
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).dismissProgressDialog();
        SCLogsManager.getSCLogger().logInfo("opening report window");
        List<SpamTypeResponse> spamTypes = getSpamTypesEvent.getSpamTypes();
        if (spamTypes != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            final View reportView =
                    inflater.inflate(R.layout.layout_dialog, null, false);
            final SCTextView dialogTitle =
                    (SCTextView) reportView
                                         .findViewById(R.id.tv_alert_title);
            final SCTextView dialogMessage =
                    (SCTextView) reportView
                                         .findViewById(R.id.tv_alert_message);
            dialogMessage.setVisibility(View.GONE);
            final RadioGroup rgOptions = reportView.findViewById(R.id.rg_options);
            if (getSpamTypesEvent.getReportType() == IFeedService.REPORT_TYPE_COMMENT) {
                dialogTitle.setText(R.string.question_reporting_comment);
            } else {
                dialogTitle.setText(R.string.question_reporting_post);
            }
            ColoriseUtil.coloriseText(dialogTitle,
                    AppTheme.getInstance(dialogTitle.getContext()).getDarkTextColor());

            RadioButton rbOption = null;
            for (SpamTypeResponse spamType : spamTypes) {
                rbOption = new RadioButton(getActivity());
                rbOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                rbOption.setPaddingRelative(GarriVikUtils.convertDpToPixel(25, getActivity()),
                        GarriVikUtils.convertDpToPixel(10, getActivity()),
                        GarriVikUtils.convertDpToPixel(0, getActivity()),
                        GarriVikUtils.convertDpToPixel(8, getActivity()));
                rbOption.setTypeface(Typeface.SANS_SERIF);
                rbOption.setButtonDrawable(ColoriseUtil.getTintedDrawable(getResources(),
                        R.drawable.report_radio_button, AppTheme.getInstance(rbOption.getContext())
                                .getPrimaryColor()));
                ColoriseUtil.coloriseRBText(rbOption,
                        AppTheme.getInstance(rbOption.getContext()).getGreyTextColor());
                rbOption.setText(spamType.getName());
                rgOptions.addView(rbOption);
            }

            // Checking the last added button makes sure an option is selected even if the user
            // picks nothing.
            if (rbOption != null) {
                rbOption.setChecked(true);
            }

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity());
            builder.setView(reportView)
                    .setPositiveButton(R.string.submit_init_cap,
                            (dialog, which) -> submitReport(rgOptions, spamTypes, dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        SCLogsManager.getSCLogger().logInfo("closing report window");
                        RadioButton selectedRadioButton =
                                rgOptions.findViewById(rgOptions.getCheckedRadioButtonId());
                        int indexOfChecked =
                                rgOptions.indexOfChild(selectedRadioButton);
                        indexOfChecked = indexOfChecked == -1 ? 0 : indexOfChecked;
                        SpamTypeResponse spam = spamTypes.get(indexOfChecked);
                        String spamId = spam.get_id();
                        dialog.dismiss();
                    }).setCancelable(false);

            AlertDialog dialog = builder.create();

            // The button colours are set after show because the buttons exist only from then on.
            dialog.show();

            dialog.getButton(
                    DialogInterface.BUTTON_POSITIVE).setTextColor(
                    AppTheme.getInstance(dialog.getContext()).getPrimaryColor());
            dialog.getButton(
                    DialogInterface.BUTTON_NEGATIVE)
                  .setTextColor(AppTheme.getInstance(dialog.getContext()).getGreyTextColor());
        } else {
            SCLogsManager.getSCLogger().logError("Spam type is null");
        }

    }

    /**
     * Sends the report for the checked option, falling back to index 0 when none is found. A
     * comment report carries the comment id and, when the post has a group, the group id, which
     * sends it to the group endpoint; a post report carries the post id.
     */
    private void submitReport(RadioGroup rgOptions, List<SpamTypeResponse> spamTypes,
                              DialogInterface dialog, int which) {
        SCLogsManager.getSCLogger().logInfo("closing report window");
        RadioButton selectedRadioButton = rgOptions.findViewById(rgOptions.getCheckedRadioButtonId());
        int indexOfChecked = rgOptions.indexOfChild(selectedRadioButton);
        indexOfChecked = indexOfChecked == -1 ? 0 : indexOfChecked;
        SpamTypeResponse spam = spamTypes.get(indexOfChecked);
        String spamId = spam.get_id();
        ReportSpam spamReq = new ReportSpam();
        spamReq.set_user(PreferenceManager.getUserId());
        spamReq.set_channel(PreferenceManager.getChannelDBId());
        if (isReportComment) {
            spamReq.set_comment(reportComment.get_id());
            spamReq.setCommentOptions(null);
            if (mPost.getGroupInfo() != null && mPost.getGroupInfo().get_id() != null) {
                spamReq.set_group(mPost.getGroupInfo().get_id());
            }
        } else {
            spamReq.set_post(mPost.get_id());
        }
        spamReq.set_type(spamId);
        if (getPresenter() != null) {
            if (isReportComment) {
                if (ObjectHelper.isEmpty(spamReq.get_group())) {
                    getPresenter().reportComment(spamReq);
                } else {
                    getPresenter().reportCommentInGroup(spamReq);
                }
            } else {
                getPresenter().reportPost(spamReq);
            }
        }
        dialog.dismiss();
    }

    /**
     * Handles a GIF pick only while this fragment is the current one, and asks for storage
     * permission first if it is missing. If the permission is denied, the GIF is dropped.
     */
    private void shareGiphyImage(Uri data) {
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof FeedDetailFragment)) {
            return;
        }
        SCLogsManager.getSCLogger().logInfo("Feed Detail Fragment Giphy Media Selected Event Received");
        if (!isPermissionGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SCLogsManager.getSCLogger().logDebug("Requesting for WRITE_EXTERNAL_STORAGE permission");
            askCompactPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionResult() {
                @Override
                public void permissionDenied() {
                    SCLogsManager.getSCLogger().logDebug("WRITE_EXTERNAL_STORAGE Permission Not Granted");
                }

                @Override
                public void permissionForeverDenied() {
                }

                @Override
                public void permissionGranted() {
                    shareImage(data);
                    SCLogsManager.getSCLogger().logDebug("WRITE_EXTERNAL_STORAGE Permission Granted");
                }
            });
        } else {
            shareImage(data);
        }
    }

    /**
     * Insertion always runs on the UI thread because it changes the composer.
     */
    private void shareImage(Uri data) {
        runOnUIThread(() -> insertSharedImage(data));
    }

    private void handleNudgeAction(NudgeSelectedEvent nudgeSelectedEvent) {
        SponsoredData sponsoredData = nudgeSelectedEvent.getSponsoredData();
        int position = nudgeSelectedEvent.getPosition();
        String actionPath = sponsoredData.getActions().get(position).getUrl();
        Bundle bundle = new Bundle();
        SCLogsManager.getSCLogger().logDebug("FeedDetailFragment", actionPath);
        switch (actionPath) {
            case "inappaction://group/create":
                openGroupCreateFragment();
                break;

            case "inappaction://post/create":
                bundle.putBoolean(BaseConstants.IS_EDIT, false);
                bundle.putInt("STATE", 0);
                loadFeedFragment(bundle);
                break;
            case "inappaction://profile/pic/upload":
                bundle.putParcelable("current_channel",
                        SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo());
                bundle.putString("extra_from", "from_edit_profile");
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), CompleteProfileFragment.class,
                        bundle, true, false);
                break;
            case "inappaction://invite":
                FragmentUtils.getInstance()
                        .loadFragmentWithTagForAdd(getActivity(),
                                InviteUserOptionFragment.class, null, true, false);
                break;
            default:
                StringBuilder stringBuilder = new StringBuilder();
                if (!actionPath.contains("http://") && !actionPath.contains("https://")) {
                    stringBuilder.append("https://");
                }
                stringBuilder.append(actionPath);
                Map<String, String> params = null;
                try {
                    params = Utils.splitQuery(stringBuilder.toString());
                } catch (Exception e) {
                    Logger.e(e);
                }
                String appId = "";
                if (params != null && params.size() > 0) {
                    appId = params.get("appId");
                }
                if (!ObjectHelper.isEmpty(appId)) {
                    String appUrl = WebAppUtils.buildWebAppUrl(getActivity(), stringBuilder.toString(), appId, "", "");
                    if (sponsoredData.getActions().get(position).isExternal()) {
                        loadChromeCustomTab(sponsoredData.getActions().get(position).getUrl());
                    } else {
                        loadWebActivity(appUrl, sponsoredData.getAppName(), appId);
                    }
                }
        }

    }

    /**
     * Skipped for search. The handler binds to the calling thread's looper, so it has to be
     * created on the UI thread, and the 60000 ms delay gives the server 60 seconds.
     */
    private void startTimer() {
        if (ObjectHelper.isSame(BaseConstants.FROM_SEARCH, fromSearch)) {
            return;
        }
        if (timeoutRunnable == null) {
            timeoutRunnable = this::showFetchTimeout;
        }
        if (timerHandler == null) timerHandler = new android.os.Handler();
        timerHandler.postDelayed(timeoutRunnable, 60000L);
    }

    /**
     * Both fields are set to null, so the next startTimer creates a fresh runnable and handler.
     */
    private void stopTimer() {
        if (ObjectHelper.isSame(BaseConstants.FROM_SEARCH, fromSearch)) {
            return;
        }
        if (timeoutRunnable != null && timerHandler != null) {
            timerHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
            timerHandler = null;
        }
    }

    private void updateMentionUsers(List userList) {
        if (createCommentView != null) {
            createCommentView.updateMentionUsers(userList);
        }
    }

    /**
     * Sends the composer's text as a new comment, or as an edit of the composer's comment id. A
     * help-screen counter under "COMMENT_ON_CUE" goes up by one, and the post's modified date is
     * set to now. Afterwards the composer is cleared and editComment is reset; any exception is
     * logged and skips the remaining steps.
     */
    private void postComment(boolean isEdit, String commentText) {
        try {

            SCLogsManager.getSCLogger().logInfo("On Post comment clicked: ");
            int likeOnPostCount =
                    HelpScreenJSonCacheManager.getInstance()
                            .getActionCount("COMMENT_ON_CUE");
            // update the prefs
            HelpScreenManager.getInsatance()
                    .saveActions("COMMENT_ON_CUE", ++likeOnPostCount);
            if (mPost != null) {
                mPost.setModifiedAt(new java.util.Date());
                updateLastModifiedDate(mPost);
            }
            if (FeedDetailFragment.this.getPresenter() != null) {
                if (isEdit) {
                    FeedDetailFragment.this.getPresenter().editComment(createCommentView.getCommentId(), commentText);
                } else {
                    FeedDetailFragment.this.getPresenter().addComment(commentText);
                }
            }
            createCommentView.clearView();
            mPost.setUserCommented(true);
            editComment = null;

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    /**
     * Reads only the image bounds, without loading pixels. From Android 10 on, the file is opened
     * through the content resolver, by MediaStore id when an asset id exists and by a file URI
     * otherwise; an IOException falls back to decoding the path. BitmapFactory leaves -1 in the
     * bounds when decoding fails, and that value is stored.
     */
    private void calculateWidthHeightForAttachment(Attachment attachment, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = attachment.getAssetId() == null
                    ? com.garrivik.milestone.utils.Utils.getFileUri(AppHolder.getContext(),
                    new File(attachment.getUrl()), attachment)
                    : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    Long.parseLong(attachment.getAssetId()));
            // Try-with-resources closes the descriptor even when decoding throws.
            try (ParcelFileDescriptor descriptor = getContext().getContentResolver().openFileDescriptor(uri, "r")) {
                if (descriptor != null) {
                    BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                }
            } catch (IOException e) {
                SCLogsManager.getSCLogger().logError(e.getMessage());
                BitmapFactory.decodeFile(imagePath, options);
            }
        } else {
            BitmapFactory.decodeFile(imagePath, options);
        }
        attachment.setHeight(String.valueOf(options.outHeight));
        attachment.setWidth(String.valueOf(options.outWidth));
    }

    /**
     * Wraps each mention in a __sc_user__ tag. Mentions are applied in list order by their start
     * and end offsets, and one whose text no longer equals the name is skipped and stays plain
     * text. With "Hi Ann ok" and a mention at 3..5 named Ann, "Hi " is copied, the tag is added
     * and startIndex becomes 6. With no mentions, or after an error outside a single mention, the
     * input is returned unchanged.
     */
    private String convertToFormattedString(List<UserNameMetaInfo> userMetaInfoList, String stringInput) {
        try {
            StringBuilder stringContainer =
                    new StringBuilder();
            if ((userMetaInfoList != null) && (userMetaInfoList.size() > 0)) {
                int startIndex = 0;
                for (UserNameMetaInfo nameMetaInfo :
                        userMetaInfoList) {
                    try {
                        int start = nameMetaInfo.getStart();
                        int end = nameMetaInfo.getEnd();
                        String username = nameMetaInfo.getUserId();
                        String name = nameMetaInfo.getName();
                        // substring's end is exclusive, so the mention's end offset counts as
                        // inclusive.
                        String finalString = stringInput.substring(start, end + 1);
                        // The first copied mention also copies the text before it; later mentions
                        // copy the gap since the previous mention's end.
                        if ((start != 0) && (startIndex == 0)) {
                            stringContainer.append(stringInput.substring(0, start));
                            startIndex = start;
                        } else {
                            stringContainer.append(stringInput.substring(startIndex, start));
                        }
                        if (name.compareTo(finalString) == 0) {
                            stringContainer.append(
                                    "<__sc_user__ id=\"" + username + "\"" +
                                            ">" + name + "</__sc_user__>");
                        } else {
                            continue;
                        }
                        startIndex = end + 1;
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logError(e);
                    }
                }
                // The tail after the last mention is copied here. In the example, startIndex = 6
                // < 9, so " ok" is appended.
                if (startIndex < stringInput.length()) {
                    stringContainer.append(stringInput.substring(startIndex));
                }
                return stringContainer.toString();
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return stringInput;
    }

    /**
     * Shows the current user's own comment at once, from a locally built response, before the
     * server confirms it. Comments with attachments start in the uploading state. With
     * editFromNotyfication, the comment with the same id is replaced in place, keeping its
     * reactions and creation date and, for top-level comments, its replies and reply count.
     * Otherwise the comment is added as a reply or as the last top-level comment. Both paths then
     * update a feed list and post UserPostListCommentUpdate.
     */
    private void createComment(CommentCreateResponse response, boolean editFromNotyfication) {
        try {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).dismissProgressDialog();
            }
            // Responses from other authors are left to onAddComment.
            if (response.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                NewComment newComment = new NewComment();
                newComment.setText(response.getText());
                newComment.setUserLiked(false);
                newComment.setLikes(0L);
                // No replies yet; an edit carries the replaced comment's count over below.
                newComment.setComments(0L);
                newComment.set_user(response.get_user());
                if (response.get_post() != null) {
                    newComment.set_post(response.get_post().get_id());
                }
                newComment.setParent(response.getParent());
                newComment.setUser(response.get_user().get_id());
                newComment.setAttachments(response.getAttachments());
                newComment.setTemplateData(response.getTemplateData());
                if (ObjectHelper.isNotEmpty(newComment.getAttachments())) {
                    // The uploading flags drive the progress state until CommentCreateThread marks
                    // the comment as uploaded.
                    newComment.setUploading(true);
                    newComment.setUploadedToServer(false);
                    newComment.setEdit(response.isEdit());
                }
                // A new comment takes the response's timestamps; during an edit, the edited
                // comment's timestamps are kept.
                if (editComment == null && !ObjectHelper.isEmpty(response)) {
                    newComment.setCreatedAt(response.getCreatedAt());
                    newComment.setModifiedAt(response.getModifiedAt());
                } else {
                    newComment.setCreatedAt(editComment.getCreatedAt());
                    newComment.setModifiedAt(editComment.getModifiedAt());
                }

                if (mCommentList == null) mCommentList = new ArrayList<>();

                if (mCommentList != null) {
                    if (editFromNotyfication) {
                        newComment.set_id(response.get_id());
                        int length = ObjectHelper.getSize(mCommentList);
                        if (ObjectHelper.isNotEmpty(newComment.getParent())) {
                            for (int i = 0; i < length; i++) {
                                NewComment parent = mCommentList.get(i);
                                if (ObjectHelper.isSame(newComment.getParent(),
                                        parent.get_id())) {
                                    int count = ObjectHelper.getSize(parent.getReplyOnComment());
                                    for (int j = 0; j < count; j++) {
                                        NewComment reply = parent.getReplyOnComment().get(j);
                                        if (ObjectHelper.isSame(reply.get_id(), newComment.get_id())) {
                                            newComment.setUserLiked(reply.isUserLiked());
                                            newComment.setLikes(reply.getReactions());
                                            newComment.setReactions(reply.getReactions());
                                            newComment.setUserReacted(reply.isUserReacted());
                                            newComment.setUserReaction(reply.getUserReaction());
                                            newComment.setCreatedAt(reply.getCreatedAt());
                                            // Removing and then adding at the same index keeps the
                                            // reply in its place.
                                            parent.getReplyOnComment().remove(j);
                                            parent.getReplyOnComment().add(j, newComment);
                                            feedDetailAdapter.updateCommentAtIndex(i, mCommentList);
                                            rvFeedDetail.smoothScrollToPosition(i + 1);
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < length; i++) {
                                if (mCommentList.get(i).get_id().equalsIgnoreCase(
                                        newComment.get_id())) {
                                    newComment.setUserLiked(mCommentList.get(i).isUserLiked());
                                    newComment.setLikes(mCommentList.get(i).getReactions());
                                    newComment.setReactions(mCommentList.get(i).getReactions());
                                    newComment.setUserReacted(mCommentList.get(i).isUserReacted());
                                    newComment.setUserReaction(mCommentList.get(i).getUserReaction());
                                    newComment.setReplyOnComment(mCommentList.get(i).getReplyOnComment());
                                    newComment.setComments(mCommentList.get(i).getComments());
                                    mCommentList.remove(i);
                                    mCommentList.add(i, newComment);
                                    feedDetailAdapter.updateCommentAtIndex(i, mCommentList);
                                    rvFeedDetail.smoothScrollToPosition(i + 1);
                                    PostCommentUtil postCommentUtil = PostCommentUtil.getInstance();
                                    if (postCommentUtil != null) {
                                        // Top-level edits are also written to the local comment
                                        // database.
                                        postCommentUtil.updateCommentInDb(newComment);
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        newComment.set_id(response.get_id());
                        if (ObjectHelper.isNotEmpty(newComment.getParent())) {
                            int length = mCommentList.size();
                            for (int i = 0; i < length; i++) {
                                NewComment parent = mCommentList.get(i);
                                if (ObjectHelper.isSame(parent.get_id(), newComment.getParent())) {
                                    parent.getReplyOnComment().add(newComment);
                                    parent.setComments(parent.getComments() + 1L);
                                    feedDetailAdapter.updateCommentAtIndex(i, mCommentList);
                                    // A reply is shown inside its parent's row. The row's position
                                    // is the list index plus one for the post, plus one more when
                                    // the "show previous" row sits on top, so parent index 2 maps
                                    // to position 4 in that case.
                                    int idx = feedDetailAdapter.displayShowPrevious() ? (i + 2) : (i + 1);
                                    scrollToPosition(rvFeedDetail, idx);
                                    break;
                                }
                            }
                        } else {
                            mCommentList.add(newComment);
                            // Only top-level comments raise the post's comment count.
                            mPost.setComments(mPost.getComments() + 1);
                            feedDetailAdapter
                                    .addCommentAtIndex(ObjectHelper.getSize(mCommentList) - 1,
                                            mCommentList);
                            // Scrolling to the item count moves to the newest comment at the
                            // bottom.
                            rvFeedDetail.smoothScrollToPosition(feedDetailAdapter.getItemCount());
                            PostCommentUtil postCommentUtil = PostCommentUtil.getInstance();
                            if (postCommentUtil != null) {
                                postCommentUtil.insertCommentInDb(newComment);
                            }
                        }
                    }

                    // The group feed list comes first; the activity feed list is updated only when
                    // no group list manager exists.
                    if (getGroupFeedListStateManager() != null) {
                        getGroupFeedListStateManager().addCommentInPostList(newComment);
                    } else if (getFeedListStateManager() != null) {
                        getFeedListStateManager().addCommentInPostList(newComment);
                    }
                    BusProvider.getInstance().post(new UserPostListCommentUpdate(newComment));
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Mirrors the request as a server response: the author is the local user, the post is mPost,
     * and both dates are now.
     */
    private CommentCreateResponse createLocalResponseObject(CommentCreateRequest request) {
        CommentCreateResponse response = new CommentCreateResponse();
        response.set_user(GarriVikUtils.buildUser());
        response.setText(request.getText());
        response.set_post(mPost);
        response.set_id(request.get_id());
        response.setModifiedAt(new Date());
        response.setCreatedAt(new Date());
        response.setAttachments(request.getAttachments());
        response.setTemplateData(request.getTemplateData());
        response.setEdit(request.isEdit());
        response.setParent(request.get_parent());
        return response;
    }

    /**
     * Scrolls so that the item's bottom edge lines up with the list's bottom. The first call
     * brings the item to the top so it gets laid out; the posted second call then offsets it by
     * the list height minus the item height, for example 1000 - 200 = 800 pixels.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, 0);
        recyclerView.post(() -> {
            View viewAtPosition = layoutManager.findViewByPosition(position);
            if (viewAtPosition != null) {
                layoutManager.scrollToPositionWithOffset(position,
                        recyclerView.getMeasuredHeight() - viewAtPosition.getMeasuredHeight());
            }
        });
    }

    /**
     * The composer stays hidden until a post has loaded, and also when the post does not allow
     * comments.
     */
    private void showHideCommentView() {
        if (mPost == null) {
            createCommentView.setVisibility(View.GONE);
        } else {
            if (GarriVikUtils.isCommentButtonEnabled(mPost)) {
                createCommentView.setVisibility(View.VISIBLE);
            } else {
                createCommentView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Adds an image from the keyboard or the GIF picker to the composer; at 10 attachments, a
     * limit toast is shown instead. The extension comes from the URI's last path segment, so
     * cat.gif gives .gif, and a segment without a dot adds nothing. A placeholder attachment shows
     * while the file downloads into the app's GIF directory, and the callbacks swap it for the
     * real attachment or remove it on failure.
     */
    private void insertSharedImage(Uri uri) {
        if (getActivity() == null) {
            return;
        }
        SCLogsManager.getSCLogger().logInfo("Feed Detail Fragment Giphy Media Selected Event Received");
        if (createCommentView.getCommentAttachments().size() >= 10) {
            Toast.makeText(getActivity(), getString(R.string.msg_max_image_upload_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        if (uri != null) {
            String lastSegment = uri.getLastPathSegment();
            if (lastSegment != null) {
                if (lastSegment.contains(".")) {
                    String fileType = lastSegment.substring(lastSegment.lastIndexOf("."));
                    SCLogsManager.getSCLogger().logDebug(
                            "KEYBOARD_CONTENT_SHARING_LOG_TAG",
                            "File Type : " + fileType);
                    String filePath = GarriVikUtils.getApplicationGifDirectory(getActivity(), fileType);
                    SCLogsManager.getSCLogger().logDebug(
                            "KEYBOARD_CONTENT_SHARING_LOG_TAG",
                            "File Path : " + filePath);
                    ArrayList<Attachment> attachments = new ArrayList<>();
                    Attachment attachment = new Attachment();
                    attachment.setType("image_preview");
                    attachments.add(attachment);
                    createCommentView.addAttachments(attachments);
                    SCLogsManager.getSCLogger().logInfo("Adapter refreshed with download progress view");
                    downloader = new DownloadFileFromURL(uri.toString(), filePath, new DownloadCallbacks() {
                        @Override
                        public void downloadFailed(String message) {
                            runOnUIThread(() -> notifyDownloadFailed(attachment));
                        }

                        @Override
                        public void downloadProgress(int progress) {
                            // Ignore
                        }

                        @Override
                        public void downloadSuccess(String localPath, String filePath) {
                            runOnUIThread(() -> addDownloadedGif(attachment, filePath));
                        }

                        private void notifyDownloadFailed(Attachment attachment) {
                            if (getContext() == null) {
                                SCLogsManager.getSCLogger().logInfo("FeedDetailFragment Context is null");
                                return;
                            }
                            // If the user has already removed the placeholder, the failure is
                            // ignored.
                            if (!createCommentView.getCommentAttachments().contains(attachment)) {
                                SCLogsManager.getSCLogger().logInfo("Adapter doesn't contain the download" +
                                        " progress view it must have been removed by the user");
                                return;
                            }
                            SCLogsManager.getSCLogger().logInfo("Download progress view has been removed from" +
                                    " the adapter");
                            createCommentView.removeAttachment(attachment);
                            Toast.makeText(getActivity(), getString(R.string.err_download_image), Toast.LENGTH_SHORT).show();
                        }

                        private void addDownloadedGif(Attachment attachment, String filePath) {
                            if (getContext() == null) {
                                SCLogsManager.getSCLogger().logInfo("FeedDetailFragment Context is null");
                                return;
                            }
                            SCLogsManager.getSCLogger().logInfo("GIF image download success");
                            // If the placeholder was removed in the meantime, the downloaded file
                            // is not attached.
                            if (!createCommentView.getCommentAttachments().contains(attachment)) {
                                SCLogsManager.getSCLogger().logInfo("Adapter doesn't contain the download" +
                                        " progress view it must have been removed by the user");
                                return;
                            }
                            SCLogsManager.getSCLogger().logInfo("Download progress view has been removed from" +
                                    " the adapter");
                            createCommentView.removeAttachment(attachment);
                            ArrayList<String> uris = new ArrayList<>();
                            uris.add(filePath);
                            ArrayList<Attachment> attachments;
                            // From Android 10 on, the attachments are built through the post-Q
                            // variant of the helper.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                attachments = new ArrayList<>(GarriVikUtils
                                        .getAttachmentListFromUrisPostQ
                                                (getContext(), uris));
                            } else {
                                attachments = new ArrayList<>(GarriVikUtils
                                        .getAttachmentListFromUris(getContext(), uris));
                            }
                            for (int i = 0; i < attachments.size(); i++) {
                                String imagePath = uris.get(i);
                                Attachment gifAttachment = attachments.get(i);
                                calculateWidthHeightForAttachment(gifAttachment, imagePath);
                            }
                            createCommentView.addAttachments(attachments);
                        }
                    });
                    downloader.execute();
                }
            } else {
                // A URI without a last path segment is reported to the user as unsupported.
                SCLogsManager.getSCLogger().logDebug(
                        "KEYBOARD_CONTENT_SHARING_LOG_TAG",
                        "Image insertion is not supported here");
                runOnUIThread(FeedDetailFragment.this::showImageInsertionError);
            }
        }
    }

    private void showImageInsertionError() {
        Toast.makeText(getActivity(), String.format(getString(R.string.err_image_insertion), ""),
                Toast.LENGTH_SHORT).show();
    }

    private void openChatTab(String url) {
        loadChromeCustomTabs(url);
    }

    private void openMicroApp(String appId, String appName, String appUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id", appId);
        bundle.putString("app_name", appName);
        bundle.putString("app_url", appUrl);
        FragmentUtils.getInstance()
                .loadFragmentWithTagForAdd(getActivity(),
                        MicroAppsFragment.class,
                        bundle,
                        true,
                        true);
    }

    /**
     * The fragment is loaded through the context cast to an Activity, and the getActivity check
     * guards that cast.
     */
    private void openThirdPartyWeb(String appName, String appUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", appName);
        bundle.putString("app_url", appUrl);
        if (getActivity() != null) {
            FragmentUtils.getInstance()
                    .loadFragmentWithTagForAdd((Activity) getContext(),
                            ThirdPartyWebFragment.class,
                            bundle,
                            true,
                            true);
        }
    }

    private void fetchPostWithProgress() {
        fetchPost(true);
    }

    /**
     * Both reaction fields are copied, then only the like part of row 0 is rebound.
     */
    private void applyPostReaction(ReactPostDetailEvent reactPostDetailEvent) {
        if (mPost != null) {
            mPost.setReactions(reactPostDetailEvent.getPost().getReactions());
            mPost.set_reactions(reactPostDetailEvent.getPost().get_reactions());
            feedDetailAdapter.updatePostDataWithPayload(mPost, "LIKE_POST");
        }
    }

    /**
     * One presenter is kept per view: onDestroyView detaches it and drops it, so a new view builds
     * and attaches a fresh one.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new FeedDetailPresenter(FeedApiService.getInstance(),
                    SearchService.getInstance(),
                    SpotApiService.getInstance());
        }
        presenter.attachView(FeedDetailFragment.this);
    }

    /**
     * Reverts a translation using event.getSource. For a reply, the untranslated copy replaces it
     * inside its parent; if the reply is missing or no copy comes back, the parent's replies are
     * reloaded with the current reply count. For a comment, a missing copy reloads the comments
     * from page 0. For the post, a missing copy refetches the post without the spinner, and a post
     * that is not translated is just rebound. Nothing happens for replies or comments when no
     * comments are loaded.
     */
    private void handleReloadPost(ReloadPostEvent e) {
        if (ObjectHelper.isNotEmpty(e.getParentId())) {
            NewComment reply = null;
            int reloadParentIndex = -1;
            int reloadCommentIndex = -1;
            int parentListSize = -1;

            if (ObjectHelper.isNotEmpty(mCommentList)) {
                for (int i = 0; i < mCommentList.size(); i++) {
                    NewComment parent = mCommentList.get(i);
                    if (ObjectHelper.isExactlySame(parent.get_id(), e.getParentId())) {
                        reloadParentIndex = i;
                        List<NewComment> replyList = parent.getReplyOnComment();
                        parentListSize = ObjectHelper.getSize(replyList);
                        for (int j = 0; j < parentListSize; j++) {
                            NewComment comment = replyList.get(j);
                            if (ObjectHelper.isExactlySame(comment.get_id(), e.getCommentId())) {
                                reply = comment;
                                reloadCommentIndex = j;
                                break;
                            }
                        }
                        break;
                    }
                }
                if (reply != null) {
                    reply = TranslateUtil.getInstance()
                            .getNonTranslatedCommentReply(mCommentList,
                                    e.getSource(),
                                    e.getCommentId(),
                                    e.getParentId());
                }
                SCLogsManager.getSCLogger().logDebug("idx of comment: " + reloadParentIndex);
                SCLogsManager.getSCLogger().logDebug("idx of reply: " + reloadCommentIndex);
                SCLogsManager.getSCLogger().logDebug("reply is null " + ObjectHelper.isEmpty(reply));
                if (reloadParentIndex > -1 && reloadCommentIndex > -1 && reply != null) {
                    mCommentList.get(reloadParentIndex).getReplyOnComment().set(reloadCommentIndex
                            , reply);
                    feedDetailAdapter.updateCommentAtIndex(reloadParentIndex, mCommentList);
                } else {
                    if (reply == null) {
                        presenter.reloadCommentReply(mPost.get_id(), e.getParentId(),
                                parentListSize);
                    }
                }

            }
        } else if (!ObjectHelper.isEmpty(e.getCommentId())) {
            if (mCommentList != null) {
                NewComment comment = null;
                int idxOfComment = -1;
                for (int i = 0; i < mCommentList.size(); i++) {
                    NewComment nComment = mCommentList.get(i);
                    if (ObjectHelper.isExactlySame(nComment.get_id(), e.getCommentId())) {
                        idxOfComment = i;
                        comment = nComment;
                        break;
                    }
                }
                if (comment != null) {
                    comment = TranslateUtil.getInstance()
                            .getNonTranslatedComment(mCommentList, e.getSource(),
                                    e.getCommentId());
                }
                SCLogsManager.getSCLogger().logDebug("idx of comment: " + idxOfComment);
                if (idxOfComment > -1 && comment != null) {
                    mCommentList.set(idxOfComment, comment);
                    feedDetailAdapter.updateCommentAtIndex(idxOfComment, mCommentList);
                } else {
                    if (comment == null) {
                        currentPage = 0;
                        fetchComment();
                    }
                }
            }
        } else {
            if (mPost.isTranslated()) {
                Post post = mPost;
                if (!ObjectHelper.isEmpty(e.getCommentId())) {
                    if (post != null && post.get_comments() != null) {
                        mPost = TranslateUtil.getInstance()
                                .getNonTranslatedComment(post,
                                        e.getSource(),
                                        e.getCommentId());
                        if (mPost != null) {
                            feedDetailAdapter.updatePostData(mPost);
                        } else {
                            fetchPost(false);
                        }
                    }
                } else {
                    mPost = TranslateUtil.getInstance().getNonTranslatedPost(post, e.getSource());
                    if (mPost != null) {
                        feedDetailAdapter.updatePostData(mPost);
                    } else {
                        fetchPost(false);
                    }
                }
            } else {
                feedDetailAdapter.updatePostData(mPost);
            }
        }
    }

    /**
     * Applies a reply translation. Here the event's comment id names the parent and its reply id
     * names the reply. A reply that is not yet translated is replaced by the translated copy for
     * event.getTarget; one that is already translated is written back unchanged.
     */
    private void applyReplyTranslation(TranslateSuccessEvent event) {
        if (ObjectHelper.isNotEmpty(event.getCommentId()) &&
                ObjectHelper.isNotEmpty(mCommentList)) {
            NewComment reply = null;
            int translationParentIndex = -1;
            int translationCommentIndex = -1;
            for (int i = 0; i < mCommentList.size(); i++) {
                NewComment parent = mCommentList.get(i);
                if (ObjectHelper.isExactlySame(parent.get_id(),
                        event.getCommentId())) {
                    translationParentIndex = i;
                    List<NewComment> replyList = parent.getReplyOnComment();
                    int length = ObjectHelper.getSize(replyList);
                    for (int j = 0; j < length; j++) {
                        NewComment comment = replyList.get(j);
                        if (ObjectHelper.isExactlySame(comment.get_id(),
                                event.getReplyId())) {
                            reply = comment;
                            translationCommentIndex = j;
                            break;
                        }
                    }
                    break;
                }
            }
            if (reply != null && !reply.isTranslated()) {
                reply = TranslateUtil.getInstance()
                        .getTranslatedCommentReplyFromCommentReplyList(mCommentList,
                                event.getTarget(),
                                event.getCommentId(),
                                event.getReplyId());
            }
            SCLogsManager.getSCLogger().logDebug("idx of comment: " + translationParentIndex);
            SCLogsManager.getSCLogger().logDebug("idx of reply: " + translationCommentIndex);
            if (translationParentIndex > -1 && translationCommentIndex > -1) {
                mCommentList.get(translationParentIndex).getReplyOnComment().set(translationCommentIndex,
                        reply);
                feedDetailAdapter.updateCommentAtIndex(translationParentIndex, mCommentList);
            }

        }
    }

    /**
     * Does the same for a top-level comment: it is translated only when not already translated,
     * then written back at its index and rebound.
     */
    private void applyCommentTranslation(TranslateSuccessEvent event) {
        if (!ObjectHelper.isEmpty(event.getCommentId()) && mCommentList != null) {
            NewComment comment = null;
            int idxInList = -1;
            for (int i = 0; i < mCommentList.size(); i++) {
                NewComment cCnt = mCommentList.get(i);
                if (ObjectHelper.isExactlySame(cCnt.get_id(),
                        event.getCommentId())) {
                    comment = cCnt;
                    idxInList = i;
                    break;
                }
            }
            if (comment != null && !comment.isTranslated()) {
                comment = TranslateUtil.getInstance()
                        .getTranslatedCommentFromCommentList(mCommentList,
                                event.getTarget(), event.getCommentId());
            }
            SCLogsManager.getSCLogger().logDebug("idx of comment: " + idxInList);
            if (idxInList > -1) {
                mCommentList.set(idxInList, comment);
                feedDetailAdapter.updateCommentAtIndex(idxInList, mCommentList);
            }
        }
    }

    /**
     * Translates the post, or one of its embedded comments when the event names a comment, only
     * when the post is not yet translated; the post row is rebound in every case.
     */
    private void applyPostTranslation(TranslateSuccessEvent event) {
        Post post = mPost;
        if (!mPost.isTranslated()) {
            if (!ObjectHelper.isEmpty(event.getCommentId())) {
                if (post != null && post.get_comments() != null) {
                    mPost = TranslateUtil.getInstance()
                            .getTranslatedComment(post,
                                    event.getTarget(),
                                    event.getCommentId());
                }
            } else {
                mPost = TranslateUtil.getInstance().getTranslatedPost(post, event.getTarget());
            }
        }
        feedDetailAdapter.updatePostData(mPost);
    }

    /**
     * Opens the video player for a non-empty URL, first marking the host activity's intent as
     * startBrowser does for the YouTube player.
     */
    private void playVideo(String videoUrl, String videThumbUrl) {
        if (ObjectHelper.isEmpty(videoUrl) || getActivity() == null) {
            return;
        }
        getActivity().getIntent().putExtra("skipBackgroundCheck", true);
        Intent intent = new Intent(getActivity(), VideoExoPlayerActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_thumb_url", videThumbUrl);
        startActivity(intent);
    }

    /**
     * Both toggles do nothing on screens opened from search, in line with startTimer and
     * stopTimer.
     */
    private void toggleFailureContainer(boolean isVisible) {
        if (ObjectHelper.isSame(BaseConstants.FROM_SEARCH, fromSearch)) {
            return;
        }
        failureButtonContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void toggleProgressBar(boolean isVisible) {
        if (ObjectHelper.isSame(BaseConstants.FROM_SEARCH, fromSearch)) {
            return;
        }
        progressBarContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void finishFragment() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).finishCurrentFragment();
        }
    }

    /**
     * The snackbar is anchored on the activity's content view rather than on this fragment's view.
     */
    private void showDeleteError(DeletePostEvent deletePostEvent) {
        if (getActivity() != null) {
            Snackbar.make(getActivity().getWindow().getDecorView()
                                  .findViewById(android.R.id.content),
                    deletePostEvent.getError(), Snackbar.LENGTH_LONG).show();
        }
    }
}

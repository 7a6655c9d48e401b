package com.garrivik.milestone.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garrivik.R;
import com.garrivik.milestone.activities.PlayYoutubeVideo;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.FeedUtil;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.event.PinUnpinEvent;
import com.garrivik.milestone.core.user.event.PostEditEvent;
import com.garrivik.milestone.core.user.event.UserListLikeEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.DeleteCommentEvent;
import com.garrivik.milestone.events.OpenPostViaBranchLink;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.events.StartVideoPlayerEvent;
import com.garrivik.milestone.events.httpevent.ActionGetCallInfo;
import com.garrivik.milestone.events.httpevent.ActionSetCallInfo;
import com.garrivik.milestone.events.socketio.ActionSetCallInfoFailed;
import com.garrivik.milestone.events.socketio.DeletePostEvent;
import com.garrivik.milestone.events.socketio.EditPostEvent;
import com.garrivik.milestone.events.socketio.FetchPostByIdEvent;
import com.garrivik.milestone.events.socketio.GetSpamTypesEvent;
import com.garrivik.milestone.events.socketio.ReactPostEvent;
import com.garrivik.milestone.events.socketio.UserPostListCommentUpdate;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feedslist.pinposts.PinPostsRecyclerAdapter;
import com.garrivik.milestone.home.feedslist.report.CommentSpamReporter;
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter;
import com.garrivik.milestone.home.feedslist.report.ISpamReporter;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.FeedListStateManageUtils;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.request.CommentOptionRequest;
import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.LikeOptionRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.models.response.DeleteCommentResponse;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.itemdecoration.PostListSpaceItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Shows the pinned posts passed in the arguments and keeps them in step with bus events.
 * Subscriptions exist only between onResume and onPause, so events posted while paused are never
 * seen here. Every handler moves to the UI thread before it touches pinPostList or the adapter.
 */
public class PinPostsFeedListFragment extends BaseFragment implements BackAndTitleOnly {

    public static final String BUNDLE_KEY_FEED_LIST = "BUNDLE_KEY_FEED_LIST";
    public static final String BUNDLE_KEY_IS_GROUP_FEED = "BUNDLE_KEY_IS_GROUP_FEED";
    //reference of the recycler view of the screen
    private RecyclerView pinPostRecyclerView;
    //reference to the pinned posts data list
    private List<Post> pinPostList = new ArrayList<>();
    //reference to pin post adapter containing the data which is set to the above recycler view
    private PinPostsRecyclerAdapter pinPostsRecyclerAdapter;
    //reference to ISpamReporter object
    private ISpamReporter spamReporter;
    //whether the pinned posts belong to a group feed, passed to the adapter
    private boolean isGroupFeed;

    /**
     * Edits local pin posts list on deleting a pinned post and notifies pin post recycler view about the change
     *
     * @param event contains reference to the post and details of the post deleted
     */
    private void handleDeletePost(DeletePostEvent event) {
        if (null != event && null != event.getPost() && null != event.getPost().get_user()) {
            final int deletedPostIndex = GarriVikUtils.getIndexOfPostFromList(pinPostList, event.getPost().get_id());
            if (deletedPostIndex != -1) {
                pinPostsRecyclerAdapter.editPost(deletedPostIndex, "REMOVE");
            }
            ActivityFeedUtil.getInstance().deletePostFromDb(event.getPost().get_id());
        } else if(null!=event && null != event.getPost() && ObjectHelper.isSame("You can not Accept / Reject, Task picked by someone else",event.getError()))
        {
            final int deletedPostIndex = GarriVikUtils.getIndexOfPostFromList(pinPostList, event.getPost().get_id());
            if (deletedPostIndex != -1) {
                pinPostsRecyclerAdapter.editPost(deletedPostIndex, "REMOVE");
            }
            ActivityFeedUtil.getInstance().deletePostFromDb(event.getPost().get_id());
        }
        // This runs for every event, even when neither branch above matched, so the group feed
        // state sees the same deletion.
        if (null != GroupFeedListStateManager.getInstance())
            ((GroupFeedListStateManager) GroupFeedListStateManager.getInstance()).onDeletePost(event);
    }

    /**
     * Copies the upload and transcode fields from the edited post onto the instance already in the
     * list, rather than swapping the instance, so its comments and reactions are kept. The post is
     * marked out of sync, at 100% upload and not paused, and it counts as edited only while it
     * carries a transcode status. It is stored before the row is refreshed, and failures are only
     * logged.
     */
    private void applyPostEdit(final EditPostEvent editPostEvent) {
        try {
            if (null == editPostEvent || null == editPostEvent.getPost()) {
                return;
            }
            Post post = GarriVikUtils.getPostFromList(pinPostList, editPostEvent.getPost().get_id());
            if (null == post) {
                return;
            }
            post.setInSync(false);
            post.setAttachments(editPostEvent.getPost().getAttachments());
            post.setUploadPercent(100);
            post.setPauseUpload(false);
            post.setTranscodeStatus(editPostEvent.getPost().getTranscodeStatus());
            post.setTranscodeId(editPostEvent.getPost().getTranscodeId());
            post.setEdit(!ObjectHelper.isEmpty(post.getTranscodeStatus()));

            // The save runs on a background thread, so it may finish after the row refresh below.
            storePostInDb(post);

            final int index = GarriVikUtils.getIndexOfPostFromList(pinPostList, editPostEvent.getPost().get_id());
            if (index != -1) {
                pinPostList.set(index, post);
                pinPostsRecyclerAdapter.refreshPost(pinPostList, index);
                updateLastModifiedDate(editPostEvent.getPost());
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Replaces the post in the local pin posts list with the fetched one and notifies pin post recycler view about the change
     *
     * @param fetchPostByIdEvent contains reference to the post
     */
    private void handleFetchedPost(FetchPostByIdEvent fetchPostByIdEvent) {

        SCLogsManager.getSCLogger().logDebug("fetchPost");
        Post post = fetchPostByIdEvent.getPost();

        // The sponsored action states are requested for every fetched post, before the replace
        // check, so this also runs for posts that are not refreshed here.
        fetchSponsoredPostStatus(post);

        boolean opCall = false;
        if (post.getTranscodeStatus() == null) {
            // A post with no transcode status is treated as finished. Its id is taken off the
            // pending transcode ids, and the result of that removal decides whether the list entry
            // gets replaced below.
            opCall = PreferenceManager.removeFromTranscodePostIds(post.get_id());
        }

        // The entry is replaced only when the removal above reported true or the fetch was forced.
        // A post that is not in the pinned list is ignored even when forced.
        if (opCall || fetchPostByIdEvent.isForce()) {
            int index = GarriVikUtils.getIndexOfPostFromList(pinPostList, post.get_id());
            if (index != -1) {
                pinPostList.set(index, post);
                pinPostsRecyclerAdapter.refreshPost(pinPostList, index);
                ActivityFeedUtil.getInstance().storePostInDbAsync(post);
            }

        }


    }

    /**
     * Upon getting response for{@link GetSpamTypesEvent} a Dialog is opened to the user
     * to report for spam with the options of spam types provided in the response
     *
     * @param getSpamTypesEvent contains spam type options to display in the dialog
     */
    private void showSpamReportDialog(final GetSpamTypesEvent getSpamTypesEvent) {

        // The spam types event goes out on the bus to every subscriber. This check keeps the
        // dialog from opening here when the report was started from another screen.
        if (null != getActivity() && !(((BaseActivity) getActivity()).getCurrentFragment() instanceof PinPostsFeedListFragment)) {
            SCLogsManager.getSCLogger().logDebug("Returning because spam is not reported from Pin Post list fragment");
            return;
        }

        if (null != getActivity()) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
            SCLogsManager.getSCLogger().logInfo("opening report window");
            final List<SpamTypeResponse> spamTypeResponse = getSpamTypesEvent.getSpamTypes();

            // With no spam types, the progress dialog is still dismissed but no report dialog is
            // shown.
            if (null != spamTypeResponse) {
                // Declared outside the loop so that, after the loop, it holds the last button
                // added.
                RadioButton radioButton = null;
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                @SuppressLint("InflateParams")
                View dialogView = layoutInflater.inflate(R.layout.layout_dialog, null, false);
                SCTextView headerText = dialogView.findViewById(R.id.tv_alert_title);
                //the message view is hidden, only the title is shown
                dialogView.findViewById(R.id.tv_alert_message).setVisibility(View.GONE);
                RadioGroup spamReasonOptionsRadioGroup = dialogView.findViewById(R.id.rg_options);

                // Report type 1001 gets the comment header, and any other value gets the post
                // header.
                if (getSpamTypesEvent.getReportType() == IFeedService.REPORT_TYPE_COMMENT) {
                    headerText.setText(R.string.question_reporting_comment);
                } else {
                    headerText.setText(R.string.question_reporting_post);
                }
                Context context = headerText.getContext();
                int textColor = AppTheme.getInstance(context).getDarkTextColor();
                ColoriseUtil.coloriseText(headerText, textColor);

                // Used as the bottom padding. The start, top and end paddings are 25, 10 and 0 dp.
                int padding = 8;

                for (SpamTypeResponse spamTypeResponseItem : spamTypeResponse) {
                    radioButton = new RadioButton(getActivity());
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    radioButton.setPaddingRelative(GarriVikUtils.convertDpToPixel(25f, getActivity()), GarriVikUtils.convertDpToPixel(10f, getActivity()), GarriVikUtils.convertDpToPixel(0f, getActivity()), GarriVikUtils.convertDpToPixel((float) padding, getActivity()));
                    radioButton.setTypeface(Typeface.SANS_SERIF);

                    Context radioButtonContext = radioButton.getContext();
                    int color = AppTheme.getInstance(radioButtonContext).getPrimaryColor();
                    Drawable tintedDrawable = ColoriseUtil.getTintedDrawable(getResources(), R.drawable.report_radio_button, color);
                    radioButton.setButtonDrawable(tintedDrawable);
                    ColoriseUtil.coloriseRBText(radioButton, AppTheme.getInstance(radioButton.getContext()).getGreyTextColor());

                    radioButton.setText(spamTypeResponseItem.getName());
                    spamReasonOptionsRadioGroup.addView(radioButton);
                }

                // The last option is preselected, so a non-empty list always has a checked button
                // when Submit is pressed.
                if (null != radioButton) {
                    radioButton.setChecked(true);
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setPositiveButton(R.string.submit_init_cap, (dialog, which) -> {
                    reportSelectedSpam(spamReasonOptionsRadioGroup, spamTypeResponse, dialog, which);
                });
                alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    SCLogsManager.getSCLogger().logInfo("closing report window");
                    dialog.dismiss();
                });
                // Back presses and touches outside the dialog do not close it; only Submit or
                // Cancel does.
                alertDialogBuilder.setCancelable(false);

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // Dialog buttons are only available once the dialog has been shown, so their
                // colours are set after show().
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(AppTheme.getInstance(alertDialog.getContext()).getPrimaryColor());
                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(AppTheme.getInstance(alertDialog.getContext()).getGreyTextColor());
            }
        }
    }

    /**
     * Refresh posts upon editing of the post
     *
     * @param postEditEvent contains reference to the post
     */

    private void handlePostEdit(final PostEditEvent postEditEvent) {
        // The list entry is looked up and put back at its own index, so only the row is redrawn.
        // The event's post is used only for its id.
        if (null != postEditEvent) {
            Post post = GarriVikUtils.getPostFromList(pinPostList, postEditEvent.getPost().get_id());
            if (null == post) {
                return;
            }
            int postIndex = GarriVikUtils.getIndexOfPostFromList(pinPostList, postEditEvent.getPost().get_id());
            if (postIndex != -1) {
                pinPostList.set(postIndex, post);
                pinPostsRecyclerAdapter.refreshPost(pinPostList, postIndex);
            }
        }
    }

    /**
     * Applies a reaction of the current spot to the matching post in the list
     *
     * @param reactPostEvent contains the post to be set with new reaction
     */
    private void handleReactPost(final ReactPostEvent reactPostEvent) {
        if (null != reactPostEvent) {
            final NewLike newLike = reactPostEvent.getLike();
            if (null != newLike) {
                // Reactions posted in a spot other than the current one are ignored.
                if (!ObjectHelper.isSame(newLike.get_channel(), SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId())) {
                    return;
                }
                if (newLike.get_post() != null) {
                    reactPost(newLike, reactPostEvent.isReacted());
                }
            }
        }
    }

    /**
     * Restores the untranslated text for a reply (parent id set), a comment (comment id set) or
     * the whole post. When the untranslated version cannot be produced, the post is fetched again
     * with force, so handleFetchedPost replaces it.
     */
    private void handleReloadPost(final ReloadPostEvent reloadPostEvent) {
        SCLogsManager.getSCLogger().logInfo("On reloadPostEvent ");
        try {
            if (null != reloadPostEvent) {
                int index = GarriVikUtils.getIndexOfPostFromList(pinPostList, reloadPostEvent.getPostId());
                // Posts that are not pinned here are ignored.
                if (index < 0) {
                    return;
                }

                Post post = pinPostList.get(index);
                if (ObjectHelper.isNotEmpty(reloadPostEvent.getParentId())) {
                    SCLogsManager.getSCLogger().logDebug("Setting reply reload event here");
                    if (null != post && ObjectHelper.isNotEmpty(post.get_comments())) {
                        if (TranslateUtil.getInstance().getNonTranslatedCommentReply(post.get_comments(), reloadPostEvent.getSource(), reloadPostEvent.getCommentId(), reloadPostEvent.getParentId()) == null) {
                            fetchPost(reloadPostEvent.getPostId(), true);
                        } else {
                            ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                            // For replies and comments, the row is redrawn with COMMENT_LIKE and
                            // the list entry is kept.
                            pinPostsRecyclerAdapter.editPost(index, "COMMENT_LIKE");
                        }
                    }
                } else if (!ObjectHelper.isEmpty(reloadPostEvent.getCommentId())) {
                    if (null != post && null != post.get_comments()) {
                        Post result = TranslateUtil.getInstance().getNonTranslatedComment(post, reloadPostEvent.getSource(), reloadPostEvent.getCommentId());
                        if (result != null) {
                            ActivityFeedUtil.getInstance().storePostInDbAsync(result);
                            pinPostsRecyclerAdapter.editPost(index, "COMMENT_LIKE");
                        } else {
                            fetchPost(reloadPostEvent.getPostId(), true);
                        }
                    }
                } else {
                    Post result = TranslateUtil.getInstance().getNonTranslatedPost(post, reloadPostEvent.getSource());
                    if (result != null) {
                        // For the whole post, the list entry itself is replaced by the
                        // untranslated copy.
                        pinPostList.set(index, result);
                        pinPostsRecyclerAdapter.refreshPost(pinPostList, index);
                        ActivityFeedUtil.getInstance().storePostInDbAsync(result);
                    } else {
                        fetchPost(reloadPostEvent.getPostId(), true);
                    }
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Mirrors handleReloadPost for the translated text: a reply, then a comment, then the whole
     * post. Unlike the reload case, there is no fallback fetch here.
     */
    private void handleTranslateSuccess(final TranslateSuccessEvent translateSuccessEvent) {
        SCLogsManager.getSCLogger().logInfo("On TranslateSuccessEvent ");
        try {
            if (ObjectHelper.isEmpty(translateSuccessEvent.getPostId())) {
                return;
            }

            int index = GarriVikUtils.getIndexOfPostFromList(pinPostList, translateSuccessEvent.getPostId());
            if (index < 0) {
                return;
            }

            Post post = pinPostList.get(index);
            if (ObjectHelper.isNotEmpty(translateSuccessEvent.getReplyId())) {
                SCLogsManager.getSCLogger().logDebug("Setting reply translation");
                if (null != post && ObjectHelper.isNotEmpty(post.get_comments())) {
                    Post updatedPost = TranslateUtil.getInstance().getTranslatedCommentReply(post, translateSuccessEvent.getTarget(), translateSuccessEvent.getCommentId(), translateSuccessEvent.getReplyId());
                    ActivityFeedUtil.getInstance().storePostInDbAsync(updatedPost);
                    pinPostsRecyclerAdapter.editPost(index, "COMMENT_LIKE");
                }
            } else if (!ObjectHelper.isEmpty(translateSuccessEvent.getCommentId())) {
                if (null != post.get_comments()) {
                    Post updatedPost = TranslateUtil.getInstance().getTranslatedComment(post, translateSuccessEvent.getTarget(), translateSuccessEvent.getCommentId());
                    ActivityFeedUtil.getInstance().storePostInDbAsync(updatedPost);
                    pinPostsRecyclerAdapter.editPost(index, "COMMENT_LIKE");
                }
            } else {
                Post updatedPost = TranslateUtil.getInstance().getTranslatedPost(post, translateSuccessEvent.getTarget());
                ActivityFeedUtil.getInstance().storePostInDbAsync(updatedPost);
                // The translated post is stored first and then placed at the same index.
                pinPostList.set(index, updatedPost);
                pinPostsRecyclerAdapter.refreshPost(pinPostList, index);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Replaces the post in the list with the one carried by the event and refreshes it
     *
     * @param userListLikeEvent carries the updated post
     */
    private void handleUserListLike(final UserListLikeEvent userListLikeEvent) {
        // The list entry is replaced wholesale by the event's post at the same position.
        Post originalPost = GarriVikUtils.getPostFromList(pinPostList, userListLikeEvent.getPost().get_id());
        if (null != originalPost) {
            int oldPostIndex = pinPostList.indexOf(originalPost);
            pinPostList.remove(oldPostIndex);
            pinPostList.add(oldPostIndex, userListLikeEvent.getPost());
            pinPostsRecyclerAdapter.refreshPost(pinPostList, oldPostIndex);
        }
    }

    /**
     * Calls add comment to post with the new Comment
     *
     * @param userPostListCommentUpdate contains reference to the new Comment
     */
    private void handleCommentUpdate(final UserPostListCommentUpdate userPostListCommentUpdate) {
        if (null != userPostListCommentUpdate && null != userPostListCommentUpdate.getNewComment()) {
            final Post post = getPostFromPostList(userPostListCommentUpdate.getNewComment().get_post());
            if (post != null) {
                // The card keeps one latest comment at index 0. It is dropped here so the new
                // comment, which addCommentToPost puts at index 0, takes its place.
                if (!post.get_comments().isEmpty()) {
                    //remove the older latest comment
                    post.get_comments().remove(0);
                }
                // Adding the comment is posted to the UI thread, while the removal above has
                // already happened.
                addCommentInPostList(userPostListCommentUpdate.getNewComment());
            }
        }
    }

    private void handleBranchLinkOpen(final OpenPostViaBranchLink openPostViaBranchLink) {
        // Deep links are only handled when this fragment is the current one.
        if (null != getActivity() && ((BaseActivity) getActivity()).getCurrentFragment() instanceof PinPostsFeedListFragment) {
            if (null != openPostViaBranchLink) {
                String postId = openPostViaBranchLink.getPostId();
                String channelId = openPostViaBranchLink.getChannelId();
                if (postId != null && channelId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("post_id", postId);
                    bundle.putBoolean("from_notification", false);
                    bundle.putString("channel_id", channelId);
                    bundle.putInt("STATE", 0);
                    if (null != getActivity())
                        FragmentUtils.getInstance().loadFragment(getActivity(), FeedDetailFragment.class, bundle, true);
                }
            }
        }
    }

    /**
     * Remove post pinned from the Pinned Posts List
     *
     * @param pinUnpinEvent contains details of the PostId and the pinned post
     */
    private void handlePinUnpin(PinUnpinEvent pinUnpinEvent) {
        // A post on the event means the unpin succeeded. Otherwise the event may describe a failed
        // call.
        if (pinUnpinEvent.getPost() != null) {
            Post post = pinUnpinEvent.getPost();
            Post updateInPostList = GarriVikUtils.getPostFromList(pinPostList, post.get_id());
            if (null != updateInPostList) {
                //set the attribute isSticky of the post to false
                updateInPostList.setSticky(false);
                ActivityFeedUtil.getInstance().storePostInDbAsync(updateInPostList);
                // The index is read before the removal, because the adapter needs the position the
                // row had.
                final int deletedPostIndex = GarriVikUtils.getIndexOfPostFromList(pinPostList, post.get_id());
                //remove post from the list
                if (deletedPostIndex != -1) {
                    pinPostList.remove(updateInPostList);
                    pinPostsRecyclerAdapter.editPost(deletedPostIndex, "REMOVE");
                }
                //finds post in home screen feed list and updates isSticky value of the post
                if (null != ActivityFeedListStateManager.getInstance())
                    ActivityFeedListStateManager.getInstance().updatePostInList(post, "PIN_POST");
                //finds post in home screen group feed list and updates isSticky value of the post
                if (null != GroupFeedListStateManager.getInstance())
                    GroupFeedListStateManager.getInstance().updatePostInList(post, "PIN_POST");
            } else {
                SCLogsManager.getSCLogger().logWarn(BaseConstants.UPDATE_POST_IS_NULL);
            }
        } else if (pinUnpinEvent.getPostId() != null && pinUnpinEvent.getPath() != null && pinUnpinEvent.getError() != null) {
            //restore the pinned state of the post in case of error
            Post post = GarriVikUtils.getPostFromList(pinPostList, pinUnpinEvent.getPostId());
            if (null != post) {
                // Only a failed unpin is rolled back. The post is pinned again locally, its row is
                // redrawn, it is stored, and the error is shown. Failures on other paths change
                // nothing.
                if (pinUnpinEvent.getPath().equals("/post/unpin")) {
                    post.setSticky(true);
                    pinPostsRecyclerAdapter.editPost(GarriVikUtils.getPostIndexFromList(pinPostList, post.get_id()), "PIN_POST");
                    ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                    showErrorMessage(pinUnpinEvent.getError());
                }
            } else {
                SCLogsManager.getSCLogger().logWarn(BaseConstants.UPDATE_POST_IS_NULL);
            }
        }
    }

    /**
     * Notifies UI component about socket failure.
     *
     * @param actionSetCallInfoFailed - contains message
     */
    private void handleActionSetFailed(ActionSetCallInfoFailed actionSetCallInfoFailed) {

        // The failure carries only the post id, so the waiting state is cleared on every action of
        // the post. The whole list is then handed back to the adapter, and a generic message is
        // shown when the error text is null or empty.
        if (actionSetCallInfoFailed != null && GarriVikUtils.getPostFromList(pinPostList, actionSetCallInfoFailed.getId()) != null) {
            int index = GarriVikUtils.getPostIndexFromList(pinPostList, actionSetCallInfoFailed.getId());
            Post responsePost = pinPostList.get(index);
            List<Action> actionList = responsePost.getSponsoredData().getActions();
            if (actionList != null && actionList.size() > 0) {
                for (int i = 0; i < actionList.size(); i++) {
                    Action action = actionList.get(i);
                    action.setWaiting(false);
                }
            }
            pinPostList.set(index, responsePost);
            pinPostsRecyclerAdapter.setPostsList(pinPostList);
            String errorTxt = actionSetCallInfoFailed.getMessage();
            if (errorTxt != null && !errorTxt.isEmpty()) {
                showErrorMessage(errorTxt);
            } else {
                showErrorMessage(R.string.err_try_again_later);
            }
        }
    }

    /**
     * Only actions whose id matches the response are updated. A matching action becomes selected
     * when the result has an entry under its lower-cased response path and that entry passes e();
     * otherwise it goes back to its normal state.
     */
    private void handleActionGetResult(ActionGetCallInfo actionGetCallInfo) {
        if (actionGetCallInfo != null) {
            try {
                Post responsePost = GarriVikUtils.getPostFromList(pinPostList, actionGetCallInfo.getId());

                if (responsePost != null) {
                    int index = GarriVikUtils.getPostIndexFromList(pinPostList, responsePost.get_id());
                    List<Action> actionList = responsePost.getSponsoredData().getActions();
                    for (Action action : actionList) {
                        if (ObjectHelper.isSame(action.getActionId(), actionGetCallInfo.getActionId())) {
                            action.setWaiting(false);
                            // Result keys are looked up in lower case, whatever case the response
                            // path is written in.
                            String responsePath = action.getResponsePath().toLowerCase();

                            if (actionGetCallInfo.getResult() != null && actionGetCallInfo.getResult().get(responsePath) != null && actionGetCallInfo.getResult().get(responsePath).getAsBoolean()) {
                                action.setStatus(action.getSelectedState());
                            } else {
                                action.setStatus(action.getNormalState());
                            }
                            // The post is stored and the row redrawn once for each matching
                            // action.
                            ActivityFeedUtil.getInstance().storePostInDbAsync(responsePost);
                            pinPostsRecyclerAdapter.editPost(index, "SPONSORED_ACTION");
                        }
                    }
                }
            } catch (Exception ex) {
                SCLogsManager.getSCLogger().logError(ex);
            }
        }
    }


    /**
     * Notifies UI component about action change in post(for sponsored type)
     *
     * @param actionSetCallInfo - contains response
     */
    private void handleActionSetResult(ActionSetCallInfo actionSetCallInfo) {
        // A post whose onAction is "refresh" (any case) is replaced entirely by the post parsed
        // from the result. Otherwise only the first action is updated, and its read receipts are
        // accepted when it becomes selected. A null event shows a generic error.
        try {
            if (actionSetCallInfo != null) {
                Post responsePost = GarriVikUtils.getPostFromList(pinPostList, actionSetCallInfo.getId());
                if (responsePost != null) {
                    int index = GarriVikUtils.getPostIndexFromList(pinPostList, actionSetCallInfo.getId());

                    if (responsePost.getOnAction() != null && responsePost.getOnAction().equalsIgnoreCase("refresh")) {
                        Post post = fetchPostToRefresh(actionSetCallInfo.getResult().toString());
                        pinPostList.set(index, post);
                        pinPostsRecyclerAdapter.refreshPost(pinPostList, index);
                        ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                    } else {
                        List<Action> actionList = responsePost.getSponsoredData().getActions();
                        // The set response is not matched by action id, unlike the get response.
                        Action action = actionList.get(0); //first action of the post
                        action.setWaiting(false);

                        if (index == -1) {
                            return;
                        }

                        try {
                            if (actionSetCallInfo.getResult().get(action.getResponsePath().toLowerCase()) != null && actionSetCallInfo.getResult().get(action.getResponsePath().toLowerCase()).getAsBoolean()) {
                                action.setStatus(action.getSelectedState());
                                if (action.isReadReceiptEnabled()) {
                                    if (responsePost.getSponsoredData() != null && responsePost.getSponsoredData().getActions() != null && responsePost.getSponsoredData().getActions().size() > 0) {
                                        for (Action readAction : responsePost.getSponsoredData().getActions()) {
                                            if (readAction.isReadReceiptEnabled() && !readAction.getUserAccepted()) {
                                                readAction.setUserAccepted(true);
                                                // The read count goes up once for each read-receipt
                                                // action that flips to accepted. For example, a post
                                                // with a read count of 5 and two unaccepted
                                                // read-receipt actions ends at 7. Actions that were
                                                // already accepted are not counted again.
                                                responsePost.setReadCount(responsePost.getReadCount() + 1);
                                            }
                                        }
                                    }
                                    pinPostsRecyclerAdapter.editPost(index, "SPONSORED_ACTION_AND_ACCEPTCOUNT");
                                    ActivityFeedUtil.getInstance().storePostInDbAsync(responsePost);
                                    // The accept-count refresh and the store replace the plain
                                    // SPONSORED_ACTION refresh below, so this path returns early.
                                    return;
                                }
                            } else {
                                action.setStatus(action.getNormalState());
                                if (actionSetCallInfo.getResult().get("message") != null)
                                    showDialogMessage(actionSetCallInfo.getResult().get("message").getAsString());
                            }
                            pinPostsRecyclerAdapter.editPost(index, "SPONSORED_ACTION");
                        } catch (Exception es) {
                            action.setStatus(action.getNormalState());
                            if (actionSetCallInfo.getResult().get("message") != null)
                                showDialogMessage(actionSetCallInfo.getResult().get("message").getAsString());
                            pinPostsRecyclerAdapter.editPost(index, "SPONSORED_ACTION");
                            SCLogsManager.getSCLogger().logWarn(es);
                        }
                    }
                }
            } else {
                showErrorMessage(R.string.some_error_occurred);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Parses the result text with the shared Gson into a new Post. It returns null when parsing
     * fails, and the error is logged.
     */
    private Post fetchPostToRefresh(String result) {
        Post post = null;
        final Gson gson = JsonParseUtils.getGson();
        try {
            post = gson.fromJson(result, Post.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return post;
    }


    /**
     * Call api to get status of the action for sponsored post
     *
     * @param post sponsored post whose action states are requested
     */
    private void fetchSponsoredPostStatus(Post post) {
        try {
            if (post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {

                SponsoredData sponsoredData = post.getSponsoredData();
                if (ObjectHelper.isEmpty(sponsoredData) || ObjectHelper.isEmpty(sponsoredData.getActions())) {
                    return;
                }

                for (Action action : sponsoredData.getActions()) {

                    if (action.getGetState() == null || action.getGetState().isEmpty()) {
                        continue;
                    }


                    // A new request body is built for each action, and actionId is added only when
                    // it is non-empty. A JSON failure reaches the outer catch and skips the
                    // remaining actions.
                    JSONObject postObject = new JSONObject();
                    postObject.put("channelId", PreferenceManager.getChannelDBId());
                    postObject.put("userId", PreferenceManager.getUserId());
                    postObject.put("eventId", sponsoredData.getEventId());
                    postObject.put("appId", sponsoredData.getAppId());
                    if (action.getActionId() != null && !action.getActionId().isEmpty()) {
                        postObject.put("actionId", action.getActionId());
                    }
                    // For action types other than SUBMIT, the body is built but no request is
                    // sent.
                    if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
                        String path = action.getGetState();
                        FeedApiService.getInstance().actionGetCall(path, postObject, post.get_id(), action.getActionId());
                    }


                }
            }

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Gets the post having the id={@param postId} from local pinned posts list
     *
     * @param postId id of the post to fetch from the list
     * @return post corresponding to the id
     */
    private Post getPostFromPostList(String postId) {
        // Ids are compared ignoring case. A null or empty id, or an empty list, returns null.
        if (pinPostList != null && pinPostList.size() > 0 && !TextUtils.isEmpty(postId)) {
            for (Post post : pinPostList) {
                if (postId.equalsIgnoreCase(post.get_id())) {
                    return post;
                }
            }
        }
        return null;
    }

    /**
     * Checks whether {@param newComment} already exists in {@param commentList}
     *
     * @param newComment  comment to search in {@param commentList}
     * @param commentList list to find {@param newComment} in it
     * @return true if comment exists in the list and false otherwise
     */
    private boolean isCommentAlreadyInList(final NewComment newComment, final List<NewComment> commentList) {
        // Ids are compared ignoring case. A comment without an id is never found.
        if (null != newComment && null != newComment.get_id() && null != commentList && !commentList.isEmpty()) {
            final int size = commentList.size();
            for (int index = 0; index < size; index++) {
                if (newComment.get_id().equalsIgnoreCase(commentList.get(index).get_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If {@param isReacted} is true, adds the reaction of {@param newLike} to its post, otherwise
     * removes the user's reaction. Notifies list recycler view about the update.
     *
     * @param newLike   post reaction to add/remove
     * @param isReacted if true, tells to add else remove the reaction
     */
    private void reactPost(final NewLike newLike, final boolean isReacted) {
        // When isReacted is false, the first reaction whose stored user id matches the like's user
        // is removed. When it is true, a new reaction is put first unless that user already has
        // one. The reaction summary from the server copy is applied first, so it stays on the
        // in-memory post even on the early return.
        if (null != newLike && null != newLike.get_post()) {
            final Post reactedPost = GarriVikUtils.getPostFromList(pinPostList, newLike.get_post().get_id());
            if (reactedPost != null) {
                final int reactedPostIndex = pinPostList.indexOf(reactedPost);
                final List<LikesData> previousLikes = reactedPost.get_reactions();
                reactedPost.setReactions(newLike.get_post().getReactions());
                if (!isReacted) {
                    for (int index = 0; index < previousLikes.size(); index++) {
                        if (previousLikes.get(index).getUser().equalsIgnoreCase(newLike.get_user())) {
                            previousLikes.remove(index);
                            break;
                        }
                    }
                } else {
                    for (int index = 0; index < previousLikes.size(); index++) {
                        if (previousLikes.get(index).get_user().get_id().equalsIgnoreCase(newLike.getUserDetails().get_id())) {
                            return;
                        }
                    }
                    final LikesData likesData = new LikesData();
                    likesData.set_id(newLike.get_id());
                    likesData.set_channel(newLike.get_channel());
                    likesData.set_post(newLike.get_post().get_id());
                    likesData.setUser(newLike.get_user());
                    likesData.setCreatedAt(newLike.getCreatedAt());
                    likesData.setModifiedAt(newLike.getModifiedAt());
                    final NewUser user = new NewUser();
                    user.set_id(newLike.getUserDetails().get_id());
                    user.setEmail(newLike.getUserDetails().getEmail());
                    user.setName(newLike.getUserDetails().getName());
                    if (newLike.getUserDetails().getProfileImage() != null) {
                        user.setProfileImage(newLike.getUserDetails().getProfileImage());
                    }
                    if (newLike.getUserDetails().getPoints() != null) {
                        user.setPoints(newLike.getUserDetails().getPoints());
                    }
                    likesData.set_user(user);
                    // The newest reaction goes first.
                    previousLikes.add(0, likesData);
                }
                reactedPost.set_reactions(previousLikes);
                ActivityFeedUtil.getInstance().storePostInDbAsync(reactedPost);
                // Removing and re-adding at the same index keeps the post's position in the list.
                pinPostList.remove(reactedPostIndex);
                pinPostList.add(reactedPostIndex, reactedPost);
                pinPostsRecyclerAdapter.refreshPost(pinPostList, reactedPostIndex);
            } else {
                SCLogsManager.getSCLogger().logWarn(BaseConstants.UPDATE_POST_IS_NULL);
            }
        }
    }

    /**
     * Adds/replaces comment in/to list if already exists
     *
     * @param newComment Comment to be added/replaced
     */
    private void addCommentToPost(final NewComment newComment) {
        // A comment without a parent replaces an existing one with the same id, or is put at the
        // front. The post's comment count rises only for comments by other users. A reply is
        // matched to its parent among the loaded top-level comments, replaced or added at the end,
        // and the parent's reply count rises. When the parent is not loaded, the reply is only
        // logged.
        if (null != newComment && null != newComment.get_post()) {
            final Post commentedPost = getPostFromPostList(newComment.get_post());
            if (commentedPost != null) {
                if (ObjectHelper.isEmpty(newComment.getParent())) {
                    List<NewComment> comments = commentedPost.get_comments();
                    if (null == comments) {
                        comments = new ArrayList<>();
                    }
                    if (isCommentAlreadyInList(newComment, comments)) {
                        updateCommentInCommentList(comments, newComment);
                    } else if (ObjectHelper.isEmpty(newComment.getParent())) {
                        comments.add(0, newComment);
                        if (!ObjectHelper.isEmpty(newComment.get_user())) {
                            if (!ObjectHelper.isSame(newComment.get_user().get_id(), PreferenceManager.getUserId())) {
                                // The current user's own comments do not raise the count.
                                commentedPost.setComments(commentedPost.getComments() + 1);
                            }
                        }
                    }

                    int index = GarriVikUtils.getIndexOfPostFromList(pinPostList, commentedPost.get_id());
                    if (index != -1) {
                        pinPostsRecyclerAdapter.refreshPost(pinPostList, index);
                    }
                    storePostInDb(commentedPost);
                } else if (ObjectHelper.isNotEmpty(newComment.getParent())) {
                    Post post = commentedPost;
                    List<NewComment> comments = post.get_comments();

                    if (comments == null) {
                        comments = new ArrayList<>();
                    }

                    NewComment replyNewComment = null;
                    for (NewComment comment : comments) {
                        if (ObjectHelper.isSame(comment.get_id(), newComment.getParent())) {
                            replyNewComment = comment;
                            break;
                        }
                    }

                    if (null != replyNewComment) {
                        if (isCommentAlreadyInList(newComment, replyNewComment.getReplyOnComment())) {
                            updateCommentInCommentList(replyNewComment.getReplyOnComment(), newComment);
                        } else {
                            // Replies are added at the end, while top-level comments are put at
                            // the front.
                            replyNewComment.getReplyOnComment().add(newComment);
                            replyNewComment.setComments(replyNewComment.getComments() + 1);
                        }

                        int index = GarriVikUtils.getIndexOfPostFromList(pinPostList, commentedPost.get_id());
                        if (index != -1) {
                            pinPostsRecyclerAdapter.refreshPost(pinPostList, index);
                        }
                        storePostInDb(commentedPost);
                    } else {
                        SCLogsManager.getSCLogger().logDebug("Reply parent comment unavailable");
                    }
                }
            }
        }
    }

    /**
     * replaces {@param newComment} with already existing  comment in {@param comments} list
     *
     * @param comments   list containing comment to replace with
     * @param newComment comment to replace with
     */
    private void updateCommentInCommentList(final List<NewComment> comments, final NewComment newComment) {
        // Replaces only the first comment with the same id, ignoring case. newComment must have an
        // id; callers only reach this after isCommentAlreadyInList, which requires one.
        if (null != comments && null != newComment) {
            final int commentsSize = comments.size();
            for (int index = 0; index < commentsSize; index++) {
                if (newComment.get_id().equalsIgnoreCase(comments.get(index).get_id())) {
                    comments.remove(index);
                    comments.add(index, newComment);
                    break;
                }
            }
        }
    }

    /**
     * Reports the spam reason selected by the user to the server through the reportSpam api
     *
     * @param spamReasonOptionsRadioGroup contains reference to the radio group containing the spam
     *                                    reasons to check for the selected one.
     * @param spamTypeResponse            list of spam reasons offered to the user
     * @param dialog                      refers to the type of dialog open by UI to report the Spam
     * @param which                       refers to a button form the set dialog choice
     */
    private void reportSelectedSpam(final RadioGroup spamReasonOptionsRadioGroup, final List<SpamTypeResponse> spamTypeResponse, final DialogInterface dialog, final int which) {

        SCLogsManager.getSCLogger().logInfo("closing report window");
        RadioButton selectedRadioButton = spamReasonOptionsRadioGroup.findViewById(spamReasonOptionsRadioGroup.getCheckedRadioButtonId());
        int indexOfSelectedReason = spamReasonOptionsRadioGroup.indexOfChild(selectedRadioButton);
        // Each radio button is added in the same order as spamTypeResponse, so a button's child
        // index is also its index in that list. For example, with three types and the second one
        // checked, the index is 1 and the id of the second type is sent. If nothing is checked,
        // findViewById gives no button, indexOfChild returns -1, and the first type is used.
        String postSpamType = spamTypeResponse.get(indexOfSelectedReason == -1 ? 0 : indexOfSelectedReason).get_id();
        Post reportingPost = spamReporter != null ? spamReporter.getPost() : null;

        if (reportingPost != null) {
            ReportSpam reportSpam = new ReportSpam();
            reportSpam.set_post(reportingPost.get_id());
            reportSpam.set_user(PreferenceManager.getUserId());
            reportSpam.set_channel(PreferenceManager.getChannelDBId());
            reportSpam.set_type(postSpamType);
            if (PreferenceManager.getChannelLocationId() != null)
                reportSpam.set_location(PreferenceManager.getChannelLocationId());
            if (PreferenceManager.getChannelLocationName() != null)
                reportSpam.setLocation(PreferenceManager.getChannelLocationName());

            // The local removal below does not wait for the server's answer.
            FeedApiService.getInstance().reportSpam(reportSpam);
            if (reportingPost.get_id() != null) {
                Post post = GarriVikUtils.getPostFromList(pinPostList, reportingPost.get_id());
                if (null != post) {
                    // The index is read before the removal, because it is gone afterwards.
                    final int removedPostIndex = pinPostList.indexOf(post);
                    pinPostList.remove(post);
                    pinPostsRecyclerAdapter.editPost(removedPostIndex, "REMOVE");
                    // The reported post is also taken out of the home and group feed lists.
                    if (null != ActivityFeedListStateManager.getInstance())
                        ActivityFeedListStateManager.getInstance().removePostFromPostList(post.get_id());
                    if (null != GroupFeedListStateManager.getInstance())
                        GroupFeedListStateManager.getInstance().removePostFromPostList(post.get_id());
                }
            }
        }
        // The dialog is dismissed on every path, including when there is no post to report.
        dialog.dismiss();
    }

    /**
     * Calls delete comment on the list and Notifies adapter about the change
     *
     * @param deleteCommentEvent contains reference to the deleted comment as well as the post
     */
    private void handleDeleteComment(final DeleteCommentEvent deleteCommentEvent) {
        // The group feed state is told about the deletion first. Then the comment is removed here,
        // the first comment from the server's reply fills the second slot, and the row is redrawn.
        if (null != deleteCommentEvent) {

            if (null != GroupFeedListStateManager.getInstance())
                ((GroupFeedListStateManager) GroupFeedListStateManager.getInstance()).onDeleteComment(deleteCommentEvent);

            final DeleteCommentResponse deleteCommentResponse = deleteCommentEvent.getDeleteCommentResponse();
            if (null != deleteCommentResponse) {
                final NewComment deletedComment = deleteCommentResponse.getDeletedComment();
                final List<NewComment> comments = deleteCommentResponse.getComments();
                NewComment nextComment = null;
                if (null != comments && !comments.isEmpty()) {
                    nextComment = comments.get(0);
                }
                removeCommentAndAddNextComment(deletedComment.get_post(), deletedComment.get_id(), nextComment);
                if (getPostFromPostList(deletedComment.get_post()) != null) {
                    int index = GarriVikUtils.getIndexOfPostFromList(pinPostList, deleteCommentEvent.getDeleteCommentResponse().getDeletedComment().get_post());
                    if (index != -1) {
                        pinPostsRecyclerAdapter.editPost(index, "DELETE_COMMENT");
                    }
                }
            }
        }
    }

    /**
     * Adds the comment to its post on the UI thread
     *
     * @param newComment contains reference to the comment to update
     */
    public void addCommentInPostList(final NewComment newComment) {
        runOnUIThread(() -> addCommentToPost(newComment));
    }

    /**
     * Puts the next comment in the second place of the comment list
     *
     * @param comments    list of comments of the post
     * @param nextComment new comment to add
     */
    public void addNextComment(final List<NewComment> comments, final NewComment nextComment) {
        // Slot 1 is replaced when it exists; otherwise the comment is added at the end. For
        // example, [a, b, c] becomes [a, next, c], [a] becomes [a, next], and [] becomes [next].
        if (null == nextComment || null == comments) {
            return;
        }
        if (comments.size() > 1) {
            comments.set(1, nextComment);
        } else {
            comments.add(nextComment);
        }
    }

    /**
     * Creates a {@link FeedRequest} object initially with fields as postId and userId,
     * details to be fetched i.e. Likes, Comments and views of the post, and requests
     * the post through {@link FeedApiService}
     *
     * @param postId postId of the post to fetch
     * @param force  passed on to the request as its force flag
     */
    public void fetchPost(final String postId, final boolean force) {
        // Asks for this one post on the first page, with one comment, three likes and the view
        // count. handleFetchedPost replaces the list entry when the resulting event reports force.
        final FeedRequest feedRequest = new FeedRequest();
        feedRequest.set_id(postId);
        feedRequest.set_user(PreferenceManager.getUserId());
        feedRequest.set_channel(PreferenceManager.getChannelDBId());

        //feed options
        final FeedOptionRequest feedOptionRequest = new FeedOptionRequest();
        feedOptionRequest.setPageNumber(0);
        feedOptionRequest.setPageSize(1);

        //set the comment API params
        final CommentOptionRequest commentOptionRequest = new CommentOptionRequest();
        commentOptionRequest.setPageSize(1);
        commentOptionRequest.setPageNumber(0);

        //set the like API params
        final LikeOptionRequest likeOptionRequest = new LikeOptionRequest();
        likeOptionRequest.setPageSize(3);
        likeOptionRequest.setPageNumber(0);

        feedOptionRequest.setCommentsOptions(commentOptionRequest);
        feedOptionRequest.setLikesOptions(likeOptionRequest);
        feedOptionRequest.setViewsOptions(true);
        feedRequest.setOptions(feedOptionRequest);
        feedRequest.setForce(force);
        SCLogsManager.getSCLogger().logDebug("Fetching post MORGAN");
        FeedApiService.getInstance().getFeed(feedRequest);
    }

    /*LIFE CYCLE METHODS*/

    /**
     * Fetches required Pinned List and Group Feed bool value
     *
     * @param savedInstanceState instance of retained fragment existing in memory
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This replaces the default empty list. Bundle returns null when the key is absent.
            pinPostList = getArguments().getParcelableArrayList(BUNDLE_KEY_FEED_LIST);
            isGroupFeed = getArguments().getBoolean(BUNDLE_KEY_IS_GROUP_FEED);
        }
    }

    /**
     * Inflates the pinned posts list and sets up the action bar of the screen
     *
     * @param inflater           reference to instance for inflating
     * @param container          parent view of the fragment layout
     * @param savedInstanceState Bundle containing stored values
     * @return view as the root of the fragment UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_post_list, container, false);
        if(getActionBar() != null) {
            getActionBar().show();
        }
        setupActionBar();
        pinPostRecyclerView = (RecyclerView) view.findViewById(R.id.pin_post_recycler_view);
        pinPostRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        pinPostRecyclerView.addItemDecoration(new PostListSpaceItemDecoration(false,false));
        // The adapter uses the list and flag read in onCreate, which always runs before
        // onCreateView.
        pinPostsRecyclerAdapter = new PinPostsRecyclerAdapter(pinPostList, isGroupFeed);
        pinPostRecyclerView.setAdapter(pinPostsRecyclerAdapter);
        return view;
    }

    /**
     * Events triggered when comment deleted with refers to {@link DeleteCommentEvent}
     */
    @Subscribe
    public void onDeleteComment(final DeleteCommentEvent deleteCommentEvent) {
        runOnUIThread(() -> handleDeleteComment(deleteCommentEvent));
    }

    /**
     * Events triggered when post deleted with refers to {@link DeletePostEvent}
     */
    @Subscribe
    public void onDeletePost(final DeletePostEvent deletePostEvent) {
        runOnUIThread(() -> handleDeletePost(deletePostEvent));
    }

    /**
     * Detaches the adapter from the recycler view
     */
    @Override
    public void onDestroyView() {
        if (null != pinPostRecyclerView) {
            // Detaching the adapter stops it from referring to the destroyed view while the
            // fragment itself lives on.
            pinPostRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    /**
     * Events triggered when post edited with refers to {@link EditPostEvent}
     */
    @Subscribe
    public void onEditPostEvent(final EditPostEvent editPostEvent) {
        runOnUIThread(() -> applyPostEdit(editPostEvent));
    }

    /**
     * Events triggered when get post details response received with refers to {@link FetchPostByIdEvent}
     */
    @Subscribe
    public void onFetchPost(final FetchPostByIdEvent fetchPostByIdEvent) {
        runOnUIThread(() -> handleFetchedPost(fetchPostByIdEvent));
    }

    /**
     * Events triggered when spam types received with refers to {@link GetSpamTypesEvent}
     */
    @Subscribe
    public void onFetchSpamTypes(final GetSpamTypesEvent getSpamTypesEvent) {
        runOnUIThread(() -> showSpamReportDialog(getSpamTypesEvent));
    }

    /**
     * Refresh the toolbar whenever the Fragment is shown again
     *
     * @param hidden specifies whether the fragment is now hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupActionBar();
        }
    }

    /**
     * on {@see Activity#onPause()}
     * unregister from the event bus when the screen is paused
     */
    @Override
    public void onPause() {
        // After this, bus events are missed until the next onResume.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    /**
     * Events triggered when post edit event triggered with refers to {@link PostEditEvent}
     */
    @Subscribe
    public void onPostEditEvent(final PostEditEvent postEditEvent) {
        runOnUIThread(() -> handlePostEdit(postEditEvent));
    }

    /**
     * Events triggered when new reactions to post triggered with refers to {@link ReactPostEvent}
     */
    @Subscribe
    public void onReactPost(final ReactPostEvent reactPostEvent) {
        runOnUIThread(() -> handleReactPost(reactPostEvent));
    }

    /**
     * Events triggered when reload post event triggered with refers to {@link ReloadPostEvent}
     */
    @Subscribe
    public void onReloadPost(final ReloadPostEvent reloadPostEvent) {
        runOnUIThread(() -> handleReloadPost(reloadPostEvent));
    }

    /**
     * on {@see Activity#onResume()}
     * register to the event bus when the screen is resumed
     */
    @Override
    public void onResume() {
        // Paired with the unregister in onPause.
        BusProvider.getInstance().register(this);
        // The action bar is set up only while the fragment is visible to the user.
        if (getUserVisibleHint()) {
            setupActionBar();
        }
        super.onResume();
    }

    /**
     * Events triggered when translate success event triggered with refers to {@link TranslateSuccessEvent}
     */
    @Subscribe
    public void onTranslateSuccess(final TranslateSuccessEvent translateSuccessEvent) {
        runOnUIThread(() -> handleTranslateSuccess(translateSuccessEvent));
    }

    /**
     * Events triggered when user react to post event triggered with refers to {@link UserListLikeEvent}
     */
    @Subscribe
    public void onUserListLikeEvent(final UserListLikeEvent userListLikeEvent) {
        runOnUIThread(() -> handleUserListLike(userListLikeEvent));
    }

    /**
     * Events triggered when comment on a  post event triggered with refers to {@link UserPostListCommentUpdate}
     */
    @Subscribe
    public void onUserPostListCommentUpdate(final UserPostListCommentUpdate userPostListCommentUpdate) {
        runOnUIThread(() -> handleCommentUpdate(userPostListCommentUpdate));
    }

    /**
     * Events triggered when branch link is clicked to open post directly with refers to {@link OpenPostViaBranchLink}
     */
    @Subscribe
    public void openPostViaBranchLink(final OpenPostViaBranchLink openPostViaBranchLink) {
        runOnUIThread(() -> handleBranchLinkOpen(openPostViaBranchLink));
    }

    /**
     * Events triggered when a post to remove from Pin Post List triggered with refers to {@link PinUnpinEvent}
     */
    @Subscribe
    public void pinPost(final PinUnpinEvent pinUnpinEvent) {
        runOnUIThread(() -> handlePinUnpin(pinUnpinEvent));
    }

    /**
     * Removes the comment from its post
     *
     * @param deletedPostId    id of the post on which a comment is removed
     * @param deletedCommentId id of the deleted comment
     */
    public List<NewComment> removeComment(final String deletedPostId, final String deletedCommentId) {
        final Post deletedPost = GarriVikUtils.getPostFromList(pinPostList, deletedPostId);
        return FeedListStateManageUtils.removeComment(deletedPostId, deletedCommentId, deletedPost);
    }

    /**
     * Removes the comment from its post and adds the next comment
     *
     * @param deletedPostId    id of the post on which a comment is removed
     * @param deletedCommentId id of the deleted comment
     */
    public void removeCommentAndAddNextComment(final String deletedPostId, final String deletedCommentId, final NewComment nextComment) {
        // The comment list returned by the removal is where the next comment is placed.
        final List<NewComment> newComments = removeComment(deletedPostId, deletedCommentId);
        addNextComment(newComments, nextComment);
    }

    /**
     * Reference comment for reporting spam
     *
     * @param spamReporter contains reference to the comment to be reported
     */
    @Subscribe
    public void reportComment(final CommentSpamReporter spamReporter) {
        // The last reporter received wins, and reportSelectedSpam reads it when Submit is pressed.
        this.spamReporter = spamReporter;
    }

    /**
     * Refers {@link FeedSpamReporter} for reporting post
     *
     * @param spamReporter contains reference to the post to be reported
     */
    @Subscribe
    public void reportFeed(final FeedSpamReporter spamReporter) {
        // This shares the field with reportComment, so a post report replaces a pending comment
        // report.
        this.spamReporter = spamReporter;
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setTitle(getString(R.string.pinned_posts));
    }

    /**
     * Events triggered when url clicked in a post post for open URL event triggered with refers to {@link StartBrowserActivity}
     */

    @Subscribe
    public void startBrowserActivity(StartBrowserActivity startBrowserActivity) {

        try {
            String link = startBrowserActivity.getUrl();
            String youtubeLinkId = startBrowserActivity.getVideoId();
            if (youtubeLinkId == null || youtubeLinkId.isEmpty()) {
                // Group 1 captures the video id after youtu.be/, or after youtube.com/ followed by
                // watch?v=, v/, embed/ or one or more user/ path segments. The id stops at the
                // first &, #, ?, ] or newline, so query parameters after it are dropped.
                Pattern urlPattern = Pattern.compile("http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)");
                Matcher matchPattern = urlPattern.matcher(link);
                if (matchPattern.find()) {
                    youtubeLinkId = matchPattern.group(1);
                }
            }

            // The player opens only when an id came with the event or was found in the link.
            if (null != getActivity() && null != youtubeLinkId && !youtubeLinkId.isEmpty()) {
                getActivity().getIntent().putExtra("skipBackgroundCheck", true);
                Intent intent = new Intent(getActivity(), PlayYoutubeVideo.class);
                intent.putExtra("videoId", youtubeLinkId);
                startActivity(intent);
            } else {
                // Links without a video id open in a custom tab. A null url fails in the matcher,
                // and the error is only logged.
                loadChromeCustomTabs(link);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    /**
     * Events triggered when user open a video link event triggered with refers to {@link StartVideoPlayerEvent}
     */

    @Subscribe
    public void startVideoPlayer(final StartVideoPlayerEvent startVideoPlayerEvent) {
        final String videoUrl = startVideoPlayerEvent.getUrl();
        final String imageUrl = startVideoPlayerEvent.getThumbnailUrl();
        // Only the video url is required; the thumbnail may be null.
        if (null != getActivity() && null != videoUrl && !videoUrl.isEmpty()) {
            getActivity().getIntent().putExtra("skipBackgroundCheck", true);
            Intent intent = new Intent(getActivity(), VideoExoPlayerActivity.class);
            intent.putExtra("video_url", videoUrl);
            intent.putExtra("video_thumb_url", imageUrl);
            startActivity(intent);
        }
    }

    /**
     * Stores post in DB by calling Store post in DB of {@link FeedUtil}
     *
     * @param post post to be stored in database
     */
    public void storePostInDb(final Post post) {
        // Runs on a background thread. An empty feed type is filled from the stored copy, or
        // "feedTypeActivity" is used when there is none, and this must happen before the post is
        // written.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            FeedUtil feedUtil = ActivityFeedUtil.getInstance();
            if (null == post.getFeedType() || post.getFeedType().isEmpty()) {
                final Post postFromDb = feedUtil.getPostFromDb(post.get_id());
                if (postFromDb != null) {
                    post.setFeedType(postFromDb.getFeedType());
                } else {
                    post.setFeedType("feedTypeActivity");
                }
            }
            Logger.d("Storing post " + post);
            feedUtil.storePostInDb(post);
        });
    }

    /**
     * Resets the waiting state of the post actions after a failed action call and shows the error message
     *
     * @param actionSetCallInfoFailed error response from server
     */
    @Subscribe
    public void updateSponsoredFeedOnActionFailed(final ActionSetCallInfoFailed actionSetCallInfoFailed) {
        runOnUIThread(() -> handleActionSetFailed(actionSetCallInfoFailed));
    }

    /**
     * Saves the state of the action fetched from the server in the post, stores the post
     * and notifies the adapter about the change
     *
     * @param actionGetCallInfo - contains response
     */
    @Subscribe
    public void updateSponsoredFeedOnActionGet(final ActionGetCallInfo actionGetCallInfo) {
        runOnUIThread(() -> handleActionGetResult(actionGetCallInfo));
    }

    /**
     * Updates the action state of a sponsored post after an action was set on the server
     * and notifies the adapter about the change
     *
     * @param actionSetCallInfo - contains response
     */
    @Subscribe
    public void updateSponsoredFeedOnActionSet(final ActionSetCallInfo actionSetCallInfo) {
        runOnUIThread(() -> handleActionSetResult(actionSetCallInfo));
    }
}

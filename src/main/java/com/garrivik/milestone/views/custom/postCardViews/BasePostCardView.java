/*
 * A FrameLayout card that binds one Post to its like and reaction controls, comment preview, view
 * and read counts, translation row, group label and upload overlay, and turns taps into fragment
 * loads, dialogs and feed service calls. initView must run first: it finds the child views and
 * sets this card as their click listener. setPost and inflatingCommentInteractionLayout then fill
 * those views from a Post, and updatePostByPayload redraws only the part named by a payload
 * string. A like or unlike changes the bound post in place, sends a react or unreact request, and
 * copies the result into the activity feed and group feed state managers. Upload state appears as
 * a dimmed body with a progress ring and cancel and retry icons. Cancelling stops the upload
 * service and then reverts or removes the post.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.UserListLikeEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.extension.PostExtKt;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.PinPostsFeedListFragment;
import com.garrivik.milestone.fragments.UserFeedList;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.FeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.RichText;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.reactions.PopupGravity;
import com.garrivik.milestone.reactions.ReactionPopup;
import com.garrivik.milestone.reactions.ReactionsConfigBuilder;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.views.OneUserLikedView;
import com.garrivik.milestone.views.ThreeUserLikedView;
import com.garrivik.milestone.views.TwoUserLikedView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.PinMenuLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.FeedCommentView;
import com.garrivik.milestone.views.custom.postCardViews.Feedheader.FeedHeaderView;
import com.garrivik.milestone.views.custom.postCardViews.postCardInterface.IBasePostCardView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;
import com.garrivik.milestone.views.custom.tooltips.ToolTipView;
import com.garrivik.milestone.viewsAndLikes.CommentLikesViewFragment;
import com.garrivik.milestone.viewsAndLikes.OnlyViewFragment;
import com.garrivik.milestone.viewsAndLikes.ViewsLikesFragment;
import com.garrivik.quilltospan.ConvertTextToSpan;
import com.garrivik.quilltospan.data.ProcessedText;
import com.garrivik.quilltospan.listener.SpanListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;

/**
 * Subclasses inflate their own layout and pass its root to initView. Most of the view fields below
 * stay null until then. The card listens for clicks on its own controls and also for
 * comment-preview callbacks from FeedCommentView.
 */
public class BasePostCardView extends FrameLayout implements View.OnClickListener,
        IBasePostCardView, FeedCommentView.CommentsInteractionListener {

    /**
     * Bound to the main looper, so its delayed runnables run on the UI thread. The 500 ms
     * like-button re-enable and the 1000 ms upload reset both go through this one handler.
     */
    private final Handler notLeakyHandler = new Handler(Looper.getMainLooper());

    public ImageView cancelProgress;
    protected LinearLayout translationLayout;
    protected MaterialButton btnTranslate;
    protected ImageView translateBranding;
    protected CircularProgressBar circularProgressBar;
    public FeedHeaderView feedHeaderView;
    public ToolTipRelativeLayout mToolTipFrameLayout;
    public ToolTipView mBlueToolTipView;
    protected RelativeLayout relativeOverlay;

    public FeedCommentView feedCommentView;
    protected int deviceWidth;
    protected String channelId;
    protected LinearLayout interactionLayout;
    protected MaterialButton btnLike;
    protected MaterialButton btnComment;
    protected RelativeLayout viewslikescount;
    protected View interactionDivider;
    protected ImageView retryUpload;
    private FeedApiService feedService;
    private SCTextView more;
    protected RelativeLayout txtFeedPost;
    /**
     * Dismissed and cleared in onDetachedFromWindow, so a menu is not left showing for a card that
     * is no longer on screen.
     */
    public PopupMenu popup = null;
    /**
     * The post currently shown. Most methods read it without a null check, so setPost,
     * updatelikeView or inflatingCommentInteractionLayout must bind it before any click arrives.
     * Likes change this object in place.
     */
    private Post post;
    private SCTextView viewCount;
    private FrameLayout overlayRoot;
    private View interactionDivider_views;
    private LinearLayout likedViewRootLinearLayout;
    private RelativeLayout groupPostLayout;
    private SCTextView groupName;

    /**
     * Built again by showReactions on each tap while the user has no reaction. It is only
     * dismissed once a reaction is chosen.
     */
    ReactionPopup mReactionPopup = null;
    boolean isPopUpVisible = false;

    public BasePostCardView(Context context) {
        super(context);
    }

    public BasePostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the card back in its normal look after an upload-progress redraw. It zeroes the
     * percent, clears the uploading flag, restores full opacity, hides the overlay, enables the
     * whole body tree and shows the interaction bar again. initialiseOverlay schedules this 1000
     * ms after each uploading redraw.
     */
    private void resetPostUploadState(Post post) {
        post.setUploadPercent(0);
        post.setUploading(false);
        txtFeedPost.setAlpha(1.0f);
        relativeOverlay.setVisibility(GONE);
        disableLayout(txtFeedPost, true);
        interactionLayout.setVisibility(VISIBLE);
        notLeakyHandler.removeCallbacksAndMessages(this);
    }

    /**
     * Runs when the cancel dialog's Yes button is pressed. It marks the event cancelled and posts
     * it on the bus, drops the queued offline request, and reads the saved original copy before
     * any list is changed. It then sends the stop action, with the event's post id, to
     * UploadAttachmentService.
     */
    private void cancelPostUpload(CancelUploadToServer cancelUploadToServer, Post post, DialogInterface dialogInterface, int which) {
        cancelUploadToServer.setCancelUpload(true);
        BusProvider.getInstance().post(cancelUploadToServer);
        OfflineRequestUtil.getInstance().deleteOfflineRequest(post.get_id());
        // The original copy tells the two cases apart. If one exists, the lists are reverted to
        // it. If none exists, the post is removed from the lists and deleted on the server below.
        Post originalPost = ActivityFeedUtil.getInstance().getPostFromOriginalPostDb(post.get_id());
        Intent uploadService = new Intent(getContext(), UploadAttachmentService.class);
        uploadService.setAction("action_stop_upload");
        uploadService.putExtra("com.pramati.garrivik.extra_post_id", cancelUploadToServer.getPostId());
        getContext().startService(uploadService);

        // The same revert-or-remove step is applied to both the activity feed list and the group
        // feed list, so the post changes in whichever list shows it. The list copy is written with
        // the DontStoreUpdate variant before revertPostFromPostList is called.
        if (getFeedListStateManager() != null) {
            if (originalPost != null) {
                updatePostInPostListDontStoreUpdate(originalPost);
                getFeedListStateManager().revertPostFromPostList(post.get_id(), originalPost);
            } else {
                getFeedListStateManager().removePostFromPostList(post.get_id());
            }
        }
        if (getGroupFeedListStateManager() != null) {
            if (originalPost != null) {
                updatePostInPostListDontStoreUpdate(originalPost);
                getGroupFeedListStateManager().revertPostFromPostList(post.get_id(), originalPost);
            } else {
                getGroupFeedListStateManager().removePostFromPostList(post.get_id());
            }
        }

        // The server delete is sent only when the post was removed; a reverted post keeps its
        // original on the server.
        if (originalPost == null)
            getFeedService().deletePost(PreferenceManager.getChannelDBId(), post.get_id());

        // The dialog closes only after the bus, the service and both lists have been updated.
        dialogInterface.dismiss();
    }

    /**
     * This function shows or hides the like/comment button
     */
    private void enablingDisablingCommentLikeView() {
        // The like button shows only when likes are enabled for this post and
        // disableStickyPostViews does not suppress this card.
        if (GarriVikUtils.islikeButtonEnabled(post) && !disableStickyPostViews()) {
            btnLike.setVisibility(VISIBLE);
        } else {
            btnLike.setVisibility(GONE);
            // With the like button hidden, the comment button is the first item in the bar. It
            // gets a 12 dp start padding, 5 dp top and bottom padding, and margins of zero at the
            // sides and 5 dp at top and bottom. The visible branch does not reset these values.
            btnComment.setPaddingRelative(GarriVikUtils.convertDpToPixel(12.0f, getContext()),
                    GarriVikUtils.convertDpToPixel(5.0f, getContext()), 0, GarriVikUtils.convertDpToPixel(5.0f, getContext()));
            GarriVikUtils.setMargins(btnComment, GarriVikUtils.convertDpToPixel(0.0f, getContext()), GarriVikUtils.convertDpToPixel(5.0f, getContext()), GarriVikUtils.convertDpToPixel(0.0f, getContext()), GarriVikUtils.convertDpToPixel(5.0f, getContext()));
        }
        // The comment button follows the same rule, using the comment-enabled check instead of the
        // like check.
        if (GarriVikUtils.isCommentButtonEnabled(post) && !disableStickyPostViews())
            btnComment.setVisibility(VISIBLE);
        else
            btnComment.setVisibility(GONE);
    }

    /**
     * Forwards to the header view that initView creates. The menu is anchored on the tapped pin
     * icon and acts on the bound post.
     */
    private void showFeedHeaderPopupMenu(View imageView, View anchorView) {
        if (feedHeaderView != null)
            feedHeaderView.showPopUpMenu(imageView, post);
    }

    /**
     * Listener for converting text into spannable view
     *
     * @return Span listener
     */
    private SpanListener getSpanListener() {
        // Each callback looks up the activity's current fragment at click time and forwards the
        // click only when that fragment is a BaseFragment. Otherwise the click is only logged. The
        // cast means the card's context must be a BaseActivity.
        return new SpanListener() {
            @Override
            public void onHashTagClick(String hashTag) {
                Logger.d("hashTag : " + hashTag);
                Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
                if (currentFragment instanceof BaseFragment) {
                    ((BaseFragment) currentFragment).searchHashTag(hashTag);
                }
            }

            @Override
            public void onMentionClick(String id, String userName) {
                Logger.d(String.format("id %s name %s", id, userName));
                Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
                if (currentFragment instanceof BaseFragment) {
                    ((BaseFragment) currentFragment).handleUserClick(id, userName, 101);
                }
            }

            @Override
            public void onUrlClick(String url) {
                Logger.d("url : " + url);
                Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
                if (currentFragment instanceof BaseFragment) {
                    ((BaseFragment) currentFragment).loadChromeCustomTabs(url);
                }
            }
        };
    }

    /**
     * Get the type of the first attachment of the post
     *
     * @param post Post object that stores details
     * @return "video", "image" or an empty String
     */
    private String getVideoImageFeed(Post post) {

        // Looks only at the first attachment and compares its type without regard to case. A first
        // type of "VIDEO" gives "video", "Image" gives "image", and any other type or an empty
        // list gives an empty string. The attachment list must not be null.
        String imageVideo = "";
        if (post.getAttachments().size() > 0) {
            if (post.getAttachments().get(0).getType().equalsIgnoreCase("video")) {
                imageVideo = "video";
            } else if (post.getAttachments().get(0).getType().equalsIgnoreCase("image")) {
                imageVideo = "image";
            }
        }
        return imageVideo;
    }

    /**
     * Listener for the reaction popup. It applies the chosen index through setReactionValue,
     * closes the popup, clears the visible flag and re-enables the like button, then returns true
     * to the popup.
     */
    private Boolean onReactionSelected(Integer position) {
        setReactionValue(position);
        mReactionPopup.dismiss();
        isPopUpVisible = false;
        btnLike.setEnabled(true);

        return true;
    }

    /**
     * Initialise the parent and overlay views used while a post is uploading
     *
     * @param itemView Views associated with feed
     */
    private void initViewOverlay(View itemView) {
        // The overlay lookups below return null in layouts without these ids, which is why the
        // progress ring, cancel and retry views are null-checked. txtFeedPost and relativeOverlay
        // are not checked here, but initialiseOverlay uses them without a check.
        txtFeedPost = itemView.findViewById(R.id.txt_feed_post);
        relativeOverlay = itemView.findViewById(R.id.rl_overlay);
        overlayRoot = itemView.findViewById(R.id.overlay_rootview);
        circularProgressBar = itemView.findViewById(R.id.circular_progress);
        // The progress ring is drawn in white over a black background.
        if (circularProgressBar != null) {
            circularProgressBar.setProgressBarColor(ContextCompat.getColor(getContext(), R.color.white));
            circularProgressBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        }
        retryUpload = itemView.findViewById(R.id.retry_upload);
        cancelProgress = itemView.findViewById(R.id.cancel_progress);
        // The cancel and retry icons route through onClick, which opens the cancel dialog or asks
        // both list managers to retry.
        if (cancelProgress != null)
            cancelProgress.setOnClickListener(this);
        if (retryUpload != null)
            retryUpload.setOnClickListener(this);
        // The cancel icon starts enabled and fully opaque. setProgressOnPost and setRetryOrUpload
        // later dim it to 0.4 and disable it once the upload is past 90% and in the bucket.
        if (cancelProgress != null) {
            cancelProgress.setEnabled(true);
            cancelProgress.setAlpha(1.0f);
        }
    }

    /**
     * From the home, group list or user feed list screens, the comment likes fragment is added
     * with loadFragmentWithTagForAdd. From any other screen it goes through loadFragment. The
     * comment id is passed under COMMENT_ID.
     */
    private void loadCommentLikeFragment(String commentID) {
        Bundle bundle = new Bundle();
        bundle.putString(BaseConstants.COMMENT_ID, commentID);
        Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
        if (currentFragment instanceof SpotHomeFragment || currentFragment instanceof GroupPostListFragment || currentFragment instanceof UserFeedList) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), CommentLikesViewFragment.class, bundle, true, true);
        } else {
            FragmentUtils.getInstance().loadFragment((Activity) getContext(), CommentLikesViewFragment.class, bundle, true);
        }
    }

    /**
     * The type is stored under "viewCount". onClick passes values such as "readCount", "viewCount"
     * or "likeCount".
     */
    private void loadOnlyViewFragment(String postID, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(BaseConstants.POST_ID, postID);
        bundle.putString("viewCount", type);
        ((BaseActivity) getContext()).getCurrentFragment();
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), OnlyViewFragment.class, bundle, true, true);
    }

    /**
     * An index of -1 means no reaction was chosen and changes nothing. Any other index toggles the
     * like through likeDislikeCue. The lists are then updated with the LIKE_POST payload, which
     * updatePostByPayload turns into an updatelikeView redraw.
     */
    private void setReactionValue(final int position) {
        if (position == -1) {
            return;
        }
        likeDislikeCue(position);
        updatePostInPostList(post, "LIKE_POST");
    }

    /**
     * Builds the recent-activity line from R.string.user_liked_post with two arguments: the "you"
     * string and the owner. The owner is R.string.your when the post's user equals the stored user
     * name, ignoring case. Otherwise it is the user field followed by "'s", so an author N becomes
     * "N's". Null posts are skipped.
     */
    private void setRecentActivityForPostLike(Post post) {
        if (post != null) {
            String userName;
            if (post.getUser().equalsIgnoreCase(PreferenceManager.getUserName())) {
                userName = getResources().getString(R.string.your);
            } else {
                userName = post.getUser() + "'s";
            }
            String youString = getResources().getString(R.string.you);
            String recentActivityString = String.format(getContext().getString(R.string.user_liked_post), youString, userName);
            post.setRecentActivityText(recentActivityString);
        }
    }

    /**
     * Theme color
     */
    private void setUiThemeColor() {
        // more and viewCount are used without a null check, so initialiseMoreButtonView and
        // initialiseViewCountAndLikeView must have run first.
        ColoriseUtil.coloriseText(more, AppTheme.getInstance(more.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(viewCount, AppTheme.getInstance(viewCount.getContext()).getGreyTextColor());

        if (txtFeedPost != null) {
            ColoriseUtil.coloriseBackgroundView(txtFeedPost, AppTheme.getInstance(txtFeedPost.getContext()).getLightColor());
        }
    }

    /**
     * Indexes 0 to 4 pick the like, clap, happy, sad and angry icons. This is the same order as
     * the animation assets in showReactions, so popup index 2 shows ic_happy. The tint is cleared
     * so the icons keep their own colours. Any other value leaves the current icon unchanged.
     */
    private void setUserReaction(int userReaction) {
        switch (userReaction) {
            case 0: {
                btnLike.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_like, null));
                btnLike.setIconTint(null);
                break;
            }
            case 1: {
                btnLike.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_clap, null));
                btnLike.setIconTint(null);
                break;
            }
            case 2: {
                btnLike.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_happy, null));
                btnLike.setIconTint(null);
                break;
            }
            case 3: {
                btnLike.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_sad, null));
                btnLike.setIconTint(null);
                break;
            }
            case 4: {
                btnLike.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_angry, null));
                btnLike.setIconTint(null);
                break;
            }
        }
    }

    private void showReactions() {
        // These names and the five animation paths below are read by the same index, so both
        // arrays must keep the order that setUserReaction expects.
        String[] reactionNames = {"Like", "Clap", "Laugh", "Sad", "Angry"};
        // A new popup is configured only when the user has no reaction. onClick relies on this,
        // because it calls mReactionPopup.onClick right after this method on that same path.
        if (!post.isUserReacted()) {
            final int widthMargin = getResources().getDimensionPixelSize(R.dimen.crypto_item_margin);
            mReactionPopup = new ReactionPopup(getContext(), new ReactionsConfigBuilder(AppHolder.getContext())
                    .withReactions(new String[]{"reactions/like.json", "reactions/clap.json", "reactions/happy.json", "reactions/sad.json", "reactions/angry.json"})
                    .withReactionTexts(position -> reactionNames[position])
                    .withPopupColor(Color.BLACK)
                    .withHorizontalMargin(widthMargin)
                    .withVerticalMargin(getResources().getDimensionPixelSize(R.dimen.crypto_item_vertical))
                    .withTextColor(Color.WHITE)
                    .withTextSize(getResources().getDimension(R.dimen.reactions_text_size))
                    .withPopupGravity(PopupGravity.PARENT_LEFT)
                    .withPopupMargin(getResources().getDimensionPixelSize(R.dimen.reaction_vertical_margin))
                    .build());

            // A choice flows to onReactionSelected, which applies the index and closes the popup.
            mReactionPopup.setReactionSelectedListener(position -> onReactionSelected(position)
            );
        } else {
            Toast.makeText(getContext(), "hello", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateCommentLike(Post post) {
        // The views/likes bar and its divider show when this card is not a suppressed sticky post
        // and the post has a view, a reaction, or read receipts turned on. With 0 views, no
        // reactions and receipts off, both are hidden. Only the first comment is then passed to
        // the preview.
        if (!disableStickyPostViews() && (post.getViews() > 0 || (post.get_reactions() != null && post.get_reactions().size() > 0) || GarriVikUtils.isDigitalReadReceiptEnabled(post))) {
            viewslikescount.setVisibility(VISIBLE);
            interactionDivider.setVisibility(VISIBLE);
        } else {
            viewslikescount.setVisibility(GONE);
            interactionDivider.setVisibility(GONE);
        }
        if (feedCommentView != null && ObjectHelper.isNotEmpty(post.get_comments())) {
            feedCommentView.updateData(post.get_comments().get(0), post);
        }
    }

    private void updatelikeView(Post post) {
        // Rebinds the field, so clicks after a payload redraw act on the new post object.
        this.post = post;

        likedViewRootLinearLayout.setVisibility(VISIBLE);
        // The avatar row is cleared before each redraw so liked views from an earlier bind are not
        // stacked up.
        likedViewRootLinearLayout.removeAllViews();
        if (!disableStickyPostViews() && (post.getViews() > 0 || (post.get_reactions() != null && post.get_reactions().size() > 0) || GarriVikUtils.isDigitalReadReceiptEnabled(post))) {
            viewslikescount.setVisibility(VISIBLE);
            interactionDivider.setVisibility(VISIBLE);
            viewCount.setVisibility(VISIBLE);
            // Read receipts take precedence over views. With receipts on, a read count of 3 shows
            // the "read" plural for 3 even if there are 10 views. With receipts off and 10 views,
            // the "view" plural for 10 is shown. If neither applies, the count text hides while
            // the bar can stay visible for reactions.
            if (GarriVikUtils.isDigitalReadReceiptEnabled(post)) {
                viewCount.setText(GarriVikUtils.getPluralValue(R.plurals.read, post.getReadCount(), getContext()));
            } else if (post.getViews() > 0) {
                viewCount.setText(GarriVikUtils.getPluralValue(R.plurals.view, post.getViews(), getContext()));
            } else {
                viewCount.setVisibility(GONE);
            }
        } else {
            viewslikescount.setVisibility(GONE);
            interactionDivider.setVisibility(GONE);
        }

        // The row is filled only when there are reactions and likes are enabled for the post.
        if (!ObjectHelper.isEmpty(post.get_reactions()) && GarriVikUtils.islikeButtonEnabled(post)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
            // The reaction list size picks the widget: 1 gives OneUserLikedView, 2 gives
            // TwoUserLikedView, and 3 or more give ThreeUserLikedView.
            if (post.get_reactions().size() == 1) {
                OneUserLikedView oneUserLikedView = new OneUserLikedView(getContext());
                oneUserLikedView.setData(post);
                likedViewRootLinearLayout.addView(oneUserLikedView._getRootView(), layoutParams);
            } else if (post.get_reactions().size() == 2) {
                TwoUserLikedView twoUserLikedView = new TwoUserLikedView(getContext());
                twoUserLikedView.setData(post);
                likedViewRootLinearLayout.addView(twoUserLikedView._getRootView(), layoutParams);
            } else if (post.get_reactions().size() > 2) {
                ThreeUserLikedView threeUserLikedView = new ThreeUserLikedView(getContext());
                threeUserLikedView.setData(post);
                likedViewRootLinearLayout.addView(threeUserLikedView._getRootView(), layoutParams);
            }
        } else {
            // INVISIBLE rather than GONE, so the row keeps its space in the bar.
            likedViewRootLinearLayout.setVisibility(View.INVISIBLE);
        }
        // setRotation sets an absolute angle, so calling this on every redraw keeps the row at 180
        // degrees and does not add up.
        likedViewRootLinearLayout.setRotation(180f);

        // A reacted user sees the icon for their stored reaction. Otherwise the unchecked like
        // icon is tinted with the theme's dark colour.
        if (post.isUserReacted()) {
            setUserReaction(post.getUserReaction());
        } else {
            btnLike.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_like_unchecked, AppTheme.getInstance(btnLike.getContext()).getDarkColor()));
        }
    }

    @Override
    public void commentButtonClicked() {
        // On the detail screen a comment tap only focuses the input. Anywhere else it opens the
        // detail screen, as follows.
        Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
        if (currentFragment instanceof FeedDetailFragment) {
            ((FeedDetailFragment) currentFragment).requestKeyboardFocus();
        } else {

            // The VIEW_CUE_DETAILS action count is raised by one before the detail screen opens,
            // the same as in loadFeedDetailView.
            int actionCount = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
            HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", actionCount + 1);

            Bundle bundle = new Bundle();
            bundle.putString(BaseConstants.POST_ID, this.post.get_id());
            bundle.putParcelable(BaseConstants.POST, this.post);
            // Index 1 with a null comment and IS_TAP_ON_COMMENTS set to true. The from-feed-list
            // flag is set before loadFeedDetail runs.
            bundle.putInt(BaseConstants.INDEX, 1);
            bundle.putParcelable(BaseConstants.COMMENT, null);
            bundle.putBoolean(BaseConstants.IS_TAP_ON_COMMENTS, true);
            PreferenceManager.setFromFeedListPage(true);
            ((BaseActivity) getContext()).loadFeedDetail(bundle);
        }
    }

    /**
     * Disable the complete layout
     * Enable and disable feature depends on feed post sync state
     *
     * @param group  Viewgroup for layout
     * @param enable either true or false
     */
    protected void disableLayout(ViewGroup group, boolean enable) {
        // Walks the whole subtree recursively. Each leaf view is also made non-focusable, in touch
        // mode too, whatever the value of enable. Enabling the tree therefore never makes those
        // views focusable again.
        group.setEnabled(enable);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableLayout((ViewGroup) child, enable);
            } else {
                child.setEnabled(enable);
                child.setFocusable(false);
                child.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * Returns true only for a sticky post shown outside the detail, pinned posts and user feed
     * list screens. A null post gives false. For example, a sticky post on the home feed returns
     * true, which hides its like and comment buttons, counts and comment preview. The same post on
     * the pinned list returns false.
     */
    public boolean disableStickyPostViews() {
        if (post == null) {
            return false;
        }
        boolean disable = false;
        Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
        if ((currentFragment instanceof FeedDetailFragment) || currentFragment instanceof PinPostsFeedListFragment || currentFragment instanceof UserFeedList) {
            disable = false;
        } else if (post.isSticky()) {
            disable = true;
        } else {
            disable = false;
        }
        return disable;
    }

    protected void displayRichText(RichText richText, ExpandableTextView txtAdminDescriptionData) {
        SpanListener spanListener = getSpanListener();
        ConvertTextToSpan convertTextToSpan = new ConvertTextToSpan();
        ProcessedText processedText;
        // The converted admin text is cached on the post. It is rebuilt from the Quill data only
        // when the cache is missing or has an empty spannable or block list.
        processedText = post.getProcessedTextAdmin();

        // The view is shown at the start and hidden at the end only if no processed text exists.
        txtAdminDescriptionData.setVisibility(View.VISIBLE);
        if (ObjectHelper.isNotEmpty(richText) && ObjectHelper.isNotEmpty(richText.getData())) {
            if (processedText == null || ObjectHelper.isEmpty(processedText.getSpannable()) || (ObjectHelper.isEmpty(processedText.getBlockList()))) {
                processedText = convertTextToSpan.getSpanFromQuill(richText.getData(), AppTheme.getInstance(getContext()).getColorProps(), spanListener);
                post.setProcessedTextAdmin(processedText);
            }

        }
        if (processedText != null) {
            // A translated post always rebuilds its spans from the cached block list. An
            // untranslated post reuses the cached spannable as it is.
            if (post.isTranslated()) {
                txtAdminDescriptionData.setText(convertTextToSpan.getTranslatedSpan(processedText.getBlockList(), AppTheme.getInstance(getContext()).getColorProps(), spanListener));
            } else
                txtAdminDescriptionData.setText(processedText.getSpannable());

            txtAdminDescriptionData.setVisibility(View.VISIBLE);
        } else
            txtAdminDescriptionData.setVisibility(View.GONE);
    }

    public void displayText(ExpandableTextView description) {
        ConvertTextToSpan convertTextToSpan = new ConvertTextToSpan();
        SpanListener spanListener = getSpanListener();
        // Uses the same caching as displayRichText, but with the post's own processed-text slot.
        ProcessedText processedText = post.getProcessedText();

        if (ObjectHelper.isNotEmpty(post.getRichText()) && ObjectHelper.isNotEmpty(post.getRichText().getData())) {
            if (processedText == null || ObjectHelper.isEmpty(processedText.getSpannable()) || ObjectHelper.isEmpty(processedText.getBlockList())) {
                processedText = convertTextToSpan.getSpanFromQuill(post.getRichText().getData(), AppTheme.getInstance(getContext()).getColorProps(), spanListener);
                post.setProcessedText(processedText);
            }

        }
        // Rich text shows only when the post has rich text and a processed result. If the post has
        // no rich text, the plain-text fallback is used even when an older cached result exists.
        if (ObjectHelper.isNotEmpty(post.getRichText()) && processedText != null) {
            if (post.isTranslated()) {
                description.setText(convertTextToSpan.getTranslatedSpan(processedText.getBlockList(), AppTheme.getInstance(getContext()).getColorProps(), spanListener));
            } else
                description.setText(processedText.getSpannable());
        } else
            description.setText(GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
    }

    public FeedListStateManager getFeedListStateManager() {
        return ActivityFeedListStateManager.getInstance();
    }

    public IFeedService getFeedService() {
        // Created once on first use and then reused by every like, unlike and delete call from
        // this card.
        if (feedService == null) {
            feedService = FeedApiService.getInstance();
        }
        return feedService;
    }

    /**
     * Builds one upload job for the post. The unique id is the post id. The request field holds
     * the Gson JSON of a PostCreateRequest that copies the post's ids, user, attachments, edit
     * flag, text and type. There is one ImageFilePaths entry per attachment. The job time comes
     * from createdAt, which must not be null, and the upload type is 0.
     */
    protected FileUploaderModel getFileUploaderModel(Post post) {
        FileUploaderModel fileUploaderModel = new FileUploaderModel();
        fileUploaderModel.setUniqueId(post.get_id());
        PostCreateRequest request = new PostCreateRequest();
        request.set_id(post.get_id());
        request.set_channel(post.get_channel());
        request.set_group(post.get_group());
        request.set_user(post.get_user().get_id());
        request.setUser(post.getUser());
        request.setAttachments(post.getAttachments());
        request.setEdit(post.isEdit());
        request.setText(post.getText());
        request.setType(post.getType());

        fileUploaderModel.setRequest(JsonParseUtils.getGson().toJson(request));

        List<ImageFilePaths> imageFilePathsList = new ArrayList<>();
        for (int d = 0; d < ObjectHelper.getSize(post.getAttachments()); d++) {
            Attachment attachment = post.getAttachments().get(d);
            ImageFilePaths imageFilePaths = new ImageFilePaths();
            imageFilePaths.setUrl(attachment.getUrl());
            imageFilePaths.setIsUploaded(attachment.isUploaded());
            // Read only the image bounds of the snapshot
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(attachment.getSnapshot_url(), options);
            // BitmapFactory sets both sizes to -1 when the snapshot path is missing or cannot be
            // decoded. In that case the strings stored are "-1".
            imageFilePaths.setHeight(String.valueOf(options.outHeight));
            imageFilePaths.setWidth(String.valueOf(options.outWidth));
            imageFilePaths.setAttachment(attachment);
            imageFilePathsList.add(imageFilePaths);
        }

        fileUploaderModel.setImageFilePathsList(imageFilePathsList);
        fileUploaderModel.setRequestCreatedTime(post.getCreatedAt().getTime());
        fileUploaderModel.setFileUploadType(0);
        return fileUploaderModel;
    }

    public FeedListStateManager getGroupFeedListStateManager() {
        return GroupFeedListStateManager.getInstance();
    }

    public Post getPost() {
        return post;
    }

    public void inflateCardView() {
        post = getPost();
    }

    /**
     * Initialises the comment and likes view
     *
     * @param post            Post object associated with feed
     * @param canHideGroupVisibility whether the group name should stay hidden
     */
    @Override
    public void inflatingCommentInteractionLayout(Post post, boolean canHideGroupVisibility) {
        // The icon is first set from isUserLiked. updatelikeView below sets it again from
        // isUserReacted.
        if (post.isUserLiked()) {
            setUserReaction(post.getUserReaction());
        } else {
            btnLike.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_like_unchecked, AppTheme.getInstance(btnLike.getContext()).getDarkColor()));
        }
        // The bar rule is the same as in updateCommentLike: not suppressed sticky, and any views,
        // reactions or read receipts.
        if (!disableStickyPostViews() && (post.getViews() > 0 || (post.get_reactions() != null && post.get_reactions().size() > 0) || GarriVikUtils.isDigitalReadReceiptEnabled(post))) {
            viewslikescount.setVisibility(VISIBLE);
            interactionDivider.setVisibility(VISIBLE);
        } else {
            viewslikescount.setVisibility(GONE);
            interactionDivider.setVisibility(GONE);
        }

        // Reactions are left out of this test. A post with reactions but 0 views and receipts off
        // shows the bar and hides the count text.
        if (!disableStickyPostViews() && (post.getViews() > 0 || GarriVikUtils.isDigitalReadReceiptEnabled(post))) {

            viewCount.setVisibility(VISIBLE);
            if (GarriVikUtils.isDigitalReadReceiptEnabled(post)) {
                viewCount.setText(GarriVikUtils.getPluralValue(R.plurals.read, post.getReadCount(), getContext()));
            } else if (post.getViews() > 0) {
                viewCount.setText(GarriVikUtils.getPluralValue(R.plurals.view, post.getViews(), getContext()));
            } else {
                viewCount.setVisibility(GONE);
            }
        } else {
            viewCount.setVisibility(GONE);
        }
        // updatelikeView also stores the argument in the field. From here on,
        // disableStickyPostViews reads this post.
        updatelikeView(post);
        // A null comment list is replaced by an empty one, so the preview code below always has a
        // list to read.
        if (post.get_comments() == null)
            post.set_comments(new ArrayList<NewComment>());
        // The "more" label counts the comments beyond the one previewed. With 4 comments it shows
        // the more_offers plural for 3. With 1 comment it is hidden.
        if (post.getComments() > 1 && !disableStickyPostViews()) {
            more.setVisibility(View.VISIBLE);
            int remainingComments = post.getComments() - 1;
            more.setText(getResources().getQuantityString(R.plurals.more_offers, remainingComments, remainingComments));
        } else {
            more.setVisibility(GONE);
        }

        if (post.getComments() > 0 && !disableStickyPostViews()) {
            interactionDivider_views.setVisibility(VISIBLE);
        } else {
            interactionDivider_views.setVisibility(GONE);
        }

        // The group label shows only when the caller has not asked to hide it and the group has a
        // non-empty name. groupPostLayout is absent in some layouts.
        if (!canHideGroupVisibility && post.getGroupInfo() != null && !ObjectHelper.isEmpty(post.getGroupInfo().getName())) {
            if (groupPostLayout != null) {
                groupPostLayout.setVisibility(VISIBLE);
                groupName.setText("" + post.getGroupInfo().getName());
            }
        } else {
            if (groupPostLayout != null) {
                groupPostLayout.setVisibility(GONE);
            }
        }
        setUiThemeColor();

        enablingDisablingCommentLikeView();

        if (feedCommentView != null) {
            Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
            // The one-comment preview appears only off the detail screen and when the card is not
            // a suppressed sticky post. It is placed below the "more" label.
            if (!(currentFragment instanceof FeedDetailFragment) && !disableStickyPostViews()) {
                ((RelativeLayout.LayoutParams) feedCommentView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.more);
                // With zero comments the preview is hidden but still given an empty list, so it
                // drops any old data from an earlier bind.
                if (post.getComments() == 0) {
                    feedCommentView.setVisibility(GONE);
                } else {
                    feedCommentView.setVisibility(VISIBLE);

                }
                List<NewComment> commentList = new ArrayList<NewComment>();
                if (ObjectHelper.isNotEmpty(post.get_comments())) {
                    commentList.add(post.get_comments().get(0));
                }

                feedCommentView.setData(commentList, post);
                // Comment taps, expands and translate taps come back to onCommentClick,
                // onCommentExpanded and onCommentTranslateClick on this card.
                feedCommentView.setCommentInteractionListener(this);
            } else {
                feedCommentView.setVisibility(GONE);
            }
        }
    }

    /**
     * List of all the views associated with the base layout
     *
     * @param baseView Base view of the layout
     */

    public void initView(View baseView, Context context) {

        // The call order matters. initialiseLikeView must run before initialiseCommentView, which
        // reads btnLike's context to tint its icon. The header view uses the context passed in
        // here.
        feedHeaderView = new FeedHeaderView(context);
        initialiseLikeView(baseView);
        initialiseCommentView(baseView);
        initialiseMoreButtonView(baseView);
        initialiseCommentInteractionView(baseView);
        initialiseGroupNameView(baseView);
        initialiseViewCountAndLikeView(baseView);
        initViewOverlay(baseView);
        initialiseTranslationView(baseView);
    }


    @Override
    public void initialiseCommentInteractionView(View itemView) {
        // These lookups, and the ones in initialiseTranslationView, search this card's own tree
        // rather than itemView.
        interactionDivider = findViewById(R.id.interaction_divider);
        interactionDivider_views = findViewById(R.id.interaction_divider1);
        interactionLayout = findViewById(R.id.interaction_layout);
        feedCommentView = itemView.findViewById(R.id.feed_comment_view);
    }

    @Override
    public void initialiseCommentView(View itemView) {
        btnComment = itemView.findViewById(R.id.btn_post_comment);
        // Depends on btnLike being set, which is why initView calls initialiseLikeView first.
        btnComment.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_comment, AppTheme.getInstance(btnLike.getContext()).getDarkColor()));
        btnComment.setOnClickListener(this);
        btnComment.setEnabled(true);
    }

    @Override
    public void initialiseGroupNameView(View itemView) {
        groupPostLayout = itemView.findViewById(R.id.groupPostName);
        groupName = itemView.findViewById(R.id.groupName);
        // Several colour calls are applied one after another, so the last text colour set, the
        // primary dark colour, is the one that stays.
        ColoriseUtil.coloriseText(groupName, AppTheme.getInstance(getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseViewBackground(groupName, AppTheme.getInstance(groupName.getContext()).getSecondaryColor());
        ColoriseUtil.coloriseText(groupName, AppTheme.getInstance(groupName.getContext()).getPrimaryDarkColor());
    }

    @Override
    public void initialiseLikeView(View itemView) {
        btnLike = itemView.findViewById(R.id.btn_post_like);
        itemView.findViewById(R.id.view_count);
        // Every bind starts from the unchecked icon tinted with the theme's dark colour.
        btnLike.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_like_unchecked, AppTheme.getInstance(btnLike.getContext()).getDarkColor()));
        btnLike.setEnabled(true);
        btnLike.setOnClickListener(this);
    }

    @Override
    public void initialiseMoreButtonView(View itemView) {
        more = itemView.findViewById(R.id.more);
        // A tap opens the detail screen at index 1 through moreButtonClicked.
        more.setOnClickListener(this);
    }

    @Override
    public void initialiseOverlay(Post post) {
        // Posts without attachments, and link posts, never show the overlay. When isInSync is
        // false they are reset to the plain card, and the method stops there.
        if (ObjectHelper.isEmpty(post.getAttachments()) || BaseConstants.FEED_TYPE_LINK.equalsIgnoreCase(post.getTemplate())) {
            if (!post.isInSync()) {
                post.setUploadPercent(0);
                post.setUploading(false);
                txtFeedPost.setAlpha(1.0f);
                relativeOverlay.setVisibility(GONE);
                disableLayout(txtFeedPost, true);
                interactionLayout.setVisibility(VISIBLE);
            }
            return;
        }

        // When isInSync is true the body is dimmed to 0.2 and disabled, the interaction bar is
        // hidden, and the overlay shows cancel and retry or progress through setRetryOrUpload.
        if (post.isInSync()) {
            relativeOverlay.setVisibility(VISIBLE);
            txtFeedPost.setAlpha(0.2f);
            interactionLayout.setVisibility(GONE);
            setRetryOrUpload(post);
            disableLayout(txtFeedPost, false);
        } else if (!post.isInSync() && post.isUploading()) {
            setProgressOnPost();
            if (post.getUploadPercent() == 100) {
                circularProgressBar.setVisibility(INVISIBLE);
                try {
                    cancelProgress.setBackgroundResource(R.drawable.animated_check);
                    ((Animatable) cancelProgress.getBackground()).start();
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
                ActivityFeedUtil.getInstance().deletePostFromOriginalPostDb(post.get_id());
            }
            // The reset is queued on every uploading redraw, not only at 100, so the card returns
            // to normal 1000 ms after the last progress event it received.
            notLeakyHandler.postDelayed(() -> resetPostUploadState(post), 1000);
        } else if (!post.isInSync()) {
            relativeOverlay.setVisibility(GONE);
            txtFeedPost.setAlpha(1.0f);
            disableLayout(txtFeedPost, true);
            interactionLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void initialiseTranslationView(View itemView) {
        translationLayout = (LinearLayout) findViewById(R.id.translation_layout);
        btnTranslate = (MaterialButton) findViewById(R.id.btn_translate);
        translateBranding = (ImageView) findViewById(R.id.translate_branding);

        btnTranslate.setOnClickListener(this);
        // The label is also state. translatePostButtonClicked compares it with view_translation to
        // choose between requesting a translation and showing the original.
        btnTranslate.setText(R.string.view_translation);
        ColoriseUtil.coloriseText(btnTranslate, AppTheme.getInstance(btnTranslate.getContext()).getPrimaryColor());
    }

    @Override
    public void initialiseViewCountAndLikeView(View itemView) {
        viewslikescount = itemView.findViewById(R.id.viewslikescount);
        viewCount = itemView.findViewById(R.id.view_count);
        // A tap opens either the read list or the view list, depending on the shown text (see
        // onClick).
        viewCount.setEnabled(true);
        viewCount.setOnClickListener(this);
        likedViewRootLinearLayout = itemView.findViewById(R.id.ll_likedview_root);
        // A tap on the avatar row opens the likes list with "likeCount".
        likedViewRootLinearLayout.setOnClickListener(this);
    }

    @Override
    public void likeDislikeCue(final int position) {
        SCLogsManager.getSCLogger().logInfo("On Like button clicked: ");
        // The button is disabled at once so a double tap cannot send two requests. A runnable
        // re-enables it after 500 ms. The react path below also re-enables it directly after its
        // request.
        btnLike.setEnabled(false);
        notLeakyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnLike.setEnabled(true);
                notLeakyHandler.removeCallbacksAndMessages(this);
            }
        }, 500);
        Bundle bundle = new Bundle();
        bundle.putParcelable("feed", post);
        // The position is used only on the react path. When unreacting, onClick passes -1, and
        // that value is ignored.
        if (!post.isUserReacted()) {
            post.setUserReacted(true);
            post.setReactions(post.getReactions() + 1);
            post.setUserReaction(position);
            List<LikesData> list = post.get_reactions();
            // Any existing entry whose user id matches the stored user id, ignoring case, is
            // removed first. This keeps at most one entry for the current user.
            int searchPosition = -1;
            if (ObjectHelper.isEmpty(list)) {
                list = new ArrayList<>();
            }
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i)).get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    searchPosition = i;
                    break;
                }
            }
            if (searchPosition != -1) {
                list.remove(searchPosition);
            }
            // The local entry gets a fresh ObjectId and the same timestamp for created and
            // modified. Its user is built from preferences and UserUtil. The profile image is set
            // only when the server URL is non-empty.
            LikesData newData = new LikesData();
            newData.set_id(new ObjectId().toString());
            newData.set_channel(PreferenceManager.getChannelDBId());
            newData.set_post(post.get_id());
            newData.setUser(PreferenceManager.getUserId());
            newData.setReaction(post.getUserReaction());
            long createDate = System.currentTimeMillis();
            newData.setCreatedAt(new Date(createDate));
            newData.setModifiedAt(new Date(createDate));
            NewUser user = new NewUser();
            user.set_id(PreferenceManager.getUserId());
            user.setCreatedAt("" + new Date(createDate));
            user.setEmail(UserUtil.getInstance().getUserInfo().getEmail());
            user.setName(PreferenceManager.getUserName());
            user.setPoints(UserUtil.getInstance().getUserInfo().getPoints());
            if (PreferenceManager.getProfilePicServerUrl() != null && !PreferenceManager.getProfilePicServerUrl().isEmpty())
                user.setProfileImage(PreferenceManager.getProfilePicServerUrl());
            newData.set_user(user);
            // Inserted at index 0, ahead of the other reactions. For example, a post with 2
            // reactions from others ends with 3 and the current user first.
            list.add(0, newData);
            post.set_reactions(list);

            if (post.isUserReacted()) {
                setUserReaction(post.getUserReaction());
            } else {
                btnLike.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_like_unchecked, AppTheme.getInstance(btnLike.getContext()).getDarkColor()));
            }

            if (post.getViews() == 0) {
                viewCount.setVisibility(GONE);
            } else if (post.getViews() > 0) {
                viewCount.setVisibility(VISIBLE);
            }
            // updatePost copies the new count and flag to the list copy before the react request
            // is sent.
            updatePost();
            btnLike.setEnabled(true);
            getFeedService().doReactRequest(post.get_channel(), post.get_id(), null, post.getUserReaction());
        } else {
            FireBaseUtil.getInstance().triggerEvent("post_unike");
            post.setUserReacted(false);

            List<LikesData> list = post.get_reactions();
            int searchPosition = -1;
            if (ObjectHelper.isEmpty(list))
                list = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i)).get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    searchPosition = i;
                    break;
                }
            }
            if (searchPosition != -1)
                list.remove(searchPosition);
            post.set_reactions(list);
            // The count never goes below zero. A post showing 0 stays at 0.
            if (post.getReactions() > 0)
                post.setReactions(post.getReactions() - 1);
            // isUserReacted was just set to false, so this always draws the unchecked icon.
            if (post.isUserReacted()) {
                setUserReaction(post.getUserReaction());
            } else {
                btnLike.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_like_unchecked, AppTheme.getInstance(getContext()).getDarkColor()));
            }

            if (post.getViews() == 0) {
                viewCount.setVisibility(GONE);
            } else if (post.getViews() > 0) {
                viewCount.setVisibility(VISIBLE);
            }
            updatePost();
            getFeedService().doUnReactRequest(post.get_channel(), post.get_id(), null);
        }
        // On the detail screen, the fragment is told about the change so it can refresh its own
        // like display.
        Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
        if (currentFragment instanceof FeedDetailFragment)
            ((FeedDetailFragment) currentFragment).notifyPostViewOnLike(post);
    }

    @Override
    public void loadFeedDetailView(Post post, int position) {
        // Opens the detail screen without a comment. In the four-argument form below,
        // isCommentClick is false.
        loadFeedDetailView(post, position, null);
    }

    public void loadFullScreenImageActivity(View view, int position) {
        loadFullScreenImageActivity(view, position, false);
    }

    /**
     * The title is the sponsor's app name for sponsored posts, and "post by" the author's name for
     * all others. The interaction list comes from GarriVikUtils, and ViewsLikesFragment is added
     * through loadFragmentWithTagForAdd.
     */
    public void loadViewsLikesFragment(String viewLikeText) {
        Bundle bundle = new Bundle();
        bundle.putString(BaseConstants.POST_ID, post.get_id());
        bundle.putParcelable(BaseConstants.POST, post);
        bundle.putString(BaseConstants.VIEWORLIKE, viewLikeText);
        bundle.putStringArrayList(BaseConstants.LIST_OF_INTERACTIONS, GarriVikUtils.getListOfPostInteractions(post));

        if (PostExtKt.isSponsoredPost(post)) {
            bundle.putString("title", post.getSponsoredData().getAppName());
        } else {
            bundle.putString("title", getContext().getString(R.string.post_by, post.get_user().getName()));
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), ViewsLikesFragment.class, bundle, true, true);
    }

    @Override
    public void moreButtonClicked() {
        SCLogsManager.getSCLogger().logInfo("On More comments button clicked: ");
        loadFeedDetailView(post, 1);
    }

    @Override
    public void onClick(View view) {
        Logger.d("ALEX APPROVAL" + " btn translate");
        if (view.equals(btnTranslate)) {
            Logger.d("ALEX APPROVAL" + " btn translate");
            translatePostButtonClicked(btnTranslate);
        } else if (view.equals(viewCount)) {
            // When the shown count text, lowercased, contains the R.string.read resource, the read
            // list opens. Otherwise the view list opens.
            if (post != null && viewCount.getText() != null && viewCount.getText().toString().toLowerCase().contains(viewCount.getResources().getString(R.string.read))) {
                postViewsButtonClicked(post, "readCount");
            } else {
                postViewsButtonClicked(post, "viewCount");
            }
        } else if (view.equals(likedViewRootLinearLayout))
            postViewsButtonClicked(post, "likeCount");
        else if (view.equals(btnComment)) {
            FireBaseUtil.getInstance().triggerEvent("comment_btn_clicked");
            commentButtonClicked();
        } else if (view.equals(btnLike)) {
            // An existing reaction is removed at once, without the popup, and the lists get a
            // LIKE_POST update. Without a reaction, showReactions builds the popup and it opens
            // anchored on the like button.
            if (post.isUserReacted()) {
                likeDislikeCue(-1);
                updatePostInPostList(post, "LIKE_POST");
            } else {
                showReactions();
                mReactionPopup.onClick(btnLike);
            }

        } else if (view.equals(more)) {
            moreButtonClicked();
        } else if (cancelProgress != null && view.equals(cancelProgress)) {
            showCancelPopUpConfirmation(post);
        } else if (retryUpload != null && view.equals(retryUpload)) {
            // A retry needs a network connection. If there is one, both list managers are asked to
            // retry this post id. If not, only a no-connection toast is shown.
            if (NetworkUtils.isNetworkConnected()) {
                if (getFeedListStateManager() != null) {
                    getFeedListStateManager().retryUploadOfPost(post.get_id());
                }
                if (getGroupFeedListStateManager() != null) {
                    getGroupFeedListStateManager().retryUploadOfPost(post.get_id());
                }
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCommentClick(int position, NewComment comment) {
        // Comment taps and expands open the detail screen with isCommentClick set to true, which
        // fills IS_FROM_READ_MORE.
        loadFeedDetailView(getPost(), position, comment, true);
    }

    @Override
    public void onCommentExpanded(int position, NewComment comment) {
        loadFeedDetailView(getPost(), position, comment, true);
    }

    @Override
    public void onCommentTranslateClick(int position, NewComment comment) {
        translateCommentClicked(getPost(), comment);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Open menus are closed before the view detaches, so they are not left tied to a card that
        // is being recycled or removed.
        if (feedHeaderView != null)
            feedHeaderView.dismissPopupMenu(getContext());
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void postViewsButtonClicked(Post post, String viewLikeText) {
        // When likes are disabled for the post, only the views screen opens. A null post, or likes
        // enabled, opens the combined views and likes screen, which reads the bound post field.
        if (post != null && !GarriVikUtils.islikeButtonEnabled(post)) {

            loadOnlyViewFragment(post.get_id(), viewLikeText);
        } else {
            loadViewsLikesFragment(viewLikeText);
        }
    }

    /**
     * Restyles the card for a detail-style display. The parents of the body and of the approval
     * card get match_parent sizes with zero margins and the detail background colour. The body's
     * bottom margin is zeroed, and the more label, comment preview, group label and group header
     * are hidden when present.
     */
    public void removeFeedListInfo() {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        if (txtFeedPost != null) {
            txtFeedPost.setBackgroundColor(ContextCompat.getColor(txtFeedPost.getContext(), R.color.card_bg_feed_detail));
            if (txtFeedPost.getParent() instanceof ViewGroup)
                ((ViewGroup) txtFeedPost.getParent()).setLayoutParams(layoutParams);
            ((RelativeLayout.LayoutParams) txtFeedPost.getLayoutParams()).bottomMargin = 0;
            if (more != null) {
                more.setVisibility(GONE);
            }
            if (feedCommentView != null) {
                feedCommentView.setVisibility(GONE);
            }
            if (groupPostLayout != null) {
                groupPostLayout.setVisibility(GONE);
            }
        }

        View holderView = BasePostCardView.this.findViewById(R.id.approval_feed_card);
        if (holderView != null) {

            if (findViewById(R.id.groupname_header) != null)
                findViewById(R.id.groupname_header).setVisibility(GONE);

            ((ViewGroup) holderView.getParent()).setLayoutParams(layoutParams);
            holderView.setBackgroundColor(ContextCompat.getColor(holderView.getContext(), R.color.card_bg_feed_detail));
        }
    }

    public void setPost(Post post) {
        this.post = post;
        // The translation row shows only when the current spot is a translation spot and the
        // memory cache says this post needs it. A translated post gets the "show original" label
        // and the branding icon. An untranslated one gets the "view translation" label with no
        // branding.
        if (SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot()) {
            if (SpotHomeUtilsMemoryCache.getInstance().needToShowTranslationViewForPost(post)) {
                translationLayout.setVisibility(View.VISIBLE);
                if (post.isTranslated()) {
                    btnTranslate.setText(R.string.show_original);
                    translateBranding.setVisibility(View.VISIBLE);
                } else {
                    btnTranslate.setText(R.string.view_translation);
                    translateBranding.setVisibility(View.GONE);
                }
            } else {
                translationLayout.setVisibility(View.GONE);
            }
        } else {
            translationLayout.setVisibility(View.GONE);
        }
    }

    protected void setProgressOnPost() {
        // Upload thresholds work as follows. At 90% or more, once the file is in the bucket, the
        // ring stops spinning and cancel is dimmed and disabled, but the ring value is not updated
        // here. From 5% the ring shows the percent, so 50 gives 50, and 95 not yet in the bucket
        // gives 95. Below 5, for example 3, the ring spins and cancel is enabled.
        if (post.getUploadPercent() >= 90 && post.isUploadedToBucket()) {
            circularProgressBar.setIndeterminateMode(false);
            cancelProgress.setEnabled(false);
            cancelProgress.setAlpha(0.4f);
        } else if (post.getUploadPercent() >= 5) {
            circularProgressBar.setIndeterminateMode(false);
            circularProgressBar.setProgress(post.getUploadPercent());
        } else {
            circularProgressBar.setIndeterminateMode(true);
            cancelProgress.setEnabled(true);
            cancelProgress.setAlpha(1.0f);
        }
    }


    public void setRetryOrUpload(Post post) {
        // A paused upload hides the ring and shows the retry icon. Cancel stays usable unless the
        // upload is already past 90% and in the bucket. An upload that is not paused hides retry
        // and draws its progress through setProgressOnPost.
        if (post.isPauseUpload()) {
            circularProgressBar.setVisibility(INVISIBLE);
            overlayRoot.setVisibility(VISIBLE);
            cancelProgress.setBackgroundResource(R.drawable.cancel);
            retryUpload.setVisibility(VISIBLE);
            retryUpload.setBackgroundResource(R.drawable.retry_upload);
            if (post.getUploadPercent() >= 90 && post.isUploadedToBucket()) {
                cancelProgress.setEnabled(false);
                cancelProgress.setAlpha(0.4f);
            } else {
                cancelProgress.setEnabled(true);
                cancelProgress.setAlpha(1.0f);
            }
        } else if (!post.isPauseUpload()) {
            overlayRoot.setVisibility(VISIBLE);
            circularProgressBar.setVisibility(VISIBLE);
            cancelProgress.setBackgroundResource(R.drawable.cancel);
            retryUpload.setVisibility(GONE);

            setProgressOnPost();
        }
    }

    public void showCancelPopUpConfirmation(Post post) {
        // The event is posted once as soon as the dialog opens. No clears the pause flag on that
        // same event, posts it again and closes the dialog. Yes hands the event to
        // cancelPostUpload.
        CancelUploadToServer cancelUploadToServer = new CancelUploadToServer(post.get_id(), true);
        BusProvider.getInstance().post(cancelUploadToServer);
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog, null, false);
        SCTextView alertTitle = dialogLayout.findViewById(R.id.tv_alert_title);
        SCTextView message = dialogLayout.findViewById(R.id.tv_alert_message);

        ColoriseUtil.coloriseText(alertTitle, AppTheme.getInstance(alertTitle.getContext()).getDarkTextColor());

        alertTitle.setText(R.string.confirm);
        message.setText(R.string.sure_cancel);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setView(dialogLayout);
        alertDialog.setPositiveButton(R.string.yes, (dialogInterface, which) -> cancelPostUpload(cancelUploadToServer, post, dialogInterface, which));

        alertDialog.setNegativeButton(R.string.no, (dialogInterface, i) -> {
            cancelUploadToServer.setPauseUpload(false);
            BusProvider.getInstance().post(cancelUploadToServer);
            dialogInterface.dismiss();
        });

        // The dialog cannot be dismissed with back or an outside tap, so one of the two buttons
        // always runs.
        alertDialog.setCancelable(false);

        AlertDialog alert = alertDialog.create();
        alert.show();

        // AlertDialog creates its buttons when it is shown, so they are coloured only after
        // show().
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alert.getContext()).getPrimaryColor());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(alert.getContext()).getGreyTextColor());
    }

    public void showPinPost() {
        if (post == null)
            return;
        post.setSticky(post.isSticky());
        ViewGroup container = (ViewGroup) findViewById(R.id.app_name_container);

        // Only sponsored posts whose layout has the app name container continue. Every other card
        // returns here.
        if (!(post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED) && container != null))
            return;
        container.setMinimumHeight(GarriVikUtils.convertDpToPixel(32f, container.getContext()));

        PinMenuLayout pinnedMenuLayout = container.findViewById(R.id.parent_layout);
        View container_divider = (View) container.findViewById(R.id.app_header_separator);
        // The pin layout is looked up by R.id.parent_layout and created and added only when none
        // is found, so rebinding does not add it twice. The cast assumes the container is a
        // RelativeLayout.
        if (pinnedMenuLayout == null) {
            pinnedMenuLayout = new PinMenuLayout(container.getContext());
            container.addView(pinnedMenuLayout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pinnedMenuLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            pinnedMenuLayout.setLayoutParams(layoutParams);
        }
        ((RelativeLayout.LayoutParams) container_divider.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.app_name_layout);

        // The app name sits start-of and left-of the pin layout and is ellipsized at the end, so a
        // long name does not run under the menu icon.
        SCTextView appNameTxtView = container.findViewById(R.id.app_name);
        if (appNameTxtView != null) {
            RelativeLayout appNameLayout = container.findViewById(R.id.app_name_layout);
            if (appNameLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appNameLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.parent_layout);
                layoutParams.addRule(RelativeLayout.START_OF, R.id.parent_layout);
            }

            appNameTxtView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The pin menu icon shows only when the post has options. A tap opens the header popup
        // menu for the bound post.
        if (this.post.isHasPostOptions()) {
            pinnedMenuLayout.iv_menu_pin.setVisibility(VISIBLE);
            ImageView iv_menu_pin = pinnedMenuLayout.iv_menu_pin;
            iv_menu_pin.setOnClickListener(view -> showFeedHeaderPopupMenu(iv_menu_pin, view));
        } else
            pinnedMenuLayout.iv_menu_pin.setVisibility(GONE);
    }

    public void translateCommentClicked(Post post, NewComment comment) {
        SCLogsManager.getSCLogger().logInfo("On Translate comment clicked: ");
        // An untranslated comment asks for a translation. A comment with an empty parent is
        // treated as top-level, and any other as a reply. An already translated comment posts a
        // ReloadPostEvent with its id, parent and language.
        if (!comment.isTranslated()) {
            if (ObjectHelper.isEmpty(comment.getParent()))
                TranslateUtil.getInstance().requestTranslatedComment(post, comment);
            else
                TranslateUtil.getInstance().requestTranslatedCommentReply(post, comment);
        } else
            BusProvider.getInstance().post(new ReloadPostEvent(post.get_id(), comment.get_id(), comment.getParent(), comment.getLang()));
    }

    public void translatePostButtonClicked(MaterialButton btnTranslate) {
        SCLogsManager.getSCLogger().logInfo("On Translate post button clicked: ");
        // Decides by the button label that setPost wrote. "View translation" requests a
        // translation. Any other label posts a ReloadPostEvent with the post's language.
        if (btnTranslate.getText().equals(getContext().getString(R.string.view_translation))) {
            TranslateUtil.getInstance().requestTranslatedPost(post);
        } else {
            BusProvider.getInstance().post(new ReloadPostEvent(post.get_id(), null, null, post.getLang()));
        }
    }

    @Override
    public void updatePost() {
        // The group manager is checked first. When it is non-null, the activity feed branch below
        // does not run. In each branch the list copy is looked up in the post list, then in the
        // sticky list, and nothing happens if neither holds it.
        if (getGroupFeedListStateManager() != null) {
            Post originalPost = getGroupFeedListStateManager().getPostFromPostList(post.get_id());

            if (originalPost == null) {
                originalPost = getGroupFeedListStateManager().getPostFromStickyPostList(post.get_id());
            }

            if (originalPost == null)
                return;
            // Only the group branch writes the recent-activity text, and only while the user has a
            // reaction.
            if (this.post.isUserReacted()) {
                setRecentActivityForPostLike(originalPost);
            }
            updatePost(originalPost);
        } else if (getFeedListStateManager() != null) {
            Post originalPost = getFeedListStateManager().getPostFromPostList(post.get_id());

            if (originalPost == null) {
                originalPost = getFeedListStateManager().getPostFromStickyPostList(post.get_id());
            }
            if (originalPost == null)
                return;

            updatePost(originalPost);
        }
    }

    public void updatePostByPayload(Post post, Object payLoad, boolean canHideGroupName) {
        // Payload strings pick the redraw. LIKE_POST and UPDATE_VIEW_LIKE redraw the likes row.
        // UPLOAD_PROGRESS redraws the overlay. DELETE_COMMENT rebinds the whole interaction area.
        // COMMENT_LIKE refreshes the comment preview. An empty or unknown payload changes nothing.
        if (!ObjectHelper.isEmpty(payLoad) && (payLoad.equals("LIKE_POST") || payLoad.equals("UPDATE_VIEW_LIKE")))
            updatelikeView(post);
        else if (!ObjectHelper.isEmpty(payLoad) && payLoad.equals("UPLOAD_PROGRESS")) {
            initialiseOverlay(post);
        } else if (!ObjectHelper.isEmpty(payLoad) && payLoad.equals("DELETE_COMMENT")) {
            inflatingCommentInteractionLayout(post, canHideGroupName);
        } else if (!ObjectHelper.isEmpty(payLoad) && payLoad.equals("COMMENT_LIKE"))
            updateCommentLike(post);
    }

    public void updatePostInPostList(Post post, String updateAction) {
        // Both lists receive the update with the action name. A UserListLikeEvent is then posted
        // so other user lists can refresh.
        if (getFeedListStateManager() != null) {
            getFeedListStateManager().updatePostInList(post, updateAction);
        }
        if (getGroupFeedListStateManager() != null) {
            getGroupFeedListStateManager().updatePostInList(post, updateAction);
        }
        BusProvider.getInstance().post(new UserListLikeEvent(post));
    }

    /**
     * Writes into both lists through the DontStoreUpdate variant and posts no bus event.
     * cancelPostUpload uses it when reverting to the original copy.
     */
    public void updatePostInPostListDontStoreUpdate(Post post) {
        if (getFeedListStateManager() != null) {
            getFeedListStateManager().updatePostInListDontStoreUpdate(post);
        }
        if (getGroupFeedListStateManager() != null) {
            getGroupFeedListStateManager().updatePostInListDontStoreUpdate(post);
        }
    }

    @Override
    public void loadFeedDetailView(Post post, int position, NewComment comment) {
        loadFeedDetailView(post, position, comment, false);
    }

    public void loadFullScreenImageActivity(View originalView, int geAdapterPosition, boolean isCustomFeed) {
        List<Attachment> inlineFilesList = new ArrayList<>();
        List<Attachment> attachmentList = post.getAttachments();
        // Collects the image attachments. A custom feed keeps only inline ones. An attachment
        // counts as an image by its MIME type or by a valid image file at its URL. For example,
        // attachments of image, PDF and image give two URLs.
        if (isCustomFeed) {
            for (Attachment attachment : attachmentList) {
                if (attachment.isInline() && (FileUtils.isImage(attachment.getMimeType()) || GarriVikUtils.isValidImageFile(new File(attachment.getUrl())))) {
                    inlineFilesList.add(attachment);
                }
            }
        } else {
            for (Attachment attachment : attachmentList) {
                if (FileUtils.isImage(attachment.getMimeType()) || GarriVikUtils.isValidImageFile(new File(attachment.getUrl()))) {
                    inlineFilesList.add(attachment);
                }
            }
        }
        List<String> imageURLList = new ArrayList<>();
        for (int i = 0; i < inlineFilesList.size(); i++) {
            imageURLList.add(inlineFilesList.get(i).getImageLoadingUrl());
        }
        // The tapped view's position on screen and its size go with the image URLs, the position
        // and the post. This lets the full-screen screen start from the thumbnail's rectangle.
        int[] screenLocation = new int[2];
        originalView.getLocationOnScreen(screenLocation);
        FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
        fullScreenImageDetails.setImageList(imageURLList);
        fullScreenImageDetails.setPosition(geAdapterPosition);
        fullScreenImageDetails.setPost(post);
        fullScreenImageDetails.setLeft(screenLocation[0]);
        fullScreenImageDetails.setTop(screenLocation[1]);
        fullScreenImageDetails.setWidth(originalView.getWidth());
        fullScreenImageDetails.setHeight(originalView.getHeight());
        ((BaseActivity) getContext()).loadFullScreenImageActivity(fullScreenImageDetails);
    }

    public void loadFeedDetailView(Post post, int position, NewComment comment, boolean isCommentClick) {
        // Does nothing on the detail screen. Elsewhere it raises the VIEW_CUE_DETAILS count, sets
        // the from-feed-list flag and opens the detail with the given index and IS_FROM_READ_MORE
        // flag.
        Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
        if (currentFragment instanceof FeedDetailFragment)
            return;

        int actionCount = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
        HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", actionCount + 1);

        Bundle bundle = new Bundle();
        bundle.putString(BaseConstants.POST_ID, post.get_id());
        bundle.putParcelable(BaseConstants.POST, post);
        bundle.putInt(BaseConstants.INDEX, position);
        bundle.putParcelable(BaseConstants.COMMENT, null);
        bundle.putBoolean(BaseConstants.IS_FROM_READ_MORE, isCommentClick);
        PreferenceManager.setFromFeedListPage(true);
        ((BaseActivity) getContext()).loadFeedDetail(bundle);
    }

    /**
     * The reaction count is always copied to the list's copy. The reacted flag is copied only when
     * the post's user field equals the stored user name.
     */
    public void updatePost(Post mainPost) {
        if (mainPost != null) {
            // Both branches copy the card's reaction count to the list copy. So after one like on
            // a post with 4 reactions, the list copy also shows 5.
            if (this.post.isUserReacted()) {
                if (this.post.getUser().equalsIgnoreCase(PreferenceManager.getUserName()))
                    mainPost.setUserReacted(true);

                mainPost.setReactions(this.post.getReactions());
            } else {
                if (this.post.getUser().equalsIgnoreCase(PreferenceManager.getUserName()))
                    mainPost.setUserReacted(false);
                mainPost.setReactions(this.post.getReactions());
            }
        }
    }
}

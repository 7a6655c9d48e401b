/*
 * Renders one comment or reply inside a post's detail thread, as a themed card with author, text,
 * attachments, reactions, replies and a translation toggle. A caller builds it for a Post, sets
 * the reply and load-more flags, then calls setCommentCard to bind a NewComment;
 * updateCommentByPayload and updateReplyUploadProgress later refresh only the upload progress or
 * one reply row. Taps are routed through the single onClick. Likes, reactions and deletes change
 * mComment, the activity and group feed list state managers and the local database through
 * PostCommentUtil before the matching FeedApiService request is sent. UI-wide changes are
 * announced as events on BusProvider, and translation requests go to TranslateUtil.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.comment.PostCommentUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.DeleteCommentOnUiEvent;
import com.garrivik.milestone.events.EditCommentOnUiEvent;
import com.garrivik.milestone.events.ReportSpamCommentEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feed.detail.ReplyAdapter;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.FeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.CommentReplyPayload;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.reactions.PopupGravity;
import com.garrivik.milestone.reactions.ReactionPopup;
import com.garrivik.milestone.reactions.ReactionsConfigBuilder;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.CommentDetailFileView;
import com.garrivik.milestone.views.custom.comments.CommentDetailImageView;
import com.garrivik.milestone.views.custom.comments.CommentDetailLinkView;
import com.garrivik.milestone.views.custom.comments.CommentDetailVideoView;
import com.garrivik.milestone.views.custom.comments.CommentProgressCardView;
import com.garrivik.milestone.viewsAndLikes.CommentLikesViewFragment;

import java.util.Collections;

/**
 * The view is its own click listener, so every clickable child registered in the constructor and
 * in initialiseTranslationView lands in onClick, which tells them apart by identity or view id.
 */
public class FeedDetailsCardView extends FrameLayout implements View.OnClickListener {

    DetailTextView expand_text_view;
    SCTextView tvUserName;
    SCTextView tvTimeDiff;
    ImageView ivReportComment;
    MaterialButton cbLikeComment;
    private final CheckBox cbReplyComment;
    private final SCTextView tvReplyCount;
    private final RecyclerView rvReplies;
    private final SCTextView tvLoadMoreReply;
    SCTextView tvLikeCount;
    private final ConstraintLayout commentContentLayout;
    RelativeLayout attachmentLayout;
    RelativeLayout commentProgressContainer;
    /**
     * The comment currently bound; it is null until setCommentCard receives a non-null comment,
     * and the click handlers read it as the target of every action.
     */
    NewComment mComment;
    CircularImageView ivUserImage;
    SCTextView tvUserInitial;
    /**
     * Created once per card and bound to the same post, so the reply list is refilled in place on
     * each bind instead of building a new adapter.
     */
    private final ReplyAdapter replyAdapter;

    FeedApiService feedService;
    /**
     * Bound to the main looper so the delayed re-enable of the like button runs on the UI thread;
     * resetLikeButton clears every pending message on it.
     */
    private final Handler notLeakyHandler = new Handler(Looper.getMainLooper());
    // popup menu on top of report cue button
    PopupMenu popup = null;
    /**
     * Read by setCommentCard and handleUploadingLayout, so it must be set through setEnableReply
     * before the comment is bound to take effect.
     */
    private boolean enableReply = false;
    /**
     * Read by setCommentCard only, so setShowLoadMore has to be called before binding for the
     * load-more row to appear.
     */
    private boolean showLoadMore = false;
    /**
     * Page index sent with each load-more request; it starts at 0 and is post-incremented on each
     * tap, so requests go out as 0, 1, 2 and so on for the card's lifetime.
     */
    private int replyPageNumber = 0;
    // reaction popup menu for like cue
    ReactionPopup mReactionPopup = null;
    /**
     * The post that owns this comment; it supplies the channel and post ids for server requests
     * and the enable rules for like, reply and report buttons.
     */
    Post mPost;
    private LinearLayout translationLayout;
    private MaterialButton btnTranslate;
    private ImageView translateBranding;

    /**
     * Inflates the comment layout into this card, fills the width and wraps the height. Finds
     * every child view and wires the clicks. Colouring runs only after all views are found because
     * setUiThemeColor reads them. Avatar and initial start hidden until setProfileImage picks one
     * of them.
     */
    public FeedDetailsCardView(Context context, Post post) {
        super(context);
        mPost = post;
        LayoutInflater.from(getContext()).inflate(R.layout.feed_detail_comment, this);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        expand_text_view = findViewById(R.id.etv_comment_text);
        tvUserName = findViewById(R.id.tv_user_name);
        tvTimeDiff = findViewById(R.id.tv_time_diff);
        ivReportComment = findViewById(R.id.iv_report_comment);
        ivReportComment.setEnabled(true);
        cbLikeComment = findViewById(R.id.cb_like_comment);
        cbReplyComment = findViewById(R.id.cb_reply_comment);
        tvReplyCount = findViewById(R.id.tv_reply_count);
        rvReplies = findViewById(R.id.rv_replies);
        tvLoadMoreReply = findViewById(R.id.tv_load_more_reply);
        tvLikeCount = findViewById(R.id.tv_like_count);
        commentContentLayout = findViewById(R.id.comment_content_layout);
        attachmentLayout = findViewById(R.id.attachment_layout);
        commentProgressContainer = findViewById(R.id.comment_progress_view);
        ivReportComment.setOnClickListener(this);
        cbLikeComment.setOnClickListener(this);
        cbLikeComment.setEnabled(true);
        cbReplyComment.setOnClickListener(this);
        tvLoadMoreReply.setOnClickListener(this);
        ivUserImage = findViewById(R.id.iv_user_image);
        // Both avatar views stay hidden so that a card with no bound comment shows neither an
        // image nor an initial.
        ivUserImage.setVisibility(GONE);
        tvUserInitial = findViewById(R.id.tv_user_initial);
        tvUserInitial.setVisibility(GONE);
        tvLikeCount.setOnClickListener(this);
        setUiThemeColor();

        replyAdapter = new ReplyAdapter(mPost);
        rvReplies.setLayoutManager(new LinearLayoutManager(getContext()));
        rvReplies.setAdapter(replyAdapter);
        initialiseTranslationView();
    }

    /**
     * Handles a pick from the report popup. Report shows a progress dialog on a BaseActivity host,
     * posts a ReportSpamCommentEvent and asks the feed service for spam types, or toasts when
     * offline. Edit stamps the post id onto the comment before posting the edit event, and delete
     * opens the confirmation dialog. It always returns true, so the popup treats every item as
     * consumed.
     */
    private boolean handleCommentMenuItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.report_cue) {
            if (NetworkUtils.isNetworkConnected()) {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).showProgressDialog("/spamtypes");
                }
                // The event carrying the comment goes out before the spam-type request, so
                // whatever reacts to it already knows which comment the later result belongs to.
                BusProvider.getInstance().post(new ReportSpamCommentEvent(mComment));
                getFeedService().getSpamTypes(PreferenceManager.getChannelDBId(), 1001);
            } else {
                if (getContext() != null) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_internet_conn),
                            Toast.LENGTH_LONG).show();
                }
            }
        } else if (menuItem.getItemId() == R.id.edit_post) {
            // The comment is tagged with its owning post id so the edit handler can find the post
            // from the comment alone.
            mComment.set_post(mPost.get_id());
            BusProvider.getInstance().post(new EditCommentOnUiEvent(mComment));
        } else if (menuItem.getItemId() == R.id.delete) {
            onCommentDeleteConfirmation(mComment);
        }
        return true;
    }

    /**
     * Runs 500 ms after a like tap. It re-enables the button and drops any other pending callbacks
     * on the handler, so a burst of taps leaves at most one re-enable.
     */
    private void resetLikeButton() {
        cbLikeComment.setEnabled(true);
        notLeakyHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs when the user confirms delete. The comment is removed from both feed list state
     * managers and from the local database first. Only then is the server delete request sent and
     * the UI delete event posted, so every local copy is gone before listeners redraw. Each state
     * manager and the database helper is skipped when its instance is null.
     */
    private void deleteCommentConfirmed(NewComment commentObject, DialogInterface dialogInterface, int which) {

        if (getFeedListStateManager() != null) getFeedListStateManager().removeCommentInPost(mPost, commentObject.get_id());
        if (getGroupFeedListStateManager() != null) getGroupFeedListStateManager().removeCommentInPost(mPost, commentObject.get_id());
        PostCommentUtil postUtil = PostCommentUtil.getInstance();
        if (postUtil != null) postUtil.deleteCommentInDb(commentObject.get_id());
        SCLogsManager.getSCLogger().logDebug("User clicked on yes to delete Comment. Making a delete comment request to Server");
        getFeedService().deleteComment(GarriVikUtils.getDeleteCommentRequest(mPost, commentObject));
        BusProvider.getInstance().post(new DeleteCommentOnUiEvent(commentObject));
        dialogInterface.dismiss();
    }

    /**
     * Opens the author's profile with the comment's user under "extra_user_info". The keyboard is
     * hidden first so it does not stay open over the profile, and the context must be an Activity
     * for the cast to work.
     */
    private void openUserProfile(View view) {
        GarriVikUtils.hideKeyboard(FeedDetailsCardView.this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user_info", mComment.get_user());
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
    }

    /**
     * Swaps the action row for a progress card while the comment is uploading. Upload mode hides
     * like, reply, report and time, and puts the like count as INVISIBLE so its space is kept.
     * Otherwise it restores each control from the post's enable rules and refreshes the like
     * count.
     */
    private void handleUploadingLayout() {
        // The container is cleared on every call, so rebinding a recycled card never stacks a
        // second progress view on top of an old one.
        commentProgressContainer.removeAllViews();
        if (mComment != null && mComment.isUploading()) {
            SCLogsManager.getSCLogger().logDebug("Comment is Uploading. Adding CommentProgressCardView to the layout");
            cbLikeComment.setVisibility(GONE);
            cbReplyComment.setVisibility(GONE);
            tvLikeCount.setVisibility(INVISIBLE);
            ivReportComment.setVisibility(GONE);
            tvTimeDiff.setVisibility(GONE);
            commentProgressContainer.setVisibility(VISIBLE);
            // The progress card is added before setData, so it already has a parent when it first
            // draws the comment's progress.
            CommentProgressCardView commentProgressCardView = new CommentProgressCardView(getContext(), null);
            commentProgressContainer.addView(commentProgressCardView);
            commentProgressCardView.setData(mComment);
        } else {
            SCLogsManager.getSCLogger().logDebug("Hiding CommentProgressCardView View");
            commentProgressContainer.setVisibility(GONE);
            // Report stays visible when the comment belongs to someone else or when the post
            // allows comments, and is hidden otherwise.
            if (mComment != null && !mComment.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId()) || GarriVikUtils.isCommentButtonEnabled(mPost))
                ivReportComment.setVisibility(VISIBLE);
            else
                ivReportComment.setVisibility(GONE);
            if (enableReply && GarriVikUtils.isCommentButtonEnabled(mPost))
                cbReplyComment.setVisibility(VISIBLE);
            else
                cbReplyComment.setVisibility(GONE);
            tvTimeDiff.setVisibility(VISIBLE);
            if (GarriVikUtils.islikeButtonEnabled(mPost))
                cbLikeComment.setVisibility(View.VISIBLE);
            else
                cbLikeComment.setVisibility(View.GONE);
            setLikeCount();
        }
    }

    /**
     * Listener for the reaction popup. It applies the chosen index, closes the popup and
     * re-enables the like button at once instead of waiting for the 500 ms reset.
     */
    private Boolean onReactionSelected(Integer reactionType) {
        setReactionValue(reactionType);
        mReactionPopup.dismiss();
        cbLikeComment.setEnabled(true);
        return true;
    }

    /**
     * Toggles the current user's reaction. The new type is stored on the comment before the branch
     * is picked. If the user had already reacted, the icon goes back to the unchecked like, the
     * count drops by one and an unreact request is sent. If not, the icon for the chosen type is
     * shown, the count rises by one and a react request carries that type. The state managers and
     * the local database get the updated comment either way, so lists and cache match the server
     * call.
     */
    private void likeDislikeCue(int reactionType) {
        if (mComment != null) {
            mComment.setUserReaction(reactionType);
            if (mComment.isUserReacted()) {
                cbLikeComment.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_like_unchecked,
                        AppTheme.getInstance(cbLikeComment.getContext()).getDarkColor()));
                // The count only drops while it is above zero, so 1 becomes 0 but 0 stays 0 and
                // never goes negative.
                if (mComment.getReactions() > 0)
                    mComment.setReactions(mComment.getReactions() - 1);
                setLikeCount();
                mComment.setUserReacted(false);
                if (getFeedListStateManager() != null) getFeedListStateManager().updateCommentInPostList(mComment);
                if (getGroupFeedListStateManager() != null)
                    getGroupFeedListStateManager().updateCommentInPostList(mComment);
                getFeedService().doUnReactRequest(mPost.get_channel(), mPost.get_id(), mComment.get_id());
            } else {
                setUserReaction(mComment.getUserReaction());
                mComment.setReactions(mComment.getReactions() + 1);
                mComment.setUserReacted(true);
                setLikeCount();
                if (getFeedListStateManager() != null) getFeedListStateManager().updateCommentInPostList(mComment);
                if (getGroupFeedListStateManager() != null)
                    getGroupFeedListStateManager().updateCommentInPostList(mComment);
                getFeedService().doReactRequest(mPost.get_channel(), mPost.get_id(), mComment.get_id(), mComment.getUserReaction());
            }
            PostCommentUtil postUtil = PostCommentUtil.getInstance();
            if (postUtil != null) {
                postUtil.updateCommentInDb(mComment);
            }
        } else {
            SCLogsManager.getSCLogger().logError("CommentObject is null: ");
        }
    }

    /**
     * Opens the list of users who reacted to this comment, keyed by its id. When the current
     * fragment is FeedDetailFragment it loads through loadFragmentWithTagForAdd, otherwise through
     * loadFragment. The context must be a BaseActivity, because it is cast to one to read the
     * current fragment.
     */
    private void loadCommentLikeFragment(String commentId) {
        GarriVikUtils.hideKeyboard(FeedDetailsCardView.this);
        Bundle bundle = new Bundle();
        bundle.putString(BaseConstants.COMMENT_ID, commentId);
        if (((BaseActivity) getContext()).getCurrentFragment() instanceof FeedDetailFragment) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(),
                    CommentLikesViewFragment.class,
                    bundle,
                    true, true);
        } else {
            FragmentUtils.getInstance().loadFragment((Activity) getContext(),
                    CommentLikesViewFragment.class,
                    bundle,
                    true);
        }
    }

    /**
     * Hides the count when there is no comment, no reaction value or zero reactions; otherwise it
     * shows the plural text for the number, for example the "reactions" plural for 3, in the
     * theme's grey.
     */
    private void setLikeCount() {
        if (mComment != null && mComment.getReactions() != null) {
            if (mComment.getReactions() == 0) {
                tvLikeCount.setVisibility(View.GONE);
            } else {
                tvLikeCount.setVisibility(View.VISIBLE);
                tvLikeCount.setText(GarriVikUtils.getPluralValue(R.plurals.reactions, mComment.getReactions(), tvLikeCount.getContext()));
                ColoriseUtil.coloriseText(tvLikeCount, AppTheme.getInstance(getContext()).getGreyTextColor());
            }

        } else {
            tvLikeCount.setVisibility(View.GONE);
        }
    }

    /**
     * With no profile URL it shows the first letter of the trimmed, upper-cased name over a circle
     * tinted with the secondary colour, for example "Ana" gives "A". A name that is empty after
     * trimming makes charAt(0) throw, and the catch only logs it, which leaves the avatar views as
     * they were.
     */
    private void setProfileImage() {
        try {
            String imageUrl = mComment.get_user().getProfileImage();
            if (imageUrl == null || imageUrl.isEmpty()) {
                tvUserInitial.setVisibility(VISIBLE);
                tvUserInitial.setText(String.valueOf(mComment.get_user().getName().trim().toUpperCase().charAt(0)));
                ColoriseUtil.coloriseText(tvUserInitial, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
                ivUserImage.setVisibility(VISIBLE);
                ivUserImage.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
                ivUserImage.setBackground(null);
            } else {
                setProfileImage(imageUrl);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * The popup reports -1 when nothing was picked, and that value is ignored here so it never
     * reaches likeDislikeCue. The un-react path in onClick calls likeDislikeCue directly and does
     * not pass through this check.
     */
    private void setReactionValue(int reactionType) {
        if (reactionType == -1)
            return;
        likeDislikeCue(reactionType);
    }

    /**
     * Sorts the replies in place by creation date through ObjectHelper.compareDate, treating any
     * pair with a null entry as equal, then hands the same list to the adapter. The list is hidden
     * when the comment or its replies are empty.
     */
    private void setReplyView() {
        if (ObjectHelper.isNotEmpty(mComment) && ObjectHelper.isNotEmpty(mComment.getReplyOnComment())) {
            Collections.sort(mComment.getReplyOnComment(), (o1, o2) -> {
                if (o1 != null && o2 != null) {
                    return ObjectHelper.compareDate(o1.getCreatedAt(), o2.getCreatedAt());
                } else {
                    return 0;
                }

            });
            replyAdapter.setReplyList(mComment.getReplyOnComment());
            replyAdapter.notifyDataSetChanged();
            rvReplies.setVisibility(VISIBLE);
        } else {
            rvReplies.setVisibility(GONE);
        }
    }

    /**
     * Applies the theme colours to the text, report icon, reply checkbox and load-more label once,
     * when the card is built; rebinding does not recolour these views.
     */
    private void setUiThemeColor() {
        ColoriseUtil.coloriseText(tvUserName, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(tvTimeDiff, ContextCompat.getColor(getContext(), R.color.grey));
        ColoriseUtil.coloriseImageView(ivReportComment, ContextCompat.getColor(ivReportComment.getContext(),
                R.color.three_dots_color));
        expand_text_view.setTextColor(AppTheme.getInstance(expand_text_view.getContext()).getDarkTextColor());

        ColoriseUtil.setCheckBoxTint(cbReplyComment, AppTheme.getInstance(getContext()).getDarkColor());
        ColoriseUtil.coloriseText(tvLoadMoreReply,
                AppTheme.getInstance(tvLoadMoreReply.getContext()).getDarkColor());
        ColoriseUtil.coloriseViewBackground(tvLoadMoreReply,
                AppTheme.getInstance(tvLoadMoreReply.getContext()).getTertiaryLightColor());
    }

    /**
     * Maps a reaction index to its icon: 0 like, 1 clap, 2 happy, 3 sad, 4 angry. This is the same
     * order as the popup's animation assets and labels. The tint is cleared so the icon keeps its
     * own colours. Any other value, including -1, leaves the icon unchanged.
     */
    private void setUserReaction(int userReaction) {
        switch (userReaction) {
            case 0: {
                cbLikeComment.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_like, null));
                cbLikeComment.setIconTint(null);
                break;
            }
            case 1: {
                cbLikeComment.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_clap, null));
                cbLikeComment.setIconTint(null);
                break;
            }
            case 2: {
                cbLikeComment.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_happy, null));
                cbLikeComment.setIconTint(null);
                break;
            }
            case 3: {
                cbLikeComment.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_sad, null));
                cbLikeComment.setIconTint(null);
                break;
            }
            case 4: {
                cbLikeComment.setIconTint(null);
                cbLikeComment.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_angry, null));
                break;
            }
        }
    }

    /**
     * Builds a new reaction popup on each call, with the five animations, their labels, black
     * background and white text, anchored to the left of the parent. The returned position indexes
     * reactionNames and is later decoded by setUserReaction, so the two arrays and the switch must
     * stay in the same order.
     */
    private void showReactions() {
        final String[] reactionNames = new String[]{"Like", "Clap", "Laugh", "Sad", "Angry"};
        int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.crypto_item_margin_pin);

        mReactionPopup = new ReactionPopup(this.getContext(), new ReactionsConfigBuilder(AppHolder.getContext())
                .withReactions(new String[]{"reactions/like.json", "reactions/clap.json", "reactions/happy.json",
                        "reactions/sad.json", "reactions/angry.json"})
                .withReactionTexts(position -> reactionNames[position])
                .withPopupColor(Color.BLACK)
                .withHorizontalMargin(horizontalMargin)
                .withVerticalMargin(getResources().getDimensionPixelSize(R.dimen.crypto_item_vertical))
                .withTextColor(Color.WHITE)
                .withReactionSize(getResources().getDimensionPixelSize(R.dimen.reactions_item_size_pin))
                .withTextSize(getResources().getDimension(R.dimen.reactions_text_size))
                .withPopupGravity(PopupGravity.PARENT_LEFT)
                .withPopupMargin(getResources().getDimensionPixelSize(R.dimen.reaction_vertical_margin_pin))
                .build());


        mReactionPopup.setReactionSelectedListener(this::onReactionSelected);
    }

    /**
     * Returns the activity feed list singleton; the callers still null-check it before updating
     * the comment there.
     */
    public FeedListStateManager getFeedListStateManager() {
        return ActivityFeedListStateManager.getInstance();
    }

    /**
     * Looks up the feed service lazily on first use and then keeps it in feedService.
     */
    public IFeedService getFeedService() {
        if (feedService == null)
            feedService = FeedApiService.getInstance();
        return feedService;
    }

    public FeedListStateManager getGroupFeedListStateManager() {
        return GroupFeedListStateManager.getInstance();
    }

    /**
     * Called once from the constructor. It wires the translate button into onClick and starts it
     * on the "view translation" label; setCommentCard later decides whether the row is shown.
     */
    public void initialiseTranslationView() {
        translationLayout = findViewById(R.id.translation_layout);
        btnTranslate = findViewById(R.id.btn_translate);
        translateBranding = findViewById(R.id.translate_branding);
        btnTranslate.setOnClickListener(this);
        btnTranslate.setText(R.string.view_translation);
        ColoriseUtil.coloriseText(btnTranslate, AppTheme.getInstance(btnTranslate.getContext()).getPrimaryColor());
    }

    @Override
    public void onClick(View v) {
        int itemId = v.getId();
        // The translate button is matched by reference, the report and like buttons by id, and the
        // rest by reference. Only the first match runs.
        if (v.equals(btnTranslate)) {
            translateCommentClicked(mPost, mComment);
        } else if (itemId == R.id.iv_report_comment) {
            if (mComment != null) {
                SCLogsManager.getSCLogger().logInfo("ReportComment", "Reporting comment", mComment);
                // The theme wrapper gives the popup the PopupMenuListView style without changing
                // the card's own context.
                Context wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenuListView);
                popup = new PopupMenu(wrapper, ivReportComment, Gravity.END);
                // Authors get the menu that includes edit; everyone else gets the plain report
                // menu.
                if (mComment.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId()))
                    popup.getMenuInflater().inflate(R.menu.report_comment_context_menu_with_edit, popup.getMenu());
                else
                    popup.getMenuInflater().inflate(R.menu.report_comment_context_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(this::handleCommentMenuItem);
                popup.show();
            } else {
                SCLogsManager.getSCLogger().logError("CommentObject is null: ");
            }
        } else if (itemId == R.id.cb_like_comment) {
            // The button is disabled right away and re-enabled after 500 ms, or earlier by
            // onReactionSelected, so a quick double tap cannot send two requests.
            cbLikeComment.setEnabled(false);
            notLeakyHandler.postDelayed(this::resetLikeButton, 500);
            // An existing reaction is removed straight away with type -1. With no reaction, the
            // popup is built and opened from the like button so the user picks one.
            if (mComment.isUserReacted()) {
                likeDislikeCue(-1);
            } else {
                showReactions();
                mReactionPopup.onClick(cbLikeComment);
            }
        } else if (v.equals(tvLikeCount)) {
            loadCommentLikeFragment(mComment.get_id());
        } else if (v.equals(cbReplyComment)) {
            // The reply tap only works while FeedDetailFragment is the current fragment. For a
            // reply, the parent id is the reply's own parent, so an answer to a reply joins the
            // same top-level thread. The replied-to comment id and its author are passed so the
            // input can mention them.
            Fragment fragment = ((BaseActivity) getContext()).getCurrentFragment();
            if (fragment instanceof FeedDetailFragment) {
                String parentId = mComment.get_id();
                if (ObjectHelper.isNotEmpty(mComment.getParent())) {
                    parentId = mComment.getParent();
                }
                ((FeedDetailFragment) fragment).requestKeyboardFocusWithMention(
                        mComment.get_user().get_id(),
                        mComment.get_user().getName(),
                        parentId,
                        mComment.get_id()
                );
            }
        } else if (v.equals(tvLoadMoreReply)) {
            Fragment fragment = ((BaseActivity) getContext()).getCurrentFragment();
            if (fragment instanceof FeedDetailFragment) {
                // The parent id for paging is the first reply in the list that setReplyView
                // sorted; with no loaded replies it stays null.
                String parentId = null;
                if (ObjectHelper.isNotEmpty(mComment.getReplyOnComment())) {
                    parentId = mComment.getReplyOnComment().get(0).get_id();
                }
                ((FeedDetailFragment) fragment).fetchCommentReply(mComment.get_id(), replyPageNumber++, parentId);
            }
        }
    }

    /**
     * Shows a non-cancelable yes/no dialog built from the shared dialog layout. Only "yes" goes on
     * to deleteCommentConfirmed; "no" just dismisses. The button colours are set after show
     * because AlertDialog has no buttons to return before that.
     */
    public void onCommentDeleteConfirmation(NewComment commentObject) {
        SCLogsManager.getSCLogger().logDebug("User clicked on Delete Comment. Showing a Confirmation Dialog");
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog, null, false);
        SCTextView tvTitle = dialogLayout.findViewById(R.id.tv_alert_title);
        SCTextView tvMessage = dialogLayout.findViewById(R.id.tv_alert_message);
        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.getContext()).getDarkTextColor());
        tvTitle.setText(R.string.delete);
        tvMessage.setText(R.string.delete_confirmation);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogLayout);
        builder.setPositiveButton(R.string.yes, (dialogInterface, which) -> deleteCommentConfirmed(commentObject, dialogInterface, which));
        builder.setNegativeButton(R.string.no, (dialogInterface, i) -> dialogInterface.dismiss());
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alertDialog.getContext()).getPrimaryColor());
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(alertDialog.getContext()).getGreyTextColor());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the report popup while the card is still attached and clears the reference, so
        // a recycled or removed card does not leave a menu anchored to a view that is gone.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Binds a comment to the card and does nothing for null. It sets the root padding and
     * background tint by top-level versus reply, the reply count and load-more text, the like
     * state, the name, avatar, text, time, attachments, upload mode and the translation row.
     * handleUploadingLayout runs near the end, so upload mode overrides the button visibility set
     * earlier.
     */
    public void setCommentCard(NewComment commentObject) {
        if (commentObject != null) {
            mComment = commentObject;
            // The like button is only set here when the cached spot info has preferences;
            // handleUploadingLayout sets it again later for comments that are not uploading.
            if (SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo() != null && SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getPreferences() != null) {
                if (GarriVikUtils.islikeButtonEnabled(mPost))
                    cbLikeComment.setVisibility(View.VISIBLE);
                else
                    cbLikeComment.setVisibility(View.GONE);
            }
            // basePadding is 2 dp in pixels. Top-level comments get five times that at the start
            // (10 dp) with 2 dp top and bottom, while replies get no start padding.
            int basePadding = (int) DeviceDimensionsHelper.convertDpToPixel(2f, getContext());
            int colorPrimary = AppTheme.getInstance(commentContentLayout.getContext()).getTertiaryLightColor();
            if (ObjectHelper.isEmpty(mComment.getParent())) {
                findViewById(R.id.cl_root).setPaddingRelative(basePadding * 5, basePadding, 0, basePadding);
                commentContentLayout.getBackground()
                        .setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN);
            } else {
                findViewById(R.id.cl_root).setPaddingRelative(0, basePadding, 0, basePadding);
                // Replies use the tertiary light colour at alpha 154 out of 255, about 60 percent
                // opacity, so they look lighter than top-level comments.
                colorPrimary = ColorUtils.setAlphaComponent(colorPrimary, 154);
                commentContentLayout.getBackground()
                        .setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN);
            }
            if (enableReply) {
                if (mComment.getComments() != null) {
                    setReplyView();
                    // size only chooses the plural form and is capped at 2, while the full count
                    // fills the text. For example, 5 replies give size 2, so the plural string is
                    // chosen with a quantity of 2 and filled with 5; 1 reply gives size 1, and 0
                    // hides the label.
                    int size = mComment.getComments() > 1 ? 2 : mComment.getComments().intValue();
                    if (size == 0) {
                        tvReplyCount.setVisibility(GONE);
                    } else {
                        tvReplyCount.setText(getResources().getQuantityString(R.plurals.reply,
                                size,
                                mComment.getComments()));
                        tvReplyCount.setVisibility(VISIBLE);
                    }
                } else {
                    tvReplyCount.setVisibility(GONE);
                }
                cbReplyComment.setVisibility(VISIBLE);
            } else {
                tvReplyCount.setVisibility(GONE);
                cbReplyComment.setVisibility(GONE);
            }

            // Load-more hides once the loaded replies reach the total, or when there is no total;
            // for example, 3 loaded of 3 hides it.
            if (showLoadMore && (mComment.getComments() == null || ObjectHelper.getSize(mComment.getReplyOnComment()) >= mComment.getComments())) {
                tvLoadMoreReply.setVisibility(GONE);
                tvLoadMoreReply.setText("");
            } else {
                tvLoadMoreReply.setVisibility(showLoadMore ? VISIBLE : GONE);
                if (showLoadMore && replyAdapter != null) {
                    // The label counts replies not yet loaded as total minus adapter rows, for
                    // example 7 total with 3 shown gives "4 previous replies".
                    int size = mComment.getComments().intValue() - replyAdapter.getItemCount();
                    tvLoadMoreReply.setText(getResources().getQuantityString(
                            R.plurals.previous_replies,
                            size,
                            size));
                } else {
                    tvLoadMoreReply.setText("");
                }
            }

            setLikeCount();
            if (mComment.isUserReacted())
                setUserReaction(mComment.getUserReaction());
            else
                cbLikeComment.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_like_unchecked,
                        AppTheme.getInstance(cbLikeComment.getContext()).getDarkColor()));
            NewUser user = mComment.get_user();
            // The current user's own comments show "You", and the shared user object gets the
            // stored current point total.
            if (PreferenceManager.getUserId().equals(commentObject.get_user().get_id())) {
                tvUserName.setText(R.string.txt_you);
                user.setPoints(PreferenceManager.getCurrentUserPoint());
            } else {
                tvUserName.setText(commentObject.get_user().getName().trim());
            }
            setProfileImage();
            ivUserImage.setOnClickListener(this::openUserProfile);
            expand_text_view.setText(GarriVikUtils.getSpannablePostText(commentObject.getText(), getContext()));
            tvTimeDiff.setText(GarriVikUtils.getTimeDiffText(getContext(), commentObject.getCreatedAt().getTime()));
            cbLikeComment.setEnabled(true);
            ivReportComment.setEnabled(true);
            // Only the first attachment's type picks the view, but the view is given the whole
            // list. Template data takes priority over the type, and a type other than file, image
            // or video clears and hides the area as if there were no attachments.
            if (mComment != null && mComment.getAttachments() != null && mComment.getAttachments().size() > 0) {
                attachmentLayout.setVisibility(VISIBLE);
                attachmentLayout.removeAllViews();
                Attachment attachment = mComment.getAttachments().get(0);
                SCLogsManager.getSCLogger().logDebug("Comment has Attachments. Inflating Attachments Layout in Comment");
                if (!ObjectHelper.isEmpty(mComment.getTemplateData()) && !ObjectHelper.isEmpty(mComment.getTemplateData().getType())) {
                    SCLogsManager.getSCLogger().logDebug("Inflating Embedly Card View in Comment");
                    CommentDetailLinkView linkPreviewView = new CommentDetailLinkView(getContext(), null);
                    attachmentLayout.addView(linkPreviewView);
                    linkPreviewView.setData(commentObject);
                } else if (attachment.getType().equalsIgnoreCase("file")) {
                    SCLogsManager.getSCLogger().logDebug("Inflating File Attachment View in Comment");
                    CommentDetailFileView commentDetailFileView = new CommentDetailFileView(getContext(), null);
                    // The file view gets a different maximum width when this comment is a reply.
                    commentDetailFileView.setMaxWidth(ObjectHelper.isNotEmpty(mComment.getParent()));
                    attachmentLayout.addView(commentDetailFileView);
                    commentDetailFileView.setData(mComment.getAttachments());
                } else if (attachment.getType().equalsIgnoreCase("image")) {
                    SCLogsManager.getSCLogger().logDebug("Inflating Image Attachment View in Comment");
                    CommentDetailImageView imageView = new CommentDetailImageView(getContext(), null);
                    attachmentLayout.addView(imageView);
                    imageView.setData(mComment.getAttachments());
                } else if (attachment.getType().equalsIgnoreCase("video")) {
                    SCLogsManager.getSCLogger().logDebug("Inflating Video Attachment View in Comment");
                    CommentDetailVideoView videoView = new CommentDetailVideoView(getContext(), null);
                    attachmentLayout.addView(videoView);
                    videoView.setData(mComment.getAttachments());
                } else {
                    SCLogsManager.getSCLogger().logDebug("Comment has Attachments. But this FileType View is not supported, so removing all Attachment related Views");
                    attachmentLayout.removeAllViews();
                    attachmentLayout.setVisibility(GONE);
                    commentContentLayout.requestLayout();
                }
            } else {
                SCLogsManager.getSCLogger().logDebug("Comment doesn't contain Attachments. Removing all Attachment related Views");
                attachmentLayout.removeAllViews();
                attachmentLayout.setVisibility(GONE);
                commentContentLayout.requestLayout();
            }
            handleUploadingLayout();

            // The translation row appears only in a translation spot and only when the cache says
            // this comment needs it. The label and branding then show whether the comment is
            // translated now.
            if (SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot()) {
                if (SpotHomeUtilsMemoryCache.getInstance().needToShowTranslationViewForComment(mComment)) {
                    translationLayout.setVisibility(VISIBLE);
                    if (mComment.isTranslated()) {
                        btnTranslate.setText(R.string.show_original);
                        translateBranding.setVisibility(VISIBLE);
                    } else {
                        btnTranslate.setText(R.string.view_translation);
                        translateBranding.setVisibility(GONE);
                    }
                } else {
                    translationLayout.setVisibility(GONE);
                }
            } else {
                translationLayout.setVisibility(GONE);
            }
        }
    }

    public void setEnableReply(boolean enableReply) {
        this.enableReply = enableReply;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    /**
     * For an untranslated comment it asks TranslateUtil for a translation, using the reply variant
     * when the comment has a parent. For one already translated it posts a ReloadPostEvent with
     * the post, comment, parent and language ids.
     */
    public void translateCommentClicked(Post mItem, NewComment commentObject) {
        SCLogsManager.getSCLogger().logInfo("On Translate comment clicked: ");
        if (!commentObject.isTranslated()) {
            if (ObjectHelper.isEmpty(commentObject.getParent())) {
                TranslateUtil.getInstance().requestTranslatedComment(mItem, commentObject);
            } else {
                TranslateUtil.getInstance().requestTranslatedCommentReply(mItem, commentObject);
            }
        } else {
            BusProvider.getInstance().post(new ReloadPostEvent(
                            mItem.get_id(),
                            commentObject.get_id(),
                            commentObject.getParent(),
                            commentObject.getLang()
                    )
            );
        }
    }

    /**
     * Partial rebind for payload updates; it still replaces mComment. "UPLOAD_PROGRESS" only
     * refreshes the progress card when one is present, and a CommentReplyPayload re-renders the
     * single reply at its index with that payload. An empty payload changes nothing but the stored
     * comment.
     */
    public void updateCommentByPayload(NewComment commentObject, Object payload) {
        mComment = commentObject;
        if (!ObjectHelper.isEmpty(payload)) {
            Logger.d("payload: " + payload);
            if (payload.equals("UPLOAD_PROGRESS")) {
                SCLogsManager.getSCLogger().logDebug("Updating Comment by Payload : " + payload.toString());
                if (commentProgressContainer.getChildCount() > 0 && commentProgressContainer.getChildAt(0) instanceof CommentProgressCardView) {
                    ((CommentProgressCardView) commentProgressContainer.getChildAt(0)).setData(commentObject);
                }
            } else if (payload instanceof CommentReplyPayload) {
                replyAdapter.notifyItemChanged(((CommentReplyPayload) payload).getReplyIndex(), payload);
            }
        }
    }

    /**
     * Pushes new progress to the existing progress card without touching mComment; it does nothing
     * when no progress card is attached.
     */
    public void updateReplyUploadProgress(NewComment mComment) {
        if (commentProgressContainer.getChildCount() > 0 && commentProgressContainer.getChildAt(0) instanceof CommentProgressCardView) {
            ((CommentProgressCardView) commentProgressContainer.getChildAt(0)).setData(mComment);
        }
    }

    /**
     * Shows the remote avatar: it clears the tint left by the initial-letter mode, hides the
     * initial and lets Glide load the URL with the group placeholder.
     */
    private void setProfileImage(String postImageUrl) {
        ivUserImage.setVisibility(VISIBLE);
        ivUserImage.clearColorFilter();
        tvUserInitial.setVisibility(GONE);
        GlideUtils.loadImage(postImageUrl, R.drawable.group_placeholder,
                ivUserImage);
    }
}

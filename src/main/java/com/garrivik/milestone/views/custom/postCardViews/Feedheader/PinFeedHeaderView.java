/*
 * Binds a pinned-post header row to a Post and turns taps on it into feed actions. The constructor
 * looks up the child views, colors them and registers this object as their click listener.
 * setPostValue stores the shared post field; setHeaderValues does nothing until it is set, and the
 * click paths read it. setHeaderValues shows either a user layout (avatar, name or "you", time) or
 * a sponsored layout (app name), and adjusts constraints in spotlight mode. The three-dot cue
 * builds a popup whose choices copy a share link, edit, delete, report, or pin and unpin, working
 * through the feed service, the event bus and the two list state managers.
 */
package com.garrivik.milestone.views.custom.postCardViews.Feedheader;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.event.SpotlightPostClickEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.UpdateDataEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment;
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter;
import com.garrivik.milestone.home.feedslist.report.GroupFeedSpamReporter;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.lang.ref.WeakReference;

public class PinFeedHeaderView implements View.OnClickListener {

    /**
     * Set once in the constructor and used for toasts, dialogs, the clipboard and fragment
     * loading; several paths cast it to Activity.
     */
    private final Context context;
    private Post post;
    /**
     * Null until getFeedService first runs, which fills it from the FeedApiService singleton.
     */
    private FeedApiService feedService;
    private ConstraintLayout feedHeaderContainer;
    private FrameLayout userBadgeContainer;
    private CircularImageView userProfileImageView;
    private SCTextView senderInitial;
    private SCTextView feedName;
    private SCTextView appName;
    private SCTextView timeStamp;
    private SCTextView feedGroupName;
    private View dotSeparator;
    private ImageView reportCue;
    /**
     * The most recent menu built by showPopUpMenu, kept so dismissPopupMenu can close it; each
     * showPopUpMenu call replaces it.
     */
    private PopupMenu popup = null;
    /**
     * When true, setHeaderValues hides the time, dot and group label and reattaches the header's
     * bottom constraint.
     */
    private boolean isSpotlight = false;

    /**
     * The view lookups in initHeaderView must run here, because every other method reads the view
     * fields without null checks.
     */
    public PinFeedHeaderView(Context ctx, View view) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(ctx);
        // get() is read at once, so the field holds the same context object that was passed in.
        this.context = contextWeakReference.get();
        initHeaderView(view);
    }

    /**
     * Callback for generateShortUrl. With no error it sends a "copy_link" analytics event, puts
     * the url on the clipboard as plain text labelled "Post Link" and shows a toast. If no
     * clipboard service is returned, the copy and the toast are skipped. On error it logs the
     * failure and writes the url to the debug log.
     */
    private void copyGeneratedLink(String url, BranchError error) {
        if (error == null) {
            FireBaseUtil.getInstance().triggerEvent("copy_link");
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("Post Link", url);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Link is Copied to Clipboard", Toast.LENGTH_LONG).show();
            }
        } else {
            SCLogsManager.getSCLogger().logError("Link cannot be copied");
            Logger.d("url", url);
        }
    }


    /**
     * Positive-button handler of the delete dialog. The post is removed from whichever list state
     * manager singletons exist (both if both do), each with its own analytics event. The service
     * delete is called only after that local removal.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        if (ActivityFeedListStateManager.getInstance() != null) {
            FireBaseUtil.getInstance().triggerEvent("activity_post_deleted");
            ActivityFeedListStateManager.getInstance().removePostFromPostList(post.get_id());
        }
        if (GroupFeedListStateManager.getInstance() != null) {
            FireBaseUtil.getInstance().triggerEvent("feedgrp_post_deleted");
            GroupFeedListStateManager.getInstance().removePostFromPostList(post.get_id());

        }
        getFeedService().deletePost(PreferenceManager.getChannelDBId(), post.get_id());
        // UpdateDataEvent tells bus subscribers to refresh after the removal and the service call
        // have been issued.
        BusProvider.getInstance().post(new UpdateDataEvent());
        dialog.dismiss();
    }

    /**
     * Builds a deep-link object for the post and asks for a short URL asynchronously;
     * copyGeneratedLink receives the result. The metadata carries the current channel id and the
     * post id.
     */
    private void createCopyLink(Post post) {
        BranchUniversalObject buo;
        ContentMetadata metadata = new ContentMetadata();
        metadata.addCustomMetadata("channelId", PreferenceManager.getChannelDBId());
        metadata.addCustomMetadata("postId", post.get_id());

        // For post id "abc" the canonical identifier becomes "FeedShare_abc". Private indexing
        // mode keeps the content out of public indexing.
        buo = new BranchUniversalObject()
                .setCanonicalIdentifier("FeedShare_" + post.get_id())
                .setTitle(context.getString(R.string.app_name))
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
                .setContentMetadata(metadata);

        // The link is tagged with channel "App" and feature "postdetail". The desktop fallback URL
        // ends with the post id.
        LinkProperties lp = new LinkProperties()
                .setChannel("App")
                .setFeature("postdetail")
                .addControlParameter("$desktop_url", "https://feed.example/activity/" + post.get_id());

        buo.generateShortUrl(context, lp, (url, error) -> copyGeneratedLink(url, error));
    }

    /**
     * Dispatches on the menu item id. Every branch returns true, so the popup treats each click as
     * handled. postClone starts as the same reference and is replaced only when a translated post
     * is edited.
     */
    private boolean onPopupMenuItemSelected(Post post, MenuItem menuItem) {
        Post postClone = post;
        if (R.id.report_cue == menuItem.getItemId()) {
            FireBaseUtil.getInstance().triggerEvent("report_cue_clicked");
            /** Reporting spam with dynamic spam types */
            if (NetworkUtils.isNetworkConnected()) {
                BusProvider.getInstance().post(new FeedSpamReporter(post));
                BusProvider.getInstance().post(new GroupFeedSpamReporter(post));
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialog("/spamtypes");
                }
                getFeedService().getSpamTypes(PreferenceManager.getChannelDBId(), 1000);
            } else {
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
                }
            }
        } else if (R.id.copy_link == menuItem.getItemId()) {
            createCopyLink(post);
            return true;
        } else if (R.id.delete_post == menuItem.getItemId()) {
            FireBaseUtil.getInstance().triggerEvent("self_post_delete");
            // This only opens the confirmation dialog; the actual deletion happens in
            // onDeleteConfirmed.
            onPostDeleteConfirmation();

            return true;
        } else if (R.id.edit_post == menuItem.getItemId()) {
            FireBaseUtil.getInstance().triggerEvent("self_post_edit");
            // Translated posts are swapped for their untranslated version so the edit screen gets
            // the text in the post's own language. The postId extra still comes from the original
            // post.
            if (post.isTranslated()) {
                postClone = TranslateUtil.getInstance().getNonTranslatedPost(post, post.getLang());
            }
            // If a group list state manager exists, the group create screen opens; otherwise the
            // plain one does. Both bundles carry is_edit, post and postId, and context is cast to
            // Activity.
            if (GroupFeedListStateManager.getInstance() != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_edit", true);
                bundle.putParcelable("post", postClone);
                bundle.putString("postId", post.get_id());
                if (context != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) context, GroupFeedCreateFragment.class, bundle, true, true);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_edit", true);
                bundle.putParcelable("post", postClone);
                bundle.putString("postId", post.get_id());
                if (context != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) context, FeedCreateFragment.class, bundle, true, true);
                }
            }
            return true;
        } else if (R.id.iv_pin == menuItem.getItemId()) {
            // The item's title, pin or unpin, decides which action the confirmation dialog
            // performs.
            pinUnpinConfirmationDialog(context, menuItem.getTitle().toString(), post);
        }

        return true;
    }

    /**
     * Fills every view field from the given layout, then themes the views and attaches click
     * listeners. Those two steps read the fields, so they must come after the lookups.
     */
    private void initHeaderView(View view) {
        feedHeaderContainer = view.findViewById(R.id.pin_post_header_container);
        userBadgeContainer = view.findViewById(R.id.user_badge_container);
        userProfileImageView = view.findViewById(R.id.user_profile_image);
        senderInitial = view.findViewById(R.id.sender_name);
        feedName = view.findViewById(R.id.feed_name);
        appName = view.findViewById(R.id.app_name);
        timeStamp = view.findViewById(R.id.time_stamp);
        feedGroupName = view.findViewById(R.id.feed_group_name);
        dotSeparator = view.findViewById(R.id.simple_dot_separator);
        reportCue = view.findViewById(R.id.report);
        setTheme();
        registerListeners();
    }

    /**
     * Resolves the UGC flag in three levels, and the first non-null value wins. The levels are the
     * user's cached spot preferences, then the post's own preferences, then the current spot info.
     * A post counts as a group post when its group info has a non-null id, and the group
     * sub-preferences are then read at each level. Example: the user prefs are missing, and a
     * group post's group prefs hold false, so the result is false.
     */
    private boolean isUcgEnabled() {
        boolean isGroup = post != null && post.getGroupInfo() != null && post.getGroupInfo().get_id() != null;
        SpotPrefrences spotPreferences = SpotHomeUtilsMemoryCache.getInstance().getUserSpotPreferences();
        if (spotPreferences != null) {
            if (isGroup) {
                if (spotPreferences.getGroup() != null && spotPreferences.getGroup().getUgc_enabled() != null) {
                    return spotPreferences.getGroup().getUgc_enabled();
                }
            } else {
                if (spotPreferences.getUgc_enabled() != null) {
                    return spotPreferences.getUgc_enabled();
                }
            }
        }
        // Second level, reached only when the cached user preferences gave no value.
        if (isGroup) {
            if (post != null && post.getGroupInfo() != null &&
                    post.getGroupInfo().getSpotPrefrences() != null &&
                    post.getGroupInfo().getSpotPrefrences().getGroup() != null &&
                    post.getGroupInfo().getSpotPrefrences().getGroup().getUgc_enabled() != null) {
                return post.getGroupInfo().getSpotPrefrences().getGroup().getUgc_enabled();
            }
        } else {
            if (post != null && post.getPreferences() != null && post.getPreferences().getUgc_enabled() != null) {
                return post.getPreferences().getUgc_enabled();
            }
        }
        // Last level: true whenever the spot or any nested value is missing, otherwise the stored
        // flag.
        Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        if (isGroup) {
            return spot == null || spot.getPreferences() == null || spot.getPreferences().getGroup() == null || spot.getPreferences().getGroup().getUgc_enabled() == null || spot.getPreferences().getGroup().getUgc_enabled();
        } else {
            return spot == null || spot.getPreferences() == null || spot.getPreferences().getUgc_enabled() == null || spot.getPreferences().getUgc_enabled();
        }
    }


    /**
     * Loads the author's photo into imageView asynchronously. On failure it falls back to the
     * author's initial over a tinted circle; on success it hides the initial. Nothing happens when
     * the post or its user is null.
     */
    private void loadProfilePic(Post post, ImageView imageView) {
        if (post != null && post.get_user() != null) {
            // Removes any tint left by an earlier fallback before the new load starts.
            imageView.clearColorFilter();
            GlideUtils.loadProfileImage(post.get_user().getProfileImage(), new GlideListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    senderInitial.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    // Takes the first character of the trimmed, upper-cased name, so " alice"
                    // gives "A". The name needs at least one non-space character.
                    senderInitial.setText(post.get_user().getName().trim().toUpperCase().charAt(0) + "");
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(senderInitial.getContext()).getPrimaryDarkColor());
                    imageView.setColorFilter(AppTheme.getInstance(imageView.getContext()).getSecondaryColor());

                    return super.onLoadFailed(e, model, target, isFirstResource);
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    senderInitial.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.clearColorFilter();

                    return false;
                }
            }, imageView);
        }
    }

    /**
     * Shows a yes/no delete confirmation with a custom title and message layout. It is not
     * cancelable, so only the two buttons close it.
     */
    private void onPostDeleteConfirmation() {

        // Create a Alert dialog builder with custom layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_dialog, null, false);
        SCTextView tvTitle = view.findViewById(R.id.tv_alert_title);
        SCTextView tvMessage = view.findViewById(R.id.tv_alert_message);

        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.getContext()).getDarkTextColor());
        tvTitle.setText(R.string.delete);
        tvMessage.setText(R.string.delete_confirmation);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        builder.setPositiveButton(R.string.yes, (dialog, which) ->

                onDeleteConfirmed(dialog, which));

        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Button colors are set after show() because AlertDialog returns its buttons only once the
        // dialog has been created.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alertDialog.getContext()).getPrimaryColor());
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(alertDialog.getContext()).getGreyTextColor());
    }

    /**
     * Opens the post's detail screen through the hosting BaseActivity. The SpotlightPostClickEvent
     * is posted before the already-open check, so it fires even when no screen is loaded.
     */
    private void openFeedDetail() {
        Activity activity = getActivityContext(context);
        if (activity instanceof BaseActivity) {
            BusProvider.getInstance().post(new SpotlightPostClickEvent(post.get_id(), true, false));
            BaseActivity baseActivity = (BaseActivity) activity;
            // Returns early when the detail screen is already on top, so a second copy is not
            // stacked.
            if (baseActivity.getCurrentFragment() instanceof FeedDetailFragment) return;
            /** Store the action count of the View Cue Details help screen */
            int viewCueDetailCount = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
            // Adds one to the stored VIEW_CUE_DETAILS action count. For example, a count of 2 is
            // saved as 3.
            HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", viewCueDetailCount + 1);
            Bundle bundle = new Bundle();
            bundle.putString(BaseConstants.POST_ID, post.get_id());
            bundle.putParcelable(BaseConstants.POST, post);
            // Index -1 goes with the post, and the from-feed-list flag is set before loading.
            bundle.putInt(BaseConstants.INDEX, -1);
            PreferenceManager.setFromFeedListPage(true);
            baseActivity.loadFeedDetail(bundle);
        } else {
            SCLogsManager.getSCLogger().logWarn("activityContext is: " + activity);
        }
    }

    /**
     * The cue, the avatar badge and the whole header all route to onClick.
     */
    private void registerListeners() {
        reportCue.setOnClickListener(this);
        userBadgeContainer.setOnClickListener(this);
        feedHeaderContainer.setOnClickListener(this);
    }

    /**
     * Names use the dark text color, the group label and time use the grey color, and the cue icon
     * gets a fixed tint.
     */
    private void setTheme() {
        ColoriseUtil.coloriseText(feedName, AppTheme.getInstance(feedName.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(appName, AppTheme.getInstance(appName.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(feedGroupName, AppTheme.getInstance(timeStamp.getContext()).getGreyTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(timeStamp.getContext()).getGreyTextColor());
        reportCue.setColorFilter(ContextCompat.getColor(
                reportCue.getContext(), R.color.three_dots_color));
    }

    /**
     * The field is cleared after dismissing, so repeated calls do nothing.
     */
    public void dismissPopupMenu() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Walks down android.view.ContextThemeWrapper layers recursively until it reaches an Activity.
     * A theme wrapper around an Activity returns that Activity. Null input or any other context
     * type yields null.
     */
    public Activity getActivityContext(Context context) {
        if (context == null) return null;
        else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextThemeWrapper)
            return getActivityContext(((ContextThemeWrapper) context).getBaseContext());

        return null;
    }

    /**
     * Lazily caches the FeedApiService singleton on first use.
     */
    public IFeedService getFeedService() {
        if (this.feedService == null) {
            this.feedService = FeedApiService.getInstance();
        }
        return this.feedService;
    }

    /**
     * Avatar tap: a post with a sponsored app name opens the detail screen; any other post opens
     * the author's profile under "extra_user_info". The avatar does nothing while post is null. A
     * header tap opens the detail screen, and a cue tap opens the options menu.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(userBadgeContainer)) {
            if (post != null) {
                if (post.getSponsoredData() != null && post.getSponsoredData().getAppName() != null) {
                    openFeedDetail();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_user_info", post.get_user());
                    FragmentUtils.getInstance().loadUserProfile((Activity) context, bundle);
                }
            }

        } else if (v.equals(feedHeaderContainer)) {
            openFeedDetail();
        } else if (v.equals(reportCue)) {
            showPopUpMenu(reportCue, post);
        }
    }

    /**
     * Confirms a pin or unpin. actionTitle is compared case-insensitively with the unpin string to
     * pick the title, the message and the action, and it also labels the positive button. Any
     * title other than unpin is treated as pin.
     */
    public void pinUnpinConfirmationDialog(Context ctx, String actionTitle, Post post) {
        // Create a Alert dialog builder with custom layout
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.layout_dialog, null, false);
        SCTextView tvTitle = view.findViewById(R.id.tv_alert_title);
        SCTextView tvMessage = view.findViewById(R.id.tv_alert_message);

        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.getContext()).getDarkTextColor());
        if (actionTitle.equalsIgnoreCase(ctx.getString(R.string.unpin_post))) {
            tvTitle.setText(R.string.unpin_post_title);
            tvMessage.setText(R.string.unpin_post_msg);
        } else {
            tvTitle.setText(R.string.pin_post_title);
            tvMessage.setText(R.string.pin_post_msg);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);

        // On confirm, the dialog closes and the post's sticky flag changes locally before the
        // service call. Both existing list managers then get the post with "PIN_POST" so their
        // lists reflect the new state.
        builder.setPositiveButton(actionTitle, (dialog, which) -> {
            dialog.dismiss();
            if (actionTitle.equalsIgnoreCase(ctx.getString(R.string.unpin_post))) {
                post.setSticky(false);
                FeedApiService.getInstance().unPinPost(post.get_id());
            } else {
                post.setSticky(true);
                FeedApiService.getInstance().pinPost(post.get_id());
            }

            if (ActivityFeedListStateManager.getInstance() != null) {
                ActivityFeedListStateManager.getInstance().updatePostInList(post, "PIN_POST");
            }

            if (GroupFeedListStateManager.getInstance() != null) {
                GroupFeedListStateManager.getInstance().updatePostInList(post, "PIN_POST");
            }
        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(view.getContext()).getPrimaryColor());
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(view.getContext()).getGreyTextColor());
    }

    /**
     * Fills the header from the post. The layout's constraints are cloned at the start, edited in
     * the branches and applied once at the end. isGroup is true on a group screen, where the group
     * label is redundant and hidden.
     */
    public void setHeaderValues(boolean isGroup) {
        if (post != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(feedHeaderContainer);

            String feed_grp_name = "";
            if (post.getGroupInfo() != null) {
                feed_grp_name = post.getGroupInfo().getName();
            }
            if (isGroup) {
                feedGroupName.setVisibility(View.GONE);
            } else if (isSpotlight) {
                feedGroupName.setVisibility(View.GONE);
            } else {
                // The group label shows only outside group and spotlight modes and only when the
                // post's group name is non-empty.
                if (!TextUtils.isEmpty(feed_grp_name)) {
                    feedGroupName.setText(feed_grp_name);
                    feedGroupName.setVisibility(View.VISIBLE);
                } else {
                    feedGroupName.setVisibility(View.GONE);
                }
            }
            // User layout when the sponsored data, or its app name, is missing or empty. The
            // sponsored branch below is reached only with a non-empty app name.
            if (post.getSponsoredData() == null || post.getSponsoredData().getAppName() == null || post.getSponsoredData().getAppName().equalsIgnoreCase("")) {
                // A photo is loaded only when both the user and the profile image are non-empty.
                // Otherwise the initial fallback is drawn directly, which needs a non-null user
                // with a name.
                if (ObjectHelper.isNotEmpty(post.get_user()) && ObjectHelper.isNotEmpty(post.get_user().getProfileImage())) {

                    loadProfilePic(post, userProfileImageView);

                } else {
                    senderInitial.setVisibility(View.VISIBLE);
                    userProfileImageView.setVisibility(View.VISIBLE);
                    senderInitial.setText(post.get_user().getName().trim().toUpperCase().charAt(0) + "");
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(senderInitial.getContext()).getPrimaryDarkColor());
                    userProfileImageView.setColorFilter(AppTheme.getInstance(userProfileImageView.getContext()).getSecondaryColor());
                }
                userBadgeContainer.setVisibility(View.VISIBLE);
                // The current user's own posts show the "you" string instead of the author's name.
                if (post.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    feedName.setText(R.string.txt_you);
                } else {
                    feedName.setText(post.get_user().getName().trim());
                }
                feedName.setVisibility(View.VISIBLE);
                appName.setVisibility(View.GONE);
                if (isSpotlight) {
                    timeStamp.setVisibility(View.GONE);
                    dotSeparator.setVisibility(View.GONE);
                } else if (post.getCreatedAt() != null) {
                    String timeAgo = GarriVikUtils.getTimeDiffText(context, post.getCreatedAt().getTime());
                    timeStamp.setText(timeAgo);
                    timeStamp.setVisibility(View.VISIBLE);
                    // The dot appears only when the group label is visible. For example, with no
                    // group name the time shows but the dot stays GONE.
                    dotSeparator.setVisibility(feedGroupName.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                } else {
                    timeStamp.setVisibility(View.GONE);
                    dotSeparator.setVisibility(View.GONE);
                }
            } else if (post.getSponsoredData() != null && post.getSponsoredData().getAppName() != null) {
                userBadgeContainer.setVisibility(View.GONE);
                feedName.setVisibility(View.GONE);
                appName.setVisibility(View.VISIBLE);
                appName.setText(post.getSponsoredData().getAppName());
                if (isSpotlight) {
                    timeStamp.setVisibility(View.GONE);
                    dotSeparator.setVisibility(View.GONE);
                } else if (post.getCreatedAt() != null) {
                    String timeAgo = GarriVikUtils.getTimeDiffText(feedHeaderContainer.getContext(), post.getCreatedAt().getTime());
                    timeStamp.setText(timeAgo);
                    timeStamp.setVisibility(View.VISIBLE);
                    dotSeparator.setVisibility(feedGroupName.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                } else {
                    timeStamp.setVisibility(View.GONE);
                    dotSeparator.setVisibility(View.GONE);
                }

                // In the sponsored layout the avatar is hidden and the start guideline is set to
                // the dimen_12 offset.
                constraintSet.setGuidelineBegin(R.id.guideline_start, (int) feedHeaderContainer.getContext().getResources().getDimension(R.dimen.dimen_12));
            }
            if (isSpotlight) {
                // Spotlight mode attaches the top container's bottom to bottom_view's top.
                constraintSet.connect(R.id.header_top_container, ConstraintSet.BOTTOM, R.id.bottom_view, ConstraintSet.TOP);
            }

            constraintSet.applyTo(feedHeaderContainer);
        }
    }

    /**
     * Must be called before setHeaderValues and before any click is handled.
     */
    public void setPostValue(Post posts) {
        this.post = posts;
    }

    public void setReportCueEnabled(boolean enable) {
        reportCue.setEnabled(enable);
    }

    /**
     * Only hides the cue when true; passing false later does not make it visible again. Call it
     * before setHeaderValues for its effect on the header layout.
     */
    public void setSpotlight(boolean isSpotlight) {
        this.isSpotlight = isSpotlight;
        if (isSpotlight) {
            reportCue.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds and shows the options menu for the given post. The popup is created and stored before
     * the null check, so with a null post it is kept but never shown.
     */
    public void showPopUpMenu(View v, Post post) {
        FireBaseUtil.getInstance().triggerEvent("opt_click");
        SCLogsManager.getSCLogger().logInfo("Option clicked");

        Context contextThemeWrapper = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.PopupMenuListView);
        popup = new PopupMenu(contextThemeWrapper, v, Gravity.END);
        if (post == null) return;

        // A post counts as sponsored by its type string, not by its sponsored data.
        boolean isSponsoredPost = post.getType() != null && post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED);

        // Pin-enabled path: the full menu is inflated, then cleared and rebuilt item by item with
        // rising order values. For an own, non-sponsored, non-sticky post with UGC on, the order
        // is copy link 1, edit 2, pin 3, delete 4.
        if (GarriVikUtils.isPinPostEnabled(post)) {
            popup.getMenuInflater().inflate(R.menu.report_cue_full_context_menu, popup.getMenu());
            int itemIndex = 1;
            popup.getMenu().clear();
            popup.getMenu().add(Menu.NONE, R.id.copy_link, itemIndex++, v.getContext().getString(R.string.copy_link));
            if (post.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                if (!isSponsoredPost && isUcgEnabled()) {
                    popup.getMenu().add(Menu.NONE, R.id.edit_post, itemIndex++, v.getContext().getString(R.string.edit));
                }
            }

            // Sponsored posts get a pin item only when canUnPin is set. Its title, pin or unpin,
            // follows the current sticky flag.
            if (isSponsoredPost) {
                if (post.isCanUnPin()) {
                    if (!post.isSticky()) {
                        popup.getMenu().add(Menu.NONE, R.id.iv_pin, itemIndex++, v.getContext().getString(R.string.pin_post));
                    } else {
                        popup.getMenu().add(Menu.NONE, R.id.iv_pin, itemIndex++, v.getContext().getString(R.string.unpin_post));
                    }
                }
            } else {
                if (!post.isSticky()) {
                    popup.getMenu().add(Menu.NONE, R.id.iv_pin, itemIndex++, v.getContext().getString(R.string.pin_post));
                } else {
                    popup.getMenu().add(Menu.NONE, R.id.iv_pin, itemIndex++, v.getContext().getString(R.string.unpin_post));
                }

            }
            // Own non-sponsored posts get delete and other users' non-sponsored posts get report;
            // sponsored posts get neither.
            if (post.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                if (!isSponsoredPost) {
                    popup.getMenu().add(Menu.NONE, R.id.delete_post, itemIndex, v.getContext().getString(R.string.delete));
                }
            } else if (!isSponsoredPost) {
                popup.getMenu().add(Menu.NONE, R.id.report_cue, itemIndex, v.getContext().getString(R.string.report_this_cue));
            }
        } else {
            // Without pinning, a whole menu resource is chosen. Own non-sponsored posts get the
            // edit menu with UGC on, or the delete menu without it. Others' non-sponsored posts
            // get the report menu, and sponsored posts get copy link only.
            if (post.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId()) && !isSponsoredPost) {
                if (isUcgEnabled()) {
                    popup.getMenuInflater().inflate(R.menu.report_cue_context_menu_with_edit, popup.getMenu());
                } else {
                    popup.getMenuInflater().inflate(R.menu.report_cue_context_menu_with_delete, popup.getMenu());
                }
            } else if (!isSponsoredPost) {
                popup.getMenuInflater().inflate(R.menu.report_cue_context_menu, popup.getMenu());

            } else {
                popup.getMenuInflater().inflate(R.menu.copy_link_context_menu, popup.getMenu());
            }


        }
        // The listener uses the post passed in, not the field, so later setPostValue calls do not
        // change what an open menu acts on.
        popup.setOnMenuItemClickListener(menuItem -> onPopupMenuItemSelected(post, menuItem));
        popup.show();
    }

}

/*
 * Binds the header row of a post card: the author or sponsoring app name, an avatar or initial
 * letter, a relative time, an optional location and a three-dot menu. A caller runs initHeaderView
 * to look up the child views and wire clicks, then setPostValue, then setHeaderValues, which fills
 * the text and passes the avatar to setData and loadProfilePic. Clicks go through onClick to the
 * profile screen, the post detail screen or showPopUpMenu, whose items are handled by
 * handlePopupMenuItem for copy link, edit, delete, pin or unpin, and spam report. The post field
 * is shared state that the binding, click, menu and delete code all read, and pin and delete
 * actions update the activity and group list state managers when their singletons exist.
 */
package com.garrivik.milestone.views.custom.postCardViews.Feedheader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.activities.BaseHomeActivity;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.UpdateDataEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.PinPostsFeedListFragment;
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
import com.garrivik.milestone.views.custom.postCardViews.postCardInterface.IFeedHeaderView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.lang.ref.WeakReference;

/**
 * Serves as its own click listener for the badge, the header container and the menu cue, so
 * onClick tells them apart by comparing the clicked view with each field.
 */
public class FeedHeaderView implements IFeedHeaderView, View.OnClickListener {
    /**
     * These three parts join into the default base of a copied link's desktop URL, used when the
     * current spot has no custom domain; createCopyLink appends the post id and channel to it.
     */
    private static final String LOOP_DOMAIN_PROTOCOL = "https://";
    private static final String LOOP_DOMAIN = "links.example";
    private static final String LOOP_DOMAIN_PARAM = "/activity/";

    /**
     * The public view fields stay null until initHeaderView assigns them from the card's item
     * view.
     */
    public SCTextView feedName;
    public SCTextView location;
    public SCTextView timeDifference;
    public View dotSeperator;
    public CircularImageView userProfileImageView;
    FrameLayout badgeFL;
    public RelativeLayout feedHeader;
    public ImageView reportCue;
    /**
     * Post currently bound, set by setPostValue and read by the binding, click, menu, delete and
     * UGC checks, so it must be set before any of them run.
     */
    Post post;
    /**
     * Created on first use by getFeedService.
     */
    FeedApiService feedService;
    SCTextView feedAppName;
    SCTextView senderInitial;

    /**
     * Last popup built by showPopUpMenu, kept so dismissPopupMenu can close it later.
     */
    PopupMenu popup = null;

    /**
     * Used for string lookups, dialogs, the clipboard and navigation; onClick and the edit path
     * cast it to Activity, BaseActivity or BaseHomeActivity, so the hosting activity is the
     * expected value.
     */
    Context context;

    public FeedHeaderView(Context context) {

        // The context is read back at once into the plain field below, so the header holds a
        // direct reference to it.
        WeakReference<Context> contextWeakReference = new WeakReference<>(
                context
        );
        this.context = contextWeakReference.get();

    }

    /**
     * Must run before any other method, since every view field starts null. The avatar and initial
     * letter start hidden so a reused card shows neither until setData picks one; the app-name
     * label is shown only later, for Approval or Card templates.
     */
    public void initHeaderView(View itemView, final Context context) {
        feedHeader = itemView.findViewById(R.id.feed_name_container);
        timeDifference = itemView.findViewById(R.id.timeDiff);
        location = itemView.findViewById(R.id.feed_location);
        dotSeperator = itemView.findViewById(R.id.simple_dot_seperator);
        userProfileImageView = itemView.findViewById(R.id.user_profile_pic);
        userProfileImageView.setVisibility(View.GONE);
        badgeFL = itemView.findViewById(R.id.badge_frameLayout);
        senderInitial = itemView.findViewById(R.id.sender_name);
        senderInitial.setVisibility(View.GONE);
        feedName = itemView.findViewById(R.id.feed_name);
        feedAppName = itemView.findViewById(R.id.app_name_header);
        reportCue = itemView.findViewById(R.id.report);
        reportCue.setEnabled(true);
        feedAppName.setVisibility(View.GONE);
        // All three clickable views share this object as their listener.
        reportCue.setOnClickListener(this);
        badgeFL.setOnClickListener(this);
        feedHeader.setOnClickListener(this);

        // Theme colours are applied once per view lookup, not on every bind.
        setUiThemeColor();
    }


    /* Set ui theme color for tv*/
    private void setUiThemeColor() {
        // Colours come from the AppTheme of each view's own context: dark for the names, light
        // grey for the time, and a fixed colour resource tints the menu cue.
        ColoriseUtil.coloriseText(feedName, AppTheme.getInstance(feedName.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(feedAppName, AppTheme.getInstance(feedAppName.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeDifference,
                AppTheme.getInstance(timeDifference.getContext()).getLightGreyTextColor());
        reportCue.setColorFilter(androidx.core.content.ContextCompat.getColor(reportCue.getContext(), R.color.three_dots_color));
    }

    @Override
    public void initialiseBadgeValue() {
        // For non-sponsored posts, shows the avatar view only when the author has a non-empty
        // profile image URL; a sponsored post with a non-blank app name leaves it untouched. Any
        // exception, for instance from a missing user, is logged as a warning and not rethrown.
        try {
            String initial;
            if (post.getSponsoredData() != null &&
                    post.getSponsoredData().getAppName() != null &&
                    !post.getSponsoredData().getAppName().trim().isEmpty()
            ) {
            } else {
                String sUserName = post.get_user().getName();

                if (sUserName != null && !sUserName.isEmpty()) {
                    initial = String.valueOf(sUserName.trim().charAt(0));
                }
                if (post.get_user() != null && post.get_user().getProfileImage() != null
                        && !post.get_user().getProfileImage().isEmpty()) {
                    userProfileImageView.setVisibility(View.VISIBLE);
                } else {
                    userProfileImageView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    public IFeedService getFeedService() {
        // The FeedApiService singleton is fetched on the first call and reused afterwards.
        if (null == feedService) {
            feedService = FeedApiService.getInstance();
        }
        return feedService;
    }

    @Override
    public void dismissPopupMenu(Context context) {
        // Does nothing when no menu was shown; clearing the field makes a second call a no-op.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Does nothing until setPostValue supplies a post. Besides filling the time, location and
     * name, it stores the signed-in user's points and profile image URLs in preferences whenever
     * the post is their own.
     */
    public void setHeaderValues() {
        if (post != null) {
            // Re-enabled on every bind because the Approval and Card branch below makes the cue
            // invisible and the view may be reused.
            reportCue.setVisibility(View.VISIBLE);
            reportCue.setEnabled(true);
            if (post.getCreatedAt() != null) {
                // getTime passes epoch milliseconds; when createdAt is null the label keeps
                // whatever text it had before.
                timeDifference.setText(GarriVikUtils.getTimeDiffText(context, post.getCreatedAt().getTime()));
            }

            // Location and its dot separator are shown together, and only when the user preference
            // allows it and the location is not blank; a value of only spaces counts as blank
            // because of the trim.
            if (PreferenceManager.isShowUserLocation() && post.getLocation() != null && !post.getLocation().trim().isEmpty()) {
                location.setVisibility(View.VISIBLE);
                dotSeperator.setVisibility(View.VISIBLE);
                location.setText(post.getLocation());
            } else {
                dotSeperator.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
            }

            // The avatar is bound here before the name logic below.
            setData(post);
            // A sponsored post with a non-empty app name shows that name instead of the author's.
            if (post.getSponsoredData() != null && post.getSponsoredData().getAppName() != null
                    && !post.getSponsoredData().getAppName().equalsIgnoreCase("")) {
                if (post.getSponsoredData() != null
                        && post.getSponsoredData().getAppName() != null
                ) {
                    feedName.setText(post.getSponsoredData().getAppName());
                }
            } else {
                // The author id is compared with the signed-in user id ignoring case; a match
                // shows the localised 'you' text rather than the name.
                if (PreferenceManager.getUserId().
                        equalsIgnoreCase(post.get_user().get_id()))
                {
                    feedName.setText(R.string.txt_you);
                    SCLogsManager.getSCLogger().logInfo("Setting user points " +
                            post.get_user().getPoints());
                    PreferenceManager.setCurrentUserPoint(post.get_user().getPoints());
                    PreferenceManager.saveProfilePicServerUrl(post.get_user().getProfileImage());
                    PreferenceManager.saveProfilePicServerThumbNailUrl(post.get_user().getThumbNailImage());
                } else {
                    feedName.setText(post.get_user().getName().trim());
                }
            }
            feedHeader.setVisibility(View.VISIBLE);

            // Approval and Card templates hide the menu cue (INVISIBLE keeps its space), show the
            // app-name label with the sponsoring app name, and cap another author's name at the
            // 150dp dimension.
            if (post.getTemplate() != null && (ObjectHelper.isSame(post.getTemplate(), "Approval") ||
                    ObjectHelper.isSame(post.getTemplate(), "Card"))) {
                reportCue.setVisibility(View.INVISIBLE);
                feedAppName.setVisibility(View.VISIBLE);
                if (PreferenceManager.getUserId().
                        equalsIgnoreCase(post.get_user().get_id())) {
                    feedName.setText(R.string.txt_you);
                    PreferenceManager.saveProfilePicServerUrl(post.get_user().getProfileImage());
                    PreferenceManager.saveProfilePicServerThumbNailUrl(post.get_user().getThumbNailImage());
                } else {
                    feedName.setText(post.get_user().getName().trim());
                    feedName.setMaxWidth((int) feedName.getContext().getResources().getDimension(
                            R.dimen.dimen_150dp));
                }

                feedAppName.setText(post.getSponsoredData().getAppName());
            }
        }
    }

    /**
     * Must be called before setHeaderValues or any click; the same Post object is kept, so the
     * sticky flag changed by the pin dialog is seen by whoever passed it in.
     */
    public void setPostValue(Post post) {
        this.post = post;
    }

    /**
     * Chooses between a remote avatar and a letter placeholder: a non-empty profile URL goes to
     * loadProfilePic; otherwise the first character of the trimmed, upper-cased name is shown over
     * the image view tinted with the theme's secondary colour, so " xyz " becomes "X".
     */
    public void setData(Post itemData) {
        if (itemData != null) {
            if (itemData != null && itemData.get_user() != null
                    && !TextUtils.isEmpty(itemData.get_user().getProfileImage()))
            {
                loadProfilePic(itemData, userProfileImageView);
            } else {
                senderInitial.setVisibility(View.VISIBLE);
                senderInitial.setText("" + itemData.get_user().getName().trim().toUpperCase().charAt(0));
                ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(senderInitial.getContext()).getPrimaryDarkColor());
                userProfileImageView.setColorFilter(AppTheme.getInstance(userProfileImageView.getContext()).getSecondaryColor());
                userProfileImageView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View view) {

        // The badge opens the author's profile, passing the user parcel under the key
        // extra_user_info.
        if (view.equals(badgeFL)) {
            if (post != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_user_info", post.get_user());
                FragmentUtils.getInstance().loadUserProfile((Activity) context, bundle);
            }
        } else if (view.equals(feedHeader)) {
            // Tapping the header while the detail screen is already the current fragment does
            // nothing, so the detail screen is not opened again on top of itself.
            if (((BaseActivity) context).getCurrentFragment() instanceof FeedDetailFragment) {
                return;
            }
            // Adds one to the cached VIEW_CUE_DETAILS help-screen count, so a count of 3 is saved
            // as 4.
            int count = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
            HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", count + 1);
            Bundle bundle = new Bundle();
            bundle.putString(BaseConstants.POST_ID, post.get_id());
            bundle.putParcelable(BaseConstants.POST, post);
            // Index -1 and the from-feed-list flag travel with the post id and parcel to
            // loadFeedDetail.
            bundle.putInt(BaseConstants.INDEX, -1);
            PreferenceManager.setFromFeedListPage(true);
            ((BaseActivity) context).loadFeedDetail(bundle);
        } else if (view.equals(reportCue)) {
            showPopUpMenu(reportCue, post);
        }
    }

    public void showPopUpMenu(View feedMenu, final Post post) {

        /*    Loggin the option click firebase event   */
        FireBaseUtil.getInstance().triggerEvent("opt_click");

        SCLogsManager.getSCLogger().logInfo("Option clicked");

        // The wrapper applies the PopupMenuListView style, and Gravity.END aligns the menu with
        // the end edge of the cue.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.PopupMenuListView);
        popup = new PopupMenu(ctw, feedMenu, Gravity.END);
        boolean isSpons = false;
        // With no post the menu object is built but never shown.
        if (post == null) return;

        if (post.getType() != null &&
                post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
            isSpons = true;
        }

        // Pin-capable posts get a menu assembled item by item; inflating then clearing leaves it
        // empty before the adds. Order starts at 1 for copy link and rises with each item, so the
        // author's own non-sponsored sticky post with UGC on lists copy link 1, edit 2, unpin 3,
        // delete 4, while another user's unpinned post lists copy link 1, pin 2, report 3.
        if (GarriVikUtils.isPinPostEnabled(post)) {
            popup.getMenuInflater().inflate(R.menu.report_cue_full_context_menu, popup.getMenu());
            popup.getMenu().clear();
            popup.getMenu().add(Menu.NONE, R.id.copy_link, 1, feedMenu.getContext().getString(R.string.copy_link));

            int order = 2;
            if (post.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())
                    && !isSpons && isUcgEnabled()) {
                popup.getMenu().add(Menu.NONE, R.id.edit_post, order, feedMenu.getContext().getString(R.string.edit));
                order++;
            }
            // Sponsored posts get a pin or unpin entry only when isCanUnPin is true; otherwise
            // their menu holds copy link alone.
            if (isSpons) {
                if (post.isCanUnPin()) {
                    if (!post.isSticky()) {
                        popup.getMenu().add(Menu.NONE, R.id.iv_pin, order, feedMenu.getContext().getString(R.string.pin_post));
                        order++;
                    } else {
                        popup.getMenu().add(Menu.NONE, R.id.iv_pin, order, feedMenu.getContext().getString(R.string.unpin_post));
                        order++;
                    }
                }
            } else {


                if (!post.isSticky()) {
                    popup.getMenu().add(Menu.NONE, R.id.iv_pin, order, feedMenu.getContext().getString(R.string.pin_post));
                    order++;
                } else {
                    popup.getMenu().add(Menu.NONE, R.id.iv_pin, order, feedMenu.getContext().getString(R.string.unpin_post));
                    order++;
                }
            }


            // Delete goes on the author's own posts, report on anyone else's, and neither on
            // sponsored posts.
            if (post.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId()) && !isSpons) {
                popup.getMenu().add(Menu.NONE, R.id.delete_post, order, feedMenu.getContext().getString(R.string.delete));
            } else if (!isSpons) {
                popup.getMenu().add(Menu.NONE, R.id.report_cue, order, feedMenu.getContext().getString(R.string.report_this_cue));
            }

        } else if (post.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId()) && !isSpons) {
            if (isUcgEnabled()) {
                popup.getMenuInflater().inflate(R.menu.report_cue_context_menu_with_edit, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.report_cue_context_menu_with_delete, popup.getMenu());
            }
        } else if (!isSpons) {
            popup.getMenuInflater().inflate(R.menu.report_cue_context_menu, popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.copy_link_context_menu, popup.getMenu());
        }


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Uses the post captured for this menu rather than the field, so the menu acts on
                // the post it was opened for.
                return handlePopupMenuItem(post, item);
            }
        });

        popup.show();
    }

    private boolean handlePopupMenuItem(final Post post, MenuItem item) {

        // Dispatches on the item id, and every path returns true, marking each click as consumed.
        if (R.id.report_cue == item.getItemId()) {
            FireBaseUtil.getInstance().triggerEvent("report_cue_clicked");
            // Reporting needs a connection: both spam reporter events carrying the post are posted
            // on the bus, a progress dialog keyed "/spamtypes" is shown when the context is a
            // BaseActivity, then spam types are requested for the channel with 1000 as the second
            // argument. Offline, a no-internet toast is shown instead.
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
        } else if (R.id.copy_link == item.getItemId()) {
            createCopyLink(post);
            return true;
        } else if (R.id.delete_post == item.getItemId()) {
            FireBaseUtil.getInstance().triggerEvent("self_post_delete");
            onPostDeleteConfirmation();
            return true;
        } else if (R.id.edit_post == item.getItemId()) {
            FireBaseUtil.getInstance().triggerEvent("self_post_edit");

            // A translated post is swapped for its untranslated form in the post's language so the
            // editor starts from the original text; the postId extra still comes from the shown
            // post.
            Post tempPost = post;
            if (post.isTranslated()) {
                tempPost = TranslateUtil.getInstance()
                        .getNonTranslatedPost(post, post.getLang());
            }
            // A live group list state manager selects the group editor; otherwise the activity
            // editor opens and is told whether the current fragment is the pinned-posts list.
            if (GroupFeedListStateManager.getInstance() != null
            ) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_edit", true);
                bundle.putString("postId", post.get_id());
                bundle.putParcelable("post", tempPost);
                if (context != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) context,
                            GroupFeedCreateFragment.class, bundle, true, true);
                }
            } else {

                Bundle bundle = new Bundle();
                bundle.putBoolean("is_edit", true);
                bundle.putString("postId", post.get_id());
                bundle.putParcelable("post", tempPost);

                bundle.putBoolean("from_pin_feed_list",
                        ((BaseHomeActivity) context).getCurrentFragment() instanceof PinPostsFeedListFragment);
                if (context != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) context,
                            FeedCreateFragment.class, bundle, true, true);
                }
            }
            return true;
        } else if (R.id.iv_pin == item.getItemId()) {
            // The menu title, either the pin or the unpin text, tells the dialog which action to
            // confirm.
            pinUnpinConfirmationDialog(context, item.getTitle().toString(), post);
        }
        return true;
    }

    /**
     * Checks three levels in order: the signed-in user's spot preferences, the post's own
     * preferences, then the current spot's preferences. At the first two levels the first non-null
     * flag is returned as is; at the spot level the result starts true and only an explicit false
     * turns it off. A group post, meaning group info with an id, reads the group sub-preferences
     * at each level. For example, with the user and post flags unset and the spot flag false the
     * result is false, while a user flag of true wins whatever the spot says.
     */
    private boolean isUcgEnabled() {
        boolean isUcgEnabled = true;

        boolean isGroupPost = post != null
                && post.getGroupInfo() != null
                && post.getGroupInfo().get_id() != null;

        SpotPrefrences spotPrefrences = SpotHomeUtilsMemoryCache.getInstance().getUserSpotPreferences();
        // user level config
        if (spotPrefrences != null) {
            if (isGroupPost) {
                if ((spotPrefrences.getGroup() != null) && (spotPrefrences.getGroup().getUgc_enabled() != null)) {
                    isUcgEnabled = spotPrefrences.getGroup().getUgc_enabled();
                    return isUcgEnabled;
                }
            } else if (spotPrefrences.getUgc_enabled() != null) {
                isUcgEnabled = spotPrefrences.getUgc_enabled();
                return isUcgEnabled;
            }
        }

        // post level config
        if (isGroupPost) {
            if (post != null
                    && post.getGroupInfo() != null
                    && post.getGroupInfo().getSpotPrefrences() != null
                    && post.getGroupInfo().getSpotPrefrences().getGroup() != null
                    && post.getGroupInfo().getSpotPrefrences().getGroup().getUgc_enabled() != null) {
                isUcgEnabled = post.getGroupInfo().getSpotPrefrences().getGroup().getUgc_enabled();
                return isUcgEnabled;
            }
        } else if (post != null
                && post.getPreferences() != null
                && post.getPreferences().getUgc_enabled() != null) {
            isUcgEnabled = post.getPreferences().getUgc_enabled();
            return isUcgEnabled;
        }

        // spot level config
        Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();

        if (isGroupPost) {
            if (spot != null && spot.getPreferences() != null && spot.getPreferences().getGroup() != null
                    && spot.getPreferences().getGroup().getUgc_enabled() != null
                    && !spot.getPreferences().getGroup().getUgc_enabled())
                isUcgEnabled = false;
        } else {
            if (spot != null && spot.getPreferences() != null && spot.getPreferences().getUgc_enabled() != null) {
                if (!spot.getPreferences().getUgc_enabled())
                    isUcgEnabled = false;
            }
        }

        return isUcgEnabled;
    }


    /**
     * Builds a confirmation from the shared dialog layout; the action is chosen by comparing
     * post_unpin_title with the unpin string ignoring case, so any other title is treated as pin.
     */
    public void pinUnpinConfirmationDialog(Context context, String post_unpin_title, Post post) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null, false);

        SCTextView titleView = view.findViewById(R.id.tv_alert_title);
        SCTextView messageView = view.findViewById(R.id.tv_alert_message);

        ColoriseUtil.coloriseText(titleView, AppTheme.getInstance(titleView.getContext()).getDarkTextColor());
        if (post_unpin_title.equalsIgnoreCase(context.getString(R.string.unpin_post))) {
            titleView.setText(R.string.unpin_post_title);
            messageView.setText(R.string.unpin_post_msg);
        } else {
            titleView.setText(R.string.pin_post_title);
            messageView.setText(R.string.pin_post_msg);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // Confirming sets the post's sticky flag locally before the server call, then pushes the
        // changed post to each list state manager that exists, tagged PIN_POST, so the lists can
        // show it without waiting for a reload.
        builder.setPositiveButton(post_unpin_title, (DialogInterface dialog, int which) ->
        {
            dialog.dismiss();
            if (post_unpin_title.equalsIgnoreCase(context.getString(R.string.unpin_post))) {
                post.setSticky(false);
                FeedApiService.getInstance().unPinPost(post.get_id());
            } else {
                post.setSticky(true);
                FeedApiService.getInstance().pinPost(post.get_id());
            }
            if (ActivityFeedListStateManager.getInstance() != null)
                ActivityFeedListStateManager.getInstance().updatePostInList(post, "PIN_POST");
            if (GroupFeedListStateManager.getInstance() != null)
                GroupFeedListStateManager.getInstance().updatePostInList(post, "PIN_POST");
        });
        builder.setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) ->
        {
            dialog.dismiss();
        });

        // Back presses and outside taps cannot close the dialog; only its two buttons can.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        // Button colours are set after show because AlertDialog creates its buttons only when
        // shown, and getButton returns null before that.
        alertDialog.show();

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(AppTheme.getInstance(view.getContext()).getPrimaryColor());
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(AppTheme.getInstance(view.getContext()).getGreyTextColor());
    }

    /**
     * Removes the post from each existing list state manager, logging a separate analytics event
     * for each, then asks the server to delete it in the current channel and posts UpdateDataEvent
     * on the bus; the dialog is dismissed last.
     */
    private void confirmPostDeletion(DialogInterface dialog, int which) {
        if (ActivityFeedListStateManager.getInstance() != null) {
            FireBaseUtil.getInstance().triggerEvent("activity_post_deleted");
            ActivityFeedListStateManager.getInstance().removePostFromPostList(post.get_id());
        }

        if (GroupFeedListStateManager.getInstance() != null) {
            FireBaseUtil.getInstance().triggerEvent("feedgrp_post_deleted");
            GroupFeedListStateManager.getInstance().removePostFromPostList(post.get_id());
        }

        getFeedService().deletePost(PreferenceManager.getChannelDBId(), post.get_id());
        BusProvider.getInstance().post(new UpdateDataEvent());
        dialog.dismiss();
    }

    private void onPostDeleteConfirmation() {
        // Only the yes button reaches confirmPostDeletion; no just closes the dialog, which back
        // presses and outside taps cannot dismiss.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null, false);

        SCTextView titleView = view.findViewById(R.id.tv_alert_title);
        SCTextView messageView = view.findViewById(R.id.tv_alert_message);

        ColoriseUtil.coloriseText(titleView, AppTheme.getInstance(titleView.getContext()).getDarkTextColor());
        titleView.setText(R.string.delete);
        messageView.setText(R.string.delete_confirmation);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setPositiveButton(R.string.yes, (dialog, which) ->
        {
            confirmPostDeletion(dialog, which);
        });
        builder.setNegativeButton(R.string.no, (dialog, which) ->
        {
            dialog.dismiss();
        });

        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(AppTheme.getInstance(alertDialog.getContext()).getPrimaryColor());
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(AppTheme.getInstance(alertDialog.getContext()).getGreyTextColor());

    }


    private void loadProfilePic(final Post post, final ImageView imageView) {

        if (post == null || post.get_user() == null) return;
        // The filter is cleared first because the letter placeholder tints this same view, which
        // may be reused from an earlier card.
        imageView.clearColorFilter();
        GlideUtils.loadProfileImage(post.get_user().getProfileImage(),
                new GlideListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the card falls back to the same letter placeholder that
                        // setData uses, and the return value is left to the parent listener.
                        senderInitial.setVisibility(View.VISIBLE);
                        senderInitial.setText("" + post.get_user().getName().trim().toUpperCase().charAt(0));
                        ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(senderInitial.getContext()).getPrimaryDarkColor());
                        imageView.setColorFilter(AppTheme.getInstance(imageView.getContext()).getSecondaryColor());
                        imageView.setVisibility(View.VISIBLE);
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        senderInitial.setVisibility(View.GONE);
                        imageView.clearColorFilter();
                        imageView.setVisibility(View.VISIBLE);
                        // Returning false lets Glide still deliver the bitmap to the image view
                        // target.
                        return false;
                    }

                }, imageView);
    }

    private void createCopyLink(Post post) {
        // Builds a Branch short link whose metadata carries the channel and post ids, with private
        // indexing and a canonical id of FeedShare_ followed by the post id; the result arrives
        // asynchronously in copyLinkToClipboard.
        ContentMetadata contentMetadata = new ContentMetadata();
        contentMetadata.addCustomMetadata("channelId", PreferenceManager.getChannelDBId());
        contentMetadata.addCustomMetadata("postId", post.get_id());

        /* BranchUniversalObject BUO */
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("FeedShare_" + post.get_id())
                .setTitle(context.getString(R.string.app_name))
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE)
                .setContentMetadata(contentMetadata);
        // The desktop fallback uses the current spot's custom domain as-is when one is set and the
        // built-in domain otherwise; with domain D, post P and channel C it becomes
        // D/activity/P?channel=C.
        Spot currentSpot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        String urlLoopDomain = LOOP_DOMAIN_PROTOCOL + LOOP_DOMAIN + LOOP_DOMAIN_PARAM;
        if (ObjectHelper.isNotEmpty(currentSpot)) {
            if (ObjectHelper.isNotEmpty(currentSpot.getConfig()))
                if (ObjectHelper.isNotEmpty(currentSpot.getConfig().getCustomDomain())) {
                    urlLoopDomain = currentSpot.getConfig().getCustomDomain() + "/activity/";
                }
            else {
                    urlLoopDomain = LOOP_DOMAIN_PROTOCOL + LOOP_DOMAIN + LOOP_DOMAIN_PARAM;
                }
            }


        LinkProperties linkProperties = new LinkProperties()
                .setChannel("App")
                .setFeature("postdetail")
                .addControlParameter("$desktop_url",
                        urlLoopDomain + post.get_id() + "?channel=" + PreferenceManager.getChannelDBId());
        branchUniversalObject.generateShortUrl(context, linkProperties,
                (url, error) -> {
                    copyLinkToClipboard(url, error);

                });
    }

    private void copyLinkToClipboard(String url, BranchError error){
        // On success the URL goes to the clipboard as plain text labelled Post Link and a long
        // toast is shown; on error it is only logged, so the user sees nothing.
        if(error == null){
            Logger.d("url", url);
            FireBaseUtil.getInstance().triggerEvent("copy_link");
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Post Link", url);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Link is Copied to Clipboard", Toast.LENGTH_LONG).show();

        } else {
            SCLogsManager.getSCLogger().logError("Link cannot be copied");
            Logger.d("url", url);

        }
    }
}

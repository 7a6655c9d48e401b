/*
 * Shows one joined group as a card and opens that group's post list when the card is tapped. The
 * constructor inflates the layout and tints it, and setMerchantCard then binds a Groups object,
 * filling in the icon, name, last-post time, unread badge, mute icon and recent-activity text.
 * Later, updateUI refreshes only the time, badge and activity text from a Bundle and leaves the
 * bound group as it was. A tap clears the stored unread count for the bound group, posts an update
 * event and pushes the post-list screen with that group as its argument, so setMerchantCard must
 * run before the first tap.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.UpdateGroupInfoEvent;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p>
 * View class that
 * shows a joined group item
 *
 */
public class JoinCardView extends FrameLayout implements View.OnClickListener {

    /**
     * Group bound by setMerchantCard; a click reads it to log, to clear the unread count and to
     * build the post-list arguments.
     */
    Groups group;
    CircularImageView image;
    CardView cardView;
    SCTextView groupName;
    SCTextView groupDescription;
    SCTextView lastModifiedTimeTextView;
    SCTextView badge;
    /**
     * Public so that code outside this class can reach the swipe container; this class only looks
     * it up.
     */
    public RelativeLayout swipeLayout;
    ImageView tvMute;
    ConstraintLayout constraintLayout;


    public JoinCardView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // The card fills the parent's width and wraps its content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        /**
         * inflate the view
         */
        LayoutInflater.from(context).inflate(R.layout.group_join, this);
        /**
         * get all views reference
         */
        cardView = (CardView) findViewById(R.id.cv);
        image = (CircularImageView) findViewById(R.id.group_photo);
        swipeLayout = (RelativeLayout) findViewById(R.id.swipe);

        image.setVisibility(VISIBLE);
        groupName = (SCTextView) findViewById(R.id.group_name);
        groupDescription = (SCTextView) findViewById(R.id.group_description);
        lastModifiedTimeTextView = (SCTextView) findViewById(R.id.tv_time);
        tvMute = findViewById(R.id.mute_grp);
        badge = (SCTextView) findViewById(R.id.group_badge);

        // Its background takes the theme's light color once, here; binding data does not tint it
        // again.
        constraintLayout = findViewById(R.id.top_rl);
        /**
         *  set the theme colors for the views
         */
        ColoriseUtil.coloriseBackgroundView(constraintLayout, AppTheme.getInstance(getContext()).getLightColor());


        /**
         * set the click listener for show details
         */
        cardView.setOnClickListener(this);
    }

    /**
     * launch group detail view
     */
    private void loadGroupPostList() {

        Bundle mBundle = new Bundle();
        // The post list reads the group from the "group" key of this bundle.
        mBundle.putParcelable("group", group);

        // The context is cast to Activity, so this view must be created with an Activity context
        // or the cast throws.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), GroupPostListFragment.class, mBundle, true, true);

    }


    /**
     * set time of the feed
     *
     * @param time
     */
    private void setLastModifiedTime(Date time) {
        // A missing time, for example a group with no recent post, blanks the label rather than
        // keeping text from an earlier bind.
        if (time == null) {
            lastModifiedTimeTextView.setText("");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("h:m a");
        format.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        format.format(time);
        // The shown text comes from Utils.getDateTimeGroupListing, using the label's context.
        lastModifiedTimeTextView.setText(Utils.getDateTimeGroupListing(time, lastModifiedTimeTextView.getContext()));
    }

    /**
     * Reset the unread count of the stored group
     *
     * @param post
     */
    private void updateStoredList(Groups post) {
        // Looks the group up by the current channel DB id and this group's id; nothing is written
        // or posted when no stored copy exists.
        Groups groups = GroupFeedUtil.getInstance().getGroupFromDB(PreferenceManager.getChannelDBId(), post.get_id());
        if (!ObjectHelper.isEmpty(groups)) {
            // Only the stored copy is zeroed and saved; the event carries the group passed in, not
            // the stored one.
            groups.setUnreadCount(0);
            GroupFeedUtil.getInstance().storeSingleGroup(groups);
            /**
             * post event to update the group info
             */
            BusProvider.getInstance().post(new UpdateGroupInfoEvent(post));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the card is registered with this listener in this class.
        if (v.equals(cardView)) {
            FireBaseUtil.getInstance().triggerEvent("my_joined_feedgrp_opened");
            SCLogsManager.getSCLogger().logInfo("clicked on group. groupId " + group.get_id() + " groupName " + group.getName());
            // The unread count is cleared before the post list opens.
            updateStoredList(group);
            loadGroupPostList();
        }
    }


    public void setMerchantCard(Groups group) {
        // Any exception while binding is caught and logged as a warning, so a bad group leaves the
        // card partly filled instead of crashing.
        try {
            /**
             * set joined group item data
             */


            this.group = group;
            // A non-empty icon URL is loaded with the placeholder shown meanwhile. The tint and
            // circle background that the fallback branch may have set on an earlier bind are
            // removed first.
            if (group.getIcon() != null && group.getIcon().length() != 0) {
                image.clearColorFilter();
                image.setBackground(null);
                GlideUtils.loadImage(group.getIcon(), R.drawable.ic_group_placeholder_iv, image);

            } else {
                // With no icon, the placeholder glyph is tinted primary dark on a circle of the
                // secondary theme color.
                image.setImageResource(R.drawable.ic_group_placeholder_iv);
                image.setColorFilter(AppTheme.getInstance(getContext()).getPrimaryDarkColor());
                image.setBackgroundResource(R.drawable.circle_background);
                ColoriseUtil.coloriseBackgroundView(image, AppTheme.getInstance(getContext()).getSecondaryColor());
                ColoriseUtil.coloriseShapeDrawable(image, AppTheme.getInstance(getContext()).getSecondaryColor(), AppTheme.getInstance(getContext()).getSecondaryColor(), 0);
                ColoriseUtil.coloriseImageView(image, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
            }
            groupName.setText(group.getName());
            ColoriseUtil.coloriseText(groupName, AppTheme.getInstance(getContext()).getDarkTextColor());
            lastModifiedTimeTextView.setVisibility(View.VISIBLE);
            // The time is the recent post's modified date, or blank when there is no recent post.
            setLastModifiedTime((group.getRecentPost() != null ? group.getRecentPost().getModifiedAt(): null));

            // For example, 0 unread hides the badge and colors the time tertiary; 3 unread shows a
            // badge reading "3" in white on primary and turns the time primary as well.
            if (group.getUnreadCount() == 0) {
                badge.setVisibility(View.GONE);
                ColoriseUtil.coloriseText(lastModifiedTimeTextView, AppTheme.getInstance(getContext()).getTertiaryColor());
            } else {
                badge.setVisibility(View.VISIBLE);
                ColoriseUtil.coloriseViewDrawable(badge, AppTheme.getInstance(getContext()).getPrimaryColor());
                ColoriseUtil.coloriseText(badge, AppTheme.getInstance(getContext()).getWhiteTextColor());
                ColoriseUtil.coloriseText(lastModifiedTimeTextView, AppTheme.getInstance(getContext()).getPrimaryColor());
                badge.setText(group.getUnreadCount() + "");
            }

            // With notifications on, the mute icon is hidden; with them off, it is shown.
            if (group.isNotify()) {
                tvMute.setVisibility(View.GONE);
            } else if (!group.isNotify()) {
                tvMute.setImageResource(R.drawable.ic_mute);
                tvMute.setVisibility(VISIBLE);
            }
            // GarriVikUtils builds the description from the whole group.
            groupDescription.setText(GarriVikUtils.getGroupRecentActivityText(groupDescription.getContext(), group));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * A null bundle changes nothing.
     */
    public void updateUI(Bundle mBundle) {
        if (mBundle == null)
            return;
        // Missing keys fall back to 0 unread, empty activity text and a null date, and a null date
        // clears the time label.
        int unreadCount = mBundle.getInt("unreadCount", 0);
        String recentActivity = mBundle.getString("recentActivity", "");
        Date modifiedAt = (Date) mBundle.getSerializable("modifiedAt");
        setLastModifiedTime(modifiedAt);


        // Uses the same badge and time coloring as setMerchantCard, driven by the count from the
        // bundle.
        if (unreadCount == 0) {
            badge.setVisibility(View.GONE);
            ColoriseUtil.coloriseText(lastModifiedTimeTextView, AppTheme.getInstance(getContext()).getTertiaryColor());
        } else {
            badge.setVisibility(View.VISIBLE);
            ColoriseUtil.coloriseViewDrawable(badge, AppTheme.getInstance(getContext()).getPrimaryColor());
            ColoriseUtil.coloriseText(badge, AppTheme.getInstance(getContext()).getWhiteTextColor());
            ColoriseUtil.coloriseText(lastModifiedTimeTextView, AppTheme.getInstance(getContext()).getPrimaryColor());
            badge.setText(unreadCount + "");
        }

        // The activity text is parsed as HTML here and ends in an ellipsis when it is too long for
        // the view.
        groupDescription.setText(Html.fromHtml(recentActivity));
        groupDescription.setEllipsize(TextUtils.TruncateAt.END);
    }
}

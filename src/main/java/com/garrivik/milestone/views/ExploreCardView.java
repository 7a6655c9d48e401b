/*
 * Binds one explore-list group to a card and starts a join from it. setExploreCardView stores the
 * group and sets its name, description and picture. It also chooses which of three states shows: a
 * plain join button, a locked join button for a gated group, or a status line. A tap on either
 * button shows that button's spinner and sends the join through FeedGroupService for the current
 * spot. The spinners are cleared only by the next setExploreCardView call, so the card relies on
 * being bound again after the join.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivik.R;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;

/**
 * A group the user can join, in the explore list: its picture, name and description, and a join
 * button (with a lock for a gated group, whose join is a request). A group already asked for shows
 * the state of the request instead.
 */
public class ExploreCardView extends FrameLayout implements View.OnClickListener {

    /**
     * Null until the first bind; taps made before then are ignored in onClick.
     */
    private Groups group;
    private final ImageView groupPhoto;
    private final TextView groupName;
    private final TextView groupDescription;
    private final View joinContainer;
    private final View joinLockContainer;
    private final View joinProgressBar;
    private final View joinLockProgressBar;
    private final TextView statusText;

    public ExploreCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.group_explore, this);
        groupPhoto = findViewById(R.id.group_photo);
        groupName = findViewById(R.id.group_name);
        groupDescription = findViewById(R.id.group_description);
        joinContainer = findViewById(R.id.group_explore_join_container);
        joinLockContainer = findViewById(R.id.group_explore_join_lock_container);
        joinProgressBar = findViewById(R.id.group_explore_join_progress_bar);
        joinLockProgressBar = findViewById(R.id.group_explore_join_lock_progress_bar);
        statusText = findViewById(R.id.group_explore_joined);
        joinContainer.setOnClickListener(this);
        joinLockContainer.setOnClickListener(this);
        ColoriseUtil.coloriseBackgroundView(findViewById(R.id.top_rl), AppTheme.getInstance(context).getLightColor());
    }

    /**
     * Binds the group. Every view's state is set again, so a recycled card keeps nothing of the
     * group it showed before.
     */
    public void setExploreCardView(Groups group) {
        this.group = group;
        groupName.setText(group.getName() != null ? group.getName() : "");
        groupDescription.setText(group.getDescription() != null ? group.getDescription() : "");
        // An empty icon string goes straight to the placeholder instead of to Glide.
        if (group.getIcon() != null && group.getIcon().length() > 0) {
            GlideUtils.loadImage(group.getIcon(), R.drawable.ic_group_placeholder_iv, groupPhoto);
        } else {
            groupPhoto.setImageResource(R.drawable.ic_group_placeholder_iv);
        }
        // The literal is the receiver, so a null security counts as not gated rather than failing;
        // status is compared the same way.
        boolean gated = "GATED".equalsIgnoreCase(group.getSecurity());
        String status = group.getStatus();
        // Pending or rejected counts only for a gated group; for example, an open group whose
        // status is "rejected" still shows its join button.
        boolean requested = gated && ("pending".equalsIgnoreCase(status) || "rejected".equalsIgnoreCase(status));
        // Clearing both spinners on every bind is what ends the progress started in onClick.
        joinProgressBar.setVisibility(GONE);
        joinLockProgressBar.setVisibility(GONE);
        // Membership wins over a request, so a member of a gated group with status "pending" shows
        // "joined".
        if (group.isMember() || requested) {
            joinContainer.setVisibility(GONE);
            joinLockContainer.setVisibility(GONE);
            statusText.setVisibility(VISIBLE);
            statusText.setText(group.isMember() ? R.string.txt_joined
                    : "pending".equalsIgnoreCase(status) ? R.string.request_pending : R.string.request_declined);
        } else {
            statusText.setVisibility(GONE);
            // Exactly one of the two join buttons shows: the lock button for a gated group and the
            // plain one otherwise.
            joinContainer.setVisibility(gated ? GONE : VISIBLE);
            joinLockContainer.setVisibility(gated ? VISIBLE : GONE);
        }
        // The theme colours are read from AppTheme again on each bind.
        ColoriseUtil.coloriseText(groupName, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(groupDescription, AppTheme.getInstance(getContext()).getGreyTextColor());
    }

    /**
     * Joins the group (asks to, for a gated one); the progress shows until the list is bound
     * again with the answer.
     */
    @Override
    public void onClick(View view) {
        if (group == null) {
            return;
        }
        // The spinner shown matches the button tapped, so a gated group's lock button gets its own
        // spinner.
        if (view == joinLockContainer) {
            joinLockProgressBar.setVisibility(VISIBLE);
        } else {
            joinProgressBar.setVisibility(VISIBLE);
        }
        // Nothing here applies the result; the card changes only when it is bound again, and
        // further taps before then send the join again.
        FeedGroupService.getInstance().userJoinGroup(group.get_id(), SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
    }
}

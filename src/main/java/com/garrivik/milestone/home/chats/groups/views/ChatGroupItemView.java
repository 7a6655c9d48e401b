/*
 * Draws one joinable group row: the icon or a themed placeholder, the name, the description, and
 * either a join button or a status label, all tinted from AppTheme. setGroupData stores the group
 * and redraws the row. The child views exist only after init inflates item_chat_group_list, which
 * the single-argument constructor runs. Tapping join swaps the button content for a spinner, logs
 * an analytics event, asks FeedGroupService to join, and posts a JoinRequestEvent, which makes
 * ChatGroupListPresenter hold off paging until a join success or failure arrives.
 */
package com.garrivik.milestone.home.chats.groups.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.chats.groups.event.JoinRequestEvent;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Custom view for an item of the chat group list
 */

public class ChatGroupItemView extends RelativeLayout implements View.OnClickListener {

    private ConstraintLayout mParentLayout;
    private CircularImageView mGroupImg;
    private SCTextView mGroupNameTxt;
    private SCTextView mGroupDescriptionTxt;
    private LinearLayout mJoinBtn;
    private ImageView mLockImg;
    private SCTextView mJoinTxt;
    private ProgressBar mProgressBar;
    private SCTextView mStatusTxt;
    /**
     * The group shown by this row; showUI reads it, and onClick sends its id with the join
     * request.
     */
    private Groups mGroup;

    public ChatGroupItemView(Context context) {
        super(context);
        init(context);
    }

    public ChatGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the row layout into this view and wires the join button; findViews relies on the
     * inflation having already happened.
     */
    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.item_chat_group_list, this);
        findViews();
        mJoinBtn.setOnClickListener(this);
    }


    private void findViews() {
        mParentLayout = findViewById(R.id.parent_layout);
        mGroupImg = findViewById(R.id.group_image);
        mGroupNameTxt = findViewById(R.id.group_name);
        mGroupDescriptionTxt = findViewById(R.id.group_description);
        mJoinBtn = findViewById(R.id.join_btn);
        mLockImg = findViewById(R.id.lock_img);
        mJoinTxt = findViewById(R.id.join_txt);
        mProgressBar = findViewById(R.id.join_progress_bar);
        mStatusTxt = findViewById(R.id.status_txt);

    }

    /**
     * Look used when a group has no icon: the placeholder drawable tinted with the primary dark
     * color on a circle filled with the secondary color.
     */
    private void setDefaultChatGroupTheme() {
        mGroupImg.setImageResource(R.drawable.ic_chatlist_placeholder);
        mGroupImg.setColorFilter(AppTheme.getInstance(getContext()).getPrimaryDarkColor());
        mGroupImg.setBackgroundResource(R.drawable.circle_background);
        ColoriseUtil.coloriseBackgroundView(mGroupImg, AppTheme.getInstance(getContext()).getSecondaryColor());
        ColoriseUtil.coloriseShapeDrawable(mGroupImg, AppTheme.getInstance(getContext()).getSecondaryColor(),
                AppTheme.getInstance(getContext()).getSecondaryColor(), 0);
    }


    private void showUI() {
        if (mGroup != null) {
            // A non-empty icon clears any tint and background left by setDefaultChatGroupTheme
            // before the image is loaded.
            if (mGroup.getIcon() != null && mGroup.getIcon().length() > 0) {
                mGroupImg.clearColorFilter();
                mGroupImg.setBackground(null);
                GlideUtils.loadImage(mGroup.getIcon(), R.drawable.ic_chatlist_placeholder, mGroupImg);
            } else {
                setDefaultChatGroupTheme();
            }
            // A null name or description becomes empty text, so values from an earlier bind are
            // overwritten.
            if (mGroup.getName() != null) {
                mGroupNameTxt.setText(mGroup.getName());
            } else {
                mGroupNameTxt.setText("");
            }

            if (mGroup.getDescription() != null) {
                mGroupDescriptionTxt.setText(mGroup.getDescription());
            } else {
                mGroupDescriptionTxt.setText("");
            }
            // The spinner and status start hidden on every bind, undoing the loading state that
            // onClick set.
            mProgressBar.setVisibility(GONE);
            mStatusTxt.setVisibility(GONE);
            // Gated with status pending or rejected, or already a member, goes to the status
            // branch; gated with no status, or any non-gated non-member, gets the join button.
            if (!mGroup.isMember() && (!mGroup.getSecurity().equalsIgnoreCase("GATED") || //show join option unless a gated request is pending or rejected
                    (mGroup.getStatus() == null ||
                            (!mGroup.getStatus().equalsIgnoreCase("pending") &&
                                    //hide join btn if status is pending
                                    !mGroup.getStatus().equalsIgnoreCase("rejected") //hide join btn if status is rejected
                            )))) {
                mJoinBtn.setVisibility(VISIBLE);
                mJoinTxt.setVisibility(VISIBLE);
                // Gated groups get a tinted lock icon and 25dp side padding. Without the lock the
                // side padding is 34dp, and both cases use 8dp top and bottom.
                if (mGroup.getSecurity() != null && mGroup.getSecurity().equalsIgnoreCase("GATED")) {
                    mLockImg.setImageDrawable(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.lock, AppTheme.getInstance(getContext()).getPrimaryColor()));
                    mLockImg.setVisibility(VISIBLE);
                    int topPadding = GarriVikUtils.convertDpToPixel((float) 8, getContext());
                    int leftPadding = GarriVikUtils.convertDpToPixel((float) 25, getContext());
                    mJoinBtn.setPadding(leftPadding, topPadding, leftPadding, topPadding);
                } else {
                    mLockImg.setVisibility(GONE);
                    int topPadding = GarriVikUtils.convertDpToPixel((float) 8, getContext());
                    int leftPadding = GarriVikUtils.convertDpToPixel((float) 34, getContext());
                    mJoinBtn.setPadding(leftPadding, topPadding, leftPadding, topPadding);
                }
            } else {
                // INVISIBLE keeps the button's layout space while the status label is shown.
                mJoinBtn.setVisibility(INVISIBLE);
                mStatusTxt.setVisibility(VISIBLE);
                if (mGroup != null) {
                    // Members of any group are shown as joined; gated non-members show their request status.
                    if (mGroup.isMember() || mGroup.getSecurity().equalsIgnoreCase("PUBLIC")) {
                        mStatusTxt.setText(R.string.txt_joined);
                    } else if (mGroup.getSecurity().equalsIgnoreCase("GATED") && mGroup.getStatus() != null && mGroup.getStatus().equalsIgnoreCase("pending")) {
                        mStatusTxt.setText(R.string.request_pending);
                    } else if (mGroup.getSecurity().equalsIgnoreCase("GATED") && mGroup.getStatus() != null && mGroup.getStatus().equalsIgnoreCase("rejected")) {
                        mStatusTxt.setText(R.string.request_declined);
                    }
                }
            }

            // Colors are applied again on every bind, whichever branch ran above.
            ColoriseUtil.coloriseText(mGroupDescriptionTxt, AppTheme.getInstance(getContext()).getGreyTextColor());
            ColoriseUtil.coloriseText(mGroupNameTxt, AppTheme.getInstance(getContext()).getDarkTextColor());
            ColoriseUtil.coloriseText(mStatusTxt, AppTheme.getInstance(getContext()).getDarkTextColor());
            ColoriseUtil.coloriseShapeDrawable(mJoinBtn, AppTheme.getInstance(getContext()).getTertiaryLightColor()
                    , AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            ColoriseUtil.coloriseText(mJoinTxt, AppTheme.getInstance(getContext()).getPrimaryColor());

        }
    }

    @Override
    public void onClick(View view) {

        // The lock is only switched to INVISIBLE when visible, so a GONE lock does not start
        // taking space; the next showUI call restores the join content.
        mJoinTxt.setVisibility(INVISIBLE);
        if(mLockImg.getVisibility() == VISIBLE) {
            mLockImg.setVisibility(INVISIBLE);
        }
        mProgressBar.setVisibility(VISIBLE);
        FireBaseUtil.getInstance().triggerEvent("chatGrp_joined");
        FeedGroupService.getInstance().userJoinGroup(mGroup.get_id(), SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        // The posted event sets the presenter's mIsGroupLoading, which holds off page loads until
        // a join success or failure event clears it.
        BusProvider.getInstance().post(new JoinRequestEvent(true));
    }


    /**
     * Needs the views inflated by init, since showUI writes to them directly.
     */
    public void setGroupData(Groups group) {
        mGroup = group;
        showUI();
    }
}

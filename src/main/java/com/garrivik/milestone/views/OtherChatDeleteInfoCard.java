/*
 * Renders a deleted chat message from another user as a RelativeLayout, with an optional avatar,
 * sender name and timestamp. The three-argument constructor stores isRepeat and then calls init,
 * which inflates the layout, finds the child views, sets the container margins and applies theme
 * colours. setMerchantCard then fills the card for one Chats message. It picks visibility from the
 * alignment, repeat and chat-head flags, and either loads an avatar through setProfileImage or
 * falls back to a letter over a tinted circle. isRepeat is read by both init and setMerchantCard,
 * so it must be set before init runs.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Custom view that renders a deleted chat message sent by another user.
 */
public class OtherChatDeleteInfoCard extends RelativeLayout {

    /**
     * When true, init drops the container's top margin, and setMerchantCard hides the sender name
     * and shrinks the avatar frame for left-aligned cards.
     */
    boolean isRepeat;
    RelativeLayout mRootLayout;
    LinearLayout llContainer;

    SCTextView timeStamp;
    SCTextView sendersName;
    SCTextView senderInitial;
    SCTextView deletedtext;
    FrameLayout frameLayout;
    CircularImageView userProfileImageView;

    /**
     * Passes the chat's user as a parcelable under "extra_user_info" to FragmentUtils. The cast
     * requires the view to be created with an Activity context, or it throws ClassCastException.
     */
    private void openUserProfile(Chats chats, View view) {
        Bundle userData = new Bundle();
        userData.putParcelable("extra_user_info", chats.get_user());
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), userData);

    }


    /**
     * Default constructor
     */
    public OtherChatDeleteInfoCard(Context context) {
        super(context);
    }

    private void init() {
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // mRootLayout is this card itself.
        mRootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_delete_others, this);
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp);
        sendersName = mRootLayout.findViewById(R.id.tv_chat_receiver_info);
        llContainer = mRootLayout.findViewById(R.id.chat_container);
        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo);
        deletedtext = mRootLayout.findViewById(R.id.tv_chat_deleted);

        senderInitial = mRootLayout.findViewById(R.id.sender_name);
        // The initial stays hidden until setMerchantCard finds no usable image for the sender.
        senderInitial.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParamsInfoCard = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both branches use 8dp start, 24dp end and 3dp bottom margins. Only the top margin
        // differs: 0dp for repeats and 2dp otherwise. setMarginStart and setMarginEnd override the
        // left and right values so the margins follow RTL layouts.
        if (isRepeat) {
            layoutParamsInfoCard.setMargins(GarriVikUtils.convertDpToPixel(8.0F, getContext()), GarriVikUtils.convertDpToPixel(0.0F, getContext()), GarriVikUtils.convertDpToPixel(24.0F, getContext()), GarriVikUtils.convertDpToPixel(3.0F, getContext()));
            layoutParamsInfoCard.setMarginStart(GarriVikUtils.convertDpToPixel(8.0F, getContext()));
            layoutParamsInfoCard.setMarginEnd(GarriVikUtils.convertDpToPixel(24.0F, getContext()));
            llContainer.setLayoutParams(layoutParamsInfoCard);
        } else {
            layoutParamsInfoCard.setMargins(GarriVikUtils.convertDpToPixel(8.0F, getContext()), GarriVikUtils.convertDpToPixel(2.0F, getContext()), GarriVikUtils.convertDpToPixel(24.0F, getContext()), GarriVikUtils.convertDpToPixel(3.0F, getContext()));
            layoutParamsInfoCard.setMarginStart(GarriVikUtils.convertDpToPixel(8.0F, getContext()));
            layoutParamsInfoCard.setMarginEnd(GarriVikUtils.convertDpToPixel(24.0F, getContext()));
            llContainer.setLayoutParams(layoutParamsInfoCard);
        }
        setUiThhemeColor();
    }


    private void setUiThhemeColor() {
        sendersName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(sendersName, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        ColoriseUtil.coloriseText(deletedtext, AppTheme.getInstance(getContext()).getLightGreyTextColor());
    }

    /**
     * isRepeat is assigned before init because init reads it to choose the top margin.
     */
    public OtherChatDeleteInfoCard(Context context, AttributeSet attrs, boolean isRepeat) {
        super(context, attrs);
        this.isRepeat = isRepeat;
        init();
    }


    /**
     * Any exception in here is caught and logged, so a failure part way through leaves the card
     * only partly configured.
     */
    public void setMerchantCard(final Chats chats, NewUser user, boolean isLeftAligned, boolean isChatHeadShown) {
        try {
            timeStamp.setVisibility(GONE);
            // Right-aligned cards drop the avatar frame and name entirely. Left-aligned repeats
            // keep the frame INVISIBLE so its width still indents the bubble. Other left-aligned
            // cards show both.
            if (!isLeftAligned) {
                frameLayout.setVisibility(GONE);
                sendersName.setVisibility(GONE);
            } else {
                if (isLeftAligned && isRepeat) {
                    frameLayout.setVisibility(INVISIBLE);
                    // Layout params heights are in pixels, so the invisible frame keeps its width
                    // but only 1px of height.
                    frameLayout.getLayoutParams().height = 1;
                    sendersName.setVisibility(GONE);
                } else {
                    frameLayout.setVisibility(VISIBLE);
                    sendersName.setVisibility(VISIBLE);
                }
            }
            deletedtext.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));

            float dpCorner = GarriVikUtils.convertDpToPixel(8.0F, getContext());

            // The same colour is passed for both selector states, so the bubble looks the same
            // whether or not it is selected, with 8dp rounded corners.
            ColoriseUtil.coloriseViewSelectorwithRadius(dpCorner, deletedtext, ContextCompat.getColor(deletedtext.getContext(), R.color.deleted_chat), ContextCompat.getColor(deletedtext.getContext(), R.color.deleted_chat), 1);
            // A null or empty text keeps whatever text the inflated layout already holds.
            if (chats.getText() != null && !chats.getText().isEmpty()) {
                deletedtext.setText(chats.getText());
            }
            if (isChatHeadShown) {
                timeStamp.setVisibility(VISIBLE);
                timeStamp.setText(Utils.getDateTime(chats, getContext()) + "");

            } else {
                timeStamp.setVisibility(GONE);
            }
            // The avatar and name are set only for the first left-aligned card in a run, and only
            // when the sender's id differs, ignoring case, from the logged-in user's id.
            if (isLeftAligned && !isRepeat && chats.get_user() != null && !chats.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                // The passed user is replaced by the chat's sender when it is missing or has
                // another id, so the name shown always belongs to the sender.
                if (user == null || user.get_id() == null || !user.get_id().equalsIgnoreCase(chats.get_user().get_id())) {
                    user = chats.get_user();
                }
                senderInitial.setVisibility(GONE);
                sendersName.setText(user.getName());
                // The profile image comes first and the thumbnail second. If neither is non-empty,
                // the initial is drawn over the circle tinted with the theme's dark colour.
                if (chats.get_user().getProfileImage() != null && !chats.get_user().getProfileImage().isEmpty()) {
                    setProfileImage(chats, user, chats.get_user().getProfileImage());
                } else if (chats.get_user().getThumbNailImage() != null && !chats.get_user().getThumbNailImage().isEmpty()) {
                    setProfileImage(chats, user, chats.get_user().getThumbNailImage());
                } else {
                    senderInitial.setVisibility(VISIBLE);
                    // The initial is the first character of the trimmed, upper-cased name, so "
                    // ana" gives "A". An empty or missing name leaves the initial blank.
                    senderInitial.setText(user.getName() != null && !user.getName().trim().isEmpty() ? user.getName().trim().toUpperCase().charAt(0) + "" : "");
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());

                    userProfileImageView.setVisibility(View.VISIBLE);
                    userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                }
            }
            // The click listener is attached to any left-aligned card that has a sender, including
            // repeats whose avatar is invisible.
            if (isLeftAligned && chats != null &&
                    chats.get_user() != null) {
                userProfileImageView.setOnClickListener(view -> openUserProfile(chats, view));
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Loads the url into userProfileImageView through Glide and toggles the initial based on the
     * outcome.
     */
    public void setProfileImage(final Chats chats, NewUser user, String url) {
        GlideUtils.loadImage(url, new GlideListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                senderInitial.setVisibility(GONE);
                // Clears any tint left from an earlier initial fallback so the loaded bitmap shows
                // in its own colours.
                userProfileImageView.clearColorFilter();
                // Returning false lets Glide go on and set the bitmap into the target view.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                SCLogsManager.getSCLogger().logWarn(e);
                senderInitial.setVisibility(VISIBLE);
                // The initial is taken from the chat's sender name, while the badge colour comes
                // from the points of the user argument.
                String name = chats.get_user().getName();
                senderInitial.setText(name != null && !name.trim().isEmpty() ? name.trim().toUpperCase().charAt(0) + "" : "");
                Utils.setBadgeColor(getContext(), user.getPoints(), userProfileImageView);
                return super.onLoadFailed(e, model, target, isFirstResource);
            }
        }, userProfileImageView);
    }

}

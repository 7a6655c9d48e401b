/*
 * Renders one chat message whose first attachment is shown as a document, inside a card that
 * inflates its own layout. The constructor fixes the group and repeat flags, and init then finds
 * the child views, sets margins and applies theme colours. setMerchantCard binds a message. It
 * sets the sender header, the timestamp row, the reply preview (through updateMessageTypeIcon),
 * the bubble background, the sender name and avatar (through setProfileImage) and a
 * DocumentFeedView for the attachment. All later methods use the view fields that init assigns, so
 * init must finish before any binding happens.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A card that is built once per message slot and can be rebound. isGroupChat and isRepeat stay
 * fixed for its lifetime, while mChats and mChatList are replaced on each setMerchantCard call.
 */
public class OthersChatDocumentCard extends LinearLayout implements View.OnClickListener {
    /**
     * Public and never reassigned, so callers hold the same list instance, whose contents
     * setMerchantCard clears and refills on every bind.
     */
    public List<Chats> mChatList = new ArrayList<>();
    LinearLayout llContainer;
    LinearLayout mRootLayout;
    /**
     * Full display height in pixels, stored once in init.
     */
    int deviceHeight;
    RelativeLayout chatTimestamp;
    RelativeLayout chatContainer;
    SCTextView timeStamp;
    ImageView postImage;
    /**
     * Display width minus 16dp on each side, in pixels. For example, a 1080px screen at density 3
     * gives 1080 - 96 = 984, and the chat container later gets two thirds of that, 656.
     */
    int deviceWidth;
    FrameLayout postImageContainer;
    FrameLayout frameLayout;
    CircularImageView userProfileImageView;
    SCTextView chatReceiverInfoTextView, senderInitial;
    /**
     * The message currently bound, set first in setMerchantCard and read by the rest of that
     * method.
     */
    Chats mChats;
    private AppCompatImageView ivPlay, ivMediaType;
    private ImageView ivMessageType;
    private ConstraintLayout rlReplyContainer;
    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;
    private LinearLayout rlContainerMessage;
    /**
     * True when the card belongs to a group chat, which enables the sender photo and name header.
     */
    boolean isGroupChat;
    /**
     * True for a repeated message: it drops the top margin, hides the sender name and uses the
     * bordered bubble background.
     */
    boolean isRepeat;

    /**
     * The flags are stored before init because init reads isRepeat to choose the top margin.
     */
    public OthersChatDocumentCard(Context context, AttributeSet attributeSet, boolean isGroupChat, boolean isRepeat) {
        super(context, attributeSet);
        this.isGroupChat = isGroupChat;
        this.isRepeat = isRepeat;
        init();
    }

    /**
     * Passes the chat's user under "extra_user_info" to the profile loader. The card's context
     * must be an Activity, or the cast throws ClassCastException.
     */
    private void openUserProfile(Chats chats, View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user_info", chats.get_user());
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
    }

    private void init() {
        // With a non-null root, inflate attaches the layout to this card and returns the root, so
        // mRootLayout is this card itself.
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_document_others, this);
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp);
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp);
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container);
        postImageContainer = mRootLayout.findViewById(R.id.post_image_container);
        postImageContainer.setOnClickListener(this);
        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = mRootLayout.findViewById(R.id.tv_chat_receiver_info);
        senderInitial = mRootLayout.findViewById(R.id.sender_name);
        llContainer = mRootLayout.findViewById(R.id.chat_container);
        rlReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container);
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message);
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type);
        ivMediaType = mRootLayout.findViewById(R.id.iv_media);
        ivPlay = mRootLayout.findViewById(R.id.iv_video_play);
        rlContainerMessage = mRootLayout.findViewById(R.id.rl_container_message);
        // The initial letter starts hidden and is shown only when the sender has no usable photo
        // or the photo fails to load.
        senderInitial.setVisibility(GONE);
        //layout params to set width and margins
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The base unit is 4dp. At density 2 this is 8px, giving top 4 (0 for a repeat), start 8,
        // end 120 and bottom 8, so the end margin keeps incoming bubbles away from the far side.
        int marginSide = GarriVikUtils.convertDpToPixel(4f, getContext());
        if (isRepeat) {
            params.topMargin = 0;
        } else {
            params.topMargin = marginSide / 2;
        }
        params.setMarginStart(marginSide);
        params.setMarginEnd(marginSide * 15);
        params.bottomMargin = marginSide;
        llContainer.setLayoutParams(params);
        // The cast truncates the fractional pixel result of the dp conversion.
        deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - (DeviceDimensionsHelper.convertDpToPixel(16f, getContext()) * 2));
        deviceHeight = DeviceDimensionsHelper.getDisplayHeight(getContext());
        // Theme colours are applied only once at construction, not on each rebind.
        setUiThemeColor();
    }

    private void setUiThemeColor() {
        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        // The reply background is a layer list. Only the layer with id left_side gets the theme
        // primary colour, and the casts assume the drawable has that layer type and shape.
        LayerDrawable shapeDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_chat_reply_root, null);
        GradientDrawable gradientDrawable = (GradientDrawable) shapeDrawable.findDrawableByLayerId(R.id.left_side);
        gradientDrawable.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
    }


    /**
     * Sets the reply preview's type icon, thumbnail and label from the attachment's type string.
     * ivPlay is reset first, so on a rebind only a video turns it back on. An empty or
     * unrecognised type hides both icons.
     */
    private void updateMessageTypeIcon(Attachment attachment) {
        String type = attachment.getType();
        String mimeType = attachment.getMimeType();
        ivPlay.setVisibility(GONE);
        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.setVisibility(GONE);
            ivMediaType.setVisibility(GONE);
        } else {
            ivMessageType.setVisibility(VISIBLE);
            ivMediaType.setVisibility(VISIBLE);
            if (ObjectHelper.isSame(type, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(VISIBLE);
                tvReplyMessage.setText(attachment.getFileName());
                // Videos load their snapshot URL as the thumbnail rather than the file URL, and
                // the label ends as the video string resource because that text is set last.
                GlideUtils.loadImage(attachment.getSnapshot_url(), ivMediaType);
                tvReplyMessage.setText(R.string.video);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "image_preview")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "file")) {
                // The colour filter is cleared so the icon chosen from the MIME type keeps its own
                // colours, and no thumbnail is shown for files.
                ivMessageType.clearColorFilter();
                GarriVikUtils.setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(attachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(GONE);
            } else if (ObjectHelper.isSame(type, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(GONE);
                // Requires a non-null contact on the attachment; a null one throws and is logged
                // by the caller's catch.
                tvReplyMessage.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
            }
        }
    }

    /**
     * Binds one chat message to the card and may be called again to rebind. Everything runs inside
     * one try, so any exception is only logged and the card is left partly bound. That includes a
     * message without attachments, a null sender name or a null user id.
     */
    public void setMerchantCard(Chats merchant, List<Chats> chats, NewUser senderInfo, boolean isGuestInfo) {
        try {
            mChats = merchant;
            // Replaces the list contents rather than the list. A null chats argument throws here,
            // and the card is left unbound apart from mChats.
            mChatList.clear();
            mChatList.addAll(chats);
            // One-to-one chats hide the sender block. Group repeats hide the name but keep the
            // photo slot INVISIBLE so the bubble keeps the same indent as the first message in the
            // run.
            if (!isGroupChat) {
                frameLayout.setVisibility(View.GONE);
                chatReceiverInfoTextView.setVisibility(View.GONE);
            } else {
                if (isGroupChat && isRepeat) {
                    chatReceiverInfoTextView.setVisibility(GONE);
                    frameLayout.setVisibility(View.INVISIBLE);
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    chatReceiverInfoTextView.setVisibility(VISIBLE);
                }

            }

            // The timestamp row appears only when isGuestInfo is true, with the text formatted
            // from the whole message.
            if (isGuestInfo) {
                chatTimestamp.setVisibility(VISIBLE);
                String timestamp = Utils.getDateTime(merchant, getContext());
                timeStamp.setText(timestamp);
            } else {
                chatTimestamp.setVisibility(GONE);
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) postImageContainer.getLayoutParams();

            // The reply preview shows only for a message with a parent. Clearing the background
            // here is harmless because the isRepeat branch below always sets a new one.
            if (ObjectHelper.isEmpty(mChats.getParent())) {
                rlReplyContainer.setVisibility(GONE);
                rlContainerMessage.setBackground(null);
            } else {
                rlReplyContainer.setVisibility(VISIBLE);
                tvReplyMessage.setText(GarriVikUtils.getSpannablePostText(mChats.getParent().getText(), getContext(), false));
                if (ObjectHelper.isNotEmpty(mChats.getParent().get_user())) {
                    // If the parent's author is the signed-in user, the "you" string is shown
                    // instead of the name.
                    if (ObjectHelper.isSame(mChats.getParent().get_user().get_id(), PreferenceManager.getUserId())) {
                        tvReplyToName.setText(R.string.txt_you);
                    } else {
                        tvReplyToName.setText(mChats.getParent().get_user().getName());
                    }
                } else {
                    tvReplyToName.setText("");
                }
                // Only the parent's first attachment decides the preview icon and thumbnail.
                if (ObjectHelper.isEmpty(mChats.getParent().getAttachments())) {
                    ivMessageType.setVisibility(GONE);
                    ivMediaType.setVisibility(GONE);
                    ivPlay.setVisibility(GONE);
                } else {
                    ivMessageType.setVisibility(VISIBLE);
                    ivMediaType.setVisibility(VISIBLE);
                    updateMessageTypeIcon(mChats.getParent().getAttachments().get(0));
                }
            }

            // Repeats get a bordered drawable with an 8dp radius, and others get the no-repeat
            // bubble shape. Both are tinted with the tertiary light colour.
            if (isRepeat) {
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(GarriVikUtils.convertDpToPixel(8f, getContext()), rlContainerMessage, AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            } else {
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(rlContainerMessage, AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            }

            // The name and avatar are set only in a group chat, for a non-repeat message whose
            // user id differs from the signed-in user's id ignoring case. A null id on the chat's
            // user throws here and is logged.
            if (isGroupChat && !isRepeat && mChats.get_user() != null && !mChats.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                // fall back to the chat's own sender when the given sender info is missing or belongs to someone else
                if (senderInfo == null || senderInfo.get_id() == null || !senderInfo.get_id().equalsIgnoreCase(mChats.get_user().get_id())) {
                    senderInfo = mChats.get_user();
                }
                chatReceiverInfoTextView.setText(senderInfo.getName());
                // The profile image comes first, then the thumbnail. With neither, a dark-tinted
                // circle shows the initial.
                if (mChats.get_user().getProfileImage() != null && !mChats.get_user().getProfileImage().isEmpty()) {
                    setProfileImage(mChats, senderInfo, mChats.get_user().getProfileImage());
                } else if (mChats.get_user().getThumbNailImage() != null && !mChats.get_user().getThumbNailImage().isEmpty()) {
                    setProfileImage(mChats, senderInfo, mChats.get_user().getThumbNailImage());
                } else {
                    senderInitial.setVisibility(VISIBLE);
                    // First character of the trimmed, upper-cased name, e.g. " alice" gives "A".
                    // A blank name shows no initial.
                    String name = senderInfo.getName().trim();
                    String s = name.isEmpty() ? "" : "" + name.toUpperCase().charAt(0);
                    senderInitial.setText(s);
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                    userProfileImageView.setVisibility(VISIBLE);
                    userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                }
            }

            // Old children are removed so a rebind shows one document view rather than stacking a
            // new one on the previous one.
            postImageContainer.setEnabled(true);
            postImageContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A new document view is built each time from the message's first attachment. An empty
            // attachment list throws and is logged.
            DocumentFeedView feedView = new DocumentFeedView(getContext());
            feedView.setData(null, mChats.getAttachments().get(0), 0);
            postImageContainer.addView(feedView.getRootView(), params);
            // The bubble is two thirds of the padded display width, and its height copies the
            // layout-param height of the document container.
            chatContainer.getLayoutParams().width = deviceWidth * 2 / 3;
            chatContainer.getLayoutParams().height = postImageContainer.getLayoutParams().height;
            chatContainer.requestLayout();

            // The profile click is wired only for group chats with a known user; otherwise an
            // earlier listener stays in place.
            if (isGroupChat && (merchant != null) && merchant.get_user() != null) {
                userProfileImageView.setOnClickListener(view -> openUserProfile(merchant, view));
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Loads the sender's photo into the circular view. This runs asynchronously and outside the
     * try in setMerchantCard, so a null user in the failure path is not caught there.
     */
    public void setProfileImage(final Chats merchant, final NewUser senderInfo, String profileImage) {
        // On failure the initial comes from the chat user's name while the badge colour comes from
        // senderInfo's points. On success the initial is hidden and the tint is cleared.
        GlideUtils.loadImage(profileImage, new GlideListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                SCLogsManager.getSCLogger().logWarn(e);
                senderInitial.setVisibility(VISIBLE);
                // Reads the name from the message's own user, not from senderInfo, so the initial
                // can differ from the displayed name when the two differ.
                String name = merchant.get_user().getName().trim();
                String s = name.isEmpty() ? "" : "" + name.toUpperCase().charAt(0);
                senderInitial.setText(s);
                // The avatar view is coloured by the sender's points once the photo cannot be
                // shown.
                Utils.setBadgeColor(getContext(), senderInfo.getPoints(), userProfileImageView);
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                // Clearing the filter removes the dark tint from the initial branch, so a photo
                // that loads after a rebind is not shaded.
                senderInitial.setVisibility(GONE);
                userProfileImageView.clearColorFilter();

                // Under Glide's listener contract, returning false lets Glide deliver the bitmap
                // to the target view itself.
                return false;
            }
        }, userProfileImageView);
    }

}

/*
 * Shows a video message from another chat member as a row that inflates its layout once in the
 * constructor, then is filled by setMerchantCard. setMerchantCard sizes the thumbnail box from the
 * first attachment's dimensions and shows a reply preview when the chat has a parent. It also
 * shows the sender's name and avatar in group chats, plus a timestamp and a duration label, and
 * loads the rounded thumbnail with Glide. The chat list, the view tags and the overlay listener
 * that onClick relies on are only set by setMerchantCard. A tap on the overlay then finds the chat
 * by id in that list and opens the video player with its first attachment.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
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
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener itself, so the container, the thumbnail and the overlay all report
 * to the same onClick, which tells them apart by identity.
 */
public class OthersChatVideoCard extends LinearLayout implements View.OnClickListener {

    /**
     * Replaced wholesale on each setMerchantCard call. onClick searches it for the chat whose id
     * is stored in the thumbnail's tag.
     */
    public List<Chats> mChatList = new ArrayList<>();
    /**
     * Display width less 16dp on each side, fixed in init; two thirds of it caps the thumbnail
     * box.
     */
    int deviceWidth;
    LinearLayout mRootLayout;
    Chats mChats;
    SCTextView timeStamp;
    boolean isGroupChat;
    RelativeLayout chatTimestamp;
    LinearLayout llContainer;
    /**
     * Set before init runs, because init picks the top margin from it. setMerchantCard also uses
     * it to pick the bubble background and the avatar visibility.
     */
    boolean isRepeat;
    ImageView postImage;
    int deviceHeight;
    private RelativeLayout rlVideoOverlay;
    private SCTextView videoDuration;
    RelativeLayout chatContainer;
    /**
     * Sender's Profile Image
     */
    CircularImageView userProfileImageView;
    SCTextView chatReceiverInfoTextView;
    /**
     * This view is for when the user picture does not exist. It shows the first
     * initial of user's name.
     */
    SCTextView senderInitial;
    /**
     * Container of the sender photo
     */
    FrameLayout frameLayout;
    //Reply ui
    private ConstraintLayout clReplyContainer;
    private ImageView ivMessageType;
    private AppCompatImageView ivMediaType;
    private LinearLayout rlContainerMessage;
    private AppCompatImageView ivPlay;
    private SCTextView tvReplyToName, tvReplyMessage;

    /**
     * Both flags are stored before init because init reads isRepeat when it builds the container
     * margins.
     */
    public OthersChatVideoCard(Context context, AttributeSet attrs,
                               boolean isGroupChat, boolean isRepeat) {
        super(context, attrs);
        this.isGroupChat = isGroupChat;
        this.isRepeat = isRepeat;
        init();
    }

    /**
     * Initialize layouts and views
     */
    private void init() {

        // Inflating with this as the parent attaches the layout's views to this card, so all later
        // lookups run against the inflated tree.
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_image_others, this);
        chatTimestamp = (RelativeLayout) mRootLayout.findViewById(R.id.chat_timestamp);
        rlVideoOverlay = (RelativeLayout) mRootLayout.findViewById(R.id.video_overlay_layout1);
        rlVideoOverlay.setVisibility(View.VISIBLE);
        timeStamp = (SCTextView) mRootLayout.findViewById(R.id.tv_timestamp);
        chatContainer = (RelativeLayout) mRootLayout.findViewById(R.id.chat_text_container);
        postImage = (ImageView) mRootLayout.findViewById(R.id.post_image);
        llContainer = (LinearLayout) mRootLayout.findViewById(R.id.chat_container);
        chatContainer.setOnClickListener(this);
        frameLayout = (FrameLayout) mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = (CircularImageView) mRootLayout.findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = (SCTextView) mRootLayout.findViewById(R.id.tv_chat_receiver_info);

        senderInitial = (SCTextView) mRootLayout.findViewById(R.id.sender_name);
        senderInitial.setVisibility(View.GONE);

        rlContainerMessage = mRootLayout.findViewById(R.id.rl_container_message);
        clReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container);
        tvReplyToName = (SCTextView) mRootLayout.findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = (SCTextView) mRootLayout.findViewById(R.id.tv_reply_message);
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type);
        ivMediaType = mRootLayout.findViewById(R.id.iv_media);
        ivPlay = (AppCompatImageView) mRootLayout.findViewById(R.id.video_overlay_post_image_1);
        videoDuration = (SCTextView) mRootLayout.findViewById(R.id.tv_video_duration);

        rlVideoOverlay.setBackgroundColor(0);

        LinearLayout.LayoutParams lLparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A repeated card gets no top margin; otherwise it gets 12dp. Start, end and bottom are
        // 8dp, 16dp and 3dp in both cases.
        if (isRepeat) {
            lLparams.setMargins(GarriVikUtils.convertDpToPixel(8, getContext()),
                    0, GarriVikUtils.convertDpToPixel(16, getContext()),
                    GarriVikUtils.convertDpToPixel(3, getContext()));
        } else {
            lLparams.setMargins(GarriVikUtils.convertDpToPixel(8, getContext()),
                    GarriVikUtils.convertDpToPixel(12, getContext()), GarriVikUtils.convertDpToPixel(16, getContext()),
                    GarriVikUtils.convertDpToPixel(3, getContext()));
        }
        // Sets the same 8dp and 16dp as relative start and end margins, so right-to-left layouts
        // mirror the left and right values.
        lLparams.setMarginStart(GarriVikUtils.convertDpToPixel(8, getContext()));
        lLparams.setMarginEnd(GarriVikUtils.convertDpToPixel(16, getContext()));
        llContainer.setLayoutParams(lLparams);
        // With a 1080px display at a density of 2.625, 16dp is 42px, so deviceWidth is 1080 - 84 =
        // 996.
        deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(
                getContext()) - DeviceDimensionsHelper.convertDpToPixel(16, getContext()) * 2.0F);//16dp for leading and 16dp for trailing
        deviceHeight = DeviceDimensionsHelper.getDisplayHeight(getContext());
        setUiThemeColor();
    }

    /**
     * An empty or null duration string hides the label entirely, rather than showing empty text.
     */
    private void setDurationBgAndVisibility(String videoDurationStr) {
        if (ObjectHelper.isNotEmpty(videoDurationStr)) {
            videoDuration.setVisibility(View.VISIBLE);
            videoDuration.setText(videoDurationStr);
        } else {
            videoDuration.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once from init; it applies theme colours to the static text views and the reply strip,
     * independent of any chat data.
     */
    private void setUiThemeColor() {
        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        // Takes the layer with id left_side from the reply background and fills it with the
        // primary colour; the cast fails if that layer is not a GradientDrawable.
        LayerDrawable layerDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_chat_reply_root, null);
        GradientDrawable
                leftSideDrawable = (GradientDrawable) layerDrawable
                .findDrawableByLayerId(R.id.left_side);
        leftSideDrawable.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());

    }


    /**
     * Fills the reply preview from the parent message's first attachment. The attachment's type
     * string selects the icon, the optional media thumbnail and the caption.
     */
    private void updateMessageTypeIcon(Attachment attachment) {
        String type = attachment.getType();
        String mimeType = attachment.getMimeType();
        // The play icon belongs to this card's own video, so it stays visible for every reply type.
        ivPlay.setVisibility(View.VISIBLE);
        // A missing type hides both the type icon and the media thumbnail. Any type that matches
        // no branch below does the same.
        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.setVisibility(View.GONE);
            ivMediaType.setVisibility(View.GONE);
        } else {
            ivMessageType.setVisibility(View.VISIBLE);
            ivMediaType.setVisibility(View.VISIBLE);
            // The video branch ends with the caption set to the string resource, so the file name
            // set just above does not remain.
            if (ObjectHelper.isSame(type, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(View.VISIBLE);
                tvReplyMessage.setText(attachment.getFileName());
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
                // The document icon comes from the MIME type, so the theme tint is cleared first
                // to keep the icon's own colours. The media thumbnail stays hidden for files.
                ivMessageType.clearColorFilter();
                GarriVikUtils.setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(attachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(View.GONE);
            } else if (ObjectHelper.isSame(type, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(View.GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(View.GONE);
                // Reads the name from the attached contact, which must be present when the type is
                // contact.
                tvReplyMessage.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(View.GONE);
                ivMediaType.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the overlay acts on a tap; clicks from the container or the thumbnail fall through
        // and do nothing.
        if (view.equals(rlVideoOverlay)) {
            // While the chat list is in selection mode, the tap is ignored so it does not open the
            // player.
            if (PreferenceManager.isChatinselectionMode()) {
                return;
            }
            Attachment attachment = null;
            // The thumbnail's tag under the key chat_text_container holds the chat id, set in
            // setMerchantCard. Chats are matched against it case-insensitively, and the first
            // match wins.
            if (null != postImage && postImage.getTag(R.id.chat_text_container) != null) {
                String imageIdentity = (String) postImage.getTag(R.id.chat_text_container);
                for (Chats chat : mChatList) {
                    if (null != imageIdentity && chat.get_id() != null && chat.get_id().equalsIgnoreCase(imageIdentity)) {
                        attachment = chat.getAttachments().get(0);
                        break;

                    }
                }
            }

            // Nothing starts unless a matching chat was found. The card's context must be an
            // Activity: the skipBackgroundCheck flag goes onto that Activity's own intent before
            // the player is started with the video URL and the thumbnail URL.
            if (attachment != null) {
                ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                Intent playIntent = new Intent(getContext(), VideoExoPlayerActivity.class);
                playIntent.putExtra("video_url", attachment.getUrl());
                playIntent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                getContext().startActivity(playIntent);
            }
        }
    }

    /**
     * Binds one chat to the card. Every step is inside one try block, so any exception is logged
     * and the steps after it are skipped, leaving the card partly bound. The chat must have at
     * least one attachment, since get(0) is read throughout.
     */
    public void setMerchantCard(final Chats chat, List<Chats> chats, NewUser user, boolean showTimeStamp) {
        try {
            mChats = chat;
            mChatList.clear();
            mChatList.addAll(chats);
            // Caps the thumbnail box: with deviceWidth 996, widthImage is 664.
            int widthImage = deviceWidth * 2 / 3;

            int widthThumbImage = 0;

            int heightThumbImage = 0;

            // Only runs when the attachment has a width. The width and height are parsed as dp
            // floats and converted to pixels, and an unparsable height throws into the outer
            // catch. Without a width, the container keeps the size given in the layout.
            if (!TextUtils.isEmpty(chat.getAttachments().get(0).getWidth())) {
                widthThumbImage = (int) DeviceDimensionsHelper.convertDpToPixel(
                        Float.parseFloat(chat.getAttachments().get(0).getWidth()), getContext());
                heightThumbImage = (int) DeviceDimensionsHelper.convertDpToPixel(
                        Float.parseFloat(chat.getAttachments().get(0).getHeight()), getContext());

                //check whether landscape or portrait image and size the container accordingly
                if (heightThumbImage > widthThumbImage) {
                    // Portrait, with widthImage 664. A 300x600px thumbnail is shorter than the
                    // cap, so it keeps its own size. A 400x900px thumbnail is scaled: the height
                    // becomes 664 and the width becomes 400*664/900 = 295.
                    SCLogsManager.getSCLogger().logDebug("Thumbnail Image is a Portrait Image");
                    if (widthImage > heightThumbImage) {
                        chatContainer.getLayoutParams().width = widthThumbImage;
                        chatContainer.getLayoutParams().height = heightThumbImage;
                    } else {
                        int calculatedWidth = widthThumbImage * widthImage / heightThumbImage;
                        chatContainer.getLayoutParams().width = calculatedWidth;
                        chatContainer.getLayoutParams().height = widthImage;
                    }
                } else {
                    // Landscape, which also covers a square thumbnail. A 1200x800px thumbnail is
                    // wider than 664, so the width becomes 664 and the height becomes 664*800/1200
                    // = 442. A narrower thumbnail keeps its own size.
                    SCLogsManager.getSCLogger().logDebug("Thumbnail Image is a Landscape Image");
                    if (widthImage > widthThumbImage) {
                        chatContainer.getLayoutParams().width = widthThumbImage;
                        chatContainer.getLayoutParams().height = heightThumbImage;
                    } else {
                        chatContainer.getLayoutParams().width = widthImage;
                        int calculatedHeight = widthImage * heightThumbImage / widthThumbImage;
                        chatContainer.getLayoutParams().height = calculatedHeight;
                    }
                }
            }
            // The thumbnail and the overlay copy the container's size so the play overlay covers
            // the image exactly.
            postImage.getLayoutParams().width = chatContainer.getLayoutParams().width;
            postImage.getLayoutParams().height = chatContainer.getLayoutParams().height;
            rlVideoOverlay.getLayoutParams().width = chatContainer.getLayoutParams().width;
            rlVideoOverlay.getLayoutParams().height = chatContainer.getLayoutParams().height;
            chatContainer.requestLayout();
            rlVideoOverlay.setTag(chat.get_id());
            rlVideoOverlay.setOnClickListener(this);

            // The chat id is stored here for onClick to look up; the key is only used as a tag
            // slot on the thumbnail.
            postImage.setTag(R.id.chat_text_container, chat.get_id());
            LayoutParams params = (LayoutParams) chatContainer.getLayoutParams();
            int padding = GarriVikUtils.convertDpToPixel(4, getContext());


            // With no parent message, the reply preview is hidden and the bubble background is
            // cleared. The isRepeat block below then sets a bubble background in either case.
            if (ObjectHelper.isEmpty(chat.getParent())) {
                clReplyContainer.setVisibility(View.GONE);
                rlContainerMessage.setBackground(null);
            } else {
                clReplyContainer.setVisibility(View.VISIBLE);
                tvReplyMessage.setText(GarriVikUtils.getSpannablePostText(chat.getParent().getText(), getContext(), false));

                if (ObjectHelper.isNotEmpty(chat.getParent().get_user())) {
                    // The parent's author is shown as the localised "you" string when their id
                    // matches the signed-in user; otherwise their name is used. A missing author
                    // leaves the name empty.
                    if (ObjectHelper.isSame(chat.getParent().get_user().get_id(), PreferenceManager.getUserId())) {
                        tvReplyToName.setText(R.string.txt_you);
                    } else {
                        tvReplyToName.setText(chat.getParent().get_user().getName());
                    }
                } else {
                    tvReplyToName.setText("");
                }

                // A parent without attachments shows text only. Otherwise the first attachment
                // decides the icon and the thumbnail through updateMessageTypeIcon.
                if (ObjectHelper.isEmpty(chat.getParent().getAttachments())) {
                    ivMessageType.setVisibility(View.GONE);
                    ivMediaType.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                } else {
                    ivMessageType.setVisibility(View.VISIBLE);
                    ivMediaType.setVisibility(View.VISIBLE);
                    updateMessageTypeIcon(chat.getParent().getAttachments().get(0));
                }
            }

            // Repeated cards get a bordered background tinted with the tertiary light colour and
            // an 8dp radius. Other cards get a separate drawable tinted with the same colour.
            if (isRepeat) {
                rlContainerMessage.setBackground(ContextCompat
                        .getDrawable(getContext(), R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(
                        GarriVikUtils.convertDpToPixel(8, getContext()),
                        rlContainerMessage,
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);

            } else {
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(rlContainerMessage,
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);

            }


            postImage.setOnClickListener(this);
            chatContainer.setBackground(null);
            // One-to-one chats hide the avatar and name. Repeated group cards make the avatar
            // INVISIBLE, so it keeps its space while the name is hidden. Only the first card in a
            // group chat shows both.
            if (!isGroupChat) {
                frameLayout.setVisibility(View.GONE);
                chatReceiverInfoTextView.setVisibility(View.GONE);
            } else if (isGroupChat && isRepeat) {
                frameLayout.setVisibility(View.INVISIBLE);
                chatReceiverInfoTextView.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                chatReceiverInfoTextView.setVisibility(View.VISIBLE);
            }

            // The visible text comes from Utils.getDateTime for the chat; the short-format time
            // computed here is not put on screen.
            if (showTimeStamp) {
                chatTimestamp.setVisibility(View.VISIBLE);
                DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
                String time = dateFormat.format(chat.getModifiedAt().getTime());
                timeStamp.setText(Utils.getDateTime(chat, getContext()) + "");
            } else {
                chatTimestamp.setVisibility(View.GONE);
            }

            // The sender block only runs for a non-repeated group card whose chat has a user, and
            // only when that user is not the signed-in user.
            if (isGroupChat && !isRepeat && null != chat.get_user()) {
                if (!chat.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    if (user != null && user.get_id() != null && user.get_id().equalsIgnoreCase(chat.get_user().get_id())) {
                        //The given user is already the sender, use it as is
                    } else {
                        // The passed user is kept only when its id matches the chat's sender;
                        // otherwise the chat's own user replaces it for the name, the initial and
                        // the badge.
                        user = chat.get_user();
                    }
                    chatReceiverInfoTextView.setText(user.getName());
                    // The full profile image is preferred, then the thumbnail. With neither, the
                    // first letter of the upper-cased, trimmed name is drawn over a dark-tinted
                    // circle. An empty or blank name leaves the initial blank.
                    if (null != chat.get_user().getProfileImage() && !chat.get_user().getProfileImage().isEmpty()) {
                        setProfileImage(chat, user, chat.get_user().getProfileImage());
                    } else if (chat.get_user().getThumbNailImage() != null && !chat.get_user().getThumbNailImage().isEmpty()) {
                        setProfileImage(chat, user, chat.get_user().getThumbNailImage());
                    } else {
                        senderInitial.setVisibility(View.VISIBLE);
                        String initials = user.getName();
                        initials = initials.trim().toUpperCase();
                        senderInitial.setText(initials.isEmpty() ? "" : initials.charAt(0) + "");
                        ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                        userProfileImageView.setVisibility(View.VISIBLE);
                        userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                    }
                }
            }


            // CENTER_INSIDE applies while the placeholder is shown; the Glide listener switches to
            // FIT_CENTER once the real bitmap arrives.
            postImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ColoriseUtil.coloriseText(videoDuration, AppTheme.getInstance(videoDuration.getContext()).getWhiteTextColor());

            // An explicit positive duration wins. Otherwise a trim range with a positive end, which
            // may start at zero, gives the length. With neither, the label is hidden.
            if (ObjectHelper.isNotEmpty(chat.getAttachments().get(0).getDuration()) &&
                    chat.getAttachments().get(0).getDuration() > 0) {
                String durationStr = GarriVikUtils.getDurationBySec(chat.getAttachments().get(0).getDuration());
                setDurationBgAndVisibility(durationStr);

            } else if (chat.getAttachments().get(0).getVideoTrimStartTime() >= 0 && chat.getAttachments().get(0).getVideoTrimEndTime() > 0) {
                String durationStr = GarriVikUtils.getDurationBySec(GarriVikUtils.getVideoDuration(chat.getAttachments().get(0).getVideoTrimStartTime(), chat.getAttachments().get(0).getVideoTrimEndTime()));
                setDurationBgAndVisibility(durationStr);
            } else {
                setDurationBgAndVisibility("");
            }

            // Loads the snapshot as a bitmap with 4dp-style rounded corners, decoded at the
            // container's size. The URL is used as the cache signature. The memory cache is
            // skipped, and only the original data is kept on disk. A null URL shows the noimage
            // drawable, and so does a failed load.
            GlideApp.with(getContext())
                    .asBitmap()
                    .transform(new MultiTransformation<Bitmap>(new RoundedCorners((int) getResources().getDimension(R.dimen.dimen_4))))
                    .load(chat.getAttachments().get(0).getSnapShotLoadingUrl())
                    .override(chatContainer.getLayoutParams().width, chatContainer.getLayoutParams().height)
                    .signature(new ObjectKey(chat.getAttachments().get(0).getSnapShotLoadingUrl()))
                    .placeholder(R.drawable.imageplaceholder)
                    .fallback(R.drawable.noimage)
                    .error(R.drawable.noimage)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            // Clears the placeholder and switches the scale type. Returning false
                            // lets Glide still put the bitmap into the thumbnail.
                            postImage.setImageResource(0);
                            postImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            return false;
                        }
                    })
                    .into(postImage);

            chatContainer.setEnabled(true);
        } catch (Exception e) {
            // Any failure above, such as a missing attachment or a bad number, lands here and is
            // only logged.
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Loads the sender's avatar into the circular view. On failure it falls back to the sender's
     * initial and a badge colour based on the passed user's points.
     */
    public void setProfileImage(final Chats chat, final NewUser user, String imageUrl) {
        GlideUtils.loadProfileImage(imageUrl, new GlideListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                senderInitial.setVisibility(View.VISIBLE);
                // The initial comes from the chat's own user rather than the passed user. A blank
                // name leaves the initial empty instead of throwing.
                String initials = chat.get_user().getName().trim().toUpperCase();
                senderInitial.setText(initials.isEmpty() ? "" : initials.charAt(0) + "");
                Utils.setBadgeColor(getContext(), user.getPoints(), userProfileImageView);
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                // On success the initial is hidden and the tint is cleared, because the no-image
                // path in setMerchantCard may have left a dark colour filter on this view.
                senderInitial.setVisibility(View.GONE);
                userProfileImageView.clearColorFilter();
                return false;
            }
        }, userProfileImageView);
    }

}

/*
 * Shows an image message from another user as a chat bubble. The constructor's two flags feed
 * init, which inflates the layout, finds the child views, sets margins and applies theme colours.
 * setMerchantCard then binds one Chats item: it fills in the reply preview, picks the bubble
 * background, sizes the image box, shows the sender's photo, initial and name, shows the
 * timestamp, and loads the first attachment with Glide. setMerchantCard also copies the whole
 * conversation into mChatList. onClick needs that copy to collect every image URL before it opens
 * the full-screen viewer. setProfileImage loads the sender's photo and falls back to the name's
 * initial if the load fails.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.FullScreenImageDetails;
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

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This view handles the display of chat card with post images for other user (Sender)
 */

public class OthersChatImageCard extends LinearLayout implements View.OnClickListener {
    LinearLayout mRootLayout, llContainer;
    SCTextView senderInitial, timeStamp;
    RelativeLayout chatTimestamp, chatContainer;
    FrameLayout frameLayout;
    CircularImageView userProfileImageView;
    SCTextView chatReceiverInfoTextView;
    Chats mChats;
    ImageView postImage;
    /**
     * setMerchantCard replaces the contents of this list with the whole conversation. onClick
     * scans it to build the full-screen image list, so the list stays empty until the card has
     * been bound once.
     */
    public List<Chats> mChatList = new ArrayList<>();

    /**
     * Set in init to the display width minus 16dp on each side. setMerchantCard allows an image's
     * longer side to be at most two thirds of this value.
     */
    private int deviceWidth;
    private LinearLayout rlContainerMessage;
    private ConstraintLayout rlReplyContainer;
    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;
    private AppCompatImageView ivMessageType;
    private AppCompatImageView ivMediaType;
    private AppCompatImageView ivPlay;

    /**
     * isGroupChat controls whether the sender's photo and name area appears at all. isRepeat
     * removes the container's top margin and selects the border background. In a group chat it
     * also keeps the photo slot invisible but still taking space, and hides the name.
     */
    boolean isGroupChat;
    boolean isRepeat;

    public OthersChatImageCard(Context context, AttributeSet attrs, boolean isGroupChat, boolean isRepeat) {
        super(context, attrs);
        this.isGroupChat = isGroupChat;
        // Both flags must be stored before init() runs, because init reads isRepeat to choose the
        // top margin. If init ran first it would always see the false default.
        this.isRepeat = isRepeat;

        init();
    }

    /**
     * Open users profile
     *
     * @param chat
     * @param view
     */
    private void openUserProfile(Chats chat, View view) {
        // The sender's user object goes into the bundle under "extra_user_info". The context is
        // cast to Activity, so the card must be created with an Activity context.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user_info", chat.get_user());
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
    }

    /**
     * Method to initialize the views
     */
    private void init() {
        // Inflate the view from its xml file
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_image_others, this);

        // The layout is inflated with this card as the root and attached to it, so inflate returns
        // the card itself. Every lookup below searches the card's own subtree.
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp);
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp);
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container);
        postImage = mRootLayout.findViewById(R.id.post_image);
        llContainer = mRootLayout.findViewById(R.id.chat_container);
        rlContainerMessage = mRootLayout.findViewById(R.id.rl_container_message);

        // chatContainer reports its clicks here, but onClick only acts when the clicked view is
        // postImage, so taps on the container alone do nothing.
        chatContainer.setOnClickListener(this);

        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = mRootLayout.findViewById(R.id.tv_chat_receiver_info);
        senderInitial = mRootLayout.findViewById(R.id.sender_name);
        // The initial letter starts hidden. setMerchantCard and setProfileImage show it only when
        // no profile image exists or the image fails to load.
        senderInitial.setVisibility(View.GONE);

        rlReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container);
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message);
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type);
        ivMediaType = mRootLayout.findViewById(R.id.iv_media);
        ivPlay = mRootLayout.findViewById(R.id.iv_video_play);

        // 4dp in pixels is 12px at density 3. That gives 12px start, end and bottom margins and a
        // 6px top margin (12 / 2 in integer division). A repeated card gets a 0 top margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = GarriVikUtils.convertDpToPixel(4.0f, getContext());
        if (isRepeat) {
            lp.topMargin = 0;
        } else {
            lp.topMargin = padding / 2;
        }
        lp.setMarginStart(padding);
        lp.setMarginEnd(padding);
        lp.bottomMargin = padding;
        llContainer.setLayoutParams(lp);

        // Resolve colors.
        setUiThemeColor();

        // Example: a 1080px-wide display at density 3 gives 1080 - 2 * 48 = 984px.
        // setMerchantCard's maxWidth is then 2 * 984 / 3 = 656px.
        deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - (2 * DeviceDimensionsHelper.convertDpToPixel(16.0f, getContext())));
        // Tints the layer with id left_side inside the reply background drawable with the theme's
        // primary colour.
        GradientDrawable border = (GradientDrawable) ((LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_chat_reply_root, null)).findDrawableByLayerId(R.id.left_side);
        border.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
    }

    /**
     * Resolve text colors of views from the app theme.
     */
    private void setUiThemeColor() {
        // Colours come from the AppTheme singleton. The reply icons are tinted separately with the
        // light grey text colour in updateMessageTypeIcon.
        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
    }

    /**
     * Method to update the type of the message based on the content
     *
     * @param replyAttachment message/attachment
     */
    private void updateMessageTypeIcon(Attachment replyAttachment) {
        String messageType = replyAttachment.getType();
        String mimeType = replyAttachment.getMimeType();
        // The play overlay is hidden first, and only the video branch shows it again.
        ivPlay.setVisibility(View.GONE);
        // An empty type hides both the type icon and the thumbnail.
        if (ObjectHelper.isEmpty(messageType)) {
            ivMessageType.setVisibility(GONE);
            ivMediaType.setVisibility(GONE);
        } else {
            ivMessageType.setVisibility(View.VISIBLE);
            ivMediaType.setVisibility(View.VISIBLE);
            // A video shows its snapshot_url as the thumbnail, not the video url, with the play
            // overlay on top. The label that remains is the video string resource, because it is
            // set after the file name.
            if (ObjectHelper.isSame(messageType, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(View.VISIBLE);
                tvReplyMessage.setText(replyAttachment.getFileName());
                GlideUtils.loadImage(replyAttachment.getSnapshot_url(), ivMediaType);
                tvReplyMessage.setText(R.string.video);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(messageType, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(replyAttachment.getUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(messageType, "image_preview")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(replyAttachment.getUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(messageType, "file")) {
                // The colour filter is cleared so that the icon setDocumentIcon picks from the
                // MIME type keeps its own colours. The file name is shown on a single line with an
                // ellipsis, and no thumbnail is shown.
                ivMessageType.clearColorFilter();
                GarriVikUtils.setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(replyAttachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(GONE);
            } else if (ObjectHelper.isSame(messageType, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(messageType, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(GONE);
                // A contact attachment must carry a contact object, because its name is read
                // without a null check.
                tvReplyMessage.setText(replyAttachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
            }
        }
    }

    /**
     * Listen for click on post image and load full screen view
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view.equals(postImage)) {
            // Taps are ignored while chats are in selection mode, so selecting messages does not
            // open the viewer.
            if (PreferenceManager.isChatinselectionMode()) {
                return;
            }
            SCLogsManager.getSCLogger().logInfo("On Post image clicked: ");
            // Reads the chat id that setMerchantCard stored on postImage under the
            // R.id.chat_text_container key.
            String chatId = postImage.getTag(R.id.chat_text_container).toString();
            ArrayList<String> arrayList = null;
            int position = 0;
            List<Chats> chats = null;
            try {
                arrayList = new ArrayList<String>();
                int i = 0;
                boolean positionFound = false;

                chats = new ArrayList<>();
                List<Attachment> attachments = null;
                // Appends every attachment of type "image" (ignoring case) in conversation order,
                // and for each one also appends its chat, so arrayList and chats stay
                // index-aligned. position ends at the index of the tapped chat's first image.
                // Example: if chats A (one image), B (tapped, two images) and C (one image) are in
                // that order, the list holds 4 URLs and position is 1. If the tapped chat has no
                // "image" attachment, position keeps the chat's index p.
                for (int p = 0; p < mChatList.size(); p++) {
                    attachments = mChatList.get(p).getAttachments();
                    if (mChatList.get(p) != null && mChatList.get(p).get_id() != null && mChatList.get(p).get_id().equalsIgnoreCase(chatId)) {
                        position = p;
                    }
                    for (Attachment attachment : attachments) {
                        if (attachment.getType().equalsIgnoreCase("image")) {
                            arrayList.add(attachment.getImageLoadingUrl());
                            chats.add(mChatList.get(p));
                            if (!positionFound && mChatList.get(p).get_id().equalsIgnoreCase(chatId)) {
                                position = i;
                                positionFound = true;
                            }
                            i++;
                        }
                    }
                }
            } catch (Exception exception) {
                SCLogsManager.getSCLogger().logInfo("Position cannot be found");
                SCLogsManager.getSCLogger().logWarn(exception);
            }

            Bundle args = new Bundle();
            args.putStringArrayList("imageList", arrayList);
            args.putInt("position", position);
            args.putString("postId", mChats.get_id());
            int[] screenLocation = new int[2];
            // The screen position plus width and height describe the tapped image's bounds on
            // screen. They travel with the list and position to the full-screen activity, whose
            // host must be a BaseActivity.
            view.getLocationOnScreen(screenLocation);

            FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
            fullScreenImageDetails.setImageList(arrayList);
            fullScreenImageDetails.setPosition(position);
            fullScreenImageDetails.setChat(chats);
            fullScreenImageDetails.setLeft(screenLocation[0]);
            fullScreenImageDetails.setTop(screenLocation[1]);
            fullScreenImageDetails.setWidth(view.getWidth());
            fullScreenImageDetails.setHeight(view.getHeight());
            ((BaseActivity) getContext()).loadFullScreenImageActivity(fullScreenImageDetails);
        }
    }

    /**
     * This method is used to set data in its views
     *
     * @param chats             contains chat information
     * @param showTimestampFlag flag to show or hide the timestamp
     * @param chatList
     * @param currentUser
     */
    public void setMerchantCard(final Chats chats, List<Chats> chatList, NewUser currentUser, final boolean showTimestampFlag) {
        try {
            // The whole binding runs in one try block. An exception at any step is logged by
            // Logger.e, and the views after that step keep their previous state.
            this.mChats = chats;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chatContainer.getLayoutParams();
            GarriVikUtils.convertDpToPixel(4.0f, getContext());
            //Show the replied-to message, if any
            if (ObjectHelper.isEmpty(chats.getParent())) {
                rlReplyContainer.setVisibility(View.GONE);
                rlContainerMessage.setBackground(null);
            } else {
                rlReplyContainer.setVisibility(View.VISIBLE);
                tvReplyMessage.setText(GarriVikUtils.getSpannablePostText(chats.getParent().getText(), getContext(), false));

                if (ObjectHelper.isNotEmpty(chats.getParent().get_user())) {
                    // The reply name shows the "you" string when the parent's author id equals the
                    // stored user id. A parent with no user shows an empty name.
                    if (ObjectHelper.isSame(chats.getParent().get_user().get_id(), PreferenceManager.getUserId())) {
                        tvReplyToName.setText(R.string.txt_you);
                    } else {
                        tvReplyToName.setText(chats.getParent().get_user().getName());
                    }
                } else {
                    tvReplyToName.setText("");
                }

                // Only the parent's first attachment decides the reply icon and thumbnail.
                if (ObjectHelper.isEmpty(chats.getParent().getAttachments())) {
                    ivMessageType.setVisibility(View.GONE);
                    ivMediaType.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                } else {
                    ivMessageType.setVisibility(View.VISIBLE);
                    ivMediaType.setVisibility(View.VISIBLE);
                    updateMessageTypeIcon(chats.getParent().getAttachments().get(0));
                }
            }

            // A repeated card gets the selected-border drawable with 8dp corner radius, and other
            // cards get chat_others_norepeat. Both are tinted with the theme's tertiary light
            // colour.
            if (isRepeat) {
                //Set layout background
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(GarriVikUtils.convertDpToPixel(8.0f, getContext()), rlContainerMessage, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            } else {
                //Set layout background
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(rlContainerMessage, AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        1);
            }

            // Attachment width and height are dp strings converted to pixels, then scaled so the
            // longer side is at most maxWidth. For a 600x900dp portrait image at density 3
            // (1800x2700px) with maxWidth 656, the container becomes 1800*656/2700 = 437px wide
            // and 656px tall. Equal sides take the landscape branch. An empty width or height leaves
            // the container at its current size. An unparsable dimension throws into the
            // outer catch, and the rest of the binding is skipped.
            int maxWidth = (2 * deviceWidth) / 3;
            //Check for image dimensions
            if (!TextUtils.isEmpty(chats.getAttachments().get(0).getWidth()) && !TextUtils.isEmpty(chats.getAttachments().get(0).getHeight())) {
                int width = (int) DeviceDimensionsHelper.convertDpToPixel(Float.parseFloat(chats.getAttachments().get(0).getWidth()), getContext());
                int height = (int) DeviceDimensionsHelper.convertDpToPixel(Float.parseFloat(chats.getAttachments().get(0).getHeight()), getContext());
                if (height > width) {
                    SCLogsManager.getSCLogger().logDebug("Image is a Portrait Image");
                    //Potrait Image
                    //Condition to check if the height of the image is less than the maximum allowed height
                    if (maxWidth > height) {
                        chatContainer.getLayoutParams().width = width;
                        chatContainer.getLayoutParams().height = height;
                    } else {
                        chatContainer.getLayoutParams().width = (width * maxWidth) / height;
                        chatContainer.getLayoutParams().height = maxWidth;
                    }
                } else {
                    SCLogsManager.getSCLogger().logDebug("Image is a Landscape Image");
                    //Landscape Image
                    if (maxWidth > width) {
                        chatContainer.getLayoutParams().width = width;
                        chatContainer.getLayoutParams().height = height;
                    } else {
                        // Landscape example: a 2400x1200px image with maxWidth 656 becomes 656px
                        // wide and 656 * 1200 / 2400 = 328px tall.
                        chatContainer.getLayoutParams().width = maxWidth;
                        chatContainer.getLayoutParams().height = (maxWidth * height) / width;
                    }
                }
            }

            mChatList.clear();
            // A null chatList throws into the outer catch, and everything bound after this point
            // is skipped.
            mChatList.addAll(chatList);
            // The container's width and height were changed directly on its existing layout
            // params, so a new layout pass must be requested for the size to take effect.
            chatContainer.requestLayout();

            // onClick reads this tag to find the tapped chat inside mChatList.
            postImage.setTag(R.id.chat_text_container, chats.get_id());
            postImage.setOnClickListener(this);
            //Check for merchantCard repeat. If two consecutive cards not of same member hide its profile image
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
            //Handle timestamps for a label
            if (showTimestampFlag) {
                chatTimestamp.setVisibility(View.VISIBLE);
                DateFormat.getTimeInstance(DateFormat.SHORT).format(chats.getModifiedAt().getTime());
                // The label text comes from Utils.getDateTime for this chat.
                timeStamp.setText("" + Utils.getDateTime(chats, getContext()));
            } else {
                chatTimestamp.setVisibility(View.GONE);
            }

            //If this is a group chat set tag of the sender and its photo
            if (isGroupChat && !isRepeat) {
                if (chats.get_user() != null && !chats.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    // Uses currentUser when its id matches the sender's id (ignoring case),
                    // otherwise the chat's own user object. The image URLs below are still read
                    // from the chat's user.
                    NewUser user = currentUser != null && currentUser.get_id() != null && currentUser.get_id().equalsIgnoreCase(chats.get_user().get_id()) ? currentUser : chats.get_user();
                    chatReceiverInfoTextView.setText(user.getName());
                    // The full profile image is preferred over the thumbnail. With neither, the
                    // first letter of the trimmed, upper-cased name is shown over a tinted circle.
                    // An empty name shows no initial.
                    if (chats.get_user().getProfileImage() != null && !chats.get_user().getProfileImage().isEmpty()) {
                        setProfileImage(chats, user, chats.get_user().getProfileImage());
                    } else if (chats.get_user().getThumbNailImage() != null && !chats.get_user().getThumbNailImage().isEmpty()) {
                        setProfileImage(chats, user, chats.get_user().getThumbNailImage());
                    } else {
                        senderInitial.setVisibility(View.VISIBLE);
                        String senderName = TextUtils.isEmpty(user.getName()) ? "" : user.getName().trim();
                        senderInitial.setText(senderName.isEmpty() ? "" : senderName.toUpperCase().charAt(0) + "");
                        ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                        userProfileImageView.setVisibility(View.VISIBLE);
                        userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());

                    }
                }
            }
            // CENTER_INSIDE applies while the placeholder shows. Both listeners switch to
            // FIT_CENTER once the real image arrives.
            postImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The URL decides between the GIF path and the bitmap path. Both paths key the request
            // on the URL, round the corners by dimen_4, and request the container's computed size.
            if (GarriVikUtils.isGIFUrl(chats.getAttachments().get(0).getImageLoadingUrl())) {
                ObjectKey signature = new ObjectKey(chats.getAttachments().get(0).getImageLoadingUrl());
                // The GIF path skips both the memory and disk caches, so each bind downloads the
                // GIF again. It shows a placeholder while loading.
                GlideApp.with(postImage.getContext())
                        .asGif().transform(new MultiTransformation<>(new RoundedCorners((int) getResources().getDimension(R.dimen.dimen_4))))
                        .load(chats.getAttachments().get(0).getImageLoadingUrl())
                        .signature(signature)
                        .override(chatContainer.getLayoutParams().width, chatContainer.getLayoutParams().height)
                        .placeholder(R.drawable.imageplaceholder)
                        .error(R.drawable.noimage)
                        .fallback(R.drawable.noimage)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                // Clears the placeholder and changes the scale type. Returning
                                // false lets Glide go on to put the loaded resource into
                                // postImage.
                                postImage.setImageResource(0);
                                postImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                return false;
                            }
                        })
                        .into(postImage);
            } else {
                // The bitmap path keeps the downloaded source data in the disk cache but skips the
                // memory cache, and sets no placeholder.
                ObjectKey signature = new ObjectKey(chats.getAttachments().get(0).getImageLoadingUrl());
                GlideApp.with(postImage.getContext())
                        .asBitmap().transform(new MultiTransformation<>(new RoundedCorners((int) getResources().getDimension(R.dimen.dimen_4))))
                        .load(chats.getAttachments().get(0).getImageLoadingUrl())
                        .signature(signature)
                        .override(chatContainer.getLayoutParams().width, chatContainer.getLayoutParams().height)
                        .error(R.drawable.noimage)
                        .fallback(R.drawable.noimage)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .listener(new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                postImage.setImageResource(0);
                                postImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                return false;
                            }
                        })
                        .into(postImage);
            }

            chatContainer.setEnabled(true);

            // The profile photo opens the sender's profile only in group chats where the chat has
            // a user.
            if (isGroupChat) {
                if (chats != null && chats.get_user() != null) {
                    userProfileImageView.setOnClickListener(view1 -> {
                        openUserProfile(chats, view1);
                    });
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Loads url into the circular photo view. On failure it shows the first letter of the sender's
     * trimmed, upper-cased name and applies Utils.setBadgeColor using the user's points. This path
     * requires post.get_user() and its name to be non-null. On success it hides the initial and
     * clears the dark colour filter that the initial path sets.
     */
    public void setProfileImage(final Chats post, NewUser user, String url) {
        GlideApp.with(getContext())
                .asBitmap()
                .load(url)
                .fitCenter()
                .skipMemoryCache(true)
                .listener(new GlideListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        senderInitial.setVisibility(View.VISIBLE);
                        String senderName = post.get_user().getName().trim();
                        senderInitial.setText(senderName.isEmpty() ? "" : senderName.toUpperCase().charAt(0) + "");
                        Utils.setBadgeColor(getContext(), user.getPoints(), userProfileImageView);
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        senderInitial.setVisibility(View.GONE);
                        userProfileImageView.clearColorFilter();
                        return false;
                    }
                })
                .into(userProfileImageView);
    }

    private void initialiseBadge(NewUser currentUser) {
    }
}

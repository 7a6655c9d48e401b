/*
 * Renders one incoming chat message as a card. Construction inflates the card layout into this
 * view and caches its children. It then sets margins from the isRepeat flag and applies theme
 * colors. setMerchantCard binds a Chats item: translation controls, bubble background, an optional
 * quoted parent message with an attachment icon, the text and its link handling, the timestamp,
 * and a sender avatar or initial. Translation runs through the translate button's click listener,
 * which is clicked programmatically after the current pass when auto-translate is on. Both
 * isRepeat and the auto-translate preference are fixed at construction and shape layout and
 * binding alike.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * The layout's children are attached to this RelativeLayout itself. The avatar click casts the
 * context to Activity, and the translation confirmation casts it to BaseActivity. Any other
 * context type throws ClassCastException at those points.
 */
public class ChatOthersCard extends RelativeLayout {

    DetailTextView title;
    SCTextView timeStamp;
    SCTextView senderInitial;
    SCTextView chatReceiverInfoTextView;
    RelativeLayout mRootLayout;
    CircularImageView userProfileImageView;
    RelativeLayout chatTimestamp;
    FrameLayout frameLayout;
    LinearLayout chatContainer;
    /**
     * Set only by the constructor. When true, the card drops its top margin, hides the sender
     * name, collapses the avatar frame and uses the repeat background.
     */
    boolean isRepeat;
    private DetailTextView titleTranslated;
    private View dividerView;
    private MaterialButton btnTranslate;
    private ImageView translateBranding;
    LinearLayout llContainer;
    private ConstraintLayout clReplyContainer;
    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;
    private AppCompatImageView ivMessageType;
    private AppCompatImageView ivMediaType;
    private AppCompatImageView ivPlay;
    /**
     * Read once in init, so later changes to the preference do not affect a card that already
     * exists.
     */
    boolean isAutoTranslateEnabled;

    /**
     * isRepeat must be assigned before init runs, because init reads it to choose the top margin.
     */
    public ChatOthersCard(Context context, AttributeSet attrs,boolean isRepeat) {
        super(context, attrs);
        this.isRepeat=isRepeat;
        init();
    }

    /**
     * The confirmation dialog appears only when auto-translate is off and the stored counter is
     * zero. The request is skipped for a chat that is already translated, so a repeated click on a
     * translated chat sends nothing new.
     */
    private void requestTranslation(Chats chatList, View view) {
        if (!isAutoTranslateEnabled && PreferenceManager.getAutoTranslateCounter() == 0){
            ((BaseActivity)getContext()).showAutoTranslateConfirmation();
        }
        if (!chatList.isTranslated()) {
            TranslateUtil.getInstance().requestTranslatedChats(chatList);
        }
    }

    /**
     * performClick runs whatever listener setMerchantCard attached, which is requestTranslation
     * for this card's chat.
     */
    private void triggerTranslateClick() {
        btnTranslate.performClick();
    }

    /**
     * Sends the chat's sender to the profile screen as a parcelable under the key extra_user_info.
     */
    private void openSenderProfile(Chats chat, View view) {
        Bundle data=new Bundle();
        data.putParcelable("extra_user_info",chat.get_user());
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(),data);
    }

    private void init() {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // mRootLayout is this card itself.
        mRootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_card_layout, this);
        isAutoTranslateEnabled = PreferenceManager.isAutoTranslateEnabled();
        chatTimestamp = (RelativeLayout) mRootLayout.findViewById(R.id.chat_timestamp);
        timeStamp = (SCTextView) mRootLayout.findViewById(R.id.tv_timestamp);
        title = (DetailTextView) mRootLayout.findViewById(R.id.tv_title);
        titleTranslated = (DetailTextView) mRootLayout.findViewById(R.id.tv_title_translate);
        dividerView = mRootLayout.findViewById(R.id.divider);
        btnTranslate = (MaterialButton) mRootLayout.findViewById(R.id.btn_translate);
        // With auto-translate on, the label reads as translating, because setMerchantCard will
        // trigger the click on its own.
        if (isAutoTranslateEnabled){
            btnTranslate.setText(R.string.translating);
        } else {
            btnTranslate.setText(R.string.view_translation);
        }
        translateBranding = (ImageView) mRootLayout.findViewById(R.id.translate_branding);
        llContainer= mRootLayout.findViewById(R.id.chat_container);
        chatContainer= mRootLayout.findViewById(R.id.chat_text_container);
        frameLayout=mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = (CircularImageView) mRootLayout.findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = (SCTextView) mRootLayout.findViewById(R.id.tv_chat_receiver_info);
        senderInitial = (SCTextView) mRootLayout.findViewById(R.id.sender_name);
        // The initial starts hidden. It is shown only when the sender has no image URL or the
        // image fails to load.
        senderInitial.setVisibility(GONE);
        clReplyContainer = (ConstraintLayout) mRootLayout.findViewById(R.id.cl_reply_container);
        tvReplyToName = (SCTextView) mRootLayout.findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = (SCTextView) mRootLayout.findViewById(R.id.tv_reply_message);
        ivMessageType = (AppCompatImageView) mRootLayout.findViewById(R.id.iv_msg_type);
        ivMediaType = (AppCompatImageView) mRootLayout.findViewById(R.id.iv_media);
        ivPlay = (AppCompatImageView) mRootLayout.findViewById(R.id.iv_video_play);
        // The cast requires chat_container's parent in the layout to be a LinearLayout; any other
        // parent throws here.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) llContainer.getLayoutParams();
        // For example, if defaultMargin comes out as 8 pixels, the margins become: top 4 (0 when
        // repeating), start 8, end 120, bottom 8. The wide end margin keeps other people's bubbles
        // off the far edge.
        int defaultMargin= GarriVikUtils.convertDpToPixel(4f,getContext());
        if (isRepeat){
            layoutParams.topMargin=0;
        }else{
            layoutParams.topMargin=defaultMargin/2;
        }
        layoutParams.setMarginStart(defaultMargin);
        layoutParams.setMarginEnd(defaultMargin*15);
        layoutParams.bottomMargin=defaultMargin;
        llContainer.setLayoutParams(layoutParams);
        setUiThemeColor();

    }

    /**
     * Every color comes from the AppTheme singleton. Text, timestamp, reply labels and the
     * translate button are tinted here once, not on each bind.
     */
    private void setUiThemeColor() {
         //set title color
         title.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
         titleTranslated.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
         //set Receiver name/info text color
         ColoriseUtil.coloriseText(chatReceiverInfoTextView,AppTheme.getInstance(getContext()).getDarkTextColor());
         //set timestamp text color
         ColoriseUtil.coloriseText(timeStamp,AppTheme.getInstance(getContext()).getLightGreyTextColor());
         //set reply name color
         tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
         //set reply message color
         tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
         //set translate text color
         ColoriseUtil.coloriseText(btnTranslate,AppTheme.getInstance(btnTranslate.getContext()).getPrimaryColor());
         // Assumes bg_chat_reply_root is a layer list whose left_side layer is a GradientDrawable.
         // That strip is tinted with the primary color.
         LayerDrawable drawableContent = (LayerDrawable)  ResourcesCompat.getDrawable(getResources(), R.drawable.bg_chat_reply_root,null);
         GradientDrawable shape = (GradientDrawable) drawableContent.findDrawableByLayerId(R.id.left_side);
         shape.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
    }

    /**
     * true shows the translated text, the divider and the branding, and hides the button. false
     * shows only the button, inviting a translation.
     */
    private void showAfterTranslatedViews(boolean showAfterTranslation) {
        if (showAfterTranslation){
            titleTranslated.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            translateBranding.setVisibility(View.VISIBLE);
            btnTranslate.setVisibility(View.GONE);
        } else {
            titleTranslated.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            translateBranding.setVisibility(View.GONE);
            btnTranslate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike showAfterTranslatedViews, the two states here are all four translation views shown or
     * all hidden.
     */
    private void showTranslationViews(boolean showTranslationViews) {
        if (showTranslationViews){
            titleTranslated.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            translateBranding.setVisibility(View.VISIBLE);
            btnTranslate.setVisibility(View.VISIBLE);
        } else {
            titleTranslated.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            translateBranding.setVisibility(View.GONE);
            btnTranslate.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the reply preview's icon, thumbnail and label from the attachment's type string. An
     * empty or unrecognised type hides both icons.
     */
    private void updateMessageTypeIcon(Attachment attachment) {

        String type = attachment.getType();
        String mimeType = attachment.getMimeType();
        // The play overlay is reset first, so only the video branch leaves it visible.
        ivPlay.setVisibility(GONE);
        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.setVisibility(GONE);
            ivMediaType.setVisibility(GONE);
        } else {
            ivMessageType.setVisibility(View.VISIBLE);
            ivMediaType.setVisibility(View.VISIBLE);

            // Videos take their thumbnail from the snapshot URL, while image and image_preview
            // load the attachment URL itself.
            if (ObjectHelper.isSame(type, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(View.VISIBLE);
                tvReplyMessage.setText(attachment.getFileName());
                GlideUtils.loadImage(attachment.getSnapshot_url(),ivMediaType);
                tvReplyMessage.setText(R.string.video);
                ColoriseUtil.coloriseImageView(ivMessageType,AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getUrl(),ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType,AppTheme.getInstance(getContext()).getLightGreyTextColor());
            }else if (ObjectHelper.isSame(type, "image_preview")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getUrl(),ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType,AppTheme.getInstance(getContext()).getLightGreyTextColor());

            } else if (ObjectHelper.isSame(type, "file")) {
                // Removes any color filter, so the icon chosen from the MIME type is drawn without
                // the grey tint the other branches apply.
                ivMessageType.clearColorFilter();
                GarriVikUtils.setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(attachment.getFileName());
                // File names can be long, so the label is kept to one ellipsized line. File,
                // location and contact show no thumbnail.
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(GONE);

            } else if (ObjectHelper.isSame(type, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType,AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if(ObjectHelper.isSame(type,"contact")){

                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(GONE);
                // Contact attachments are expected to carry a contact object, whose name becomes
                // the label.
                tvReplyMessage.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType,AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
            }
        }
    }

    /**
     * The whole bind runs inside a try block. An exception is logged, and the card keeps whatever
     * state was set before the failing step.
     */
    public void setMerchantCard(Chats chat, NewUser user, boolean needToShowSenderInfo,boolean isShowTimeStamp) {
        try {
            // Translation controls appear only when the translation spot is active and the cache
            // says this chat qualifies. Otherwise all four views are hidden.
            if (SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot()) {
                if (SpotHomeUtilsMemoryCache.getInstance().needToShowTranslationViewForChat(chat)) {
                    btnTranslate.setOnClickListener(view -> requestTranslation(chat, view));
                    if (isAutoTranslateEnabled){
                        // post defers the click until after the current message handling, when the
                        // listener above is already attached. In auto mode the confirmation check
                        // in requestTranslation is skipped, because isAutoTranslateEnabled is
                        // true.
                        post(this::triggerTranslateClick);
                    }
                    if (chat.isTranslated()) {
                        showAfterTranslatedViews(true);
                    } else {
                        showAfterTranslatedViews(false);
                    }
                } else {
                    showTranslationViews(false);
                }
            } else {
                showTranslationViews(false);
            }

            // Hidden up front. The timestamp block further down shows it again when
            // isShowTimeStamp is set.
            chatTimestamp.setVisibility(GONE);
            if (!needToShowSenderInfo) {
                frameLayout.setVisibility(View.GONE);
                chatReceiverInfoTextView.setVisibility(View.GONE);
            } else {
                // needToShowSenderInfo is already true in this branch, so only isRepeat decides.
                // INVISIBLE still reserves the frame's width, so repeated bubbles line up with the
                // first one while the frame takes 1 pixel of height.
                if (needToShowSenderInfo&&isRepeat){
                    frameLayout.setVisibility(View.INVISIBLE);
                    frameLayout.getLayoutParams().height=1;
                    chatReceiverInfoTextView.setVisibility(View.GONE);
                }else{
                    frameLayout.setVisibility(View.VISIBLE);
                    chatReceiverInfoTextView.setVisibility(View.VISIBLE);
                }

            }
            // Repeated messages get a bordered background with an 8dp corner radius; the first in
            // a run gets the norepeat shape. Both are tinted with the tertiary light color.
            if (isRepeat){
                chatContainer.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(GarriVikUtils.convertDpToPixel(8f,getContext()),chatContainer, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(),1);
            }else{
                chatContainer.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(chatContainer, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(),1);
            }

            // With no parent message, the reply block is hidden and the minimum width is reset to
            // 0. With a parent, a 200dp minimum leaves room for the quoted preview.
            if (ObjectHelper.isEmpty(chat.getParent())) {
                clReplyContainer.setVisibility(GONE);
                chatContainer.setMinimumWidth(0);
            } else {
                chatContainer.setMinimumWidth(GarriVikUtils.convertDpToPixel(200f,getContext()));
                clReplyContainer.setVisibility(View.VISIBLE);
                tvReplyMessage.setText(GarriVikUtils.getSpannablePostText(chat.getParent().getText(), getContext(),false));

                if (ObjectHelper.isNotEmpty(chat.getParent().get_user())){
                    // A parent sent by the current user is labelled with the "you" string. A
                    // parent with no user gets an empty name.
                    if (ObjectHelper.isSame(chat.getParent().get_user().get_id(), PreferenceManager.getUserId())){
                        tvReplyToName.setText(R.string.txt_you);

                    } else {
                        tvReplyToName.setText(chat.getParent().get_user().getName());
                    }
                } else {
                    tvReplyToName.setText("");
                }

                // Only the first attachment of the parent decides the preview icon and label.
                if (ObjectHelper.isEmpty(chat.getParent().getAttachments())){
                    ivMessageType.setVisibility(GONE);
                    ivMediaType.setVisibility(GONE);
                    ivPlay.setVisibility(GONE);
                } else {
                    ivMessageType.setVisibility(View.VISIBLE);
                    ivMediaType.setVisibility(View.VISIBLE);
                    Attachment attachment = chat.getParent().getAttachments().get(0);
                    updateMessageTypeIcon(attachment);
                }
            }

            // An empty chat text clears the title.
            if (ObjectHelper.isNotEmpty(chat.getText())){
                SpannableStringBuilder formattedText = GarriVikUtils.getSpannablePostText(chat.getText(), getContext());
                title.setText(formattedText);
            } else {
                title.setText("");
            }

            // With a non-empty translation, the original shrinks to 12 and the translation fills
            // the second text view. Otherwise the original is drawn at 16. setTextSize(float)
            // takes scaled pixels.
            if (chat.getTranslatedText() != null &&
                    !chat.getTranslatedText().isEmpty()){
                SpannableStringBuilder formattedText = GarriVikUtils.getSpannablePostText(chat.getTranslatedText(), getContext());
                titleTranslated.setText(formattedText);
                title.setTextSize(12);
            } else {
                title.setTextSize(16);
            }

            // Links in the message are clickable only outside selection mode. Passing null removes
            // link handling while messages are being selected.
            if (!PreferenceManager.isChatinselectionMode()) {
                title.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                title.setMovementMethod(null);
            }

            //Set time stamp
            if (isShowTimeStamp) {
                chatTimestamp.setVisibility(VISIBLE);
                timeStamp.setText(Utils.getDateTime(chat, getContext()));
            } else
                chatTimestamp.setVisibility(GONE);

            //set user image
            if (needToShowSenderInfo&&!isRepeat&&chat.get_user()!=null&&!chat.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                // The passed user is used only when it is the same person as the chat's sender. A
                // missing user, a missing id or a different id falls back to the chat's own user.
                if (user == null || user.get_id() == null
                        || !user.get_id().equalsIgnoreCase(chat.get_user().get_id()))
                    user = chat.get_user();


                senderInitial.setVisibility(View.GONE);
                chatReceiverInfoTextView.setText(user.getName());
                // The profile image is preferred over the thumbnail. With neither, the initial is
                // drawn over the circle tinted with the dark theme color.
                if (chat.get_user().getProfileImage() != null && !chat.get_user().getProfileImage().isEmpty()) {
                    setProfileImage(chat, user, chat.get_user().getProfileImage());
                } else if (chat.get_user().getThumbNailImage() != null && !chat.get_user().getThumbNailImage().isEmpty()) {
                    setProfileImage(chat, user, chat.get_user().getThumbNailImage());
                } else {
                    senderInitial.setVisibility(View.VISIBLE);
                    // A blank or empty name leaves the initial blank.
                    String senderName = user.getName().trim();
                    // Example: a name of " xy " trims to "xy" and uppercases to "XY", so the
                    // initial is "X".
                    senderInitial.setText(senderName.isEmpty() ? "" : senderName.toUpperCase().charAt(0) + "");
                    ColoriseUtil.coloriseText(senderInitial,AppTheme.getInstance(getContext()).getWhiteTextColor());
                    userProfileImageView.setVisibility(View.VISIBLE);
                    userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                }
            }

            // The avatar opens the sender's profile whenever sender info is requested, including
            // on repeat cards where the frame is invisible.
            if (needToShowSenderInfo &&chat != null && chat.get_user() != null ) {
                userProfileImageView.setOnClickListener(view -> openSenderProfile(chat,view));
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Loads the URL into the circular avatar through a GlideListener, which updates the initial
     * once the load finishes.
     */
    public void setProfileImage(final Chats chat, final NewUser user, String imageUrl) {
        GlideUtils.loadImage(imageUrl, new GlideListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                SCLogsManager.getSCLogger().logWarn(e);
                senderInitial.setVisibility(View.VISIBLE);
                // On failure, the initial is taken from the chat's sender name, while the badge
                // color uses the points of the user chosen in setMerchantCard.
                String senderName = chat.get_user().getName().trim();
                senderInitial.setText(senderName.isEmpty() ? "" : senderName.toUpperCase().charAt(0) + "");
                Utils.setBadgeColor(getContext(), user.getPoints(), userProfileImageView);
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                // On success, the initial is hidden, and the dark tint set by the no-image path is
                // cleared so the photo shows in its own colors.
                senderInitial.setVisibility(View.GONE);
                userProfileImageView.clearColorFilter();
                return false;
            }
        }, userProfileImageView);
    }
}

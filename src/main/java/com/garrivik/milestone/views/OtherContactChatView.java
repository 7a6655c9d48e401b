/*
 * Shows a chat message that carries a contact card, as a FrameLayout inflated from the
 * chat_contact_other_card layout. The constructor stores the group and repeat flags, and init()
 * finds the views, wires click listeners, sets the base margins and applies theme colors.
 * setMerchantCard() then binds one Chats item: the contact's name and photo or initial, an
 * optional timestamp, a preview of the message being replied to, the bubble background and the
 * sender's avatar. Tapping the save button, the top area or the arrow runs openContact(), which
 * turns the contact's vCard lines into a contacts Insert intent. setProfileImage() loads sender
 * avatars through Glide and falls back to an initial letter.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.Base64;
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
import com.garrivik.milestone.contact.ContactModel;
import com.garrivik.milestone.glide.GlideApp;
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
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

public class OtherContactChatView extends FrameLayout implements View.OnClickListener {

    LinearLayout chatContainer;
    SCTextView timeStamp;
    SCTextView chatReceiverInfoTextView;
    RelativeLayout rootSelfChat;
    private CircularImageView circleImageView;
    private SCTextView initialName;
    /**
     * Contact taken from the first attachment of the bound chat; set in setMerchantCard() and read
     * by openContact() when the user taps, so a tap before binding has no contact to use.
     */
    private ContactModel user;
    private SCTextView userName;
    private SCTextView saveUser;
    private ConstraintLayout topLayout;
    private ConstraintLayout bottomLayout;
    private View viewSeparator;
    private ConstraintLayout clReplyContainer;
    private AppCompatImageView ivMessageType;
    private AppCompatImageView ivMediaType;
    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;
    private AppCompatImageView ivPlay;
    /**
     * Four dp in pixels, computed once in init() and used as the unit for every bubble margin; at
     * density 2.0 it is 8 px, so the 25x end margin is 200 px.
     */
    private int dpToPx4;
    public ImageView ivViewArrow;
    /**
     * Display width minus 16 dp on each side; setMerchantCard() sizes the bubble to two thirds of
     * it.
     */
    int deviceWidth;
    int deviceHeight;
    Chats mChats;
    boolean wasPostSelected = false;
    /**
     * Private copy of the caller's chat list, cleared and refilled on each bind so that later
     * changes to the caller's list do not reach this view.
     */
    public List<Chats> mChatList = new ArrayList<>();
    /**
     * Photo data derived from the contact's vCard on each bind; when it is non-empty it is
     * base64-decoded both for the avatar and for the photo row of the contact insert.
     */
    private String photoString = null;
    /**
     * Fixed at construction; selects the bordered bubble drawable and hides the sender column for
     * repeated messages in setMerchantCard().
     */
    boolean isRepeat;
    boolean isGroupChat;
    FrameLayout frameLayout;
    CircularImageView userProfileImageView;
    SCTextView senderInitial;

    /**
     * The Boolean arguments are unboxed into primitive fields, so passing null throws
     * NullPointerException before init() runs; init() reads neither flag.
     */
    public OtherContactChatView(Context context, AttributeSet attrs,Boolean isGroupChat,Boolean isRepeat) {
        super(context, attrs);
        this.isRepeat = isRepeat;
        this.isGroupChat = isGroupChat;
        init();
    }

    /**
     * Passes the chat's sender under the "extra_user_info" key to the profile screen; the cast
     * needs the view's context to be an Activity and fails with ClassCastException otherwise.
     */
    private void openUserProfile(Chats mChat, View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user_info", mChat.get_user());
        Activity activity = (Activity) getContext();
        FragmentUtils.getInstance().loadUserProfile(activity, bundle);
    }

    /**
     * Inflates the layout into this view before any findViewById call, because every lookup below
     * depends on the inflated children; setUiThemeColor() runs last because it colors views found
     * here.
     */
    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.chat_contact_other_card, this);
        clReplyContainer = findViewById(R.id.cl_reply_container);
        tvReplyToName = findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = findViewById(R.id.tv_reply_message);
        ivMessageType = findViewById(R.id.iv_msg_type);
        ivMediaType = findViewById(R.id.iv_media);
        ivPlay = findViewById(R.id.iv_video_play);
        chatContainer = findViewById(R.id.chat_contact_container);
        timeStamp = findViewById(R.id.tv_timestamp);
        rootSelfChat = findViewById(R.id.root_self_layout);
        circleImageView = findViewById(R.id.contact_photo);
        // Makes the views of the contact card and sender column visible by default;
        // setMerchantCard() later hides or keeps them according to its flags.
        circleImageView.setVisibility(VISIBLE);
        userName = findViewById(R.id.contact_name);
        saveUser = findViewById(R.id.save_contact);
        initialName = findViewById(R.id.individual_name);
        topLayout = findViewById(R.id.top_rl);
        bottomLayout = findViewById(R.id.bottom_rl);
        viewSeparator = findViewById(R.id.view_separator_line);
        frameLayout=findViewById(R.id.fl_sender_photo);
        userProfileImageView = findViewById(R.id.sender_photo);
        chatReceiverInfoTextView=findViewById(R.id.tv_chat_receiver_info);
        senderInitial =  findViewById(R.id.sender_name);
        senderInitial.setVisibility(GONE);
        ivViewArrow = findViewById(R.id.iv_arrow);
        frameLayout.setVisibility(VISIBLE);
        chatReceiverInfoTextView.setVisibility(VISIBLE);
        viewSeparator.setVisibility(VISIBLE);
        bottomLayout.setVisibility(VISIBLE);
        userName.setVisibility(VISIBLE);
        saveUser.setVisibility(VISIBLE);
        saveUser.setText(R.string.save_contact);
        // This view is the single click listener for these views; onClick() opens the contact for
        // the save button, top area and arrow, while the profile image listener is replaced with a
        // lambda when receiver info is shown.
        saveUser.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        ivViewArrow.setOnClickListener(this);
        userProfileImageView.setOnClickListener(this);
        // The bubble gets RelativeLayout.LayoutParams here, and setMerchantCard() later casts
        // getLayoutParams() back to that type to change the margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dpToPx4 = (int) GarriVikUtils.convertDpToPixel(4, getContext());
        params.topMargin = 0;
        params.setMarginStart(dpToPx4);
        params.setMarginEnd(25 * dpToPx4);
        params.bottomMargin = dpToPx4;
        chatContainer.setLayoutParams(params);
        // Example: a 1080 px display at density 3.0 gives 1080 - 2 * 48 = 984 px.
        deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - 2 * DeviceDimensionsHelper.convertDpToPixel(16, getContext()));
        deviceHeight = (int) (DeviceDimensionsHelper.getDisplayHeight(getContext()));
        setUiThemeColor();
    }

    /**
     * Builds a contacts Insert intent from the contact's vCard and starts it; nothing happens when
     * the vCard is empty. With one line or less after splitting on CRLF, the intent is started
     * with no name, phones or emails attached.
     */
    private void openContact() {
        byte[] data = null;
        String vcfStr = user.getVcf();
        if (ObjectHelper.isNotEmpty(photoString)) {
            // Decodes only the text after the first colon of photoString, or the whole string when
            // there is no colon, since indexOf returns -1 and -1 + 1 is 0.
            data = Base64.decode(photoString.substring(photoString.indexOf(":") + 1), Base64.DEFAULT);
        }
        if (ObjectHelper.isNotEmpty(vcfStr)) {
            String[] vcards = vcfStr.split("\r\n");
            Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
            contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            contactIntent.putExtra("skipBackgroundCheck", false);
            if (vcards.length > 1) {
                ArrayList<ContentValues> data2 = new ArrayList<>();
                for (String string : vcards) {
                    // Each line is split on every colon and only vals[1] is kept, so a value that
                    // itself contains a colon is cut at that colon; lines with no colon are
                    // skipped.
                    String[] vals = string.split(":");
                    if (vals.length >= 2) {
                        String key = vals[0], value = vals[1];
                        // Key matching is by substring and the first matching branch wins, so
                        // "TEL;TYPE=CELL,WORK" becomes a mobile number and a plain "TEL" key
                        // becomes TYPE_OTHER; EMAIL keys follow the same CELL, WORK, HOME, other
                        // order.
                        if (key.contains("TEL") && key.contains("CELL")) {
                            ContentValues phone = new ContentValues();
                            phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, value);
                            phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                            data2.add(phone);
                        } else if (key.contains("TEL") && key.contains("WORK")) {
                            ContentValues fax = new ContentValues();
                            fax.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            fax.put(ContactsContract.CommonDataKinds.Phone.NUMBER, value);
                            fax.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                            data2.add(fax);
                        } else if (key.contains("TEL") && key.contains("HOME")) {
                            ContentValues work = new ContentValues();
                            work.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            work.put(ContactsContract.CommonDataKinds.Phone.NUMBER, value);
                            work.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                            data2.add(work);
                        } else if (key.contains("TEL")) {
                            ContentValues fax = new ContentValues();
                            fax.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            fax.put(ContactsContract.CommonDataKinds.Phone.NUMBER, value);
                            fax.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                            data2.add(fax);
                        } else if (key.contains("EMAIL") && key.contains("CELL")) {
                            ContentValues phone = new ContentValues();
                            phone.put(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            phone.put(ContactsContract.CommonDataKinds.Email.DATA, value);
                            phone.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE);
                            data2.add(phone);
                        } else if (key.contains("EMAIL") && key.contains("WORK")) {
                            ContentValues phone = new ContentValues();
                            phone.put(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            phone.put(ContactsContract.CommonDataKinds.Email.DATA, value);
                            phone.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                            data2.add(phone);
                        } else if (key.contains("EMAIL") && key.contains("HOME")) {
                            ContentValues fax = new ContentValues();
                            fax.put(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            fax.put(ContactsContract.CommonDataKinds.Email.DATA, value);
                            fax.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                            data2.add(fax);
                        } else if (key.contains("EMAIL")) {
                            ContentValues fax = new ContentValues();
                            fax.put(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            fax.put(ContactsContract.CommonDataKinds.Email.DATA, value);
                            fax.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                            data2.add(fax);
                        } else if (key.startsWith("FN")) {
                            contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, value);
                        } else if (key.startsWith("PHOTO;")) {
                            if (ObjectHelper.isNotEmpty(data) && data.length < 1000000) {
                                ContentValues chatCardDetails = new ContentValues();
                                chatCardDetails.put(ContactsContract.CommonDataKinds.Photo.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                                chatCardDetails.put(ContactsContract.CommonDataKinds.Photo.PHOTO, data);
                                data2.add(chatCardDetails);
                            }
                        }
                    }
                }
                // All collected phone, email and photo rows go into the intent as one DATA list.
                contactIntent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data2);
            }
            getContext().startActivity(contactIntent);
        }
    }

    /**
     * Shows the decoded vCard photo in the given ImageView and hides the initial; without photo
     * data it shows the contact's first initial on a circle tinted with the theme's secondary
     * color.
     */
    private void setContactImage(ContactModel user, ImageView ivImageView) {
        if (user == null) return;
        if (ObjectHelper.isNotEmpty(photoString)) {
            initialName.setVisibility(GONE);
            byte[] data = Base64.decode(photoString.substring(photoString.indexOf(":") + 1), Base64.DEFAULT);
            // The color filter is cleared so the bitmap is not shown under the tint that the
            // initial-letter path applies to the same view.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            ivImageView.clearColorFilter();
            ivImageView.setImageBitmap(bitmap);
        } else {
            initialName.setVisibility(VISIBLE);
            // Takes the first letter of the trimmed name in upper case, or of the first name when
            // the name is empty, or a space when both are empty; for example "  ann" gives "A".
            String text = (ObjectHelper.isNotEmpty(user.getName()) ? (ObjectHelper.isEmpty(user.getName()) ? " " : String.valueOf(user.getName().trim().toUpperCase().charAt(0))) : (ObjectHelper.isEmpty(user.getFirstName()) ? " " : String.valueOf(user.getFirstName().trim().toUpperCase().charAt(0))));
            initialName.setText(text);
            circleImageView.setVisibility(VISIBLE);
            ColoriseUtil.coloriseText(initialName, AppTheme.getInstance(initialName.getContext()).getPrimaryDarkColor());
            circleImageView.setColorFilter(AppTheme.getInstance(circleImageView.getContext()).getSecondaryColor());
        }
    }

    /**
     * Fills the reply preview icons and text for the first attachment of the parent message,
     * choosing an icon, a thumbnail and a label by attachment type.
     */
    private void updateMessageTypeIcon(Attachment mAttachment) {
        String type = mAttachment.getType();
        String mimeType = mAttachment.getMimeType();
        // The play overlay is hidden first and shown again only for video, so a recycled view does
        // not keep it from an earlier bind.
        ivPlay.setVisibility(View.GONE);
        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.setVisibility(View.GONE);
            ivMediaType.setVisibility(View.GONE);
        } else {
            ivMessageType.setVisibility(View.VISIBLE);
            ivMediaType.setVisibility(View.VISIBLE);
            if (ObjectHelper.isSame(type, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(View.VISIBLE);
                tvReplyMessage.setText(mAttachment.getFileName());
                // The thumbnail for video comes from the snapshot URL, while image types load the
                // attachment URL itself.
                GlideUtils.loadImage(mAttachment.getSnapshot_url(), ivMediaType);
                tvReplyMessage.setText(R.string.video);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(mAttachment.getUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "image_preview")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(mAttachment.getUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "file")) {
                // The filter is cleared so the document icon picked from the MIME type keeps its
                // own colors; other types tint the icon light grey.
                ivMessageType.clearColorFilter();
                GarriVikUtils.setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(mAttachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(View.GONE);
            } else if (ObjectHelper.isSame(type, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                tvReplyMessage.setText(mAttachment.getContact().getName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(View.GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(View.GONE);
                ivMediaType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the contact insert screen for the save button, top area and arrow; the bubble
     * container is also registered here in setMerchantCard() but matches none of these views, so
     * tapping it does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(saveUser) || v.equals(topLayout) || v.equals(ivViewArrow)) {
            openContact();
        }
    }

    /**
     * Binds one chat to the view; any exception, such as a chat with no attachments or a null
     * sender, is caught and logged, leaving the view with whatever was set before the failure.
     */
    public void setMerchantCard(Chats chat, List<Chats> mChatList,NewUser user,boolean showreceiverinfo,boolean showTiming) {
        try {
            this.mChats = chat;
            this.mChatList.clear();
            this.mChatList.addAll(mChatList);
            // The contact comes from attachment index 0, so the chat must carry at least one
            // Attachment whose contact is present.
            this.user = ((Attachment) chat.getAttachments().get(0)).getContact();
            photoString = GarriVikUtils.calculateVCFData(this.user.getVcf());
            // Example: with deviceWidth 984 px the bubble is 2 * 984 / 3 = 656 px wide.
            int width = 2 * deviceWidth / 3;
            chatContainer.getLayoutParams().width = width;
            chatContainer.requestLayout();
            chatContainer.setOnClickListener(this);

            if (showTiming) {
                timeStamp.setVisibility(VISIBLE);
                String dateTime = Utils.getDateTime(chat, getContext());
                timeStamp.setText(dateTime);
            } else {
                timeStamp.setVisibility(GONE);
            }
            // This is the same params object the bubble already holds, so the margin changes below
            // take effect at its next layout without setting the params again.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatContainer.getLayoutParams();
            // Without a parent message the reply preview is hidden and the background is cleared,
            // though the isRepeat branch below sets a background in every case.
            if (ObjectHelper.isEmpty(chat.getParent())) {
                clReplyContainer.setVisibility(GONE);
                chatContainer.setBackground(null);
            } else {
                viewSeparator.setVisibility(VISIBLE);
                bottomLayout.setVisibility(VISIBLE);
                clReplyContainer.setVisibility(VISIBLE);
                tvReplyMessage.setText(GarriVikUtils.getSpannablePostText(chat.getParent().getText(), getContext(), false));
                if (ObjectHelper.isNotEmpty(chat.getParent().get_user())) {
                    // The replied-to author is shown as the "you" string when their id matches the
                    // signed-in user id, otherwise by name, and empty when the parent has no user.
                    if (ObjectHelper.isSame(chat.getParent().get_user().get_id(), PreferenceManager.getUserId())) {
                        tvReplyToName.setText(R.string.txt_you);
                    } else {
                        tvReplyToName.setText(chat.getParent().get_user().getName());
                    }
                } else {
                    tvReplyToName.setText("");
                }
                // Without parent attachments all three reply icons are hidden; otherwise
                // updateMessageTypeIcon() decides which of them stay visible.
                if(ObjectHelper.isEmpty(chat.getParent().getAttachments())){
                    ivMessageType.setVisibility(View.GONE);
                    ivMediaType.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                }else {
                    ivMessageType.setVisibility(View.VISIBLE);
                    ivMediaType.setVisibility(View.VISIBLE);
                    updateMessageTypeIcon((Attachment) chat.getParent().getAttachments().get(0));
                }
            }
            // Repeated messages get a bordered selector with an 8 dp radius; other messages get
            // the non-repeat bubble shape, both tinted with the theme's tertiary light color.
            if (isRepeat) {
                chatContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(
                        GarriVikUtils.convertDpToPixel(8, getContext()),
                        chatContainer,
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),1);
            } else {
                chatContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(chatContainer, AppTheme.getInstance(getContext()).getTertiaryLightColor(),AppTheme.getInstance(getContext()).getTertiaryLightColor(),1);
            }
            // Without receiver info the bubble sits 4 dp from the start and the sender photo and
            // name are removed from the layout.
            if (!showreceiverinfo) {
                params.setMarginStart(dpToPx4);
                params.setMarginEnd(0);
                params.bottomMargin = 0;
                frameLayout.setVisibility(GONE);
                chatReceiverInfoTextView.setVisibility(GONE);
            } else if (showreceiverinfo && isRepeat) {
                params.setMarginStart(dpToPx4 * 12);
                params.setMarginEnd(GarriVikUtils.convertDpToPixel(4, getContext()));
                frameLayout.setVisibility(View.INVISIBLE);
                chatReceiverInfoTextView.setVisibility(GONE);
            } else {
                params.setMarginStart(dpToPx4 * 12);
                params.setMarginEnd(GarriVikUtils.convertDpToPixel(4, getContext()));
                frameLayout.setVisibility(VISIBLE);
                chatReceiverInfoTextView.setVisibility(VISIBLE);
            }
            // The first message of a run with receiver info also gets a top margin of 8 units, 32
            // dp, separating it from the previous sender's messages.
            if (showreceiverinfo && !isRepeat) {
                params.setMarginStart(dpToPx4 * 12);
                params.topMargin =  dpToPx4*8;
                params.setMarginEnd(GarriVikUtils.convertDpToPixel(4, getContext()));
                params.bottomMargin = GarriVikUtils.convertDpToPixel(4, getContext());
                if (chat.get_user() != null) {
                    if (!chat.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                        // Here user is the NewUser parameter, not the contact field; it is
                        // replaced with the chat's sender when missing, when its id is null or
                        // when its id differs from the sender's.
                        if (user == null||user.get_id()==null || !user.get_id().equalsIgnoreCase(chat.get_user().get_id())) {
                            user = chat.get_user();
                        }
                        chatReceiverInfoTextView.setText(user.getName());

                        // The profile image is preferred, then the thumbnail; with neither, the
                        // sender's initial is drawn in white over a photo view tinted dark.
                        if (chat.get_user().getProfileImage() == null || chat.get_user().getProfileImage().isEmpty()) {
                            if (chat.get_user().getThumbNailImage() == null || chat.get_user().getThumbNailImage().isEmpty()) {
                                senderInitial.setVisibility(VISIBLE);
                                senderInitial.setText(ObjectHelper.isEmpty(user.getName().trim()) ? " " : "" + user.getName().trim().toUpperCase().charAt(0));
                                ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                                userProfileImageView.setVisibility(VISIBLE);
                                userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                            } else {
                                setProfileImage(chat, user, chat.get_user().getThumbNailImage());
                            }
                        } else {
                            setProfileImage(chat, user, chat.get_user().getProfileImage());
                        }
                    }
                }
            }
            // The display name falls back to first name plus last name joined with no space when
            // the contact has no name.
            String name;
            if(ObjectHelper.isNotEmpty(this.user.getName()))
                name=this.user.getName();
            else
                name=this.user.getFirstName()+this.user.getLastName();
            userName.setText(name);
            // With vCard photo data setContactImage() draws the photo; otherwise the initial is
            // taken from the display name built above.
            if (ObjectHelper.isNotEmpty(photoString)) {
                setContactImage(this.user, circleImageView);
            } else {
                initialName.setVisibility(VISIBLE);
                String textname = (ObjectHelper.isNotEmpty(name) ? (ObjectHelper.isEmpty(name) ? " " : String.valueOf(name.trim().toUpperCase().charAt(0))) : (ObjectHelper.isEmpty(name) ? " " : String.valueOf(name.trim().toUpperCase().charAt(0))));
                initialName.setText(textname);
                circleImageView.setVisibility(VISIBLE);
                ColoriseUtil.coloriseText(initialName, AppTheme.getInstance(initialName.getContext()).getPrimaryDarkColor());
                circleImageView.setColorFilter(AppTheme.getInstance(circleImageView.getContext()).getSecondaryColor());
            }
            // The sender name and avatar are set again from chat.get_user() whatever the flags, so
            // the sender column always shows the chat's own sender, and a null sender throws into
            // the catch below.
            chatReceiverInfoTextView.setText(chat.get_user().getName());
            if (chat.get_user().getProfileImage() == null || chat.get_user().getProfileImage().isEmpty()) {
                if (chat.get_user().getThumbNailImage() == null || chat.get_user().getThumbNailImage().isEmpty()) {
                    senderInitial.setVisibility(VISIBLE);
                    senderInitial.setText(ObjectHelper.isEmpty(chat.get_user().getName().trim()) ? " " : "" + chat.get_user().getName().trim().toUpperCase().charAt(0));
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                    userProfileImageView.setVisibility(VISIBLE);
                    userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                } else {
                    setProfileImage(chat, chat.get_user(), chat.get_user().getThumbNailImage());
                }
            } else {
                setProfileImage(chat, chat.get_user(), chat.get_user().getProfileImage());
            }
            // Only with receiver info does tapping the sender photo open the sender's profile;
            // otherwise the listener set in init() stays.
            if(showreceiverinfo) {
                if(chat!=null&&chat.get_user()!=null)
                    userProfileImageView.setOnClickListener(v->openUserProfile(chat,v));
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    /**
     * Loads the avatar as a bitmap without the memory cache; on success it hides the initial and
     * clears the tint left by the initial-letter fallback, and on failure it shows the sender's
     * initial and sets the badge color from the given user's points.
     */
    public void setProfileImage(Chats mChats, NewUser user, String profileImageUrl) {
        GlideApp
                .with(getContext())
                .asBitmap()
                .load(profileImageUrl)
                .fitCenter()
                .skipMemoryCache(true)
                .listener(new GlideListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        senderInitial.setVisibility(VISIBLE);
                        // The initial comes from the chat's sender, while the badge color uses the
                        // user argument, which can be a different object.
                        senderInitial.setText(ObjectHelper.isEmpty(mChats.get_user().getName().trim()) ? " " : "" + mChats.get_user().getName().trim().toUpperCase().charAt(0));
                        Utils.setBadgeColor(OtherContactChatView.this.getContext(),user.getPoints(),userProfileImageView);
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        senderInitial.setVisibility(GONE);
                        userProfileImageView.clearColorFilter();
                        // Returning false lets Glide put the loaded bitmap into
                        // userProfileImageView.
                        return false;
                    }
                }).into(userProfileImageView);
    }

    /**
     * Applies theme colors to the fixed texts and arrow; run once from init(), so a theme change
     * does not reach views that already exist.
     */
    void setUiThemeColor() {
        ColoriseUtil.coloriseText(saveUser, AppTheme.getInstance(userName.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        final Resources resources = getResources();
        // The casts need bg_chat_reply_root to be a layer-list with a GradientDrawable under the
        // left_side id; that layer is filled with the theme's primary color.
        LayerDrawable layerDrawable = (LayerDrawable) ResourcesCompat.getDrawable(resources, R.drawable.bg_chat_reply_root, null);
        GradientDrawable shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.left_side);
        shape.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(userName, AppTheme.getInstance( userName.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseImageView(ivViewArrow, AppTheme.getInstance(ivViewArrow.getContext()).getPrimaryColor());
    }
}

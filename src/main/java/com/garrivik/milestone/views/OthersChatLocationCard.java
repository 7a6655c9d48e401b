/*
 * Renders a chat row for a location message from another user: a non-interactive map preview with
 * a marker, an optional place title and address, an optional quoted parent message, and, in group
 * chats, the sender's name and avatar. The constructor inflates the layout, fixes margins and
 * sizes, and asks the MapView for its map asynchronously. setMerchantCard binds one chat.
 * Whichever of setMerchantCard and onMapReady runs second draws the marker. onMapReady reads the
 * bound chat, so a chat must be bound before the map arrives. Attaching to and detaching from the
 * window resume and pause the map.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.glide.GlideListener;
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

public class OthersChatLocationCard extends LinearLayout implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Cleared and refilled from the list passed to setMerchantCard, so rebinding a reused card
     * does not pile up entries from earlier chats.
     */
    public List<Chats> mChatList = new ArrayList<>();
    Context mContext;
    /**
     * Display width less 16dp on each side. For example, a 1080px display at density 3 gives 1080
     * - 2 * 48 = 984px. setMerchantCard sizes the map container from this value.
     */
    int deviceWidth;
    int deviceHeight;
    CircularImageView userProfileImageView;
    SCTextView chatReceiverInfoTextView;
    FrameLayout frameLayout;
    LinearLayout mRootLayout;
    SCTextView timeStamp;
    RelativeLayout chatContainer;
    /**
     * Both flags are fixed in the constructor. isRepeat drops the top margin, picks the bordered
     * background and keeps the avatar space without showing it. isGroupChat decides whether sender
     * details appear at all.
     */
    boolean isGroupChat;
    boolean isRepeat;
    RelativeLayout chatTimestamp;
    /**
     * The last chat bound by setMerchantCard. The map callback reads its first attachment, so it
     * must be set before the map is ready.
     */
    Chats mChats;
    SCTextView senderInitial;

    private SCTextView tvAddress;
    private SCTextView tvAddressTitle;

    private MapView mapView;
    /**
     * Stays null until onMapReady runs. Every map update is guarded on this so that a bind that
     * arrives first does not touch a missing map.
     */
    protected GoogleMap mGoogleMap;
    private LinearLayout rlContainerMessage;
    private ConstraintLayout clReplyContainer;
    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;
    private ImageView ivMessageType;
    private AppCompatImageView ivMediaType;
    LinearLayout llContainer;

    public OthersChatLocationCard(Context context, AttributeSet attrs, boolean isGroupChat, boolean isRepeat) {
        super(context, attrs);
        mContext = context;
        this.isGroupChat = isGroupChat;
        this.isRepeat = isRepeat;
        init();

    }

    private void init() {
        // With a non-null root, inflate attaches the layout to this view and returns the root
        // itself. The cast to LinearLayout therefore holds because this class is a LinearLayout.
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_location_others, this);

        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp);
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp);
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container);

        tvAddress = mRootLayout.findViewById(R.id.address);
        tvAddressTitle = mRootLayout.findViewById(R.id.address_title);
        mapView = mRootLayout.findViewById(R.id.mapView);
        llContainer = mRootLayout.findViewById(R.id.chat_container);

        chatContainer.setOnClickListener(this);

        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = mRootLayout.findViewById(R.id.tv_chat_receiver_info);
        senderInitial = mRootLayout.findViewById(R.id.sender_name);
        // The initial letter starts hidden. It appears only when the sender has no image URL or
        // the image load fails.
        senderInitial.setVisibility(GONE);
        rlContainerMessage = mRootLayout.findViewById(R.id.rl_container_message);
        clReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container);
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message);
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type);
        ivMediaType = mRootLayout.findViewById(R.id.iv_media);

        // A MapView inside a plain view gets no lifecycle calls on its own, so onCreate is
        // forwarded here with no saved state. getMapAsync later delivers the map to onMapReady.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A repeated card gets a zero top margin so it sits directly under the previous message.
        // Other cards get 12dp. The sides are 8dp and 16dp, and the bottom is 3dp in both cases.
        if (isRepeat) {
            params.setMargins(GarriVikUtils.convertDpToPixel(8.0F, getContext()), 0,
                    GarriVikUtils.convertDpToPixel(16.0F, getContext()), GarriVikUtils.convertDpToPixel(3.0F, getContext()));
        } else {
            params.setMargins(GarriVikUtils.convertDpToPixel(8.0F, getContext()), GarriVikUtils.convertDpToPixel(12.0F, getContext()),
                    GarriVikUtils.convertDpToPixel(16.0F, getContext()), GarriVikUtils.convertDpToPixel(3.0F, getContext()));
        }
        // Start and end margins take precedence over left and right for layout direction. This
        // keeps 8dp on the start side and 16dp on the end side in right-to-left locales as well.
        params.setMarginStart(GarriVikUtils.convertDpToPixel(8.0F, getContext()));
        params.setMarginEnd(GarriVikUtils.convertDpToPixel(16.0F, getContext()));
        llContainer.setLayoutParams(params);
        deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - (2 * DeviceDimensionsHelper.convertDpToPixel(16.0F, getContext())));
        deviceHeight = DeviceDimensionsHelper.getDisplayHeight(getContext());
        setUiThemeColor();
    }

    private void setUiThemeColor() {
        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());

        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());

        // The casts need bg_chat_reply_root to be a layer list whose left_side layer is a shape
        // drawable. Otherwise a ClassCastException is thrown while the card is being constructed.
        LayerDrawable shapeDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_chat_reply_root, null);

        GradientDrawable gradientDrawable = (GradientDrawable) shapeDrawable.findDrawableByLayerId(R.id.left_side);
        gradientDrawable.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
    }

    private void updateMapMethod() {
        // Cards may be rebound to another chat, so the old marker is removed before the new one is
        // placed.
        mGoogleMap.clear();
        // Only the first attachment's location is used. A chat without attachments or without a
        // location throws here.
        LatLng latLng = new LatLng(mChats.getAttachments().get(0).getLocation().getLatitude(), mChats.getAttachments().get(0).getLocation().getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        mGoogleMap.addMarker(markerOptions);
        // newLatLng moves the centre without changing zoom, so the preview keeps whatever zoom the
        // map already has.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before the map exists there is nothing to resume. onMapReady calls onResume itself once
        // the map arrives.
        if (mGoogleMap != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing on detach balances the resume on attach as the row scrolls out of and back into
        // view.
        mapView.onPause();
        super.onDetachedFromWindow();
    }

    /**
     * Fills the reply preview's icon, thumbnail and label from the parent message's attachment
     * type. Video and image types show a thumbnail; file, location and contact types hide it. An
     * empty or unrecognised type hides both icons.
     */
    private void updateMessageTypeIcon(Attachment attachment) {
        String type = attachment.getType();
        String mimeType = attachment.getMimeType();
        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.setVisibility(GONE);
            ivMediaType.setVisibility(GONE);
        } else {
            ivMessageType.setVisibility(VISIBLE);
            ivMediaType.setVisibility(VISIBLE);
            if (ObjectHelper.isSame(type, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                // The file name is immediately replaced by the video label two lines below, so the
                // label is what stays visible. The thumbnail comes from the snapshot URL rather
                // than the video URL.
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
                // The tint is cleared so that the document icon chosen from the MIME type keeps
                // its own colours, unlike the other types, which are tinted grey.
                ivMessageType.clearColorFilter();
                GarriVikUtils.setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(attachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(GONE);
            } else if (ObjectHelper.isSame(type, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(GONE);
                // The contact's name is used as the label, so a contact attachment without a
                // contact object throws. The error is caught by the caller's try block.
                tvReplyMessage.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        MapsInitializer.initialize(mContext);
        // All gestures are turned off so the map acts as a static preview and does not take scroll
        // or zoom touches from the chat list.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
        // This assumes setMerchantCard has already run. It dereferences mChats and its first
        // attachment with no null check.
        if (mChats.getAttachments().get(0).getLocation() != null) {
            updateMapMethod();
        }

        // The map is resumed here because onAttachedToWindow may already have run while mGoogleMap
        // was still null.
        mapView.onResume();
    }

    /**
     * Binds one chat into the reused card. chats supplies the location, parent reply, sender and
     * time. user is the preferred source for the sender name, and showTimestamp toggles the time
     * row. The map marker is refreshed only if the map is already available.
     */
    public void setMerchantCard(final Chats chats, List<Chats> chatList, NewUser user, boolean showTimestamp) {

        // Any exception, such as a missing attachment, location or id, is logged here. The rest
        // of the binding is then skipped, so later views keep whatever they showed before.
        try {
            this.mChats = chats;
            mChatList.clear();
            mChatList.addAll(chatList);

            // The map box is two thirds of the usable width, with half that as its height. For
            // example, a deviceWidth of 984 gives 656 by 328.
            int width = (deviceWidth * 2) / 3;

            // If the map is not ready yet, onMapReady draws the marker from mChats instead.
            if (mGoogleMap != null) {
                updateMapMethod();
            }

            chatContainer.getLayoutParams().width = width;
            chatContainer.getLayoutParams().height = width / 2;

            chatContainer.requestLayout();
            chatContainer.setOnClickListener(this);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatContainer.getLayoutParams();
            GarriVikUtils.convertDpToPixel(4.0F, getContext());


            // With no parent message, the quote block is hidden and the message background is
            // cleared. The isRepeat branch below then sets it again.
            if (ObjectHelper.isEmpty(chats.getParent())) {
                clReplyContainer.setVisibility(View.GONE);
                rlContainerMessage.setBackground(null);
            } else {
                clReplyContainer.setVisibility(View.VISIBLE);
                /**
                 *  Update reply message
                 */
                tvReplyMessage.setText(GarriVikUtils.getSpannablePostText(chats.getParent().getText(), getContext(), false));
                /**
                 *  Update reply to name
                 */
                if (ObjectHelper.isNotEmpty(chats.getParent().get_user())) {
                    // A parent written by the signed-in user is labelled with the "you" string
                    // instead of the author's name.
                    if (ObjectHelper.isSame(chats.getParent().get_user().get_id(), PreferenceManager.getUserId())) {
                        tvReplyToName.setText(R.string.txt_you);
                    } else {
                        tvReplyToName.setText(chats.getParent().get_user().getName());
                    }
                } else {
                    tvReplyToName.setText("");
                }

                /**
                 * Update message type icon
                 */
                if (ObjectHelper.isEmpty(chats.getParent().getAttachments())) {
                    ivMessageType.setVisibility(GONE);
                    ivMediaType.setVisibility(GONE);
                } else {
                    ivMessageType.setVisibility(VISIBLE);
                    ivMediaType.setVisibility(VISIBLE);
                    updateMessageTypeIcon(chats.getParent().getAttachments().get(0));
                }
            }


            // Repeated cards use the bordered selector; the first card in a run uses the
            // non-repeat shape. Both are tinted with the tertiary light colour.
            if (isRepeat) {
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(GarriVikUtils.convertDpToPixel(8.0F, getContext()), rlContainerMessage, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            } else {
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(rlContainerMessage, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            }

            // In one-to-one chats the avatar is removed entirely. Repeated group cards keep the
            // avatar's space with INVISIBLE, so their bubbles line up under the first card of the
            // run.
            if (!isGroupChat) {
                frameLayout.setVisibility(GONE);
                chatReceiverInfoTextView.setVisibility(GONE);
            } else if (isGroupChat && isRepeat) {
                frameLayout.setVisibility(View.INVISIBLE);
                chatReceiverInfoTextView.setVisibility(GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                chatReceiverInfoTextView.setVisibility(VISIBLE);
            }

            if (showTimestamp) {
                chatTimestamp.setVisibility(VISIBLE);
                DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
                df.format(chats.getModifiedAt().getTime());
                // The visible time comes from Utils.getDateTime; the short DateFormat result above
                // is discarded.
                timeStamp.setText("" + Utils.getDateTime(chats, getContext()));

            } else {
                chatTimestamp.setVisibility(GONE);
            }

            // Sender details are filled only on the first card of a group run, and never for the
            // signed-in user's own messages. A sender whose id is null throws here and the error
            // is logged.
            if (isGroupChat && !isRepeat) {
                if (chats.get_user() != null && !chats.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    // If the given user does not match the chat's sender, use the sender for the name and profile image
                    if (user == null || user.get_id() == null || !user.get_id().equalsIgnoreCase(chats.get_user().get_id())) {
                        user = chats.get_user();
                    }

                    chatReceiverInfoTextView.setText(user.getName());

                    // The full profile image is tried first, then the thumbnail. With neither, the
                    // initial is drawn over a dark-tinted circle.
                    if (chats.get_user().getProfileImage() != null && !chats.get_user().getProfileImage().isEmpty()) {
                        setProfileImage(chats, user, chats.get_user().getProfileImage());
                    } else if (chats.get_user().getThumbNailImage() != null && !chats.get_user().getThumbNailImage().isEmpty()) {
                        setProfileImage(chats, user, chats.get_user().getThumbNailImage());
                    } else {
                        senderInitial.setVisibility(VISIBLE);
                        String name = user.getName().trim();
                        // The initial is the first character of the trimmed, upper-cased name. For
                        // example, " maria " shows "M", and a blank name shows nothing.
                        senderInitial.setText(name.isEmpty() ? "" : "" + name.toUpperCase().charAt(0));
                        ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                        userProfileImageView.setVisibility(VISIBLE);
                        userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                    }


                }
            }

            ColoriseUtil.coloriseText(tvAddressTitle, AppTheme.getInstance(AppHolder.getContext()).getDarkTextColor());
            ColoriseUtil.coloriseText(tvAddress, AppTheme.getInstance(AppHolder.getContext()).getDarkTextColor());

            // The title and address come from the first attachment's location. Each one is hidden
            // when it is empty, so a stale value from a reused card never shows.
            if (ObjectHelper.isNotEmpty(chats.getAttachments().get(0).getLocation().getTitle())) {
                tvAddressTitle.setText(chats.getAttachments().get(0).getLocation().getTitle());
                tvAddressTitle.setVisibility(VISIBLE);
            } else {
                tvAddressTitle.setVisibility(GONE);
            }

            if (ObjectHelper.isNotEmpty(chats.getAttachments().get(0).getLocation().getAddress())) {
                tvAddress.setText(chats.getAttachments().get(0).getLocation().getAddress());
                tvAddress.setVisibility(VISIBLE);
            } else {
                tvAddress.setVisibility(GONE);
            }
            chatContainer.setEnabled(true);

        }catch (Exception e){
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Loads the avatar asynchronously into userProfileImageView. On failure, the sender's initial
     * is shown and the circle is coloured by Utils.setBadgeColor from the user's points. On
     * success, the initial is hidden and the dark tint from the fallback branch is removed.
     */
    public void setProfileImage(final Chats chats, final NewUser user, String url) {

        GlideUtils.loadProfileImage(url, new GlideListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                senderInitial.setVisibility(VISIBLE);
                // The initial is taken from the chat's sender rather than from user, while the
                // badge colour uses user's points.
                String name = chats.get_user().getName().trim();
                senderInitial.setText(name.isEmpty() ? "" : "" + name.toUpperCase().charAt(0));
                Utils.setBadgeColor(getContext(), user.getPoints(), userProfileImageView);
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                senderInitial.setVisibility(GONE);
                userProfileImageView.clearColorFilter();
                return false;
            }
        }, userProfileImageView);
    }

}

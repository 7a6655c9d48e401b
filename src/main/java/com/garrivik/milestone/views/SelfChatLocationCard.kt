/*
 * Shows a location message sent by the current user as a chat row, with a small non-interactive
 * map pinned at the attachment's coordinates, the place title and address, an optional reply
 * preview, a timestamp and a read-status tick. The constructor inflates the layout and starts
 * loading the map in the background, and setMerchantCard binds a Chats item to the views. The pin
 * is drawn by updateMapMethod, which is called by whichever of onMapReady and setMerchantCard runs
 * second, so the order in which the map and the data arrive does not matter. Window attach and
 * detach create and destroy the MapView by hand, and they share the mapDestroyed flag and
 * mGoogleMap with the map code.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.garrivik.R
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.LocationDetails
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DeviceDimensionsHelper
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.Utils
import com.garrivik.milestone.views.custom.SCImageView
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Row view for one outgoing location message. isGroupChat stops the read-status tick from being
 * shown, and isRepeat marks a message that follows another one, which removes the top margin and
 * picks a different bubble background.
 */
class SelfChatLocationCard @JvmOverloads constructor(context: Context, val isGroupChat: Boolean, val isRepeat: Boolean) :
    RelativeLayout(context),
    View.OnClickListener, OnMapReadyCallback {

    /**
     * Null until onMapReady runs and again after the view is detached, so every use checks it
     * before touching the map.
     */
    protected var mGoogleMap: GoogleMap? = null
    private val mChatList: MutableList<Chats> = ArrayList()
    private var post: Chats? = null
    private var wasPostSelected = false
    private var mRootLayout: View
    private var chatContainer: RelativeLayout
    private var llChatContainer: LinearLayout
    private var postImageContainer: FrameLayout
    private var chatTimestamp: RelativeLayout
    private var timeStamp: SCTextView
    private var rootSelfChat: RelativeLayout
    private var url: String? = " "
    var readStatus: RelativeLayout? = null
    var readStatusView: SCImageView? = null
    /**
     * Width in pixels of the map preview, set in setMerchantCard to two thirds of deviceWidth.
     */
    private var containerWidth: Int = 0
    private var clReplyContainer: ConstraintLayout
    private var tvReplyToName: SCTextView
    private var tvReplyMessage: SCTextView
    private var ivMessageType: AppCompatImageView
    private var ivMediaType: AppCompatImageView
    private var ivPlay: AppCompatImageView
    private var tvAddress: SCTextView
    private var tvAddressTitle: SCTextView
    private var mapView: MapView? = null
    /**
     * True between a detach, which destroys the MapView, and the next attach, which recreates it.
     * It stops the map being destroyed twice.
     */
    private var mapDestroyed = false
    /**
     * Usable screen width in pixels, used as the base for the card size.
     */
    private var deviceWidth: Int = 0
    var mContext: Context

    init {
        /*set root layout*/
        mRootLayout = LayoutInflater.from(context).inflate(R.layout.chat_location_self, this)
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container) as RelativeLayout
        llChatContainer = mRootLayout.findViewById(R.id.ll_chat_container) as LinearLayout
        postImageContainer =
            mRootLayout.findViewById(R.id.post_image_container) as FrameLayout
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp) as RelativeLayout
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp) as SCTextView
        rootSelfChat = mRootLayout.findViewById(R.id.root_selftext) as RelativeLayout
        clReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container) as ConstraintLayout
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name) as SCTextView
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message) as SCTextView
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type) as AppCompatImageView
        ivMediaType = mRootLayout.findViewById(R.id.iv_media) as AppCompatImageView
        ivPlay = mRootLayout.findViewById(R.id.iv_video_play) as AppCompatImageView
        tvAddress = mRootLayout.findViewById(R.id.address) as SCTextView
        tvAddressTitle = mRootLayout.findViewById<View>(R.id.address_title) as SCTextView
        readStatus = mRootLayout.findViewById(R.id.readStatus)
        readStatus?.visibility = View.GONE
        readStatusView = mRootLayout.findViewById(R.id.readStatusView)

        mapView = mRootLayout.findViewById(R.id.mapView)
        mContext = context
        // A MapView must get onCreate before getMapAsync. The empty Bundle means no saved map
        // state is restored.
        mapView?.onCreate(Bundle())
        if (mapView != null) {
            mapView!!.getMapAsync(this)
        }

        // With 4dp at a density of 2.0, layoutMargin is 8px. Start, end and bottom margins are
        // 8px, and the top margin is 4px, or 0 for a repeated message so that runs of messages sit
        // closer together.
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        val layoutMargin =
            GarriVikUtils.convertDpToPixel(4f, context)
        if (isRepeat) {
            layoutParams.topMargin = 0
        } else {
            layoutParams.topMargin = layoutMargin / 2
        }
        layoutParams.setMarginStart(layoutMargin)
        layoutParams.setMarginEnd(layoutMargin)
        layoutParams.bottomMargin = layoutMargin
        // Keeps the bubble against the end edge, the side used for the user's own messages.
        layoutParams.addRule(ALIGN_PARENT_END)
        llChatContainer.layoutParams = layoutParams

        // Screen width minus 16dp padding on each side. For example, 1080px at a density of 3.0
        // gives 1080 - 48*2 = 984px.
        deviceWidth = (DeviceDimensionsHelper.getDisplayWidth(context) - DeviceDimensionsHelper.convertDpToPixel(16F, context) * 2).toInt()
        // Tints the left_side layer of the reply background with the theme's primary colour. The
        // non-null assertion throws if the drawable is missing.
        val bg = ContextCompat.getDrawable(context, R.drawable.bg_chat_reply_root) as LayerDrawable?
        val leftLine: GradientDrawable =
            (bg!!.findDrawableByLayerId(R.id.left_side)) as GradientDrawable
        val appTheme = AppTheme.getInstance(context)
        leftLine.setColor(appTheme.primaryColor)
    }

    /**
     * Sets the icon, thumbnail and label of the reply preview from the type of the quoted
     * message's attachment. An empty or unknown type hides both icons, and the play overlay is
     * hidden first so that only the video case turns it back on.
     */
    private fun updateMessageTypeIcon(attachment: Attachment) {

        val type = attachment.type
        val mimeType = attachment.mimeType
        ivPlay.visibility = View.GONE
        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.visibility = View.GONE
            ivMediaType.visibility = View.GONE
        } else {
            ivMessageType.visibility = View.VISIBLE
            ivMediaType.visibility = View.VISIBLE
            when {
                // Video shows the snapshot image as its thumbnail, with the play overlay on top of
                // it.
                ObjectHelper.isSame(type, "video") -> {
                    ivMessageType.setImageResource(R.drawable.ic_gallery_video)
                    ivPlay.visibility = View.VISIBLE
                    tvReplyMessage.text = attachment.fileName
                    GlideUtils.loadImage(attachment.snapshot_url, ivMediaType)
                    tvReplyMessage.setText(R.string.video)
                    ColoriseUtil.coloriseImageView(
                        ivMessageType,
                        AppTheme.getInstance(context).lightGreyTextColor
                    )
                }
                ObjectHelper.isSame(type, "image") -> {
                    ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                    GlideUtils.loadImage(attachment.url, ivMediaType)
                    tvReplyMessage.setText(R.string.photo)
                    ColoriseUtil.coloriseImageView(
                        ivMessageType,
                        AppTheme.getInstance(context).lightGreyTextColor
                    )
                }
                // image_preview is shown exactly like image, using the attachment url as the
                // thumbnail.
                ObjectHelper.isSame(type, "image_preview") -> {
                    ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                    GlideUtils.loadImage(attachment.url, ivMediaType)
                    tvReplyMessage.setText(R.string.photo)
                    ColoriseUtil.coloriseImageView(
                        ivMessageType,
                        AppTheme.getInstance(context).lightGreyTextColor
                    )
                }
                ObjectHelper.isSame(type, "file") -> {
                    // Removes any tint from an earlier call, so the document icon chosen by mime
                    // type keeps its own colours.
                    ivMessageType.clearColorFilter()
                    GarriVikUtils.setDocumentIcon(ivMessageType, mimeType)
                    tvReplyMessage.text = attachment.fileName
                    tvReplyMessage.setSingleLineAndEllipsize()
                    ivMediaType.visibility = View.GONE
                }
                ObjectHelper.isSame(type, "location") -> {
                    ivMessageType.setImageResource(R.drawable.ic_location)
                    ivMediaType.visibility = View.GONE
                    tvReplyMessage.setText(R.string.location)
                    ColoriseUtil.coloriseImageView(
                        ivMessageType,
                        AppTheme.getInstance(context).lightGreyTextColor
                    )
                }
                ObjectHelper.isSame(type, "contact") -> {
                    ivMessageType.setImageResource(R.drawable.ic_contact)
                    ivMediaType.visibility = View.GONE
                    tvReplyMessage.setText(R.string.contact)
                    ColoriseUtil.coloriseImageView(
                        ivMessageType,
                        AppTheme.getInstance(context).lightGreyTextColor
                    )
                }
                else -> {
                    ivMessageType.visibility = View.GONE
                    ivMediaType.visibility = View.GONE
                }
            }
        }
    }

    override fun onClick(view: View?) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A detach destroyed the map, so it is created again and requested again. The new
        // onMapReady call then redraws the pin for the post that is still bound.
        if (mapDestroyed) {
            mapDestroyed = false
            mapView?.onCreate(Bundle())
            mapView?.getMapAsync(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Pauses and destroys the MapView when the row leaves the window. Setting mGoogleMap to
        // null makes setMerchantCard and updateMapMethod skip the map until it is ready again.
        if (!mapDestroyed) {
            mapView?.onPause()
            mapView?.onDestroy()
            mGoogleMap = null
            mapDestroyed = true
        }
        super.onDetachedFromWindow()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        mGoogleMap = googleMap
        // Gestures are turned off, so the map acts as a static preview inside the chat row.
        MapsInitializer.initialize(mContext)
        val uiSettings = mGoogleMap!!.uiSettings
        uiSettings.setAllGesturesEnabled(false)
        var locationDetailsModel: LocationDetails? = null
        // Only the first attachment is read. The pin is drawn here only if a post has already been
        // bound and carries location details. Otherwise setMerchantCard draws it later, once the
        // map is set.
        post?.let {
            if (it.attachments != null) {
                val attach: Attachment? = it.attachments[0]
                locationDetailsModel = attach?.location
            }
        }
        if (locationDetailsModel != null) {
            updateMapMethod()
        }
        // The MapView lifecycle is driven by hand, so onResume is needed before the map starts to
        // render.
        mapView?.onResume()

    }

    /**
     * Binds one message to the card. mChatList is copied into the view's own list. showTimeStamp
     * controls whether the time row is shown. Any exception is logged as a warning, and every step
     * after the failing one is skipped, which leaves the card partly bound.
     */
    fun setMerchantCard(chats: Chats, mChatList: List<Chats>, showTimeStamp: Boolean) {
        try {

            post = chats
            if (chats.isSelected) {
                rootSelfChat.setBackgroundColor(
                    GarriVikUtils.getColorWithAlpha(AppTheme.getInstance(rootSelfChat.context).primaryColor, 0.2f)
                )
                wasPostSelected = true
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    rootSelfChat,
                    ContextCompat.getColor(rootSelfChat.context, R.color.white)
                )
            }

            // The map area is a square two thirds of deviceWidth wide, and the text area below it
            // is half that height. With deviceWidth 984, this gives 656x656 for the map and
            // 656x328 for the text.
            containerWidth = deviceWidth * 2 / 3
            postImageContainer.layoutParams.width = containerWidth
            postImageContainer.layoutParams.height = containerWidth
            chatContainer.layoutParams.width = containerWidth
            chatContainer.layoutParams.height = containerWidth / 2
            this.mChatList.clear()
            this.mChatList.addAll(mChatList)
            chatContainer.requestLayout()
            // If the map is not ready yet, onMapReady draws the pin once it arrives, because post
            // has already been set above.
            if (mGoogleMap != null) {
                updateMapMethod()
            }
            // The reply preview appears only when the message quotes a parent message. It shows
            // the parent's text, its sender and an icon for the parent's first attachment.
            if (ObjectHelper.isEmpty(chats.parent)) {
                clReplyContainer.visibility = View.GONE
            } else {
                clReplyContainer.visibility = View.VISIBLE
                tvReplyMessage.text = GarriVikUtils.getSpannablePostText(
                    chats.parent.text,
                    context,
                    false
                )
                if (ObjectHelper.isNotEmpty(chats.parent._user)) {
                    // The sender is shown as the localized "you" string when the parent's user id
                    // matches the stored user id. When the parent has no user, the name is left
                    // blank.
                    if (ObjectHelper.isSame(chats.parent._user._id, PreferenceManager.getUserId())) {
                        tvReplyToName.setText(R.string.txt_you)
                    } else {
                        tvReplyToName.text = chats.parent._user.name
                    }
                }else {
                    tvReplyToName.text = ""
                }
                if (ObjectHelper.isEmpty(chats.parent.attachments)) {
                    ivMessageType.visibility = View.GONE
                    ivMediaType.visibility = View.GONE
                    ivPlay.visibility = View.GONE
                } else {
                    ivMessageType.visibility = View.VISIBLE
                    ivMediaType.visibility = View.VISIBLE
                    updateMessageTypeIcon(chats.parent.attachments[0])
                }
            }
            ColoriseUtil.coloriseText(
                tvAddressTitle,
                AppTheme.getInstance(AppHolder.getContext()).getDarkTextColor()
            )
            ColoriseUtil.coloriseText(
                tvAddress,
                AppTheme.getInstance(AppHolder.getContext()).getDarkTextColor()
            )
            ColoriseUtil.coloriseImageView(
                readStatusView,
                AppTheme.getInstance(context).getPrimaryColor()
            )
            // These lines assume at least one attachment that has a location. A missing attachment
            // or location throws, and the catch block below handles it.
            if (ObjectHelper.isNotEmpty(chats.attachments[0].location.title)) {
                tvAddressTitle.text = chats.attachments[0].location.title
                tvAddressTitle.visibility = View.VISIBLE
            } else {
                tvAddressTitle.visibility = View.GONE
            }
            if (ObjectHelper.isNotEmpty(chats.attachments[0].location.address)) {
                tvAddress.text = chats.attachments[0].location.address
                tvAddress.visibility = View.VISIBLE
            } else {
                tvAddress.visibility = View.GONE
            }
            postImageContainer.isEnabled = true
            if (showTimeStamp) {
                chatTimestamp.visibility = View.VISIBLE
                timeStamp.text = Utils.getDateTime(chats, context)
            } else {
                chatTimestamp.visibility = View.GONE
            }

            if (chats.isSelected) {
                rootSelfChat.setBackgroundColor(
                    GarriVikUtils.getColorWithAlpha(AppTheme.getInstance(rootSelfChat.context).primaryColor, 0.2f)
                )
                wasPostSelected = true
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    rootSelfChat,
                    ContextCompat.getColor(rootSelfChat.context, R.color.white)
                )
            }

            // An empty status hides the tick. In group chats a non-empty status leaves the tick as
            // it was, hidden by the constructor. "read" is tinted with the primary colour and
            // "sent" with light grey, both using the same icon. Any other value keeps the icon and
            // tint set before.
            if (ObjectHelper.isEmpty(chats.readStatus)) {
                readStatus?.visibility = View.GONE
            } else {
                if (ObjectHelper.isNotEmpty(chats.readStatus) && !isGroupChat) {
                    readStatus?.visibility = View.VISIBLE
                    if (ObjectHelper.isSame(chats.readStatus, "read")) {
                        readStatusView?.setImageResource(R.drawable.ic_read)
                        ColoriseUtil.coloriseImageView(
                            readStatusView,
                            AppTheme.getInstance(context).getPrimaryColor()
                        )
                    } else if (ObjectHelper.isSame(chats.readStatus, "sent")) {
                        readStatusView?.setImageResource(R.drawable.ic_read)
                        ColoriseUtil.coloriseImageView(
                            readStatusView,
                            ContextCompat.getColor(context, R.color.light_gray)
                        )
                    }
                }
            }

            // A repeated message gets a bordered background with 8dp rounded corners. A first
            // message gets the no-repeat bubble. Both fill the text area with the theme's
            // secondary light colour.
            if (isRepeat) {
                llChatContainer.background =
                    ContextCompat.getDrawable(context, R.drawable.edit_text_border_selected)
                val cardRadius: Float =
                    GarriVikUtils.convertDpToPixel(8f, context).toFloat()
                ColoriseUtil.coloriseViewSelectorwithRadius(
                    cardRadius,
                    chatContainer,
                    AppTheme.getInstance(context).secondaryLightColor,
                    AppTheme.getInstance(context).secondaryLightColor,
                    1
                )
            } else {
                llChatContainer.background =
                    ContextCompat.getDrawable(context, R.drawable.chat_self_norepeat)
                ColoriseUtil.coloriseShapeDrawable(
                    chatContainer,
                    AppTheme.getInstance(context).secondaryLightColor,
                    AppTheme.getInstance(context).secondaryLightColor,
                    1
                )
            }

        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Draws a single pin at the bound attachment's coordinates and centres the camera on it. It
     * needs post and post's first attachment location to be set, or it throws. The map is cleared
     * first, so rebinding does not stack pins. newLatLng only moves the camera and leaves the
     * current zoom level as it is.
     */
    fun updateMapMethod() {
        //map postition
        if (mGoogleMap != null) {
            mGoogleMap!!.clear()
        }
        val latitude =
            post!!.attachments[0].location.latitude
        val longitude = post!!.attachments[0].location.longitude

        val mSydney = LatLng(latitude, longitude)
        if (mGoogleMap != null) {
            val uiSettings = mGoogleMap!!.uiSettings
            uiSettings?.setAllGesturesEnabled(false)
        }
        val options = MarkerOptions()
        options.position(mSydney)
        if (mGoogleMap != null) {
            mGoogleMap!!.addMarker(options)
        }

        if (mGoogleMap != null) {
            mGoogleMap!!.moveCamera(CameraUpdateFactory.newLatLng(mSydney))
        }
    }
}

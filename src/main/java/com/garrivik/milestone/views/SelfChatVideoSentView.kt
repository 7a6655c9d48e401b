/*
 * Renders a sent video message in a chat list as a rounded thumbnail under a video overlay. Around
 * it sit an optional duration label, an optional quoted reply, a timestamp, a read receipt and a
 * selection highlight. The constructor inflates the row, sets margins by whether it repeats the
 * previous sender, and computes the width cap. setMerchantCard then binds one Chats item: it sizes
 * the thumbnail box from the first attachment's dimensions and loads its snapshot through Glide.
 * updateMessageTypeIcon fills the reply preview from the parent message's first attachment, and
 * showSelectedChat re-tints only the selection. onClick opens the player using the chat and
 * wasPostSelected state that the two binding methods store.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.garrivik.R
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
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
 * A row for one video sent by the current user. isGroupChat suppresses the read receipt, and
 * isRepeat drops the top margin and picks the repeat bubble background. It must be bound with
 * setMerchantCard before a tap on the overlay can open the player, since onClick reads the stored
 * chat.
 */
internal class SelfChatVideoSentView(
    context: Context,
    val isGroupChat: Boolean,
    private val isRepeat: Boolean
) : RelativeLayout(context), View.OnClickListener {
    /**
     * Maximum thumbnail edge in pixels, set in init and recomputed at the start of each
     * setMerchantCard so it follows the current display width.
     */
    private var containerWidth: Int
    private val chatContainer: RelativeLayout
    private val llChatContainer: LinearLayout
    private val postImageContainer: FrameLayout
    private val chatTimestamp: RelativeLayout
    private val postImage: ImageView
    private val rootSelfChat: RelativeLayout
    private val timeStamp: SCTextView
    private val rlVideoOverlay: RelativeLayout
    /**
     * Read receipt container and icon are nullable, and setMerchantCard checks them before
     * changing visibility or the icon; the container is hidden at construction.
     */
    var readStatus: RelativeLayout? = null
    var readStatusView: SCImageView? = null
    private val clReplyContainer: ConstraintLayout
    private val tvReplyToName: SCTextView
    private val tvReplyMessage: SCTextView
    private val ivMessageType: AppCompatImageView
    private val ivMediaType: AppCompatImageView
    private val ivPlay: AppCompatImageView
    private val videoDuration: SCTextView
    /**
     * Last chat stored by setMerchantCard or showSelectedChat; onClick reads its attachments.
     */
    private var chat: Chats? = null
    /**
     * Set to true whenever a selected chat is bound and cleared only in onClick, so the first
     * overlay tap after the item leaves selection is consumed instead of opening the player.
     */
    private var wasPostSelected = false

    init {
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // the cast yields this row itself.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.chat_image_self, this) as RelativeLayout
        rlVideoOverlay = rootView.findViewById(R.id.video_overlay_layout1)
        rlVideoOverlay.visibility = View.VISIBLE
        llChatContainer = rootView.findViewById(R.id.ll_chat_container)
        chatContainer = rootView.findViewById(R.id.chat_text_container)
        postImageContainer = rootView.findViewById(R.id.post_image_container)
        postImage = rootView.findViewById(R.id.post_image)
        rootSelfChat = rootView.findViewById(R.id.root_selftext)
        chatTimestamp = rootView.findViewById(R.id.chat_timestamp)
        timeStamp = rootView.findViewById(R.id.tv_timestamp)
        // Clicks on the image container also reach onClick, but only the overlay is matched there,
        // so those taps do nothing.
        postImageContainer.setOnClickListener(this)
        rlVideoOverlay.setBackgroundColor(Color.TRANSPARENT)
        clReplyContainer = rootView.findViewById(R.id.cl_reply_container)
        tvReplyToName = rootView.findViewById(R.id.tv_reply_to_name)
        tvReplyMessage = rootView.findViewById(R.id.tv_reply_message)
        ivMessageType = rootView.findViewById(R.id.iv_msg_type)
        ivMediaType = rootView.findViewById(R.id.iv_media)
        ivPlay = rootView.findViewById(R.id.video_overlay_post_image_1)
        videoDuration = rootView.findViewById(R.id.tv_video_duration)
        readStatus = rootView.findViewById(R.id.readStatus)
        readStatusView = rootView.findViewById(R.id.readStatusView)
        readStatus?.visibility = View.GONE


        // Layout params for the bubble column, aligned to the parent's end edge so the bubble sits
        // on the sent side.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // 4dp in pixels. A repeated message gets no top gap and others get half the spacing, for
        // example 6px when 4dp is 12px.
        val spacingInPixels = GarriVikUtils.convertDpToPixel(4f, context).toInt()
        if (isRepeat) {
            params.topMargin = 0
        } else {
            params.topMargin = spacingInPixels / 2
        }
        params.marginStart = spacingInPixels
        params.marginEnd = spacingInPixels
        params.bottomMargin = spacingInPixels
        params.addRule(ALIGN_PARENT_END)
        llChatContainer.layoutParams = params
        // Two thirds of the display width without the 16dp side margins
        containerWidth = ((DeviceDimensionsHelper.getDisplayWidth(context) - 2 * DeviceDimensionsHelper.convertDpToPixel(
            16f,
            context
        )).toInt()) * 2 / 3

        // Runs after every view has been found, since it tints timeStamp.
        setUiThemeColor()
    }

    /**
     * Shows the label with the given text when ObjectHelper reports it non-empty; otherwise
     * removes it from layout so it takes no space.
     */
    private fun setDurationBgAndVisibility(duration: String) {
        if (ObjectHelper.isNotEmpty(duration)) {
            videoDuration.visibility = View.VISIBLE
            videoDuration.text = duration
        } else {
            videoDuration.visibility = View.GONE
        }
    }

    /**
     * Tints the timestamp grey and colours the left_side layer of bg_chat_reply_root with the
     * primary colour. The drawable is not set on any view here; GradientDrawable.setColor writes
     * into the constant state Android shares among drawables loaded from one resource unless
     * mutate is called, which is how the colour can reach other users of that resource.
     */
    private fun setUiThemeColor() {
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(context).lightGreyTextColor)
        val rootDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.bg_chat_reply_root
        ) as LayerDrawable?
        val detailDrawable =
            rootDrawable!!.findDrawableByLayerId(R.id.left_side) as GradientDrawable
        detailDrawable.setColor(AppTheme.getInstance(context).primaryColor)
    }

    /**
     * Fills the reply preview for the parent message's first attachment by type. Video loads
     * snapshot_url, while image and image_preview load url into ivMediaType; file, location and
     * contact hide that thumbnail. An empty or unknown type hides both icons and leaves whatever
     * text setMerchantCard already put in tvReplyMessage.
     */
    private fun updateMessageTypeIcon(attachment: Attachment) {
        val attachmentType = attachment.type
        val mimeType = attachment.mimeType

        // The play icon belongs to this row's own video, so it stays visible for every reply type.
        ivPlay.visibility = View.VISIBLE

        if (ObjectHelper.isEmpty(attachmentType)) {
            ivMessageType.visibility = View.GONE
            ivMediaType.visibility = View.GONE
        } else {
            ivMessageType.visibility = View.VISIBLE
            ivMediaType.visibility = View.VISIBLE
            if (ObjectHelper.isSame(attachmentType, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video)
                ivPlay.visibility = View.VISIBLE
                tvReplyMessage.text = attachment.fileName
                GlideUtils.loadImage(attachment.snapshot_url, ivMediaType)
                tvReplyMessage.setText(R.string.video)
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(attachmentType, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                GlideUtils.loadImage(attachment.url, ivMediaType)
                tvReplyMessage.setText(R.string.photo)
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(attachmentType, "image_preview")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                GlideUtils.loadImage(attachment.url, ivMediaType)
                tvReplyMessage.setText(R.string.photo)
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(attachmentType, "file")) {
                // Clears the colour filter left by an earlier tinted type, so the document icon
                // keeps its own colours when the view is rebound.
                ivMessageType.clearColorFilter()
                GarriVikUtils.setDocumentIcon(ivMessageType, mimeType)
                tvReplyMessage.text = attachment.fileName
                tvReplyMessage.setSingleLineAndEllipsize()
                ivMediaType.visibility = View.GONE
            } else if (ObjectHelper.isSame(attachmentType, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location)
                ivMediaType.visibility = View.GONE
                tvReplyMessage.setText(R.string.location)
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(attachmentType, "contact")) {
                ivMessageType.setImageResource(R.drawable.ic_contact)
                ivMediaType.visibility = View.GONE
                tvReplyMessage.setText(R.string.contact)
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    AppTheme.getInstance(context).lightGreyTextColor
                )
            } else {
                ivMessageType.visibility = View.GONE
                ivMediaType.visibility = View.GONE
            }
        }
    }

    /**
     * Only taps on the overlay open the player, and only while
     * PreferenceManager.isChatinselectionMode() is false. The first attachment's url and loading
     * snapshot are passed as intent extras.
     */
    override fun onClick(v: View?) {
        if (v == rlVideoOverlay && !PreferenceManager.isChatinselectionMode()) {
            // A tap that only cleared the selection does not open the player
            if (!chat!!.isSelected && wasPostSelected) {
                wasPostSelected = false
                return
            }
            if (chat != null && !ObjectHelper.isEmpty(chat!!.attachments)) {
                val attachment = chat!!.attachments[0]
                if (attachment != null) {
                    val intent = Intent(context, VideoExoPlayerActivity::class.java)
                    intent.putExtra("video_url", attachment.url)
                    intent.putExtra(
                        "video_thumb_url", attachment.snapShotLoadingUrl)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Binds one chat in order: thumbnail box size, reply preview, duration, thumbnail, timestamp,
     * selection colour, read receipt and bubble background. Any exception, such as an empty
     * attachments list or a width that is not a number, is logged as a warning. The remaining
     * steps are then skipped, leaving the row partly bound.
     */
    fun setMerchantCard(
        chats: Chats,
        time: Boolean
    ) {
        chat = chats
        try {
            // Example: on a 1080px wide display where 16dp is 48px, (1080 - 96) * 2 / 3 gives
            // 656px.
            containerWidth = ((DeviceDimensionsHelper.getDisplayWidth(context) - 2 * DeviceDimensionsHelper.convertDpToPixel(
                16f,
                context
            )).toInt()) * 2 / 3
            val imageAttachment = chats.attachments[0]
            // Without a stored width, the box keeps the sizes chatContainer already has, from the
            // layout or from an earlier bind.
            if (!TextUtils.isEmpty(imageAttachment.width)) {
                val chatImageWidth: Int = DeviceDimensionsHelper.convertDpToPixel(
                    imageAttachment.width.toFloat(),
                    context
                ).toInt()
                val chatImageHeight: Int = DeviceDimensionsHelper.convertDpToPixel(
                    imageAttachment.height.toFloat(),
                    context
                ).toInt()
                // The longer side is capped at containerWidth and the other side is scaled to keep
                // the aspect ratio, with integer division rounding down.
                if (chatImageHeight > chatImageWidth) {
                    SCLogsManager.getSCLogger()
                        .logDebug("Thumbnail Image is a Portrait Image")
                    // Example: a 600x1200px portrait with a cap of 656 becomes 656 * 600 / 1200 =
                    // 328 wide and 656 high; a thumbnail shorter than the cap keeps its own size.
                    if (containerWidth > chatImageHeight) {
                        postImageContainer.layoutParams.width = chatImageWidth
                        postImageContainer.layoutParams.height = chatImageHeight
                    } else {
                        postImageContainer.layoutParams.width =
                            containerWidth * chatImageWidth / chatImageHeight
                        postImageContainer.layoutParams.height = containerWidth
                    }
                } else {
                    SCLogsManager.getSCLogger()
                        .logDebug("Thumbnail Image is a Landscape Image")
                    // Example: a 1200x600px landscape with a cap of 656 becomes 656 wide and 656 *
                    // 600 / 1200 = 328 high. A square image also falls into this branch.
                    if (containerWidth > chatImageWidth) {
                        postImageContainer.layoutParams.width = chatImageWidth
                        postImageContainer.layoutParams.height = chatImageHeight
                    } else {
                        postImageContainer.layoutParams.width = containerWidth
                        postImageContainer.layoutParams.height =
                            containerWidth * chatImageHeight / chatImageWidth
                    }
                }
                // Width and height are both copied and then reused below.
                chatContainer.layoutParams.width = postImageContainer.layoutParams.width
                chatContainer.layoutParams.height = postImageContainer.layoutParams.height
            }
            // Image and overlay get the same box as chatContainer so the overlay covers exactly
            // the thumbnail; requestLayout makes the new sizes take effect.
            postImage.layoutParams?.width = chatContainer.layoutParams.width
            postImage.layoutParams?.height = chatContainer.layoutParams.height
            rlVideoOverlay.layoutParams.width = chatContainer.layoutParams.width
            rlVideoOverlay.layoutParams.height = chatContainer.layoutParams.height
            chatContainer.requestLayout()

            // The quoted name is the localized "you" text when the parent's sender id equals the
            // logged-in user id. It is blank when the parent has no user.
            if(ObjectHelper.isEmpty(chats.parent)) {
                clReplyContainer.visibility = View.GONE
            } else {
                clReplyContainer.visibility = View.VISIBLE
                val mParent = chats.parent!!
                tvReplyMessage.text =
                    GarriVikUtils.getSpannablePostText(mParent.text, context, false)
                if (ObjectHelper.isNotEmpty(mParent._user)) {
                    val user = mParent._user!!
                    if (ObjectHelper.isSame(user._id, PreferenceManager.getUserId())) {
                        tvReplyToName.setText(R.string.txt_you)
                    } else {
                        tvReplyToName.text = user.name
                    }
                } else {
                    tvReplyToName.text = ""
                }

                // With attachments, updateMessageTypeIcon replaces the parent text set above with
                // a type label or file name for the known types.
                if (ObjectHelper.isEmpty(mParent.attachments)) {
                    ivMessageType.visibility = View.GONE
                    ivMediaType.visibility = View.GONE
                } else {
                    ivMessageType.visibility = View.VISIBLE
                    ivMediaType.visibility = View.VISIBLE
                    val parentAttachment = mParent.attachments[0]
                    updateMessageTypeIcon(parentAttachment)
                }
            }

            chatContainer.background = null
            rlVideoOverlay.setTag(
                R.id.video_overlay_layout1, chats._id
            )
            rlVideoOverlay.setOnClickListener(this)
            postImage.setTag(R.id.post_image_container, chats._id)
            postImage.scaleType = ImageView.ScaleType.FIT_CENTER
            ColoriseUtil.coloriseText(
                videoDuration,
                AppTheme.getInstance(videoDuration.context).whiteTextColor
            )

            // Prefer the stored duration, else derive it from the trim range
            if (ObjectHelper.isNotEmpty(imageAttachment.duration) && imageAttachment.duration > 0) {
                val formattedDuration: String =
                    GarriVikUtils.getDurationBySec(imageAttachment.duration)
                setDurationBgAndVisibility(formattedDuration)
            } else if (imageAttachment.videoTrimStartTime >= 0) {
                if (imageAttachment.videoTrimEndTime > 0) {
                    val formattedDuration: String = GarriVikUtils.getDurationBySec(
                        GarriVikUtils.getVideoDuration(
                            imageAttachment.videoTrimStartTime,
                            imageAttachment.videoTrimEndTime
                        )
                    )
                    setDurationBgAndVisibility(formattedDuration)
                } else {
                    setDurationBgAndVisibility("")
                }
            } else {
                setDurationBgAndVisibility("")
            }
            // A local attachment has no loading address until its upload ends.
            val signature = ObjectKey(imageAttachment.snapShotLoadingUrl ?: "")

            // Loads the snapshot as a bitmap decoded at the box size, with corners rounded by
            // dimen_4. The signature ties the cache entry to the loading address. skipMemoryCache
            // keeps the bitmap out of memory, so each bind decodes again from the disk cache or
            // network, and DATA caches only the fetched source. A null address shows the fallback
            // image and a failed load shows the error image.
            GlideApp.with(postImage.context)
                .asBitmap()
                .transform(MultiTransformation(RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())))
                .load(imageAttachment.snapShotLoadingUrl)
                .signature(signature)
                .override(
                    chatContainer.layoutParams.width,
                    chatContainer.layoutParams.height
                )
                .placeholder(R.drawable.imageplaceholder)
                .error(R.drawable.noimage)
                .fallback(R.drawable.noimage)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object : GlideListener<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(
                            resource,
                            model,
                            target,
                            dataSource,
                            isFirstResource
                        )
                        // Clears the current drawable; because false is returned, Glide itself
                        // then sets the loaded bitmap into postImage.
                        postImage.setImageResource(0)
                        postImage.scaleType = ImageView.ScaleType.FIT_CENTER
                        return false
                    }
                })
                .into(postImage)

            postImageContainer.isEnabled = true
            // time decides whether the timestamp row is shown for this message.
            if (time) {
                chatTimestamp.visibility = View.VISIBLE
                timeStamp.setText(Utils.getDateTime(chats, context))
            } else {
                chatTimestamp.visibility = View.GONE
            }

            // A selected chat gets the primary colour at 20% alpha and sets wasPostSelected;
            // otherwise ColoriseUtil colours the row white.
            if (chats.isSelected) {
                rootSelfChat.setBackgroundColor(
                    GarriVikUtils.getColorWithAlpha(
                        AppTheme.getInstance(rootSelfChat.context).primaryColor,
                        0.2f
                    )
                )
                wasPostSelected = true
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    rootSelfChat,
                    ContextCompat.getColor(rootSelfChat.context, R.color.white)
                )
            }

            // Receipts show only in one-to-one chats. In a group chat the container keeps its
            // earlier visibility, which is GONE unless an earlier bind showed it. "read" tints the
            // ic_read icon with the primary colour, and "sent" tints the same icon light grey; any
            // other status leaves the icon from the previous bind.
            if (ObjectHelper.isEmpty(chats.readStatus)) {
                if (readStatus != null) {
                    readStatus!!.visibility = View.GONE
                }
            } else if (ObjectHelper.isNotEmpty(chats.readStatus) && !isGroupChat) {
                if (readStatus != null) {
                    readStatus!!.visibility = View.VISIBLE
                }
                if (ObjectHelper.isSame(
                        chats.readStatus,
                        "read"
                    )
                ) {
                    if (readStatusView != null) {
                        readStatusView!!.setImageResource(R.drawable.ic_read)
                    }
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        AppTheme.getInstance(context).primaryColor
                    )
                } else if (ObjectHelper.isSame(
                        chats.readStatus,
                        "sent"
                    )
                ) {
                    if (readStatusView != null) {
                        readStatusView!!.setImageResource(R.drawable.ic_read)
                    }
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        ContextCompat.getColor(context, R.color.light_gray)
                    )
                }
            }
            // The repeat bubble uses the selected-border drawable with an 8dp radius tint, and the
            // first bubble uses chat_self_norepeat; both colour chatContainer with the secondary
            // light colour.
            if (isRepeat) {
                llChatContainer.background =
                    ContextCompat.getDrawable(context, R.drawable.edit_text_border_selected)
                ColoriseUtil.coloriseViewSelectorwithRadius(
                    GarriVikUtils.convertDpToPixel(8f, context).toFloat(),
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
     * Updates only the stored chat and the selection highlight, using the same colours and
     * wasPostSelected rule as setMerchantCard, without resizing or reloading the thumbnail.
     */
    fun showSelectedChat(chat: Chats) {
        this.chat = chat
        if (chat.isSelected) {
            rootSelfChat.setBackgroundColor(GarriVikUtils.getColorWithAlpha(AppTheme.getInstance(rootSelfChat.context).primaryColor, 0.2f))
            wasPostSelected = true
        } else {
            ColoriseUtil.coloriseBackgroundView(rootSelfChat, ContextCompat.getColor(rootSelfChat.context, R.color.white))
        }
    }
}

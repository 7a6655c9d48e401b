/*
 * Renders an outgoing chat bubble whose body is a document attachment, with an optional
 * quoted-reply block above it. The constructor inflates the layout and looks up each child view
 * once. It sets the bubble's margins from isRepeat and fixes a content width of two thirds of the
 * padded screen width. setMerchantCard is the bind step: it shows or hides the date header,
 * rebuilds the document preview, fills the reply block from the parent chat, then applies the
 * selection background, read-status tick and border style. showSelectedChat repaints only the
 * selection background, for use after a bind.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garrivik.R
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DeviceDimensionsHelper
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.Utils
import com.garrivik.milestone.views.custom.SCImageView
import com.garrivik.milestone.views.custom.SCTextView

class SelfChatDocumentSentView : FrameLayout {
    /**
     * Nullable because they are found by id and then only reached through safe calls; the
     * constructor hides the row until a bind decides otherwise.
     */
    var readStatus: RelativeLayout?
    var readStatusView: SCImageView?
    private val chatContainer: RelativeLayout
    /**
     * Fixed per view; when true, setMerchantCard never makes the read-status row visible, so it
     * stays hidden from the constructor.
     */
    val isGroupChat: Boolean
    private var chatTimestamp: RelativeLayout
    private var timeStamp: SCTextView
    private var rootSelfChat: RelativeLayout
    private var postImageContainer: FrameLayout
    private var clReplyContainer: ConstraintLayout
    private var llChatContainer: LinearLayout
    private var tvReplyToName: SCTextView
    private var tvReplyMessage: SCTextView
    private var ivMessageType: AppCompatImageView
    private var ivMediaType: AppCompatImageView
    private var ivPlay: AppCompatImageView
    /**
     * Pixel width applied to chatContainer on every bind. For example, a 1080 px display at
     * density 3 loses 2 × 48 px of padding: (1080 − 96) × 2 / 3 = 656.
     */
    private val containerWidth: Int
    /**
     * Drives both the top margin set here and the background chosen in setMerchantCard.
     */
    val isRepeat: Boolean

    constructor(context: Context, isGroupChat: Boolean, isRepeat: Boolean) : super(context) {
        this.isGroupChat = isGroupChat
        this.isRepeat = isRepeat
        val view = LayoutInflater.from(context).inflate(R.layout.chat_document_self, this)
        chatContainer = view.findViewById(R.id.chat_text_container)
        chatTimestamp = view.findViewById(R.id.chat_timestamp)
        postImageContainer = view.findViewById(R.id.post_image_container)
        timeStamp = view.findViewById(R.id.tv_timestamp)
        rootSelfChat = view.findViewById(R.id.root_selftext)
        clReplyContainer = view.findViewById(R.id.cl_reply_container)
        llChatContainer = view.findViewById(R.id.ll_chat_container)
        tvReplyToName = view.findViewById(R.id.tv_reply_to_name)
        tvReplyMessage = view.findViewById(R.id.tv_reply_message)
        ivMessageType = view.findViewById(R.id.iv_msg_type)
        ivMediaType = view.findViewById(R.id.iv_media)
        ivPlay = view.findViewById(R.id.iv_video_play)
        readStatus = view.findViewById(R.id.readStatus)
        readStatusView = view.findViewById(R.id.readStatusView)
        readStatus?.visibility = View.GONE
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // 4 dp in pixels is used for the side and bottom margins. A non-repeat bubble gets half of
        // it on top; at density 2 that is 8 px and 4 px.
        val margin = GarriVikUtils.convertDpToPixel(4f, context).toInt()
        // A repeated bubble sits flush against the one above it, so consecutive messages group
        // visually.
        if (isRepeat) {
            layoutParams.topMargin = 0
        } else {
            layoutParams.topMargin = margin / 2
        }
        layoutParams.marginStart = margin
        layoutParams.marginEnd = margin
        layoutParams.bottomMargin = margin
        // Aligning to the parent's end keeps outgoing bubbles on the end side in both LTR and RTL
        // layouts.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        llChatContainer.layoutParams = layoutParams
        // The pixel value is truncated to Int before the two-thirds scaling, so the division is
        // integer division.
        containerWidth = (DeviceDimensionsHelper.getDisplayWidth(context) - 2 * DeviceDimensionsHelper.convertDpToPixel(
            16f,
            context
        )).toInt() * 2 / 3

        /*Set own side color start*/
        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_chat_reply_root) as LayerDrawable
        // The cast assumes the left_side layer is a GradientDrawable. This runs outside any try,
        // so a mismatch throws from the constructor.
        val gradientDrawable = drawable.findDrawableByLayerId(R.id.left_side) as GradientDrawable
        gradientDrawable.setColor(AppTheme.getInstance(context).primaryColor)
        /*Set own side color end*/

    }

    /**
     * Requires at least one attachment, because index 0 is read without a check. An empty list
     * throws, and setMerchantCard's catch then skips the rest of the bind.
     */
    private fun inflateDocumentView(chats: Chats) {
        Logger.d("$this : ${chats.attachments[0].url}")
        // Clears the preview from an earlier bind so a reused view does not stack several
        // documents.
        postImageContainer.removeAllViews()
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val documentFeedView = DocumentFeedView(context)
        // Only the first attachment is shown, whatever the size of the list.
        documentFeedView.setData(null, chats.attachments[0], 0)
        // A plain message gets the stripe; a reply drops it, since the reply block above already
        // frames the bubble.
        if (ObjectHelper.isEmpty(chats.parent)) {
            documentFeedView.setStripe()
        } else {
            documentFeedView.removeStripe()
        }

        postImageContainer.addView(documentFeedView.rootView, layoutParams)
    }

    /**
     * The timestamp text is tinted with the theme's light grey on every bind.
     */
    private fun setUiThemeColor() {
        ColoriseUtil.coloriseText(
            timeStamp,
            AppTheme.getInstance(context).lightGreyTextColor
        )
    }

    /**
     * Fills the reply block's type icon, thumbnail and label from one of the parent's attachments.
     * ivPlay is reset first so only the video branch shows it. An empty or unrecognised type hides
     * both icons. For example, a "file" with a PDF mime type gets a mime-based icon, its file name
     * on one ellipsized line, and no thumbnail.
     */
    private fun updateMessageTypeIcon(msgType: Attachment) {
        val attachmentType = msgType.type
        val mimeType: String? = msgType.mimeType
        ivPlay.visibility = View.GONE
        if (ObjectHelper.isEmpty(attachmentType)) {
            ivMessageType.visibility = View.GONE
            ivMediaType.visibility = View.GONE
        } else {
            ivMessageType.visibility = View.VISIBLE
            ivMediaType.visibility = View.VISIBLE
            when {
                // The video thumbnail comes from snapshot_url, while image types load their own
                // url.
                ObjectHelper.isSame(attachmentType, "video") -> {
                    ivMessageType.setImageResource(R.drawable.ic_gallery_video)
                    ivPlay.visibility = View.VISIBLE
                    tvReplyMessage.text = msgType.fileName
                    GlideUtils.loadImage(msgType.snapshot_url, ivMediaType)
                    tvReplyMessage.setText(R.string.video)
                    ColoriseUtil.coloriseImageView(
                        ivMessageType,
                        AppTheme.getInstance(context).lightGreyTextColor
                    )
                }
                ObjectHelper.isSame(attachmentType, "image") -> {
                    ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                    GlideUtils.loadImage(msgType.url, ivMediaType)
                    tvReplyMessage.setText(R.string.photo)
                    ColoriseUtil.coloriseImageView(
                        ivMessageType,
                        AppTheme.getInstance(context).lightGreyTextColor
                    )
                }
                ObjectHelper.isSame(attachmentType, "image_preview") -> {
                    ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                    GlideUtils.loadImage(msgType.url, ivMediaType)
                    tvReplyMessage.setText(R.string.photo)
                    ColoriseUtil.coloriseImageView(
                        ivMessageType,
                        AppTheme.getInstance(context).lightGreyTextColor
                    )
                }
                ObjectHelper.isSame(attachmentType, "file") -> {
                    // Other branches tint ivMessageType. Clearing the filter stops a tint left by
                    // an earlier bind from recolouring the document icon.
                    ivMessageType.clearColorFilter()
                    GarriVikUtils.setDocumentIcon(ivMessageType, mimeType)
                    tvReplyMessage.text = msgType.fileName
                    tvReplyMessage.setSingleLineAndEllipsize()
                    ivMediaType.visibility = View.GONE
                }
                ObjectHelper.isSame(attachmentType, "location") -> {
                    ivMessageType.setImageResource(R.drawable.ic_location)
                    tvReplyMessage.setText(R.string.location)
                    ColoriseUtil.coloriseImageView(
                        ivMessageType,
                        AppTheme.getInstance(context).lightGreyTextColor
                    )
                    ivMediaType.visibility = View.GONE
                }
                ObjectHelper.isSame(attachmentType, "contact") -> {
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

    /**
     * The main bind, called for each message. The whole body sits in one try, so any exception
     * leaves the view partly bound and is only logged.
     */
    fun setMerchantCard(chats: Chats, isDateToBeShown: Boolean) {
        try {
            if (isDateToBeShown) {
                chatTimestamp.visibility = View.VISIBLE
                timeStamp.text = Utils.getDateTime(chats, context)
            } else {
                chatTimestamp.visibility = View.GONE
            }
            // The preview is rebuilt before the reply block is filled.
            inflateDocumentView(chats)
            // The reply block appears only when the chat has a parent message; otherwise it stays
            // hidden.
            if (ObjectHelper.isEmpty(chats.parent)) {
                clReplyContainer.visibility = View.GONE
            } else {
                clReplyContainer.visibility = View.VISIBLE

                //Set parent text
                tvReplyMessage.text =
                    GarriVikUtils.getSpannablePostText(chats.parent!!.text, context, false)

                // Set parent sender name
                if (ObjectHelper.isNotEmpty(chats.parent!!._user)) {
                    // When the parent's author id equals the stored current user id, the label
                    // reads txt_you instead of the author's name.
                    if (ObjectHelper.isSame(
                            chats.parent!!._user._id,
                            PreferenceManager.getUserId()
                        )
                    ) {
                        tvReplyToName.setText(R.string.txt_you)
                    } else {
                        tvReplyToName.text = chats.parent!!._user.name
                    }
                } else {
                    // Cleared explicitly so a recycled view does not keep the previous reply's
                    // name.
                    tvReplyToName.text = ""
                }
                // An empty parent attachment list hides all three media views. Otherwise the
                // parent's first attachment decides which ones stay visible.
                if (ObjectHelper.isEmpty(chats.parent!!.attachments)) {
                    ivMessageType.visibility = View.GONE
                    ivMediaType.visibility = View.GONE
                    ivPlay.visibility = View.GONE
                } else {
                    ivMessageType.visibility = View.VISIBLE
                    ivMediaType.visibility = View.VISIBLE
                    updateMessageTypeIcon(chats.parent!!.attachments.get(0)!!)
                }
            }
            setUiThemeColor()
            // The height copies whatever layout param the preview container holds, which may be a
            // size constant such as WRAP_CONTENT rather than a pixel count.
            chatContainer.layoutParams.width = containerWidth
            chatContainer.layoutParams.height = postImageContainer.layoutParams.height
            chatContainer.requestLayout()
            postImageContainer.isEnabled = true
            // Applies the same rule as showSelectedChat: a selected message gets the primary
            // colour at 20% alpha, any other gets white.
            if (chats.isSelected) {
                rootSelfChat.setBackgroundColor(
                    GarriVikUtils.getColorWithAlpha(
                        AppTheme.getInstance(rootSelfChat.context).primaryColor,
                        0.2f
                    )
                )
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    rootSelfChat,
                    ContextCompat.getColor(rootSelfChat.context, R.color.white)
                )
            }

            /*Set read status icon according to theme*/
            ColoriseUtil.coloriseImageView(
                readStatusView,
                AppTheme.getInstance(context).primaryColor
            )

            // An empty status hides the tick. In a one-to-one chat, "read" shows the tick in the
            // primary colour and "sent" shows the same icon in light grey. Any other value keeps
            // the icon from before and the primary tint applied just above.
            if (ObjectHelper.isEmpty(chats.readStatus)) {
                readStatus?.visibility = View.GONE
            } else if (ObjectHelper.isNotEmpty(chats.readStatus) && !isGroupChat) {
                readStatus?.visibility = View.VISIBLE
                if (ObjectHelper.isSame(chats.readStatus, "read")) {
                    readStatusView?.setImageResource(R.drawable.ic_read)

                    /*Set read status icon according to theme*/
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        AppTheme.getInstance(context).primaryColor
                    )
                } else if (ObjectHelper.isSame(chats.readStatus, "sent")) {
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        ContextCompat.getColor(context, R.color.light_gray)
                    )
                }
            }


            /*Check if the chat is a repeat one, then show its_side boundary*/
            if (isRepeat) {
                // Repeat bubbles get an 8 dp rounded border in the secondary light colour. Others
                // use the chat_self_norepeat shape, recoloured with the same colour.
                llChatContainer.background =
                    ContextCompat.getDrawable(context, R.drawable.edit_text_border_selected)

                /*Set dynamic selected border*/
                val radius = GarriVikUtils.convertDpToPixel(8f, context).toFloat()
                ColoriseUtil.coloriseViewSelectorwithRadius(
                    radius,
                    llChatContainer,
                    AppTheme.getInstance(context).secondaryLightColor,
                    AppTheme.getInstance(context).secondaryLightColor,
                    1
                )
            } else {
                llChatContainer.background =
                    ContextCompat.getDrawable(context, R.drawable.chat_self_norepeat)

                /*Set dynamic selected border*/
                ColoriseUtil.coloriseShapeDrawable(
                    llChatContainer,
                    AppTheme.getInstance(context).secondaryLightColor,
                    AppTheme.getInstance(context).secondaryLightColor,
                    1
                )
            }

        } catch (e: Exception) {
            // Bind failures are logged as warnings and not rethrown, so the list keeps scrolling.
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * A lightweight repaint for selection changes, so the rest of the bubble does not need
     * rebinding.
     */
    fun showSelectedChat(chat: Chats) {
        if (chat.isSelected) {
            rootSelfChat.setBackgroundColor(GarriVikUtils.getColorWithAlpha(AppTheme.getInstance(rootSelfChat.context).primaryColor, 0.2f))
        } else {
            ColoriseUtil.coloriseBackgroundView(rootSelfChat, ContextCompat.getColor(rootSelfChat.context, R.color.white))
        }
    }
}

/*
 * A chat row for an image message the user sent. It inflates its layout, fits the picture box
 * within two thirds of the usable screen width while keeping the aspect ratio, and loads the
 * picture or GIF with Glide. It also shows an optional reply preview of the parent message, the
 * timestamp, read status for one-to-one chats, and a selection highlight. setMerchantCard must
 * bind a chat before any tap: it stores the chat, its id tag and a copy of the surrounding chat
 * list, which onClick then turns into a full-screen gallery. The wasPostSelected flag, shared by
 * binding, showSelectedChat and onClick, swallows one tap after a selection is cleared.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.graphics.Bitmap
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
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.signature.ObjectKey
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.FullScreenImageDetails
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
 * isRepeat removes the bubble's top margin and switches its background and colouring. isGroupChat
 * keeps the read-status row hidden for the life of the view.
 */
class SelfChatImageSentView(
    context: Context,
    val isGroupChat: Boolean,
    val isRepeat: Boolean
) :
    RelativeLayout(context), View.OnClickListener {
    private val mRootLayout: View
    private val chatContainer: RelativeLayout
    private val postImageContainer: FrameLayout
    private val postImage: ImageView
    private val chatTimestamp: RelativeLayout
    private val timeStamp: SCTextView
    private val rootSelfChat: RelativeLayout
    private val llChatContainer: LinearLayout
    /**
     * The chat last bound by setMerchantCard or showSelectedChat. onClick asserts it is non-null,
     * so a tap before any bind throws.
     */
    private var post: Chats? = null
    /**
     * Recomputed on each bind as two thirds of deviceWidth, and used as the cap for the picture's
     * longer side.
     */
    private var containerWidth: Int = 0
    /**
     * A private copy of the caller's chat list, cleared and refilled on each bind. Later changes
     * to the caller's list do not reach it.
     */
    private val mChatList: MutableList<Chats>
    var readStatus: RelativeLayout?=null
    var readStatusView: SCImageView?=null
    /**
     * Set whenever the bound chat is shown as selected. It is cleared only when a different chat
     * id is bound, or by the one tap that onClick swallows.
     */
    private var wasPostSelected: Boolean = false
    private var tvReplyToName: SCTextView
    private var tvReplyMessage: SCTextView
    private var ivMessageType: AppCompatImageView
    private var ivMediaType: AppCompatImageView
    private var ivPlay: AppCompatImageView
    private var clReplyContainer: ConstraintLayout
    /**
     * Display width minus 32dp, in pixels. Example: a 1080px screen at density 3 gives 1080 - 96 =
     * 984, so containerWidth becomes 656.
     */
    private var deviceWidth: Int = 0

    init {
        mChatList = ArrayList<Chats>()
        val layoutInflator = LayoutInflater.from(context)
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // mRootLayout is this view itself.
        mRootLayout = layoutInflator.inflate(R.layout.chat_image_self, this)
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container)
        llChatContainer = mRootLayout.findViewById(R.id.ll_chat_container)
        postImageContainer = mRootLayout.findViewById(R.id.post_image_container)
        postImage = mRootLayout.findViewById(R.id.post_image)
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp)
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp)
        rootSelfChat = mRootLayout.findViewById(R.id.root_selftext)
        clReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container)
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name)
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message)
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type)
        ivMediaType = mRootLayout.findViewById(R.id.iv_media)
        ivPlay = mRootLayout.findViewById(R.id.iv_video_play)
        readStatus = mRootLayout.findViewById(R.id.readStatus)
        // Stays hidden until a bind finds a read status for a one-to-one chat.
        readStatus?.visibility=View.GONE;
        readStatusView = mRootLayout.findViewById(R.id.readStatusView)
        // Only taps on the picture itself open the gallery.
        postImage.setOnClickListener(this)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The margin is 4dp in whole pixels. A repeat bubble gets no top margin; any other bubble
        // gets half, using integer division: 12px gives 6, and 9px gives 4.
        val margin = GarriVikUtils.convertDpToPixel(4f, getContext())
        if (isRepeat) {
            params.topMargin = 0
        } else {
            params.topMargin = margin/2
        }
        params.marginStart = margin
        params.marginEnd = margin
        params.bottomMargin = margin
        // Pins the bubble to the end edge, the side used for the user's own messages.
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        llChatContainer.layoutParams = params
        deviceWidth = (DeviceDimensionsHelper.getDisplayWidth(getContext()) - 2 * DeviceDimensionsHelper.convertDpToPixel(16f, getContext())).toInt()

        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_chat_reply_root) as LayerDrawable
        val leftSide = drawable.findDrawableByLayerId(R.id.left_side) as GradientDrawable
        val appTheme = AppTheme.getInstance(getContext())
        leftSide.setColor(appTheme.primaryColor)
    }


    /**
     * Fills the reply preview from one attachment of the parent message. Video shows the play
     * overlay and a snapshot thumbnail. Image and image_preview load the attachment URL. A file
     * gets a MIME-based document icon and its file name. Location and contact get an icon with no
     * thumbnail. An empty or unknown type hides both icons.
     */
    private fun updateMessageTypeIcon(attachment: Attachment) {
        val type = attachment.type;
        val mimeType = attachment.mimeType
        // Reset first so that a row rebound from a video reply does not keep the play overlay on a
        // non-video reply.
        ivPlay.visibility = View.GONE
        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.visibility = View.GONE
            ivMediaType.visibility = View.GONE
        } else {
            ivMessageType.visibility = View.VISIBLE
            ivMediaType.visibility = View.VISIBLE
            if (ObjectHelper.isSame(type, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video)
                ivPlay.visibility = View.VISIBLE
                tvReplyMessage.text = attachment.fileName

                GlideUtils.loadImage(
                    attachment.snapshot_url, ivMediaType
                )
                tvReplyMessage.text = getResources().getString(R.string.video)
                val appTheme = AppTheme.getInstance(getContext())
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    appTheme.lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(type, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                GlideUtils.loadImage(
                    attachment.url, ivMediaType
                )
                tvReplyMessage.text = getResources().getString(R.string.photo)
                val appTheme = AppTheme.getInstance(getContext())
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    appTheme.lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(type, "image_preview")) {

                ivMessageType.setImageResource(R.drawable.ic_iv_gallery)

                GlideUtils.loadImage(
                    attachment.url, ivMediaType
                )
                tvReplyMessage.text = getResources().getString(R.string.photo)
                val appTheme = AppTheme.getInstance(getContext())
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    appTheme.lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(type, "file")) {
                // Document icons keep their own colours, so any tint left from an earlier bind of
                // this view is removed.
                ivMessageType.clearColorFilter()
                GarriVikUtils.setDocumentIcon(ivMessageType, mimeType)
                tvReplyMessage.text = attachment.fileName
                // Long file names are kept to one line.
                tvReplyMessage.setSingleLineAndEllipsize()
                ivMediaType.visibility  = View.GONE
            } else if (ObjectHelper.isSame(type, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location)
                tvReplyMessage.text = getResources().getString(R.string.location)
                val appTheme = AppTheme.getInstance(getContext())
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    appTheme.lightGreyTextColor
                )

                ivMediaType.visibility = View.GONE
            } else if (ObjectHelper.isSame(type, "contact")) {
                ivMessageType.setImageResource(R.drawable.ic_contact)
                ivMediaType.visibility = View.GONE
                tvReplyMessage.text = getResources().getString(R.string.contact)
                val appTheme = AppTheme.getInstance(getContext())
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    appTheme.lightGreyTextColor
                )
            } else {
                ivMessageType.visibility = View.GONE
                ivMediaType.visibility = View.GONE
            }
        }

    }

    /**
     * Opens a full-screen gallery for the tapped picture, but only when chat selection mode is
     * off.
     */
    override fun onClick(view: View) {
        if (view === postImage) {
            if (!PreferenceManager.isChatinselectionMode()) {
                // Once a bind or showSelectedChat has recorded this chat as selected and it is now
                // unselected, the first tap only clears the flag and opens nothing.
                if (!post!!.isSelected && wasPostSelected) {
                    wasPostSelected = false
                    return
                }
                SCLogsManager.getSCLogger().logInfo("On Post image clicked: ")
                // The tag holds the chat id set by setMerchantCard. If the id was null, toString
                // yields the text "null", which matches no chat id.
                val cIds = postImage.getTag(R.id.post_image_container).toString() + ""
                val postList = ArrayList<String>()
                val chatList: MutableList<Chats> = ArrayList()
                var lockedPostsize: Int
                var intentPosition: Int = 0
                try {
                    intentPosition = 0
                    lockedPostsize = 0
                    // The count is read once, before the loop, from the copy held by this view.
                    val count = mChatList.size
                    // Builds one gallery from every "image" attachment across all chats in the
                    // list, plus every attachment of the tapped chat. chatList gets one entry per
                    // image, so it lines up index for index with
                    // postList. Example: chats A (2 images) and B (1 image, tapped) give postList
                    // [A0, A1, B0] and position 2.
                    for (itr in 0 until count) {
                        val attachment = mChatList[itr].attachments
                        if (mChatList[itr] != null && mChatList[itr]._id != null &&
                            mChatList[itr]._id!!.equals(cIds, ignoreCase = true)
                        ) {
                            intentPosition = itr
                        }
                        for (i in attachment.indices) {
                            if (attachment[i].type.equals("image", ignoreCase = true) ||
                                mChatList[itr]._id.equals(cIds, ignoreCase = true)
                            ) {
                                // Uses the same loading URL as the thumbnail, so the gallery and
                                // the card show the same source.
                                postList.add(attachment[i].imageLoadingUrl)
                                chatList.add(mChatList[itr])
                                if (mChatList[itr]._id.equals(cIds, ignoreCase = true) && i == 0
                                ) {
                                    // Set at the tapped chat's first attachment, the one the card
                                    // shows. If the tapped chat has no attachments, it keeps the
                                    // chat index set above.
                                    intentPosition = lockedPostsize
                                }

                                lockedPostsize++
                            }
                        }
                    }
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logInfo("Position cannot be found")
                    SCLogsManager.getSCLogger().logWarn(e)
                }

                // The tapped view's on-screen position and size are passed along with the image
                // list, position and matching chats.
                val viewPosition = intArrayOf(0, 0)
                view.getLocationOnScreen(viewPosition)
                // Built outside the try block. If the context is not a BaseActivity, the cast
                // after these lines throws and nothing catches it.
                val details = FullScreenImageDetails()
                details.imageList = postList
                details.position = intentPosition
                details.chat = chatList
                details.left = viewPosition[0]
                details.top = viewPosition[1]
                details.width = view.width
                details.height = view.height
                (getContext() as BaseActivity).loadFullScreenImageActivity(details)
            }
        }
    }

    /**
     * Binds one chat to the row: it sizes the picture box, copies the chat list for onClick, fills
     * the reply preview, loads the picture, and sets timestamp, read status, selection and bubble
     * styling. Every step runs inside one try block. A failure, for example a chat with no
     * attachments (get(0) throws) or a non-numeric width, is logged and leaves the row partly
     * bound.
     */
    fun setMerchantCard(chats: Chats, mChatList: List<Chats>, showDate: Boolean) {
        try {
            // A recycled row bound to a different chat must not carry over its selection state.
            if (post?._id != chats._id) {
                wasPostSelected = false
            }
            post = chats
            containerWidth = deviceWidth * 2 / 3
            // detect orientation of image
            if (!TextUtils.isEmpty(chats.attachments.get(0).width)) {
                // The stored width and height are strings taken as dp and converted to pixels.
                // toFloat throws on non-numeric text, and the outer catch handles that.
                var logicalWidth =
                    DeviceDimensionsHelper.convertDpToPixel(chats.attachments.get(0).width.toFloat(), getContext()).toInt()
                var logicalHeight =
                    DeviceDimensionsHelper.convertDpToPixel(chats.attachments.get(0).height.toFloat(), getContext())
                        .toInt()

                // A portrait picture has its height capped at containerWidth and its width scaled
                // to match. Example: 300x600dp at density 2 is 600x1200px; with a 656px cap the
                // box becomes 328x656. A picture smaller than the cap keeps its own size.
                if (logicalHeight > logicalWidth) {
                    SCLogsManager.getSCLogger().logDebug("Image is a Portrait Image")
                    if (containerWidth > logicalHeight) {
                        postImageContainer.getLayoutParams().width = logicalWidth
                        postImageContainer.getLayoutParams().height = logicalHeight
                    } else {
                        postImageContainer.getLayoutParams().width =
                            logicalWidth * containerWidth / logicalHeight
                        postImageContainer.getLayoutParams().height = containerWidth
                    }
                } else {
                    SCLogsManager.getSCLogger().logDebug("Image is a Landscape Image")
                    if (containerWidth > logicalWidth) {
                        postImageContainer.getLayoutParams().width = logicalWidth
                        postImageContainer.getLayoutParams().height = logicalHeight
                    } else {
                        postImageContainer.getLayoutParams().width = containerWidth
                        postImageContainer.getLayoutParams().height =
                            logicalHeight * containerWidth / logicalWidth
                    }
                }
                // The bubble is made as wide as the picture box, so the timestamp and reply
                // preview line up with it.
                chatContainer.layoutParams.width = postImageContainer.layoutParams.width
            }


            this.mChatList.clear()
            this.mChatList.addAll(mChatList)
            // Needed because the layout-param widths above were changed in place, not reassigned.
            chatContainer.requestLayout()
            // The placeholder is centred without stretching. The load listener switches to
            // FIT_CENTER once the real picture arrives.
            postImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // onClick reads this tag to find the tapped chat in the copied list.
            postImage.setTag(R.id.post_image_container, chats._id)
            if (ObjectHelper.isEmpty(chats.parent)) {
                clReplyContainer.visibility = View.GONE
            } else {
                clReplyContainer.visibility = View.VISIBLE
                val parent = chats.parent
                tvReplyMessage.text =
                    GarriVikUtils.getSpannablePostText(parent.text, getContext(), false)
                if (ObjectHelper.isNotEmpty(parent._user)) {
                    // Replies to the user's own messages show the "you" string in place of a name.
                    if (ObjectHelper.isSame(parent._user._id, PreferenceManager.getUserId())) {
                        tvReplyToName.setText(R.string.txt_you)
                    } else {
                        tvReplyToName.text = parent._user.name
                    }
                } else {
                    // Cleared so that a rebound row does not keep the previous parent's name.
                    tvReplyToName.text = ""
                }
                if (ObjectHelper.isEmpty(parent.attachments)) {
                    ivMessageType.visibility = View.GONE
                    ivMediaType.visibility = View.GONE
                    ivPlay.visibility = View.GONE
                } else {
                    ivMessageType.visibility = View.VISIBLE
                    ivMediaType.visibility = View.VISIBLE
                    // Only the parent's first attachment drives the preview icon.
                    val attachment = parent.attachments.get(0)
                    updateMessageTypeIcon(attachment)
                }
            }


            // GIF detection goes by the loading URL. GIFs skip both memory and disk caches, so
            // every bind fetches them again.
            if (GarriVikUtils.isGIFUrl(chats.attachments.get(0).getImageLoadingUrl())) {
                GlideApp.with(postImage.getContext())
                    .asGif()
                    .transform(
                        MultiTransformation(
                            RoundedCorners(
                                resources.getDimension(
                                    R.dimen.dimen_4
                                ).toInt()
                            )
                        )
                    )
                    .load(chats.attachments.get(0).getImageLoadingUrl())
                    .signature(ObjectKey(chats.attachments.get(0).getImageLoadingUrl()))
                    .override(chatContainer.layoutParams.width, chatContainer.layoutParams.height)
                    .placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage)
                    .fallback(R.drawable.noimage)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(object : GlideListener<GifDrawable>() {
                        // Clearing the placeholder and switching to FIT_CENTER, then returning
                        // false, lets Glide put the loaded GIF into the view itself.
                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: com.bumptech.glide.request.target.Target<GifDrawable?>,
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
                            postImage.setImageResource(0)
                            postImage.scaleType = ImageView.ScaleType.FIT_CENTER
                            return false
                        }
                    })
                    .into(postImage)

            } else {
                // Still pictures skip the memory cache, but DiskCacheStrategy.DATA keeps the
                // fetched source data on disk. The URL serves as the cache signature.
                GlideApp.with(postImage.getContext())
                    .asBitmap()
                    .transform(
                        MultiTransformation(
                            RoundedCorners(
                                resources.getDimension(
                                    R.dimen.dimen_4
                                ).toInt()
                            )
                        )
                    )
                    .load(chats.attachments.get(0).getImageLoadingUrl())
                    // A local attachment has no loading address until its upload ends.
                    .signature(ObjectKey(chats.attachments.get(0).getImageLoadingUrl() ?: ""))
                    .override(chatContainer.layoutParams.width, chatContainer.layoutParams.height)
                    .placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage)
                    .fallback(R.drawable.noimage)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : GlideListener<Bitmap>() {
                        // Same hand-over as the GIF branch: drop the placeholder, fit the picture
                        // and let Glide set it.
                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: com.bumptech.glide.request.target.Target<Bitmap?>,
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
                            postImage.setImageResource(0)
                            postImage.scaleType = ImageView.ScaleType.FIT_CENTER
                            return false
                        }
                    })
                    .into(postImage)
            }

            // Enables the container again after the load has been set up.
            postImageContainer.setEnabled(true)
            // The date line is shown only when the caller asks for it, and its text is built from
            // the chat.
            if (showDate) {
                chatTimestamp.visibility = View.VISIBLE
                timeStamp.text = Utils.getDateTime(chats, getContext())
            } else {
                chatTimestamp.visibility = View.GONE
            }
            // The primary tint is applied before the status check. A status other than "read" or
            // "sent" keeps the current icon with this tint.
            var appTheme = AppTheme.getInstance(getContext())
            ColoriseUtil.coloriseImageView(
                readStatusView,
                appTheme.primaryColor
            )
            // Because isGroupChat is fixed for the view's life and init hides the row, group chats
            // never show read status.
            if (ObjectHelper.isEmpty(chats.readStatus)) {

                readStatus?.visibility = View.GONE
            } else if (ObjectHelper.isNotEmpty(chats.readStatus) && !isGroupChat) {
                readStatus?.visibility = View.VISIBLE
                if (ObjectHelper.isSame(chats.readStatus, "read")) {
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    var appTheme = AppTheme.getInstance(getContext())
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        appTheme.primaryColor
                    )
                } else if (ObjectHelper.isSame(chats.readStatus, "sent")) {
                    // "sent" uses the same icon as "read" and is told apart only by the light grey
                    // tint.
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        ContextCompat.getColor(
                            getContext(),
                            R.color.light_gray
                        )
                    )
                }
            }
            // A selected chat gets the primary colour at 20% alpha. This also arms
            // wasPostSelected, so the first tap after the chat is unselected is swallowed.
            if (chats.isSelected) {
                var appTheme = AppTheme.getInstance(rootSelfChat.getContext())
                rootSelfChat.setBackgroundColor(
                    GarriVikUtils.getColorWithAlpha(
                        appTheme.primaryColor, 0.2f
                    )
                )
                wasPostSelected = true
            } else {
                // An unselected chat gets a white background. wasPostSelected is left as it is so
                // that onClick can consume it.
                ColoriseUtil.coloriseBackgroundView(
                    rootSelfChat,
                    ContextCompat.getColor(
                        rootSelfChat.getContext(),
                        R.color.white
                    )
                )
            }

            // Repeat bubbles get a bordered background and an 8dp rounded selector, whose pressed
            // and default colours are both the theme's secondary light colour.
            if (isRepeat) {
                llChatContainer.setBackground(
                    ContextCompat.getDrawable(
                        getContext(),
                        R.drawable.edit_text_border_selected
                    )
                )
                var cornerRadius = GarriVikUtils.convertDpToPixel(8f, getContext())
                var appTheme = AppTheme.getInstance(getContext())
                var pressedColor = appTheme.secondaryLightColor
                appTheme = AppTheme.getInstance(getContext())
                var defColor = appTheme.secondaryLightColor
                ColoriseUtil.coloriseViewSelectorwithRadius(
                    cornerRadius.toFloat(),
                    chatContainer, pressedColor, defColor, 1
                )
            } else {
                // Other bubbles get the non-repeat background, with a shape tint in the same
                // secondary light colour for both states.
                llChatContainer.setBackground(
                    ContextCompat.getDrawable(
                        getContext(),
                        R.drawable.chat_self_norepeat
                    )
                )
                var appTheme = AppTheme.getInstance(getContext())
                var pressedColor = appTheme.secondaryLightColor
                appTheme = AppTheme.getInstance(getContext())
                var defColor = appTheme.secondaryLightColor
                ColoriseUtil.coloriseShapeDrawable(
                    chatContainer, pressedColor, defColor, 1
                )
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }


    /**
     * Updates only the selection highlight, without reloading the picture. It replaces post but
     * not the id tag or the copied list, so onClick still works from the chat last bound by
     * setMerchantCard. Unlike setMerchantCard, it does not reset wasPostSelected when the chat id
     * changes.
     */
    fun showSelectedChat(chat: Chats) {
        post = chat
        if (chat.isSelected) {
            var appTheme = AppTheme.getInstance(rootSelfChat.getContext())
            rootSelfChat.setBackgroundColor(
                GarriVikUtils.getColorWithAlpha(
                    appTheme.primaryColor, 0.2f
                )
            )
            wasPostSelected = true
        } else {
            ColoriseUtil.coloriseBackgroundView(
                rootSelfChat,
                ContextCompat.getColor(
                    rootSelfChat.getContext(),
                    R.color.white
                )
            )
        }
    }
}

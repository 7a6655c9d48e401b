/*
 * Renders an outgoing chat attachment card while its upload is pending, running, paused or failed,
 * with a thumbnail, status text, progress bar, retry link and cancel button. The constructor
 * inflates the binding, loads the thumbnail, derives the card state from the chat, and then sizes
 * and colors the card. Later updates arrive through setUploadStatus, which swaps in a new chat and
 * rebuilds the status through the same setRetryOrUpload, setCardValues and setProgressOnPost
 * chain. User actions leave the view as event bus posts. Cancel opens a confirmation dialog whose
 * answers post cancel or removal events and stop the upload service. Retry posts a retry request,
 * but only when a network connection exists.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.garrivik.R
import com.garrivik.databinding.VideoProgressCardChatBinding
import com.garrivik.milestone.core.OfflineRequestUtil
import com.garrivik.milestone.core.chat.ChatUtil
import com.garrivik.milestone.core.user.event.GiphyChatPreviewImageRemoveEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DeviceDimensionsHelper
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer
import com.garrivik.milestone.utils.uploadProgress.DeleteChatToUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.SCTextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * THis view is loaded when doing an upload of attachments in the self attachement view
 *
 */
class SelfAttachmentInProgressView(context: Context, private var chat: Chats, isHighlighted: Boolean) : RelativeLayout(context), View.OnClickListener {
    /**
     * Assigned first in init; the other methods reach the card's widgets through it, so nothing
     * may touch the views before inflation.
     */
    lateinit var mBinding: VideoProgressCardChatBinding
    /**
     * Screen width minus 16dp on each side, in pixels; the card is later set to three quarters of
     * it.
     */
    private var deviceWidth: Int = 0


    init {
        //Intialise ui for upload progressview
        mBinding = VideoProgressCardChatBinding.inflate(LayoutInflater.from(context), this, true)
        // Both click targets route to onClick, which tells them apart by view identity;
        // setRetryOrUpload may later detach the retry listener.
        mBinding.videoProgressCard.tapRetry.setOnClickListener(this)
        mBinding.videoProgressCard.cancelVideo.setOnClickListener(this)
        this.setThumbNailImage()
        this.initialiseCard(chat)

        //calculate the device padding for width of card
        deviceWidth = (DeviceDimensionsHelper.getDisplayWidth(getContext()) - 2 * DeviceDimensionsHelper.convertDpToPixel(16f, getContext())).toInt()
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //implements highlighted UI for selected chat
        if (isHighlighted) {
            layoutParams.setMargins(GarriVikUtils.convertDpToPixel(16f, context), GarriVikUtils.convertDpToPixel(0f, context), GarriVikUtils.convertDpToPixel(8f, context), GarriVikUtils.convertDpToPixel(3f, context))
            layoutParams.setMarginStart(GarriVikUtils.convertDpToPixel(16f, context))
            layoutParams.setMarginEnd(GarriVikUtils.convertDpToPixel(8f, context))
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            layoutParams.addRule(RelativeLayout.BELOW, R.id.chat_timestamp)
            mBinding.flContainer.setLayoutParams(layoutParams)
        } else {//for normal UI
            layoutParams.setMargins(GarriVikUtils.convertDpToPixel(16f, context), GarriVikUtils.convertDpToPixel(12f, context), GarriVikUtils.convertDpToPixel(8f, context), GarriVikUtils.convertDpToPixel(3f,context))
            layoutParams.setMarginStart(GarriVikUtils.convertDpToPixel(16f, context))
            layoutParams.setMarginEnd(GarriVikUtils.convertDpToPixel(8f, context))
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            layoutParams.addRule(RelativeLayout.BELOW, R.id.chat_timestamp)
            mBinding.flContainer.setLayoutParams(layoutParams)
        }
        // The inner card gets a plain white background, and its start and end margins inside the
        // FrameLayout container are zeroed.
        mBinding.videoProgressCard.rlContainer.background = ContextCompat.getDrawable(context, R.color.white)
        val frameLp = mBinding.videoProgressCard.rlContainer.getLayoutParams() as FrameLayout.LayoutParams
        frameLp.setMarginEnd(0)
        frameLp.setMarginStart(0)
        // A highlighted card uses the selected border drawable with 8dp corners; otherwise the
        // self-chat bubble drawable is used. Both are tinted with the theme's secondary light
        // color.
        if (isHighlighted) {
            mBinding.flContainer.background = ContextCompat.getDrawable(context, R.drawable.edit_text_border_selected)
            val corner = GarriVikUtils.convertDpToPixel(8f, context).toFloat()
            val theme = AppTheme.getInstance(context)
            ColoriseUtil.coloriseViewSelectorwithRadius(corner, mBinding.flContainer, theme.getSecondaryLightColor(), theme.getSecondaryLightColor(), 1)
        } else {
            mBinding.flContainer.background = ContextCompat.getDrawable(context, R.drawable.chat_self_norepeat)
            val theme = AppTheme.getInstance(context)
            ColoriseUtil.coloriseShapeDrawable(mBinding.flContainer, theme.getSecondaryLightColor(), theme.getSecondaryLightColor(), 1)
        }
        //set color for selected chat
        if (chat.isSelected) {
            val theme = AppTheme.getInstance(mBinding.attachmentProgress.context)
            mBinding.attachmentProgress.setBackgroundColor(GarriVikUtils.getColorWithAlpha(theme.getPrimaryColor(), 0.2f))
        } else {
            ColoriseUtil.coloriseBackgroundView(mBinding.attachmentProgress, ContextCompat.getColor(mBinding.attachmentProgress.context,
                    R.color.white))
        }
        // The attachment count is hidden and the guideline is placed at 0.5, which
        // setImagePreviewUploadUI later uses to anchor the status text.
        mBinding.videoProgressCard.tvAttachmentCount.visibility = View.GONE
        mBinding.videoProgressCard.guideline.setGuidelinePercent(0.5f)
        val padding = GarriVikUtils.convertDpToPixel(8F, context)
        mBinding.videoProgressCard.rlContainer.setPadding(0, padding, 0, padding)
        // The width is written into layout params that were already assigned above, so
        // requestLayout is needed for the new value to take effect.
        mBinding.flContainer.layoutParams.width = deviceWidth * 3 / 4
        mBinding.flContainer.requestLayout()

    }

    /**
     * Initialise the card in upload progress attachement
     */
    private fun initialiseCard(chats: Chats) {
        if (!chats.isSynched) {
            setRetryOrUpload(chats)
        } else if (chats.isSynched && ObjectHelper.isSame(chats.transcodeStatus, "INPROGRESS")) {
            setRetryOrUpload(chats)
        } else if (ObjectHelper.isSame(chats.transcodeStatus, context.getString(R.string.failed))) {
            if (ObjectHelper.isExactlySame(PreferenceManager.getUserId(), chats._user._id)) {
                setCardValues(context.getString(R.string.upload_failed))
            }
        }
    }

    /**
     *@see setCardValues
     * set the card value based on message
     * */
    private fun setCardValues(message: String) {
        if (ObjectHelper.isSame(message, context.getString(R.string.sending))) {
            mBinding.videoProgressCard.progressVideo.visibility = View.VISIBLE
            mBinding.videoProgressCard.tapRetry.visibility = View.GONE
            mBinding.videoProgressCard.PostStatus.text = message
            mBinding.videoProgressCard.PostStatus.setTextColor(ContextCompat.getColor(context,
                    R.color.th_grey_text))
        } else if (ObjectHelper.isSame(message, context.getString(R.string.upload_failed))) {
            mBinding.videoProgressCard.progressVideo.visibility = View.GONE
            mBinding.videoProgressCard.tapRetry.visibility = View.VISIBLE
            mBinding.videoProgressCard.PostStatus.text = message
            mBinding.videoProgressCard.PostStatus.setTextColor(ContextCompat.getColor(context,
                    R.color.belt4))
            val theme = AppTheme.getInstance(context)
            mBinding.videoProgressCard.tapRetry.setTextColor(theme.getPrimaryColor())
        }

    }

    /**
     * setup the progress on upload for Post on percentage basis of upload progress
     */
    private fun setProgressOnPost(chats: Chats) {
        if (chats.uploadPercent >= 90 && chats.isUploadedToBucket) {
            mBinding.videoProgressCard.progressVideo.isIndeterminate = false
            val d = mBinding.videoProgressCard.progressVideo.progressDrawable
            val theme = AppTheme.getInstance(context)
            d.setColorFilter(theme.getPrimaryColor(), PorterDuff.Mode.SRC_IN)
            mBinding.videoProgressCard.progressVideo.progress = 90

        } else if (chats.uploadPercent >= 5) {
            mBinding.videoProgressCard.progressVideo.isIndeterminate = false
            val d = mBinding.videoProgressCard.progressVideo.progressDrawable
            val theme = AppTheme.getInstance(context)
            d.setColorFilter(theme.getPrimaryColor(), PorterDuff.Mode.SRC_IN)
            mBinding.videoProgressCard.progressVideo.progress = chats.uploadPercent
        } else {
            mBinding.videoProgressCard.progressVideo.indeterminateDrawable.setColorFilter(AppTheme.getInstance(context).getPrimaryColor(), PorterDuff.Mode.SRC_IN)
            mBinding.videoProgressCard.progressVideo.setIndeterminate(true)
        }
    }

    /**
     * @see setRetryOrUpload
     * set the chat upload value based on retry or upload behaviour
     *
     * */
    private fun setRetryOrUpload(chats: Chats) {
        if (chats.isExceededUploadLimit) {
            setCardValues(context.getString(R.string.upload_failed))
            mBinding.videoProgressCard.tapRetry.setText(R.string.message_max_upload_limit)
            mBinding.videoProgressCard.tapRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            mBinding.videoProgressCard.tapRetry.setOnClickListener(null)
        } else if (chats.isFileExtensionNotSupported) {
            setCardValues(context.getString(R.string.upload_failed))
            mBinding.videoProgressCard.tapRetry.setText(R.string.unsupported_file_extension)
            mBinding.videoProgressCard.tapRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            mBinding.videoProgressCard.tapRetry.setOnClickListener(null)
        } else if (chats.isUploadPaused) {
            setCardValues(context.getString(R.string.upload_failed))
        } else if (!chats.isUploadPaused) {
            setCardValues(context.getString(R.string.sending))
            setProgressOnPost(chats)
        }
    }

    /**
     * Method to show Glide image on your card
     */
    private fun setThumbNailImage() {
        val attachment = chat.attachments[0]
        if (ObjectHelper.isSame(attachment.type, "file")) {
            GarriVikUtils.setDocumentIcon(mBinding.videoProgressCard.videoIcon, attachment.mimeType)
        } else if (ObjectHelper.isSame(attachment.type, "image_preview")) {
            return
        } else {
            var loadingImage = attachment.snapShotLoadingUrl
            if (ObjectHelper.isSame(attachment.type, "image")) {
                loadingImage = attachment.a_url
            }
            // Each loader gets a listener that clears the placeholder resource and switches to
            // center crop once the image arrives; returning false lets Glide still deliver the
            // resource to the ImageView.
            if (GarriVikUtils.isGIFUrl(loadingImage)) {
                GlideUtils.loadGifImage(loadingImage,
                        GarriVikUtils.convertDpToPixel(66f, context),
                        GarriVikUtils.convertDpToPixel(66f, context),
                        R.drawable.imageplaceholder,
                        R.drawable.noimage, object : GlideListener<GifDrawable>() {
                    override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        mBinding.videoProgressCard.videoIcon.setImageResource(0)
                        mBinding.videoProgressCard.videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                        return false
                    }

                    // On failure the load is tried again with the attachment object through the
                    // NewApi loader, launched on the main dispatcher because it touches views. Its
                    // listener overrides only success. Returning false keeps Glide's own failure
                    // handling, such as showing the noimage error drawable.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                        // retry with the attachment itself on the main thread
                        GlobalScope.launch(Dispatchers.Main) {
                            GlideUtils.loadGifImageNewApi(attachment,
                                    GarriVikUtils.convertDpToPixel(66f, context),
                                    GarriVikUtils.convertDpToPixel(66f, context),
                                    R.drawable.imageplaceholder,
                                    R.drawable.noimage, object : GlideListener<GifDrawable>() {
                                override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                    mBinding.videoProgressCard.videoIcon.setImageResource(0)
                                    mBinding.videoProgressCard.videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                                    return false
                                }
                            }, mBinding.videoProgressCard.videoIcon)
                        }
                        return false
                    }
                }, mBinding.videoProgressCard.videoIcon)
            } else {
                GlideUtils.loadImage(loadingImage,
                        GarriVikUtils.convertDpToPixel(66f, context),
                        GarriVikUtils.convertDpToPixel(66f, context),
                        R.drawable.imageplaceholder,
                        R.drawable.noimage, object : GlideListener<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        mBinding.videoProgressCard.videoIcon.setImageResource(0)
                        mBinding.videoProgressCard.videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                        return false
                    }

                    // Same fallback as the GIF path, using the bitmap NewApi loader.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        // retry with the attachment itself on the main thread
                        GlobalScope.launch(Dispatchers.Main) {
                            GlideUtils.loadImageNewApi(attachment,
                                    GarriVikUtils.convertDpToPixel(66f, context),
                                    GarriVikUtils.convertDpToPixel(66f, context),
                                    R.drawable.imageplaceholder,
                                    R.drawable.noimage, object : GlideListener<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                    mBinding.videoProgressCard.videoIcon.setImageResource(0)
                                    mBinding.videoProgressCard.videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                                    return false
                                }
                            }, mBinding.videoProgressCard.videoIcon)
                        }
                        return false
                    }
                }, mBinding.videoProgressCard.videoIcon)
            }
        }

    }

    /**
     * Method to show Cancel popup confirmation for remvoving the in progress attachements
     * @param g:Chats chat to be deleted
     */
    private fun showCancelPopUpConfirmation(g: Chats) {
        BusProvider.getInstance().post(CancelUploadToServer(g._id, true))
        val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null, false)
        val tvTitle = dialogView.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvMessage = dialogView.findViewById<SCTextView>(R.id.tv_alert_message)
        val theme = AppTheme.getInstance(tvTitle.context)
        ColoriseUtil.coloriseText(tvTitle, theme.getDarkTextColor())
        tvTitle.setText(R.string.confirm)
        tvMessage.setText(R.string.sure_cancel)
        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setView(dialogView)
        // Yes on an image_preview only posts a GiphyChatPreviewImageRemoveEvent and skips the
        // upload teardown below.
        alertBuilder.setPositiveButton(R.string.yes) { alertDialog, i ->
            if (g.attachments[0].type == "image_preview") {
                val imgPreviewRemoveEvent = GiphyChatPreviewImageRemoveEvent(g)
                BusProvider.getInstance().post(imgPreviewRemoveEvent)
                alertDialog.dismiss()
                return@setPositiveButton
            }
            // The teardown runs in this order: post DeleteChatToUpload, ask
            // UploadAttachmentService to stop for this post id, remove the chat from the local
            // database, then delete any queued offline request with the same id.
            BusProvider.getInstance().post(DeleteChatToUpload(g._id))
            val stopServiceIntent = Intent(context, UploadAttachmentService::class.java)
            stopServiceIntent.action = "action_stop_upload"
            stopServiceIntent.putExtra("com.pramati.garrivik.extra_post_id", g._id)
            context.startService(stopServiceIntent)
            // The lookups before and after the delete only feed debug logging.
            val chat: Chats? = ChatUtil.getInstance().getChatFromDb(g._id)
            Logger.d(g._channel + " " + g.sendersId + " " + g._id)
            Logger.d("chat: " + chat);
            ChatUtil.getInstance().deleteCanceledChatfromdb(g._channel, g.sendersId, g._id);
            val chat1 = ChatUtil.getInstance().getChatFromDb(g._id)
            Logger.d("deleted chat: $chat1");
            //remove the pending offline request for this chat
            OfflineRequestUtil.getInstance().deleteOfflineRequestByRequestResponseId(g._id)
            alertDialog.dismiss()
        }
        alertBuilder.setNegativeButton(R.string.no, CancelDialogNegativeListener(g))
        alertBuilder.setCancelable(false)
        val alertDialog = alertBuilder.create()
        alertDialog.show()
        // AlertDialog hands out its buttons only once shown, so the primary and grey text colors
        // are applied after show.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alertDialog.context).getPrimaryColor())
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(alertDialog.context).getGreyTextColor())
    }

    override fun onClick(view: View) {
        // The cancel button always opens the confirmation. Retry works only while connected: it
        // marks the chat INPROGRESS with retry transcode set and posts ShowRetryUploadPost. When
        // offline it only shows a toast and leaves the chat unchanged.
        if (view == mBinding.videoProgressCard.cancelVideo) {
            showCancelPopUpConfirmation(chat)
        } else if (view == mBinding.videoProgressCard.tapRetry) {
            if (NetworkUtils.isNetworkConnected()) {
                chat.transcodeStatus = "INPROGRESS"
                chat.setRetryTranscode(true)
                SCLogsManager.getSCLogger().logDebug("SelfAttachmentInProgress : Resuming upload | Retrying");
                BusProvider.getInstance().post(ShowRetryUploadPost(chat._id, false, "Unable to process your request. Please try again"))
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Set upload UI for downloading an image preview
     * */
    fun setImagePreviewUploadUI() {
        val attachment = chat.attachments[0]
        if (attachment.type == "image_preview") {
            mBinding.videoProgressCard.videoIcon.visibility = View.VISIBLE
            mBinding.videoProgressCard.imageDownloadProgressBar.visibility = View.VISIBLE
            mBinding.videoProgressCard.tvAttachmentCount.visibility = View.GONE
            mBinding.videoProgressCard.cancelVideo.visibility = View.VISIBLE
            mBinding.videoProgressCard.PostStatus.visibility = View.VISIBLE
            mBinding.videoProgressCard.tapRetry.visibility = View.GONE
            mBinding.videoProgressCard.progressVideo.visibility = View.GONE
            mBinding.videoProgressCard.PostStatus.text = "Downloading"
            // Cloning the current constraints keeps every other connection and changes only the
            // status text's links before applying them back.
            val constraintSet = ConstraintSet()
            constraintSet.clone(mBinding.videoProgressCard.rlContainer)
            constraintSet.connect(R.id.PostStatus, 3, R.id.guideline, ConstraintSet.TOP)
            constraintSet.connect(R.id.PostStatus, 4, R.id.guideline, ConstraintSet.BOTTOM)
            constraintSet.applyTo(mBinding.videoProgressCard.rlContainer)
        }
    }

    /**
     * setup UI for the upload status updated over the view
     *
     * */
    fun setUploadStatus(chat: Chats) {
        this.chat = chat
        if (!chat.isSynched) {
            setRetryOrUpload(chat)
        } else if (ObjectHelper.isSame(chat.transcodeStatus, "INPROGRESS")) {
            setRetryOrUpload(chat)
        } else if (ObjectHelper.isSame(chat.transcodeStatus, "FAILED")) {
            setCardValues(context.getString(R.string.upload_failed))
        }
        //set color for selected chat
        if (chat.isSelected) {
            val theme = AppTheme.getInstance(mBinding.attachmentProgress.context)
            mBinding.attachmentProgress.setBackgroundColor(GarriVikUtils.getColorWithAlpha(theme.getPrimaryColor(), 0.2f))
        } else {
            ColoriseUtil.coloriseBackgroundView(mBinding.attachmentProgress, ContextCompat.getColor(mBinding.attachmentProgress.context,
                    R.color.white))
        }

    }
}

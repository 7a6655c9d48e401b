/*
 * A card that shows the first attachment of a pinned post while the post is being created, updated
 * or has failed to upload. The constructor binds the views, wires the retry label, stores the post
 * through the base class, draws the thumbnail and the "more" count, sets the border, and then lets
 * initialiseCard choose the upload state. setCardValues sets the status text and colours, and
 * setProgressOnPost sets the progress bar. The shared post must be stored by initialiseData before
 * setData runs, because setData reads it. Tapping retry asks the feed state managers to retry and
 * restarts UploadAttachmentService.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.garrivik.R
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.SCTextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Handles its own retry clicks and passes every other click to the base card.
 */
class PinAttachmentPostEditCard : PinBasePostCardView, View.OnClickListener {
    private val attachmentCount: SCTextView
    private val guideline: Guideline
    /**
     * Declared internal, so code in the same module can reach the thumbnail view.
     */
    internal val attachmentThumbnail: ImageView
    private val cancelUpload: ImageView
    private val progressContainer: ConstraintLayout
    private val progressBar: ProgressBar

    private val tapToRetry: SCTextView
    private val postUploadStatus: SCTextView


    /**
     * The steps run in order: views are bound first, then the post is stored, and only then is it
     * drawn. Running setData before initialiseData would read a post that has not been set yet.
     */
    constructor(context: Context, post: Post, isFeedDetail: Boolean) : super(context, null) {
        val inflater = LayoutInflater.from(context)
        val viewLayoutId = R.layout.pin_attachment_post_edit_view
        val rootView = inflater.inflate(viewLayoutId, this)
        progressContainer = rootView.findViewById(R.id.rl_container)
        progressBar = rootView.findViewById(R.id.progressVideo)
        tapToRetry = rootView.findViewById(R.id.tap_retry)
        postUploadStatus = rootView.findViewById(R.id.PostStatus)
        attachmentThumbnail = rootView.findViewById(R.id.video_icon)
        attachmentCount = rootView.findViewById(R.id.tv_attachment_count)
        guideline = rootView.findViewById(R.id.guideline)
        cancelUpload = rootView.findViewById(R.id.cancel_video)
        // Nothing in this class makes the cancel icon visible again.
        cancelUpload.visibility = View.GONE
        ColoriseUtil.coloriseBackgroundView(progressContainer,
            ContextCompat.getColor(context, android.R.color.white))
        registerListeners()
        initialiseData(post)
        setData()
        setMerchantCard(post, isFeedDetail)
        initialiseCard(post)

    }

    /**
     * Takes channelId from the stored preferences and hands the post to the base class, which
     * keeps it for later calls.
     */
    private fun initialiseData(post: Post?) {
        channelId = PreferenceManager.getChannelDBId()
        setPost(post)
    }

    private fun registerListeners() {
        tapToRetry.setOnClickListener(this)
    }


    /**
     * Compares the given text with string resources. The create and update texts show the progress
     * bar with grey status text. The failed text hides the bar and shows the retry label in the
     * theme colour. Any other text leaves the views as they were.
     */
    private fun setCardValues(postStatus: String) {
        if (ObjectHelper.isSame(postStatus, context.getString(R.string.create_post)) || ObjectHelper.isSame(postStatus, context.getString(R.string.updating_post))) {
            progressBar.visibility = View.VISIBLE
            tapToRetry.visibility = View.GONE
            postUploadStatus.text = postStatus
            postUploadStatus.setTextColor(ContextCompat.getColor(context, R.color.th_grey_text))
        } else if (ObjectHelper.isSame(postStatus, context.getString(R.string.upload_failed))) {
            progressBar.visibility = View.GONE
            tapToRetry.visibility = View.VISIBLE
            postUploadStatus.text = postStatus
            postUploadStatus.setTextColor(ContextCompat.getColor(context, R.color.belt4))
            tapToRetry.setTextColor(AppTheme.getInstance(context).primaryColor)
        }
    }

    private fun setData() {
        setThumbNailImage()
        val post: Post = post
        // With 3 attachments the label shows the n_more string for 2 and the guideline moves to
        // 0.45. With 0 or 1 attachment the label is hidden, the guideline stays at 0.5 and 8dp of
        // vertical padding is added.
        val totalSize = ObjectHelper.getSize(post.attachments)
        if (totalSize > 1) {
            ColoriseUtil.coloriseText(attachmentCount, AppTheme.getInstance(attachmentCount.context).greyTextColor)
            attachmentCount.text = context.getString(R.string.n_more, totalSize - 1)
            attachmentCount.visibility = View.VISIBLE
            guideline.setGuidelinePercent(0.45f)
            progressContainer.setPadding(0, 0, 0, 0)
        } else {
            attachmentCount.visibility = View.GONE
            guideline.setGuidelinePercent(0.5f)
            val paddingInPx = GarriVikUtils.convertDpToPixel(8.0f, context)
            progressContainer.setPadding(0, paddingInPx, 0, paddingInPx)
        }
    }


    /**
     * The cases are checked from the top. At 95 percent with isUploadedToBucket set, the bar stops
     * at 90. At 95 percent without the bucket flag, it shows 95. Below 5 percent it spins with no
     * value. The indeterminate drawable is tinted before the bar is switched to spinning.
     */
    private fun setProgressOnPost(post: Post) {
        when {
            post.uploadPercent >= 90 && post.isUploadedToBucket -> {
                progressBar.isIndeterminate = false
                progressBar.progressDrawable.setColorFilter(AppTheme.getInstance(context).primaryColor,
                    PorterDuff.Mode.SRC_IN)
                progressBar.progress = 90
            }
            post.uploadPercent >= 5 -> {
                progressBar.isIndeterminate = false
                progressBar.progressDrawable.setColorFilter(AppTheme.getInstance(context).primaryColor,
                    PorterDuff.Mode.SRC_IN)
                progressBar.progress = post.uploadPercent
            }
            else -> {
                progressBar.indeterminateDrawable.setColorFilter(AppTheme.getInstance(context).primaryColor,
                    PorterDuff.Mode.SRC_IN)
                progressBar.isIndeterminate = true
            }
        }
    }

    /**
     * The two branches cover both values of isPauseUpload, so a paused post shows as failed. An
     * unpaused post shows the updating or creating text, chosen by isEdit, and then its progress.
     */
    private fun setRetryOrUpload(post: Post) {
        when {
            post.isPauseUpload -> {
                setCardValues(context.getString(R.string.upload_failed))
            }
            post.isPauseUpload.not() -> {
                if (post.isEdit) setCardValues(context.getString(R.string.updating_post)) else setCardValues(context.getString(R.string.create_post))
                setProgressOnPost(post)
            }
        }
    }

    /**
     * Only the first attachment is shown. Attachments of type "file" get a document icon chosen by
     * mime type. Images load from url, and every other type loads from snapShotLoadingUrl. Each
     * image is loaded into a 66dp square with a placeholder and an error drawable.
     */
    private fun setThumbNailImage() {
        post?.apply {
            if (!ObjectHelper.isEmpty(attachments)) {
                val attachment = attachments[0]
                if (ObjectHelper.isSame(attachment?.type, "file")) {
                    GarriVikUtils.setDocumentIcon(attachmentThumbnail, attachment?.mimeType)
                } else {
                    var url = attachment?.snapShotLoadingUrl
                    if (ObjectHelper.isSame(attachment?.type, "image")) {
                        url = attachment?.url
                    }
                    GlideUtils.loadImage(url, GarriVikUtils.convertDpToPixel(66.0f, context),
                        GarriVikUtils.convertDpToPixel(66.0f, context), R.drawable.imageplaceholder,
                        R.drawable.noimage, object : GlideListener<Bitmap>() {
                            // On failure a second load is started with the attachment itself,
                            // posted to the main thread. Returning false lets Glide go on with its
                            // own failure handling, so the error drawable appears until the second
                            // load succeeds.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                // Retry the thumbnail with the attachment-aware loader on the main thread
                                GlobalScope.launch(Dispatchers.Main) {
                                    GlideUtils.loadImageNewApi(attachment, url,
                                        GarriVikUtils.convertDpToPixel(66.0f, context),
                                        GarriVikUtils.convertDpToPixel(66.0f, context), R.drawable.imageplaceholder,
                                        R.drawable.noimage, object : GlideListener<Bitmap>() {
                                            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                                // Clears the current drawable and switches to centre
                                                // crop. Returning false then lets Glide put the
                                                // bitmap into the view.
                                                attachmentThumbnail.setImageResource(0)
                                                attachmentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                                                return false
                                            }
                                        }, attachmentThumbnail)
                                }

                                return false
                            }

                            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                attachmentThumbnail.setImageResource(0)
                                attachmentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                                return false
                            }
                        }, attachmentThumbnail)
                }
            }

        }


    }

    /**
     * Public, so the card can be refreshed with a newer post. A post that is in sync, or that is
     * out of sync but still transcoding, shows upload progress. A failed transcode shows the
     * failed state only when the signed-in user wrote the post. For any other case the views are
     * left unchanged.
     */
    fun initialiseCard(post: Post?) {
        if (post == null)
            return
        when {
            post.isInSync -> {
                setRetryOrUpload(post)
            }
            post.isInSync.not() && ObjectHelper.isSame(post.transcodeStatus, "INPROGRESS") -> {
                setRetryOrUpload(post)
            }
            ObjectHelper.isSame(post.transcodeStatus, context.getString(R.string.failed)) -> {
                if (ObjectHelper.isExactlySame(PreferenceManager.getUserId(), post._user._id))
                    setCardValues(context.getString(R.string.upload_failed))
            }
        }
    }


    /**
     * Only the retry label is handled here. When there is no network, the user sees a toast and
     * nothing is retried.
     */
    override fun onClick(v: View?) {
        when (v) {
            tapToRetry -> {
                if (NetworkUtils.isNetworkConnected()) {
                    // Either state manager may be absent, and each one that is present is told to
                    // retry.
                    feedListStateManager?.retryUploadOfPost(post._id)
                    groupFeedListStateManager?.retryUploadOfPost(post._id)
                    // The service receives the resume action along with the post id, the uploader
                    // model built from the post and the post type.
                    val serviceIntent = Intent(context, UploadAttachmentService::class.java)
                    serviceIntent.action = "action_resume_upload"
                    serviceIntent.putExtra("com.pramati.garrivik.extra_post_id", post._id)
                    serviceIntent.putExtra("com.pramati.garrivik.extra_post_create_request", getFileUploaderModel(post))
                    // A post without a group is a feed post. Otherwise the post is treated as a
                    // group post.
                    if (ObjectHelper.isEmpty(post._group))
                        serviceIntent.putExtra("com.pramati.garrivik.extra_post_type", "post_activity")
                    else
                        serviceIntent.putExtra("com.pramati.garrivik.extra_post_type", "post_group")

                    context.startService(serviceIntent)
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show()
                }
            }
            else -> super.onClick(v)
        }
    }

    /**
     * A null post changes nothing. The post is stored again and the height is updated from the pin
     * card view. Both branches set the same border: a post with a type gets it when it is
     * sponsored or has a user, and a post with no type keeps its background. Any exception is
     * logged and not rethrown.
     */
    fun setMerchantCard(post: Post?, isFeedDetail: Boolean) {
        if (post == null)
            return
        try {
            setPost(post)
            updateHeight(findViewById<View>(R.id.pin_standard_feed_post_card))
            when {
                post._user != null && post.type != null && !post.type.equals(BaseConstants.FEED_TYPE_SPONSORED, true) -> {
                    rootView.setBackgroundResource(R.drawable.sponsored_feed_border)
                }
                post.type != null && post.type.equals(BaseConstants.FEED_TYPE_SPONSORED, true) -> {
                    rootView.setBackgroundResource(R.drawable.sponsored_feed_border)
                }
            }
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logError(exception)
        }

    }

}

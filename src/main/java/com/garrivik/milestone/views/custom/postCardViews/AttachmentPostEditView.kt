/*
 * Shows a feed card for an attachment post whose create or edit upload is pending: a thumbnail of
 * the first attachment, an "n more" count, a status line and a progress bar. The constructor
 * inflates the binding, sets up the header and body, then calls initialiseCard, which goes through
 * setRetryOrUpload to setCardValues and setProgressOnPost. A tap on tapRetry restarts
 * UploadAttachmentService with the post id, an uploader model and a post type, while a tap on
 * retryUpload posts a bus event instead. The binding and the inherited post field are shared by
 * every method, so initialiseView must run before anything reads mBinding.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.garrivik.R
import com.garrivik.databinding.AttachmentPostEditViewBinding
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.postCardViews.Feedheader.FeedHeaderView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The card is driven entirely by the Post passed in, and showMerchantCard is handed straight to
 * setMerchantCard.
 */
class AttachmentPostEditView(context: Context, post: Post, showMerchantCard: Boolean) : BasePostCardView(context), View.OnClickListener {
    /**
     * Assigned only in initialiseView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: AttachmentPostEditViewBinding

    init {
        this.channelId = PreferenceManager.getChannelDBId()
        // initialiseView inflates the layout attached to this view and returns its root for the
        // base class to set up.
        initView(initialiseView(), context)
        // Assigned after inflation because setThumbNailImage reads this.post rather than the
        // constructor parameter.
        this.post = post
        val tvMoreCount = mBinding.videoProgressCard.tvAttachmentCount
        val guideline = mBinding.videoProgressCard.guideline
        // setThumbNailImage already returns on empty attachments, and it is called again
        // unconditionally further down this constructor.
        if(!ObjectHelper.isEmpty(post.attachments)) {
            setThumbNailImage()
        }
        val rlContainer = mBinding.videoProgressCard.rlContainer
        val attachmentSize = ObjectHelper.getSize(post.attachments)
        // With 3 attachments the label reads the n_more string formatted with 2 and the guideline
        // sits at 45%. With one attachment or none the label is gone, the guideline is at 50% and
        // the container gets 8dp of top and bottom padding.
        if (attachmentSize > 1) {
            ColoriseUtil.coloriseText(tvMoreCount, AppTheme.getInstance(tvMoreCount.context).greyTextColor)
            tvMoreCount.text = context.getString(R.string.n_more, ((attachmentSize - 1)))
            tvMoreCount.visibility = View.VISIBLE
            guideline.setGuidelinePercent(.45f)
            rlContainer.setPadding(0, 0, 0, 0)
        } else{
            tvMoreCount.visibility = View.GONE
            guideline.setGuidelinePercent(.5f)
            val padding = GarriVikUtils.convertDpToPixel(8f, context)
            rlContainer.setPadding(0, padding, 0, padding)
        }

        feedHeaderView = FeedHeaderView(context)
        feedHeaderView.initHeaderView(mBinding.root, context)

        mBinding.subHead.setBehavior(ExpandableTextView.NAVIGATE)
        // Any expand or collapse of the sub-heading opens the feed detail for this post with 0 as
        // the second argument.
        mBinding.subHead.setOnExpandStateChangeListener(object : ExpandableTextView.OnExpandStateChangeListener {
            override fun onExpandStateChanged(textView: TextView?, isExpanded: Boolean) {
                loadFeedDetailView(post, 0)
            }
        })
        setThumbNailImage()
        setMerchantCard(post, showMerchantCard)
        initialiseCard(post)
        mBinding.videoProgressCard.cancelVideo.visibility = View.GONE
        // Taps on tapRetry are routed to onClick below.
        mBinding.videoProgressCard.tapRetry.setOnClickListener(this)
    }

    private fun initialiseView(): View {
        mBinding = AttachmentPostEditViewBinding.inflate(LayoutInflater.from(context), this, true)
        return mBinding.root
    }

    /**
     * Set card values
     */
    private fun setCardValues(status: String) {
        // Matches against localized strings, so the caller must pass one of these exact resources.
        // Any other status leaves the views as they are. Creating or updating shows the progress
        // bar in grey, and a failure swaps it for the retry control in the belt4 colour.
        if (ObjectHelper.isSame(status, context.getString(R.string.create_post)) || ObjectHelper.isSame(status, context.getString(R.string.updating_post))) {
            mBinding.videoProgressCard.progressVideo.visibility = View.VISIBLE
            mBinding.videoProgressCard.tapRetry.visibility = View.GONE
            mBinding.videoProgressCard.PostStatus.text = status
            mBinding.videoProgressCard.PostStatus.setTextColor(ContextCompat.getColor(context, R.color.th_grey_text))
        } else if (ObjectHelper.isSame(status, context.getString(R.string.upload_failed))) {
            mBinding.videoProgressCard.progressVideo.visibility = View.GONE
            mBinding.videoProgressCard.tapRetry.visibility = View.VISIBLE
            mBinding.videoProgressCard.PostStatus.text = status
            mBinding.videoProgressCard.PostStatus.setTextColor(ContextCompat.getColor(context, R.color.belt4))
            mBinding.videoProgressCard.tapRetry.setTextColor(AppTheme.getInstance(context).primaryColor)
        }
    }

    /**
     * Set progress value if available
     *
     * @param post Post object
     */
    private fun setProgressOnPost(post: Post) {
        // Example: 97% already in the bucket shows 90, 97% not yet in the bucket shows 97, and 3%
        // gets an indeterminate spinner. Both determinate branches tint the progress drawable, and
        // the last branch tints the indeterminate one.
        if (post.uploadPercent >= 90 &&  post.isUploadedToBucket) {
            mBinding.videoProgressCard.progressVideo.isIndeterminate = false
            mBinding.videoProgressCard.progressVideo.progressDrawable.setColorFilter(AppTheme.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            mBinding.videoProgressCard.progressVideo.progress = 90
        } else if (post.uploadPercent >= 5) {
            mBinding.videoProgressCard.progressVideo.isIndeterminate = false
            mBinding.videoProgressCard.progressVideo.progressDrawable.setColorFilter(AppTheme.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            mBinding.videoProgressCard.progressVideo.progress = post.uploadPercent
        } else {
            mBinding.videoProgressCard.progressVideo.indeterminateDrawable.setColorFilter(AppTheme.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            mBinding.videoProgressCard.progressVideo.isIndeterminate = true
        }
    }

    private fun setThumbNailImage() {
        // Nothing is drawn when the post is unset or has no attachments.
        val post =  post?:return
        if(ObjectHelper.isEmpty(post.attachments)){
            return
        }
        val attachment = post.attachments[0]

        // Documents get a MIME-type icon with no network load. Other types load a 66dp square
        // bitmap, using the attachment url for images and the snapshot URL otherwise.
        if(ObjectHelper.isSame(attachment.type, "file")){
            val attachMimeType = attachment.mimeType
            GarriVikUtils.setDocumentIcon(mBinding.videoProgressCard.videoIcon, attachMimeType)
        } else {
            var thumbNailImageUrl = attachment.snapShotLoadingUrl

            if (ObjectHelper.isSame(attachment.type, "image")) {
                thumbNailImageUrl = attachment.url
            }

            val requiredWidth = GarriVikUtils.convertDpToPixel(66f, context)
            val requiredHeight = GarriVikUtils.convertDpToPixel(66f, context)

            GlideUtils.loadImage(thumbNailImageUrl, requiredWidth, requiredHeight, R.drawable.imageplaceholder,
                R.drawable.noimage, object : GlideListener<Bitmap>() {
                    // When the first load fails, a second attempt through loadImageNewApi is
                    // launched on the main dispatcher. The false return does not mark the failure
                    // as handled.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        // Retry with the newer loading API on the main thread
                        GlobalScope.launch(Dispatchers.Main) {
                            GlideUtils.loadImageNewApi(attachment, thumbNailImageUrl,
                                GarriVikUtils.convertDpToPixel(66f, context),
                                GarriVikUtils.convertDpToPixel(66f, context),
                                R.drawable.imageplaceholder, R.drawable.noimage,
                                object : GlideListener<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                        // Clears the placeholder resource and switches to
                                        // centre-crop once the fallback bitmap arrives, matching
                                        // the primary success path.
                                        mBinding.videoProgressCard.videoIcon.setImageResource(0)
                                        mBinding.videoProgressCard.videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                                        return false
                                    }
                                },
                                mBinding.videoProgressCard.videoIcon)
                        }
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        // Resource id 0 clears any icon set earlier, so only the loaded bitmap is
                        // shown, cropped to fill the square.
                        mBinding.videoProgressCard.videoIcon.setImageResource(0)
                        mBinding.videoProgressCard.videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                        return false
                    }
                }, mBinding.videoProgressCard.videoIcon)
        }
    }

    /**
     * Check upload status of post and set card view
     *
     * @param post
     */
    fun initialiseCard(post: Post) {
        // Posts in sync, or out of sync but still transcoding ("INPROGRESS"), get the upload or
        // progress state. A failed transcode shows the failure state only to the post's own
        // author. Every other combination leaves the card untouched.
        if (post.isInSync) {
            setRetryOrUpload(post)
        } else if (!post.isInSync && ObjectHelper.isSame(post.transcodeStatus, "INPROGRESS")){
            setRetryOrUpload(post)
        } else if (ObjectHelper.isSame(post.transcodeStatus, context.getString(R.string.failed)) && ObjectHelper.isExactlySame(PreferenceManager.getUserId(), post._user._id)) {
            setCardValues(context.getString(R.string.upload_failed))
        }
    }

    override fun onClick(view: View?) {
        // Online, this only posts ShowRetryUploadPost with the post id, false and null, and it
        // does not start the service. Offline, it shows a long toast.
        if(view == retryUpload){
            if (NetworkUtils.isNetworkConnected()) {
                //If error occurs in upload post while creating or updating
                SCLogsManager.getSCLogger().logDebug("AttachmentPostEdit : Resuming upload | Retry")
                BusProvider.getInstance().post(ShowRetryUploadPost(post._id,false, null))
            }else{
                Toast.makeText(context, context.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
            }
        }
        else if (view == mBinding.videoProgressCard.tapRetry) {
            if (NetworkUtils.isNetworkConnected()) {
                // Retry the upload of the post
                feedListStateManager?.retryUploadOfPost(post._id)
                groupFeedListStateManager?.retryUploadOfPost(post._id)

                // The service receives the resume action plus the post id and a fresh uploader
                // model built from the current post.
                val intent = Intent(context, UploadAttachmentService::class.java)
                intent.action = "action_resume_upload"

                intent.putExtra("com.pramati.garrivik.extra_post_id", post._id)
                intent.putExtra("com.pramati.garrivik.extra_post_create_request", getFileUploaderModel(post))
                // The post type follows the post's group.
                if (ObjectHelper.isEmpty(post._group)){
                    intent.putExtra("com.pramati.garrivik.extra_post_type", "post_activity")
                }else{
                    intent.putExtra("com.pramati.garrivik.extra_post_type", "post_group")
                }
                context.startService(intent)
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show()
            }
        } else {
           // Clicks on any other view fall back to the base card's handling.
           super.onClick(view)
        }
    }

    fun setMerchantCard(post: Post?, canShowMerchantCard: Boolean) {
        // Any exception is logged and swallowed, so a failure part-way leaves the remaining steps
        // undone.
        try {
            this.post = post
            this.post = post
            inflateCardView()
            inflatingCommentInteractionLayout(post, canShowMerchantCard)
            // The header is filled in before the null check, so a null post still reaches
            // setPostValue.
            feedHeaderView.setPostValue(post)
            feedHeaderView.initialiseBadgeValue()
            feedHeaderView.setHeaderValues()
            // Reporting is disabled on this card.
            feedHeaderView.reportCue.isEnabled = false

            if (post == null) {
                SCLogsManager.getSCLogger().logError("PostObject is null: ")
                return
            }

            mBinding.subHead.text = GarriVikUtils.getSpannablePostText(post.text, context)
            mBinding.subHead.setTextColor(AppTheme.getInstance(context).greyTextColor)
            if (!ObjectHelper.isEmpty(mBinding.subHead.text))
                mBinding.subHead.visibility = View.VISIBLE

            (translationLayout.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, R.id.post_image_container)
            translationLayout.requestLayout()

            // When a comment view exists, it is anchored below the "more" view and the sub-heading
            // directly below the header.
            if (feedCommentView != null) {
                val commentParams = feedCommentView.layoutParams as RelativeLayout.LayoutParams
                commentParams.addRule(RelativeLayout.BELOW, R.id.more)
                feedCommentView.requestLayout()
                val subHeadParams = mBinding.subHead.layoutParams as RelativeLayout.LayoutParams
                subHeadParams.addRule(RelativeLayout.BELOW, feedHeaderView.feedHeader.id)
                mBinding.subHead.layoutParams = subHeadParams
                feedCommentView.layoutParams = commentParams
            }

            // A null text throws here and is caught below.
            val text = mBinding.subHead.text!!.toString()
            val len = text.length
            var st = 0
            var et = len - 1

            var checked = false
            // A hand-written trim: st skips leading characters at or below a space, then the first
            // non-blank flips to trimming et from the end, and the second non-blank stops the
            // loop. Example: "  hi " gives st=2, et=3, so "hi" is kept. All-blank or empty text
            // gives an empty range.
            while (st <= et) {
                val firstChar = if (!checked) st else et
                if (text[firstChar] <= ' ') {
                    if (!checked) {
                        st++
                    } else {
                        et--
                    }
                } else {
                    if (!checked) {
                        checked = true
                    } else {
                        break
                    }
                }
            }
            // Visibility is only ever set to VISIBLE here. An empty or blank body leaves the
            // sub-heading's visibility unchanged.
            if (text.subSequence(st, et + 1).toString().isNotEmpty())
                mBinding.subHead.visibility = View.VISIBLE
        } catch (e: Exception) {
            Logger.e(e)
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Decision on whether to show for upload or retry upload
     *
     * @param post
     */
    override fun setRetryOrUpload(post: Post) {
        // A paused upload is shown as failed with a retry control. Otherwise the label depends on
        // isEdit, and the bar reflects the post's current percentage.
        if (post.isPauseUpload) {
            setCardValues(context.getString(R.string.upload_failed))
        } else if (!post.isPauseUpload) {
            setCardValues(if (post.isEdit) context.getString(R.string.updating_post) else context.getString(R.string.create_post))
            setProgressOnPost(post)
        }
    }
}

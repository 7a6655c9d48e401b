/*
 * Renders one comment of a feed post: avatar or initial, name, text, an attachment preview, a
 * translation toggle, reaction and reply counts, and theme colours. setData stores the comment,
 * its position and its post in fields, then fills the views in a fixed order. updateData and
 * updateComment refresh only the like count, text and translation state, and only when the
 * incoming comment, or one of its replies, matches the bound comment's id. Taps arrive through
 * onClick, which forwards expand and translate to a CommentListener, toggles reactions locally
 * before sending them through FeedApiService and PostCommentUtil, or opens the feed detail screen
 * for a reply. The stored comment, post and index are shared by every handler, so they are only
 * meaningful after setData has run.
 */
package com.garrivik.milestone.views.custom.comments

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.garrivik.R
import com.garrivik.databinding.ItemFeedCommentViewBinding
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.core.comment.PostCommentUtil
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.NewComment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.reactions.PopupGravity
import com.garrivik.milestone.reactions.ReactionPopup
import com.garrivik.milestone.reactions.ReactionsConfigBuilder
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.Utils
import com.garrivik.milestone.views.custom.ExpandableTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

/**
 * The view is its own click listener for every tappable child and tells them apart in onClick by
 * view id.
 */
class FeedCommentItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), View.OnClickListener {

    /**
     * Stays null until the first like tap on a comment the user has not yet reacted to, and is
     * rebuilt by showReactions on each such tap.
     */
    var mReactionPopup: ReactionPopup? = null
    /**
     * Position handed back in CommentListener callbacks; it is 1 until setData supplies the real
     * value.
     */
    private var index = 1
    /**
     * Assigned once in the init block, so every method that touches views relies on construction
     * having finished.
     */
    private lateinit var mBinding: ItemFeedCommentViewBinding
    /**
     * Main-looper handler used only for the delayed re-enable of the like button.
     */
    private var notLeakyHandler = Handler(Looper.getMainLooper())
    /**
     * Optional; when it is null, expand and translate taps do nothing.
     */
    private var mCommentListener: CommentListener? = null
    /**
     * The bound comment; replaced by setData, and by updateComment only when the ids match.
     */
    private var comment: NewComment? = null
    private var post: Post? = null
    fun setCommentExpandListener(commentListener: CommentListener) {
        mCommentListener = commentListener
    }

    /**
     * The call order matters only in that styleViews runs last, so theme colours are applied after
     * the content and visibility of each view have been set.
     */
    fun setData(comment: NewComment?, index: Int, post: Post?) {
        this.comment = comment
        this.index = index
        this.post = post

        setUserProfileImage()
        setCommentContent()
        setAttachmentContent()
        setTranslateView()
        styleViews()
    }

    /**
     * Refreshes only the reaction count, the comment text and the translation row, so the name,
     * attachments and reply count keep what setData last drew.
     */
    private fun updateComment(comment: NewComment?, post: Post?) {
        // Repeats the id check because updateData can pass in a reply element, which must still
        // carry the bound comment's id before it replaces this.comment.
        if (ObjectHelper.isSame(this.comment?._id, comment?._id)) {
            this.comment = comment
            this.post = post

            setLikeCount()
            mBinding.etvCommentText.text = GarriVikUtils.getSpannablePostText(
                this.comment?.text,
                mBinding.etvCommentText.context,
                false
            )
            setTranslateView()
        }
    }

    fun updateData(comment: NewComment?, post: Post?) {
        if (ObjectHelper.isSame(this.comment?._id, comment?._id)) {
            updateComment(comment, post)
        } else if (ObjectHelper.isNotEmpty(comment?.replyOnComment)) {
            // indexOf depends on NewComment's equality; if the bound comment is the third reply,
            // index is 2 and that reply is handed on, while a miss or a null comment yields -1 and
            // nothing changes.
            val index = comment?.replyOnComment?.indexOf(this.comment) ?: -1
            if (index > -1) {
                updateComment(comment?.replyOnComment?.get(index), post)
            }
        }
    }

    /**
     * Wires the translate button and decides whether the translation row is visible and which
     * label it carries.
     */
    private fun setTranslateView() {
        mBinding.translationView.btnTranslate.setOnClickListener(this)
        ColoriseUtil.coloriseText(
            mBinding.translationView.btnTranslate,
            AppTheme.getInstance(mBinding.translationView.btnTranslate.context).primaryColor
        )
        // The row is shown only when the memory cache reports a translation spot and also says
        // this comment needs the translation view; in every other case it is hidden.
        if (SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot && SpotHomeUtilsMemoryCache.getInstance().needToShowTranslationViewForComment(
                comment
            )
        ) {
            mBinding.translationView.translationLayout.visibility = View.VISIBLE
            // A null comment hides the row even after the cache asked for it to be shown.
            if (comment == null) {
                mBinding.translationView.translationLayout.visibility = View.GONE
                return
            }
            // A translated comment offers "show original" and shows the branding view; an
            // untranslated one offers "view translation" and hides the branding.
            if (comment?.isTranslated!!) {
                mBinding.translationView.btnTranslate.setText(R.string.show_original)
                mBinding.translationView.translateBranding.visibility = View.VISIBLE
            } else {
                mBinding.translationView.btnTranslate.setText(R.string.view_translation)
                mBinding.translationView.translateBranding.visibility = View.GONE
            }
        } else mBinding.translationView.translationLayout.visibility = View.GONE
    }

    /**
     * Runs during construction, before any setData call; attaching to this layout makes the
     * inflated views its children.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        // The binding is inflated once here and reused for every later bind.
        mBinding = ItemFeedCommentViewBinding.inflate(layoutInflater, this, true)
    }

    /**
     * Does nothing when no comment is bound, which leaves the avatar as it was. A user with a
     * non-empty profile image gets a Glide load, and any other user gets the initial letter.
     */
    private fun setUserProfileImage() {
        comment?.let { c ->
            if (c._user != null && !TextUtils.isEmpty(c._user?.profileImage)) {
                // Clears any tint left by showUserInitial so that a loaded photo is not drawn
                // coloured.
                mBinding.userProfilePic.clearColorFilter()
                GlideUtils.loadProfileImage(
                    comment?._user?.profileImage,
                    object : GlideListener<Bitmap>() {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed load falls back to the initial letter on a tinted avatar.
                            showUserInitial()
                            return super.onLoadFailed(
                                e,
                                model,
                                target,
                                isFirstResource
                            )
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>,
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

                            // The initial-letter view is hidden once the photo has arrived, so
                            // only the image shows.
                            mBinding.senderName.visibility = GONE
                            mBinding.userProfilePic.clearColorFilter()
                            mBinding.userProfilePic.visibility = VISIBLE
                            // Returning false lets Glide go on and place the bitmap into the
                            // target view.
                            return false
                        }

                    },
                    mBinding.userProfilePic
                )

            } else {
                showUserInitial()
            }
        }
    }

    /**
     * Fills the name, text, time, counts and reaction icon, and sets listeners on the row's
     * buttons.
     */
    private fun setCommentContent() {
        val loggedInUserId = PreferenceManager.getUserId()
        // The logged-in user sees the localized "you" string instead of their own name.
        val userName = if (comment?._user?._id.equals(loggedInUserId))
            mBinding.userNameTxt.context.getString(R.string.txt_you) else "${comment?._user?.name}"

        // The name is HTML-escaped before parsing, so markup in it shows as literal text, and each
        // newline becomes a break tag; for example "A & B" is encoded to "A &amp; B" and displays
        // again as "A & B".
        val spanned =
            HtmlCompat.fromHtml(
                TextUtils.htmlEncode(userName).replace("\n", "<br />"),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        mBinding.userNameTxt.text = spanned
        mBinding.etvCommentText.setBehavior(ExpandableTextView.COMMENT_NAVIGATE)
        // Fires on both expand and collapse, reporting this row's index and comment each time.
        mBinding.etvCommentText.setOnExpandStateChangeListener(object :
            ExpandableTextView.OnExpandStateChangeListener {
            override fun onExpandStateChanged(textView: TextView?, isExpanded: Boolean) {
                mCommentListener?.onCommentExpanded(index, comment)
            }

        })

        mBinding.expandableText.setOnClickListener(this)
        mBinding.etvCommentText.setEmailLinkClickable(false)
        mBinding.etvCommentText.text = GarriVikUtils.getSpannablePostText(
            comment?.text,
            mBinding.etvCommentText.context,
            false
        )
        mBinding.userProfilePic.setOnClickListener(this)

        // When there is no creation time the time text is left untouched.
        comment?.createdAt?.let {
            mBinding.tvCommentTime.text =
                GarriVikUtils.getTimeDiffText(context, it.time)
        }
        setLikeCount()
        setReplyCount()
        // The reaction icon is set only when the comment carries a userReaction value.
        comment?.userReaction?.let { setLikeColor(comment?.isUserReacted!!, it) }
        mBinding.cbLikeReply.setOnClickListener(this)
        mBinding.cbReply.setOnClickListener(this)
        // Like and reply buttons are shown or hidden per post from GarriVikUtils' rules. Their
        // click listeners are set either way.
        if (GarriVikUtils.islikeButtonEnabled(post)) {
            mBinding.cbLikeReply.visibility = View.VISIBLE
        } else {
            mBinding.cbLikeReply.visibility = View.GONE
        }
        if (GarriVikUtils.isCommentButtonEnabled(post)) {
            mBinding.cbReply.visibility = View.VISIBLE
        } else {
            mBinding.cbReply.visibility = View.GONE
        }
    }

    /**
     * Only the first attachment is previewed; the rest are counted into the info text.
     */
    private fun setAttachmentContent() {
        // A null or empty attachment list hides both the info text and the thumbnail.
        if (comment?.attachments != null && (comment != null && comment?.attachments?.isNotEmpty() == true)) {
            mBinding.attachmentInfoText.visibility = View.VISIBLE
            mBinding.attachmentThumbnail.visibility = View.VISIBLE
            val attachment = comment?.attachments?.get(0)
            val attachmentSize = comment?.attachments?.size!!
            val infoText: String
            // The play icon starts hidden, and only the video branch shows it again.
            mBinding.ivPlay.visibility = GONE
            // A comment with template data of a known type is labelled as a link, whatever its
            // first attachment's type.
            if (comment?.templateData != null && !ObjectHelper.isEmpty(comment?.templateData) && !ObjectHelper.isEmpty(
                    comment?.templateData?.type
                )
            ) {
                attachment?.let { loadImageFromGlide(mBinding.attachmentThumbnail, it.imageLoadingUrl, it) }
                infoText = context.resources.getString(R.string.txt_link)
            } else if (attachment?.type.equals("file", ignoreCase = true)) {
                mBinding.attachmentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                GarriVikUtils.setDocumentIcon(mBinding.attachmentThumbnail, attachment?.mimeType)
                // A count is shown only for more than one item; three files give the doc plural
                // for 3, while a single file gives an empty label.
                infoText =
                    if (attachmentSize > 1) GarriVikUtils.getPluralValue(
                        R.plurals.doc,
                        attachmentSize.toLong(),
                        context
                    ) else ""
            } else if (attachment?.type.equals("image", ignoreCase = true)) {
                attachment?.let { loadImageFromGlide(mBinding.attachmentThumbnail, it.imageLoadingUrl, it) }
                infoText =
                    if (attachmentSize > 1) GarriVikUtils.getPluralValue(
                        R.plurals.photo,
                        attachmentSize.toLong(),
                        context
                    ) else ""
            } else if (attachment?.type.equals("video", ignoreCase = true)) {
                // Videos preview their snapshot URL rather than the image-loading URL.
                attachment?.let { loadImageFromGlide(mBinding.attachmentThumbnail, it.snapshot_url, it) }
                infoText = context.resources.getString(R.string.video)
                mBinding.ivPlay.visibility = View.VISIBLE
            } else {
                infoText = ""
                mBinding.attachmentInfoText.visibility = View.GONE
                mBinding.attachmentThumbnail.visibility = View.GONE
                mBinding.ivPlay.visibility = GONE
            }
            mBinding.attachmentInfoText.text = infoText
        } else {
            mBinding.attachmentInfoText.visibility = View.GONE
            mBinding.attachmentThumbnail.visibility = View.GONE
        }
    }

    /**
     * GIF URLs load as animated drawables and all other URLs as bitmaps. Both paths centre-crop,
     * round the corners, resize to 36dp and skip the memory cache, and both retry once from a
     * local file when the network load fails.
     */
    private fun loadImageFromGlide(ivImageView: ImageView, imageLoadingUrl: String?, attachment: Attachment) {
        if (GarriVikUtils.isGIFUrl(imageLoadingUrl)) {
            GlideApp.with(ivImageView.context)
                .asGif()
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(resources.getDimension(R.dimen.dimen_8).toInt())
                    )
                )
                .load(imageLoadingUrl)
                .signature(ObjectKey(imageLoadingUrl ?: ""))
                .error(R.drawable.noimage)
                .fallback(R.drawable.noimage)
                .override(
                    ivImageView.context.resources.getDimension(R.dimen.dimen_36dp).toInt(),
                    ivImageView.context.resources.getDimension(R.dimen.dimen_36dp).toInt()
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object : GlideListener<GifDrawable>() {
                    override fun onResourceReady(
                        resource: GifDrawable?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        // Clears the previous drawable before Glide sets the new resource, which
                        // happens because the listener returns false.
                        ivImageView.setImageResource(0)
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Retry from the locally stored file
                        val uri =
                            Utils.getFileUri(ivImageView.context, File(attachment.url), attachment)
                        // The retry is started as a new coroutine on the main dispatcher, after
                        // this failure callback has returned. The retry has no failure listener,
                        // so a second failure ends on the error drawable rather than retrying
                        // again.
                        GlobalScope.launch(Dispatchers.Main) {
                            GlideApp.with(ivImageView.context)
                                .asGif()
                                .transform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        RoundedCorners(
                                            resources.getDimension(R.dimen.dimen_8)
                                                .toInt()
                                        )
                                    )
                                )
                                .load(uri)
                                .signature(ObjectKey(imageLoadingUrl ?: ""))
                                .error(R.drawable.noimage)
                                .fallback(R.drawable.noimage)
                                .override(
                                    ivImageView.context.resources.getDimension(
                                        R.dimen.dimen_36dp
                                    ).toInt(),
                                    ivImageView.context.resources.getDimension(
                                        R.dimen.dimen_36dp
                                    ).toInt()
                                )
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .listener(object : GlideListener<GifDrawable>() {
                                    override fun onResourceReady(
                                        resource: GifDrawable?,
                                        model: Any?,
                                        target: Target<GifDrawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        super.onResourceReady(
                                            resource,
                                            model,
                                            target,
                                            dataSource,
                                            isFirstResource
                                        )
                                        ivImageView.setImageResource(0)
                                        return false
                                    }
                                })
                                .into(ivImageView)
                        }
                        // Returning false lets Glide apply the error drawable while the retry is
                        // under way.
                        return false
                    }
                })
                .into(ivImageView)
        } else {
            // The bitmap path mirrors the GIF path, with the same retry from a local file.
            GlideApp.with(ivImageView.context)
                .asBitmap()
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(resources.getDimension(R.dimen.dimen_8).toInt())
                    )
                )
                .load(imageLoadingUrl)
                .signature(ObjectKey(imageLoadingUrl ?: ""))
                .error(R.drawable.noimage)
                .fallback(R.drawable.noimage)
                .override(
                    ivImageView.context.resources.getDimension(R.dimen.dimen_36dp).toInt(),
                    ivImageView.context.resources.getDimension(R.dimen.dimen_36dp).toInt()
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(object : GlideListener<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        ivImageView.setImageResource(0)
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Retry from the locally stored file
                        val uri =
                            Utils.getFileUri(ivImageView.context, File(attachment.url), attachment)
                        // Same single retry from the local file as in the GIF path.
                        GlobalScope.launch(Dispatchers.Main) {
                            GlideApp.with(ivImageView.context)
                                .asBitmap()
                                .transform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        RoundedCorners(
                                            resources.getDimension(R.dimen.dimen_8)
                                                .toInt()
                                        )
                                    )
                                )
                                .load(uri)
                                .signature(ObjectKey(imageLoadingUrl ?: ""))
                                .error(R.drawable.noimage)
                                .fallback(R.drawable.noimage)
                                .override(
                                    ivImageView.context.resources.getDimension(
                                        R.dimen.dimen_36dp
                                    ).toInt(),
                                    ivImageView.context.resources.getDimension(
                                        R.dimen.dimen_36dp
                                    ).toInt()
                                )
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .listener(object : GlideListener<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap?,
                                        model: Any?,
                                        target: Target<Bitmap>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        super.onResourceReady(
                                            resource,
                                            model,
                                            target,
                                            dataSource,
                                            isFirstResource
                                        )
                                        ivImageView.setImageResource(0)
                                        return false
                                    }
                                })
                                .into(ivImageView)
                        }
                        return false
                    }
                })
                .into(ivImageView)
        }
    }

    /**
     * A null or zero reaction count hides the label; a count of 3 shows the reactions plural for
     * 3.
     */
    private fun setLikeCount() {
        val reactionVal = comment?.reactions ?: 0L
        if (reactionVal == 0L) {
            mBinding.tvLikeCount.visibility = View.GONE
        } else {
            mBinding.tvLikeCount.visibility = View.VISIBLE
            mBinding.tvLikeCount.text = GarriVikUtils.getPluralValue(
                R.plurals.reactions,
                reactionVal,
                mBinding.tvLikeCount.context
            )
        }

    }

    /**
     * Shows the reply count, and a "previous replies" link whose count is one less than the total.
     */
    private fun setReplyCount() {
        val replyVal = comment?.comments ?: 0L
        if (replyVal == 0L) {
            mBinding.tvReplyCount.visibility = View.GONE
        } else {
            mBinding.tvReplyCount.visibility = View.VISIBLE
            mBinding.tvReplyCount.text =
                GarriVikUtils.getPluralValue(R.plurals.reply, replyVal, mBinding.tvReplyCount.context)
        }

        // For a total of 4 the link reads the plural for 3. Totals of 1 and 0 give 0 and -1, and
        // both hide the link.
        val previousReplyVal = replyVal - 1
        if (previousReplyVal <= 0) {
            mBinding.loadPreviousReplies.visibility = View.GONE
        } else {
            mBinding.loadPreviousReplies.visibility = View.VISIBLE
            mBinding.loadPreviousReplies.text = GarriVikUtils.getPluralValue(
                R.plurals.previous_replies,
                previousReplyVal,
                mBinding.loadPreviousReplies.context
            )
        }

    }

    /**
     * Shows the first character of the trimmed user name, upper-cased in the default locale, with
     * the avatar tinted behind it; " anna" becomes "A", and a missing or blank name gives an empty
     * label.
     */
    private fun showUserInitial() {
        with(mBinding) {
            senderName.visibility = View.VISIBLE
            userProfilePic.visibility = View.VISIBLE
            senderName.text =
                comment?._user?.name?.trim { it <= ' ' }?.uppercase(Locale.getDefault())?.firstOrNull()?.toString() ?: ""
            ColoriseUtil.coloriseText(
                senderName,
                AppTheme.getInstance(senderName.context).primaryDarkColor
            )
            userProfilePic.setColorFilter(
                AppTheme.getInstance(userProfilePic.context).secondaryColor
            )
        }
    }

    /**
     * Dispatches on the id of the tapped view; any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.expandable_text -> {
                mCommentListener?.onCommentExpanded(index, comment)
            }
            R.id.user_profile_pic -> {
                openUserProfile()
            }
            R.id.cb_like_reply -> {
                // The like button is disabled for 500 ms to absorb repeat taps. The delayed task
                // re-enables it and then clears every pending callback on this handler.
                mBinding.cbLikeReply.isEnabled = false
                notLeakyHandler.postDelayed({
                    mBinding.cbLikeReply.isEnabled = true
                    notLeakyHandler.removeCallbacksAndMessages(null)
                }, 500)

                // A comment the user has already reacted to is un-reacted directly; otherwise the
                // reaction picker is built and opened from the like button.
                if (comment?.isUserReacted!!) {
                    reactComment(-1)
                } else {
                    showReactions()
                    mReactionPopup?.onClick(mBinding.cbLikeReply)
                }
            }
            R.id.cb_reply -> {
                // The context is used as a BaseActivity, and nothing happens when the current
                // fragment is already FeedDetailFragment.
                val fragment = (context as BaseActivity).currentFragment
                if (fragment !is FeedDetailFragment) {
                    val bundle = Bundle()
                    bundle.putString(BaseConstants.POST_ID, post?._id)
                    bundle.putParcelable(BaseConstants.POST, post)
                    bundle.putInt(BaseConstants.INDEX, 1)
                    // COMMENT is sent as null with index 1, while the whole bound comment travels
                    // under the "REPLY_TO_COMMENT_ID" key.
                    bundle.putParcelable(BaseConstants.COMMENT, null)
                    bundle.putBoolean(BaseConstants.IS_TAP_ON_COMMENTS, true)
                    bundle.putBoolean("IS_FROM_REPLY", true)
                    bundle.putParcelable("REPLY_TO_COMMENT_ID", comment)
                    bundle.putBoolean(BaseConstants.IS_FROM_READ_MORE, true)
                    // Records that navigation started from the feed list before the detail screen
                    // is loaded.
                    PreferenceManager.setFromFeedListPage(true)
                    (context as BaseActivity).loadFeedDetail(bundle)
                }
            }

            R.id.btn_translate -> {
                mCommentListener?.onCommentTranslate(index, comment)
            }
        }
    }

    /**
     * Passes the comment's user as a parcelable to the profile screen, with the context used as an
     * Activity.
     */
    private fun openUserProfile() {
        val args = Bundle()
        args.putParcelable("extra_user_info", comment?._user)
        FragmentUtils.getInstance().loadUserProfile(context as Activity, args)
    }

    /**
     * The five labels, the five animation assets and the icon cases 0 to 4 in setUserReaction
     * share one index order, so picking index 1 shows "Clap", plays clap.json and later sets the
     * clap icon.
     */
    private fun showReactions() {
        val labels = arrayOf(
            "Like",
            "Clap",
            "Laugh",
            "Sad",
            "Angry"
        )
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.crypto_item_margin_pin)

        val verticalMargin = resources.getDimensionPixelSize(R.dimen.crypto_item_vertical)
        // The config is built with the application context, while the popup itself uses this
        // view's context.
        val configBuilder = ReactionsConfigBuilder(AppHolder.getContext())
        val config = configBuilder.withReactions(
            arrayOf(
                "reactions/like.json",
                "reactions/clap.json",
                "reactions/happy.json",
                "reactions/sad.json",
                "reactions/angry.json"
            )
        )
            .withReactionTexts { labels[it!!] }
            .withPopupColor(Color.BLACK)
            .withHorizontalMargin(horizontalMargin)
            .withVerticalMargin(verticalMargin)
            .withTextColor(Color.WHITE)
            .withReactionSize(resources.getDimensionPixelSize(R.dimen.reactions_item_size_pin))
            .withTextSize(resources.getDimension(R.dimen.reactions_text_size))
            .withPopupGravity(PopupGravity.PARENT_LEFT)
            .withPopupMargin(resources.getDimensionPixelSize(R.dimen.reaction_vertical_margin_pin))
            .build()
        mReactionPopup = ReactionPopup(context, config)
        // A non-null pick goes to setReactionValue. Either way the popup is dismissed, the like
        // button is re-enabled ahead of the 500 ms timer, and true is returned.
        mReactionPopup?.setReactionSelectedListener {
            if (it != null)
                setReactionValue(it)

            mReactionPopup?.dismiss()
            mBinding.cbLikeReply.isEnabled = true
            true
        }
    }


    /**
     * A value of -1 means no reaction was chosen, so nothing changes.
     */
    private fun setReactionValue(type: Int) {
        if (type == -1) {
            return
        }
        reactComment(type)
    }

    /**
     * Flips the reacted flag and stores the type, which is -1 when un-reacting. The count is
     * adjusted without going below zero, then the checkbox, count, icon, server and database are
     * updated in that order. For example, a count of 2 with clap (1) chosen gives reacted, a count
     * of 3 and a react request of type 1; tapping again gives un-reacted, a count of 2 and an
     * un-react request.
     */
    private fun reactComment(type: Int) {
        comment?.let { c ->
            c.isUserReacted = !c.isUserReacted
            c.userReaction = type
            if (c.isUserReacted) {
                c.reactions = c.reactions + 1
            } else if (c.reactions > 0) {
                c.reactions = c.reactions - 1
            }
            mBinding.cbLikeReply.isChecked = c.isUserReacted
            setLikeCount()
            doLikeComment(c.isUserReacted, c._id, c.userReaction)
            PostCommentUtil.getInstance()?.updateCommentInDb(c)

        }

    }

    /**
     * Maps reaction indexes 0 to 4 to their icons with the tint cleared so each icon's own colours
     * show; any other value leaves the current icon in place.
     */
    private fun setUserReaction(userReaction: Int) {
        when (userReaction) {
            0 -> {
                mBinding.cbLikeReply.icon = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_like,
                    null
                )
                mBinding.cbLikeReply.iconTint = null
            }
            1 -> {
                mBinding.cbLikeReply.icon = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_clap,
                    null
                )
                mBinding.cbLikeReply.iconTint = null
            }
            2 -> {
                mBinding.cbLikeReply.icon = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_happy,
                    null
                )
                mBinding.cbLikeReply.iconTint = null
            }
            3 -> {
                mBinding.cbLikeReply.icon = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_sad,
                    null
                )
                mBinding.cbLikeReply.iconTint = null
            }
            4 -> {
                mBinding.cbLikeReply.icon = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_angry,
                    null
                )
                mBinding.cbLikeReply.iconTint = null
            }
        }

    }

    /**
     * A reacted comment shows its reaction's icon; otherwise the unchecked like icon is drawn
     * tinted with the theme dark colour.
     */
    private fun setLikeColor(isLike: Boolean, type: Int) {
        if (isLike) {
            setUserReaction(type)
        } else {
            mBinding.cbLikeReply.icon = ColoriseUtil.getTintedDrawable(
                resources,
                R.drawable.ic_like_unchecked,
                AppTheme.getInstance(context).darkColor
            )
        }

    }

    /**
     * The icon is updated before the request is sent, so the UI reflects the change without
     * waiting for the server; both requests use the bound post's channel and id.
     */
    private fun doLikeComment(like: Boolean, id: String, type: Int) {
        setLikeColor(like, type)
        if (like)
            FeedApiService.getInstance().doReactRequest(post?._channel, post?._id, id, type)
        else
            FeedApiService.getInstance().doUnReactRequest(post?._channel, post?._id, id)
    }

    /**
     * Implemented by the owner of this row to handle expand and translate taps, each reported with
     * the row's index.
     */
    interface CommentListener {
        fun onCommentExpanded(index: Int, item: NewComment?)
        fun onCommentTranslate(index: Int, item: NewComment?)
    }

    /**
     * Applies theme colours to the bubble background, name, attachment text, comment text, counts,
     * reply button and previous-replies link; it is called at the end of setData.
     */
    private fun styleViews() {
        ColoriseUtil.coloriseViewDrawable(
            mBinding.commentContentLayout,
            AppTheme.getInstance(mBinding.commentContentLayout.context).tertiaryLightColor
        )

        ColoriseUtil.coloriseText(
            mBinding.userNameTxt,
            AppTheme.getInstance(mBinding.userNameTxt.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            mBinding.attachmentInfoText,
            AppTheme.getInstance(mBinding.attachmentInfoText.context).darkTextColor
        )
        mBinding.etvCommentText.setTextColor(
            AppTheme.getInstance(mBinding.etvCommentText.context).darkTextColor
        )

        ColoriseUtil.coloriseText(
            mBinding.tvLikeCount,
            AppTheme.getInstance(context).greyTextColor
        )
        ColoriseUtil.coloriseText(
            mBinding.tvReplyCount,
            AppTheme.getInstance(context).greyTextColor
        )
        ColoriseUtil.setCheckBoxTint(
            mBinding.cbReply,
            AppTheme.getInstance(context).darkColor
        )

        ColoriseUtil.coloriseText(
            mBinding.loadPreviousReplies,
            AppTheme.getInstance(context).darkColor
        )
    }
}

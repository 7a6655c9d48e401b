/*
 * Shows up to three rounded, center-cropped thumbnails for a comment's image attachments, with a
 * "+N" label for the rest, and opens a full-screen viewer when one is tapped. setData must be
 * called first: it stores the list, starts a Glide load for each visible thumbnail and registers
 * this view as the click listener. Each load tries the attachment's loading URL and, if that
 * fails, retries once from the attachment's local file, ending on a fallback drawable. A tap maps
 * the thumbnail to its index, gathers every attachment's URL plus the tapped view's on-screen
 * bounds, bumps a tap counter and adds the full-screen fragment to the hosting Activity.
 */
package com.garrivik.milestone.views.custom.comments

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager
import com.garrivik.milestone.utils.HelpScreenManager
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.Utils
import com.garrivik.milestone.views.custom.SCTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class CommentDetailImageView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), View.OnClickListener {

    /**
     * Kept from setData so onClick can pass the whole list, not just the three shown, to the
     * full-screen viewer.
     */
    private var attachments: List<Attachment>? = null
    private val imageThumbnail1: ImageView
    private val imageThumbnail2: ImageView
    private val imageThumbnail3: ImageView
    private val imageCountTV: SCTextView

    init {
        // Inflated without attaching and then added, so the layout root becomes the single child
        // of this RelativeLayout; the lookups below search that subtree.
        val view = LayoutInflater.from(context).inflate(R.layout.view_comment_detail_image, this, false)
        addView(view)
        imageThumbnail1 = findViewById(R.id.image_thumbnail_1)
        imageThumbnail2 = findViewById(R.id.image_thumbnail_2)
        imageThumbnail3 = findViewById(R.id.image_thumbnail_3)
        imageCountTV = findViewById(R.id.tv_image_count)
    }

    /**
     * Sends every attachment URL, not only the three thumbnails, so the viewer can page through
     * all of them starting at position. For example, a tap on the third thumbnail of five
     * attachments yields five URLs, position 2, and that view's left, top, width and height. A
     * null list returns before anything is opened.
     */
    private fun loadFullScreenImage(list: List<Attachment>?, imageView: View, position: Int) {
        val imageList = ArrayList<String>()
        if (list == null) return

        for (attachment in list) {
            imageList.add(attachment.imageLoadingUrl)
        }
        val location = IntArray(2)
        imageView.getLocationOnScreen(location)
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = imageList
        fullScreenImageDetails.position = position
        fullScreenImageDetails.left = location[0]
        fullScreenImageDetails.top = location[1]
        fullScreenImageDetails.width = imageView.width
        fullScreenImageDetails.height = imageView.height
        loadFullScreenImage(fullScreenImageDetails)
    }

    /**
     * Both branches build the same request: the full-size load is corner-rounded and
     * center-cropped, and a fitCenter thumbnail request for the same URL shows first. On failure a
     * second request with identical settings is made from the attachment's local file URI, and
     * only when that also fails is the noimage drawable shown.
     */
    private fun loadImageFromGlide(view: ImageView, attachment: Attachment) {
        val imageUrl = attachment.imageLoadingUrl
        val fitCenterImageURL: String?

        fitCenterImageURL = imageUrl

        // GIFs skip both the memory and disk cache, so each bind fetches them again; the
        // placeholder is set by hand since this request sets none.
        if (GarriVikUtils.isGIFUrl(imageUrl)) {
            view.setImageResource(R.drawable.imageplaceholder)
            val objectKey = ObjectKey(imageUrl!!)
            GlideApp.with(view.context).asGif()
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())))
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(view.context).asGif().load(fitCenterImageURL).signature(objectKey).fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(object : GlideListener<GifDrawable>() {
                    // Returning false lets Glide still run its own failure handling on the target
                    // while the retry is queued.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {

                        // Retry with the locally stored file of the attachment
                        val fileUri = Utils.getFileUri(view.context, File(attachment.url), attachment)
                        // The retry is posted to the main dispatcher rather than started here, so
                        // it begins after this callback returns; Glide does not allow starting a
                        // new load on a target from inside one of its request listener callbacks.
                        GlobalScope.launch(Dispatchers.Main) {
                            GlideApp.with(view.context).asGif()
                                .transform(MultiTransformation(CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())))
                                .load(fileUri)
                                .signature(objectKey)
                                .thumbnail(GlideApp.with(view.context).asGif().load(fileUri).signature(objectKey).fitCenter())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .listener(object : GlideListener<GifDrawable>() {
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                                        // Returning true marks the failure as handled, so Glide
                                        // leaves the noimage drawable set here in place.
                                        view.setImageResource(R.drawable.noimage)
                                        return true
                                    }

                                    override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                        // Clears the placeholder; returning false then lets Glide
                                        // put the loaded GIF into the view.
                                        view.setImageResource(0)
                                        return false
                                    }
                                })
                                .into(view)
                        }

                        return false
                    }

                    override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        view.setImageResource(0)
                        return false
                    }
                })
                .into(view)
        } else {
            val objectKey = ObjectKey(imageUrl!!)
            GlideApp.with(view.context).asBitmap()
                .centerCrop()
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())))
                .load(imageUrl)
                .signature(objectKey)
                .thumbnail(GlideApp.with(view.context).asBitmap().load(fitCenterImageURL).signature(objectKey).fitCenter())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object : GlideListener<Bitmap>() {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {

                        // Retry with the locally stored file of the attachment
                        val fileUri = Utils.getFileUri(view.context, File(attachment.url), attachment)
                        // Same deferred retry as the GIF branch, loading a bitmap from the local
                        // file URI.
                        GlobalScope.launch(Dispatchers.Main) {
                            GlideApp.with(view.context).asBitmap()
                                .centerCrop()
                                .transform(MultiTransformation(CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())))
                                .load(fileUri)
                                .signature(objectKey)
                                .thumbnail(GlideApp.with(view.context).asBitmap().load(fileUri).signature(objectKey).fitCenter())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .listener(object : GlideListener<Bitmap>() {
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                                        view.setImageResource(R.drawable.noimage)
                                        return true
                                    }

                                    override fun onResourceReady(bitmap: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                        super.onResourceReady(bitmap, model, target, dataSource, isFirstResource)
                                        view.setImageResource(0)
                                        return false
                                    }
                                })
                                .into(view)
                        }

                        return false
                    }

                    override fun onResourceReady(bitmap: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(bitmap, model, target, dataSource, isFirstResource)
                        view.setImageResource(0)
                        return false
                    }
                })
                .into(view)
        }

    }

    private fun styleViews() {
        // Runs on every setData so the count label always takes the current theme's white text
        // color.
        ColoriseUtil.coloriseText(imageCountTV, AppTheme.getInstance(context).whiteTextColor)
    }

    /**
     * The thumbnail ids map to indices 0, 1 and 2 of the stored list, matching the attachments
     * that setData loaded into them.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_thumbnail_1 -> {
                loadFullScreenImage(attachments, imageThumbnail1, 0)
            }
            R.id.image_thumbnail_2 -> {
                loadFullScreenImage(attachments, imageThumbnail2, 1)
            }
            R.id.image_thumbnail_3 -> {
                loadFullScreenImage(attachments, imageThumbnail3, 2)
            }
        }
    }

    /**
     * Rebinds the view to a list. For example, five attachments load indices 0 to 2 into the
     * thumbnails and show "+2", while two attachments load 0 and 1 and hide the third thumbnail
     * and the label. An empty list loads and hides nothing, so the views keep what they showed
     * before, but the click listeners are still set.
     */
    fun setData(attachments: List<Attachment>) {
        this.attachments = attachments
        if (ObjectHelper.isNotEmpty(attachments)) {
            loadImageFromGlide(imageThumbnail1, attachments[0])
            // Made visible again first, since an earlier setData with a shorter list may have set
            // them to GONE.
            imageThumbnail2.visibility = View.VISIBLE
            imageThumbnail3.visibility = View.VISIBLE

            if (attachments.size > 1)
                loadImageFromGlide(imageThumbnail2, attachments[1])
            else
                imageThumbnail2.visibility = View.GONE

            if (attachments.size > 2)
                loadImageFromGlide(imageThumbnail3, attachments[2])
            else
                imageThumbnail3.visibility = View.GONE

            if (attachments.size > 3) {
                imageCountTV.visibility = View.VISIBLE
                imageCountTV.text = "+${(attachments.size - 3)}"
            } else
                imageCountTV.visibility = View.GONE
        }
        imageThumbnail1.setOnClickListener(this)
        imageThumbnail2.setOnClickListener(this)
        imageThumbnail3.setOnClickListener(this)
        styleViews()

    }

    /**
     * Reads the stored TAP_IMAGE count and saves it plus one. It then adds FullScreenImageFragment
     * to the hosting screen with the details and the position in its arguments. The context must
     * be an Activity, as the cast throws otherwise.
     */
    private fun loadFullScreenImage(fullScreenImageDetails: FullScreenImageDetails) {


        var request = HelpScreenJSonCacheManager.getInstance().getActionCount("TAP_IMAGE")
        HelpScreenManager.getInsatance().saveActions("TAP_IMAGE", ++request)

        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        bundle.putInt("position", fullScreenImageDetails.position)

        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, FullScreenImageFragment::class.java, bundle, true, true)
    }
}

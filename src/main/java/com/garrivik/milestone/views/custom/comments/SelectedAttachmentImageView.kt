/*
 * Shows one attachment picked for a comment as a cropped, round-cornered thumbnail with a remove
 * icon and a progress bar, and passes taps on either to an OnAttachmentClickListener. setData
 * binds the attachment and listener together, styles the views, and either shows only the progress
 * bar (for "image_preview") or starts a Glide load of the image or video snapshot. A failed load
 * is retried once with a file uri built from the same string. Each successful load clears the
 * view's image resource just before Glide delivers the result.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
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
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class SelectedAttachmentImageView(context: Context, attrs: AttributeSet?) : BaseSelectedAttachmentView(context, attrs), View.OnClickListener {

    private val removeIV: ImageView
    internal val attachmentIV: ImageView
    private val attachmentProgressBar: ProgressBar
    /**
     * Set only by setData. Taps before setData read nothing, because the listener is still null
     * and the safe calls skip the block.
     */
    private lateinit var attachment: Attachment
    private var attachmentClickListener: OnAttachmentClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_selected_attachment_image, this, true)
        removeIV = findViewById(R.id.close_iv)
        attachmentIV = findViewById(R.id.attachment_thumbnail)
        attachmentProgressBar = findViewById(R.id.attachment_progress_bar)
        // Both children share this class's onClick, which tells them apart by view id.
        removeIV.setOnClickListener(this)
        attachmentIV.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A null view or any other id falls through and does nothing.
        when (view?.id) {
            R.id.close_iv -> {
                attachmentClickListener?.apply {
                    onHandleFileRemove(attachment)
                }
            }
            R.id.attachment_thumbnail -> {
                attachmentClickListener?.apply {
                    onHandleClick(attachment)
                }
            }
        }
    }

    /**
     * Calling this again replaces the attachment and listener and reapplies the colours. A fresh
     * Glide request into attachmentIV replaces any request still pending for the view.
     */
    fun setData(attachment: Attachment, attachmentClickListener: OnAttachmentClickListener) {
        this.attachment = attachment
        this.attachmentClickListener = attachmentClickListener
        styleViews()
        // For an "image_preview" attachment no load is started, so the thumbnail keeps whatever it
        // showed before and only the spinner appears.
        if (ObjectHelper.isExactlySame(attachment.type, "image_preview")) {
            attachmentProgressBar.visibility = View.VISIBLE
        } else {
            attachmentProgressBar.visibility = View.GONE
            // An attachment picked here and not uploaded yet has no loading address: its own url (the
            // local path) stands in.
            var loadingUrl = attachment.imageLoadingUrl ?: attachment.url
            // Videos use their snapshot instead, with the same priority: snapShotLoadingUrl first,
            // then snapshot_url. For example, a video with no snapShotLoadingUrl and snapshot_url
            // "a.jpg" loads "a.jpg".
            if ("video" == attachment.type) {
                loadingUrl = attachment.snapShotLoadingUrl ?: attachment.snapshot_url
            }
            // A GIF address is decoded with asGif so the drawable can animate; everything else is
            // loaded as a Bitmap.
            if (GarriVikUtils.isGIFUrl(loadingUrl)) {
                // The signature is the address string, so cached entries are keyed per address.
                // The retry below reuses this key even though it loads a uri.
                val objectKey = ObjectKey(loadingUrl)
                // Both the memory and disk caches are skipped for GIFs, so every bind fetches the
                // data again. The result is cropped and sized to a dimen_62 square.
                GlideApp.with(attachmentIV.context).asGif().transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())
                    )
                ).load(loadingUrl).signature(objectKey).placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage).fallback(R.drawable.noimage)
                    .override(attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt(), attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt())
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(object : GlideListener<GifDrawable>() {

                        // Returning false lets Glide show the error drawable first. The coroutine
                        // then replaces it with a second request on the main thread. GlobalScope
                        // does not cancel that request when the view goes away.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                            // Retry with a local file uri on the main thread
                            GlobalScope.launch(Dispatchers.Main) {
                                // The uri treats loadingUrl as a local file path. Here it is built
                                // inside the main-thread coroutine, unlike the bitmap branch,
                                // which builds it before launching.
                                val fileUri = Utils.getFileUri(attachmentIV.context, File(loadingUrl), attachment)
                                GlideApp.with(attachmentIV.context).asGif().transform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())
                                    )
                                ).load(fileUri).signature(objectKey).placeholder(R.drawable.imageplaceholder)
                                    .error(R.drawable.noimage).fallback(R.drawable.noimage)
                                    .override(attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt(), attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt())
                                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(object : GlideListener<GifDrawable>() {

                                        // The GIF retry has no failure override, so a second
                                        // failure only shows the error drawable and logs nothing
                                        // here.
                                        override fun onResourceReady(resource: GifDrawable?, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                            // Clears the placeholder or previous image. Returning
                                            // false then lets Glide set the loaded resource into
                                            // attachmentIV.
                                            this@SelectedAttachmentImageView.attachmentIV.setImageResource(0)
                                            return false
                                        }
                                    }).into(attachmentIV)
                            }
                            // The retry is only scheduled here, so this return happens before it
                            // runs.
                            return false
                        }

                        override fun onResourceReady(resource: GifDrawable?, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            this@SelectedAttachmentImageView.attachmentIV.setImageResource(0)
                            return false
                        }
                    }).into(attachmentIV)
            } else {
                // Bitmaps skip the memory cache but keep the fetched source data on disk (DATA),
                // so rebinding the same address can decode from disk instead of fetching again.
                val objectKey = ObjectKey(loadingUrl)
                GlideApp.with(attachmentIV.context).asBitmap().transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())
                    )
                ).load(loadingUrl).signature(objectKey).placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage).fallback(R.drawable.noimage)
                    .override(attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt(), attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt())
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).listener(object : GlideListener<Bitmap>() {

                        // The first failure schedules exactly one retry. The nested request's own
                        // failure handler does not retry again.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            // Retry with a local file uri on the main thread
                            val fileUri = Utils.getFileUri(attachmentIV.context, File(loadingUrl), attachment)
                            GlobalScope.launch(Dispatchers.Main) {
                                GlideApp.with(attachmentIV.context).asBitmap().transform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        RoundedCorners(resources.getDimension(R.dimen.dimen_4).toInt())
                                    )
                                ).load(fileUri).signature(objectKey).placeholder(R.drawable.imageplaceholder)
                                    .error(R.drawable.noimage).fallback(R.drawable.noimage)
                                    .override(attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt(), attachmentIV.context.resources.getDimension(R.dimen.dimen_62).toInt())
                                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).listener(object : GlideListener<Bitmap>() {

                                        override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                            this@SelectedAttachmentImageView.attachmentIV.setImageResource(0)
                                            return false
                                        }

                                        // Runs only when the file uri also fails. It logs the uri
                                        // and the exception, then returns whatever the base
                                        // listener decides.
                                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                                            SCLogsManager.getSCLogger().logError("Error after trying with uri - ", fileUri.toString())
                                            SCLogsManager.getSCLogger().logError(e)
                                            return super.onLoadFailed(e, model, target, isFirstResource)
                                        }
                                    }).into(attachmentIV)
                            }
                            return false
                        }

                        // Same ordering as the GIF path: clear the current image, then return
                        // false so Glide applies the bitmap.
                        override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            this@SelectedAttachmentImageView.attachmentIV.setImageResource(0)
                            return false
                        }
                    }).into(attachmentIV)
            }
        }
    }

    /**
     * Reads the current AppTheme on every call, so rebinding picks up theme changes. It tints the
     * remove icon and its selector with the primary and white text colours, passing 1dp converted
     * to pixels. The progress drawable gets the primary colour.
     */
    fun styleViews() {
        ColoriseUtil.coloriseImageView(removeIV, AppTheme.getInstance(removeIV.context).primaryColor)
        ColoriseUtil.coloriseViewSelector(removeIV, AppTheme.getInstance(removeIV.context).whiteTextColor, AppTheme.getInstance(removeIV.context).primaryColor, GarriVikUtils.convertDpToPixel(1F, removeIV.context))
        ColoriseUtil.coloriseProgressDrawable(
            attachmentProgressBar,
            AppTheme.getInstance(attachmentProgressBar.context).primaryColor
        )
    }
}

/*
 * Shows a video attachment as a center-cropped snapshot thumbnail and, when tapped, starts the
 * video player activity with the first attachment's video URL and snapshot URL. setData must run
 * first, since it stores the list, loads the image and registers the click listener.
 */
package com.garrivik.milestone.views.custom.comments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.garrivik.R
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.utils.GlideUtils

class CommentDetailVideoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), View.OnClickListener {

    private var attachments: List<Attachment>? = null

    private val videoThumbnailIV: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_comment_detail_video, this, true)
        videoThumbnailIV = findViewById(R.id.video_thumbnail)
    }

    /**
     * The placeholder is passed to GlideUtils. On success it is cleared and the scale type
     * applied, and returning false lets Glide set the bitmap itself.
     */
    private fun loadImageFromGlide(view: ImageView, imageUrl: String, scaleType: ImageView.ScaleType) {
        GlideUtils.loadImage(imageUrl, R.drawable.imageplaceholder, object : GlideListener<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                super.onResourceReady(bitmap, model, target, dataSource, isFirstResource)
                view.setImageResource(0)
                view.scaleType = scaleType
                return false
            }

        }, view)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Marks the hosting Activity's own intent with skipBackgroundCheck before launching
            // the player, so the context must be an Activity for the cast. Only the first
            // attachment is played.
            R.id.video_thumbnail -> {
                (context as Activity).getIntent().putExtra("skipBackgroundCheck", true)
                val videoIntent = Intent(context, VideoExoPlayerActivity::class.java)
                videoIntent.putExtra("video_url", attachments?.get(0)?.url)
                videoIntent.putExtra("video_thumb_url", attachments?.get(0)?.snapShotLoadingUrl)
                (context).startActivity(videoIntent)
            }
        }
    }

    /**
     * Only the first attachment is used; with an empty list nothing loads and no click listener is
     * set, so taps do nothing.
     */
    fun setData(attachments: List<Attachment>) {
        this.attachments = attachments
        if (attachments.isNotEmpty()) {
            loadImageFromGlide(videoThumbnailIV, attachments[0].snapshot_url, ImageView.ScaleType.CENTER_CROP)
            videoThumbnailIV.setOnClickListener(this)
        }
    }
}

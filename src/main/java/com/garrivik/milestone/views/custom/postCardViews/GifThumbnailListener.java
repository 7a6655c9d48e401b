/*
 * First-attempt Glide listener for a GIF thumbnail, holding the card and the attachment being
 * shown. On failure it schedules a GifLoadFailedRetry that loads again from the attachment instead
 * of the url. On success it clears the thumbnail's image resource and sets center-crop, and
 * returns false so Glide still applies the drawable to the target. Both callbacks return false,
 * leaving Glide's normal handling in place.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;

class GifThumbnailListener extends GlideListener<GifDrawable> {
    final BasePostCardUploadInProgress postCard;
    final Attachment attachment;

    GifThumbnailListener(BasePostCardUploadInProgress basePostCard, Attachment attachment) {
        this.postCard = basePostCard;
        this.attachment = attachment;
    }

    // Retry loading from the attachment itself on the main thread
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        new Handler(Looper.getMainLooper()).post(new GifLoadFailedRetry(this));
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model
            , Target<GifDrawable> target, DataSource dataSource
            , boolean isFirstResource) {
        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        // Clearing the resource first drops any drawable set earlier on the view before the loaded
        // GIF is shown cropped.
        postCard.thumbnail.setImageResource(0);
        postCard.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return false;
    }
}

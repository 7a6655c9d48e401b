/*
 * First-attempt Glide listener for a still thumbnail, holding the card and the attachment being
 * shown. On failure it schedules an ImageLoadFailedRetry that loads again from the attachment
 * instead of the url. On success it clears the thumbnail's image resource and sets center-crop,
 * and returns false so Glide still applies the bitmap to the target. Both callbacks return false,
 * leaving Glide's normal handling in place.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;

class ImageThumbnailListener extends GlideListener<Bitmap> {
    final BasePostCardUploadInProgress postCard;
    final Attachment attachment;

    ImageThumbnailListener(BasePostCardUploadInProgress basePostCard, Attachment attachment) {
        this.postCard = basePostCard;
        this.attachment = attachment;
    }

    // Retry loading from the attachment itself on the main thread
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        new Handler(Looper.getMainLooper()).post(new ImageLoadFailedRetry(this));
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        // Clearing the resource first drops any drawable set earlier on the view before the loaded
        // bitmap is shown cropped.
        postCard.thumbnail.setImageResource(0);
        postCard.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return false;
    }
}

/*
 * Handles success of the retried bitmap load started by ImageLoadFailedRetry: it clears the
 * thumbnail's current image resource and switches it to center-crop. Returning false lets Glide go
 * on to set the bitmap on the target.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.glide.GlideListener;

class ImageResourceReadyListener extends GlideListener<Bitmap> {
    final ImageLoadFailedRetry loadFailedRetry;

    ImageResourceReadyListener(ImageLoadFailedRetry loadFailedRetry) {
        this.loadFailedRetry = loadFailedRetry;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        // The card is reached through the retry runnable and the first listener, which hold the
        // only references to it.
        loadFailedRetry.thumbnailListener.postCard.thumbnail.setImageResource(0);
        loadFailedRetry.thumbnailListener.postCard.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return false;
    }
}

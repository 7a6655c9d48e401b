/*
 * Handles success of the retried GIF load started by GifLoadFailedRetry: it clears the thumbnail's
 * current image resource and switches it to center-crop. Returning false lets Glide go on to set
 * the GIF drawable on the target.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.glide.GlideListener;

class GifResourceReadyListener extends GlideListener<GifDrawable> {
    final GifLoadFailedRetry loadFailedRetry;

    GifResourceReadyListener(GifLoadFailedRetry loadFailedRetry) {
        this.loadFailedRetry = loadFailedRetry;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model
            , Target<GifDrawable> target, DataSource dataSource
            , boolean isFirstResource) {
        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        // The card is reached through the retry runnable and the first listener, which hold the
        // only references to it.
        loadFailedRetry.thumbnailListener.postCard.thumbnail.setImageResource(0);
        loadFailedRetry.thumbnailListener.postCard.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return false;
    }
}

/*
 * Runnable that GifThumbnailListener posts after a GIF thumbnail fails to load by url; it loads
 * again through loadGifImageNewApi from the attachment itself, at the same 66dp size and
 * placeholders, into the card's thumbnail, with a GifResourceReadyListener that reaches the card
 * back through this object.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import com.garrivik.R;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.GarriVikUtils;

class GifLoadFailedRetry implements Runnable {
    final GifThumbnailListener thumbnailListener;

    GifLoadFailedRetry(GifThumbnailListener thumbnailListener) {
        this.thumbnailListener = thumbnailListener;
    }

    @Override
    public void run() {
        GlideUtils.loadGifImageNewApi(thumbnailListener.attachment,
                GarriVikUtils.convertDpToPixel(66, thumbnailListener.postCard.getContext()),
                GarriVikUtils.convertDpToPixel(66, thumbnailListener.postCard.getContext()),
                R.drawable.imageplaceholder, R.drawable.noimage,
                new GifResourceReadyListener(this), thumbnailListener.postCard.thumbnail);
    }

}

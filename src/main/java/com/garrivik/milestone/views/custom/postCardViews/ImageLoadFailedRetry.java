/*
 * Runnable that ImageThumbnailListener posts after a still thumbnail fails to load by url; it
 * loads again through loadImageNewApi from the attachment itself, at the same 66dp size and
 * placeholders, into the card's thumbnail, with an ImageResourceReadyListener that reaches the
 * card back through this object.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import com.garrivik.R;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.GarriVikUtils;

class ImageLoadFailedRetry implements Runnable {
    final ImageThumbnailListener thumbnailListener;

    ImageLoadFailedRetry(ImageThumbnailListener thumbnailListener) {
        this.thumbnailListener = thumbnailListener;
    }

    @Override
    public void run() {
        GlideUtils.loadImageNewApi(thumbnailListener.attachment,
                GarriVikUtils.convertDpToPixel(66, thumbnailListener.postCard.getContext()),
                GarriVikUtils.convertDpToPixel(66, thumbnailListener.postCard.getContext()),
                R.drawable.imageplaceholder, R.drawable.noimage,
                new ImageResourceReadyListener(this), thumbnailListener.postCard.thumbnail);
    }

}

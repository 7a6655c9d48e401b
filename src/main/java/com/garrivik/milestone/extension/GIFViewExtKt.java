/*
 * Keeps a GifView's selected state in its alpha: 0.4 means selected, and 1.0 means not selected.
 */
package com.garrivik.milestone.extension;

import com.giphy.sdk.ui.views.GifView;

public final class GIFViewExtKt {
    public static final boolean isUserSelected(GifView gifView) {
        // The check is an exact float comparison, so any alpha other than 0.4F, including one set
        // elsewhere, reads as not selected.
        return gifView.getAlpha() == 0.4F;
    }

    public static final void setUserSelected(GifView gifView, boolean value) {
        gifView.setAlpha(value ? 0.4F : 1.0F);
    }
}

package com.garrivik.milestone.extension;

import com.giphy.sdk.ui.views.GifView;

/**
 * Selection state is shown through the view's alpha.
 */
public final class GIFViewExtKt {
    public static final boolean isUserSelected(GifView $this$isUserSelected) {
        return $this$isUserSelected.getAlpha() == 0.4F;
    }

    public static final void setUserSelected(GifView $this$setUserSelected, boolean value) {
        // Selected views are dimmed to 0.4 alpha; deselecting restores full opacity.
        $this$setUserSelected.setAlpha(value ? 0.4F : 1.0F);
    }
}

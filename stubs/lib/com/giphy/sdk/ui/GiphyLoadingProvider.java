// Stand-in for the unserved Giphy UI SDK (com.giphy.sdk:ui): only the members this app calls.
package com.giphy.sdk.ui;

import android.graphics.drawable.Drawable;

/**
 * Supplies the drawable a grid cell shows while its media loads.
 */
public interface GiphyLoadingProvider {
    Drawable getLoadingDrawable(int index);
}

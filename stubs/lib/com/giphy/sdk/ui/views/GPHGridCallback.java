// Stand-in for the unserved Giphy UI SDK (com.giphy.sdk:ui): only the members this app calls.
package com.giphy.sdk.ui.views;

import com.giphy.sdk.core.models.Media;

/**
 * Told when the grid's results change and when a cell is picked.
 */
public interface GPHGridCallback {
    void contentDidUpdate(int resultCount);

    void didSelectMedia(Media media);
}

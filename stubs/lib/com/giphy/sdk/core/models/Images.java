// Stand-in for the unserved Giphy UI SDK's core models (com.giphy.sdk): only the members this app calls.
package com.giphy.sdk.core.models;

/**
 * The renditions of a Media; a rendition the item lacks is null.
 */
public class Images {

    private final Image fixedWidth;

    public Images(Image fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public Image getFixedWidth() {
        return fixedWidth;
    }
}

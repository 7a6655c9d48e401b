// Stand-in for the unserved Giphy UI SDK's core models (com.giphy.sdk): only the members this app calls.
package com.giphy.sdk.core.models;

/**
 * One Giphy item and its renditions.
 */
public class Media {

    private final Images images;

    public Media(Images images) {
        this.images = images;
    }

    public Images getImages() {
        return images;
    }
}

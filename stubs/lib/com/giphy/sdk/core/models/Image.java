// Stand-in for the unserved Giphy UI SDK's core models (com.giphy.sdk): only the members this app calls.
package com.giphy.sdk.core.models;

/**
 * One rendition of a Media.
 */
public class Image {

    private final String gifUrl;

    public Image(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }
}

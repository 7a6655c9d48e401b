// Stand-in for the unserved Giphy UI SDK's core models (com.giphy.sdk): only the members this app calls.
package com.giphy.sdk.core.models;

/**
 * One rendition of a Media: its URL and its size in pixels (0 when not known).
 */
public class Image {

    private final String gifUrl;
    private final int width;
    private final int height;

    public Image(String gifUrl) {
        this(gifUrl, 0, 0);
    }

    public Image(String gifUrl, int width, int height) {
        this.gifUrl = gifUrl;
        this.width = width;
        this.height = height;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

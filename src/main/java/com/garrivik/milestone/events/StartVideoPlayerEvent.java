/*
 * Holds a video URL and a thumbnail URL as plain strings, set once in the constructor and exposed
 * through two getters.
 */
package com.garrivik.milestone.events;

public class StartVideoPlayerEvent {
    private final String url;
    private final String thumbnailUrl;

    public StartVideoPlayerEvent(String url, String thumbnailUrl) {
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}

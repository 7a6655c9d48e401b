/*
 * Pairs a URL string with a video id string, both fixed at construction and read back through
 * their getters.
 */
package com.garrivik.milestone.events;

public class StartBrowserActivity {
    private final String url;
    private final String videoId;

    public StartBrowserActivity(String url, String videoId) {
        this.url = url;
        this.videoId = videoId;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }
}

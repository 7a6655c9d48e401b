/*
 * Read-only holder of a key plus signed URLs for a video and its thumbnail, a put URL and a plain
 * URL for each, with no setters.
 */
package com.garrivik.milestone.models;

public class VideoSignedNoTranscodeUrl {
    private String key;
    private String putVideoSignedUrl;
    private String putThumbnailSignedUrl;
    private String videoSignedUrl;
    private String thumbnailSignedUrl;

    public String getKey() {
        return key;
    }

    public String getPutThumbnailSignedUrl() {
        return putThumbnailSignedUrl;
    }

    public String getPutVideoSignedUrl() {
        return putVideoSignedUrl;
    }

    public String getThumbnailSignedUrl() {
        return thumbnailSignedUrl;
    }

    public String getVideoSignedUrl() {
        return videoSignedUrl;
    }
}

/*
 * Read-only holder of a key, a signed put URL and a signed get URL.
 */
package com.garrivik.milestone.models;

public class VideoSignedUrl {
    private String key;
    private String putSignedUrl;
    private String getSignedUrl;

    public String getKey() {
        return key;
    }

    public String getPutSignedUrl() {
        return putSignedUrl;
    }

    public String getGetSignedUrl() {
        return getSignedUrl;
    }
}

/*
 * Read-only response holding an AppConfig and an _id; nothing here assigns either.
 */
package com.garrivik.milestone.models.response;

public class AppInfoResponse {
    private AppConfig config;
    private String _id;

    public AppConfig getConfig() {
        return config;
    }

    public String get_id() {
        return _id;
    }
}

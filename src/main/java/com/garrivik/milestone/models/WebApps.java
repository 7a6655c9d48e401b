/*
 * Read-only wrapper around a list of WebAppInfo named apps.
 */
package com.garrivik.milestone.models;

import java.util.List;

public class WebApps {
    private List<WebAppInfo> apps;

    public List<WebAppInfo> getApps() {
        return apps;
    }
}

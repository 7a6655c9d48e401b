/*
 * Read-only holder of an app, a name and a URL; with no setters or constructor arguments, a new
 * instance returns null from all three.
 */
package com.garrivik.milestone.quick_action.model;

import com.garrivik.milestone.models.WebAppInfo;

public class QuickActions {
    private WebAppInfo app;
    private String name;
    private String url;

    public WebAppInfo getApp() {
        return app;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

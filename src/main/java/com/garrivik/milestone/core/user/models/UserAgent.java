/*
 * Mutable pair of App and Os request models; both stay null until their setters run.
 */
package com.garrivik.milestone.core.user.models;

import com.garrivik.milestone.models.request.App;
import com.garrivik.milestone.models.request.Os;

public class UserAgent {
    private App app;
    private Os os;

    public App getApp() {
        return app;
    }

    public Os getOs() {
        return os;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setOs(Os os) {
        this.os = os;
    }
}

/*
 * Carries an _app value and a secret through setters; nothing here reads them back.
 */
package com.garrivik.milestone.models.request;

public class AppInfo {
    private String _app;
    private String secret;

    public void set_app(String _app) {
        this._app = _app;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}

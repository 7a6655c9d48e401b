/*
 * Cordova web view that sets the LoadUrlTimeoutValue preference to 999999 before every page load
 * and then loads as usual, so Cordova's page-load timeout uses that value instead of the
 * configured one.
 */
package com.garrivik.milestone.utils;

import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;

public class CustomeCordovaWebViewImpl extends CordovaWebViewImpl {
    public CustomeCordovaWebViewImpl(CordovaWebViewEngine engine) {
        super(engine);
    }

    @Override
    public void loadUrlIntoView(String refUrl, boolean recreatePlugins) {
        super.getPreferences().set("LoadUrlTimeoutValue", 999999);
        super.loadUrlIntoView(refUrl, recreatePlugins);
    }

}

/*
 * Acts as an Android Context that also serves as Cordova's interface, forwarding each Cordova call
 * to a held CordovaInterface. setCordovaContext swaps the delegate, fragment and context, and
 * setCordovaNull clears all three. While they are cleared, hasPermission returns false, the
 * getters return null, and permission requests are only logged. startActivityForResult also stores
 * the calling plugin in the fragment's activityResultCallback field.
 */
package com.garrivik.milestone.fragments;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.garrivik.milestone.utils.SCLogsManager;

import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

class CordovaContextWrapper extends ContextWrapper implements CordovaInterface {
    CordovaInterface cordova;
    private Context context;
    private WebAppsFragment fragment;

    // Delegates to the wrapped CordovaInterface, which can be cleared and set again
    // so that activity results are routed to the current fragment.
    public CordovaContextWrapper(WebAppsFragment webAppsFragment, Context context, CordovaInterface cordovaInterface) {
        // The base context is bound only here, so setCordovaContext and setCordovaNull change what
        // getContext returns but not the context that the inherited ContextWrapper methods use.
        super(context);
        this.context = context;
        this.fragment = webAppsFragment;
        this.cordova = cordovaInterface;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean hasPermission(String permission) {
        if (cordova != null) {
            return cordova.hasPermission(permission);
        }
        SCLogsManager.getSCLogger().logWarn("cordova is null");
        return false;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return cordova != null ? cordova.onMessage(id, data) : null;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        if (cordova != null) {
            cordova.requestPermission(plugin, requestCode, permission);
        } else {
            SCLogsManager.getSCLogger().logWarn("cordova is null");
        }
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        if (cordova != null) {
            cordova.requestPermissions(plugin, requestCode, permissions);
        } else {
            SCLogsManager.getSCLogger().logWarn("cordova is null");
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return cordova != null ? cordova.getActivity() : null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return cordova != null ? cordova.getThreadPool() : null;
    }

    public void setCordovaContext(WebAppsFragment webAppsFragment, Context context, CordovaInterface cordovaInterface) {
        this.cordova = cordovaInterface;
        this.fragment = webAppsFragment;
        this.context = context;
    }

    /**
     * After this call the wrapper stays usable but does nothing until setCordovaContext supplies a
     * new delegate.
     */
    public void setCordovaNull() {
        this.cordova = null;
        this.fragment = null;
        this.context = null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        if (cordova != null) {
            cordova.setActivityResultCallback(cordovaPlugin);
        }
    }

    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int requestCode) {
        try {
            // Any failure here is caught and logged, including a null delegate or fragment after
            // setCordovaNull. The plugin is recorded on the fragment only if the launch call
            // returns normally.
            cordova.startActivityForResult(cordovaPlugin, intent, requestCode);
            fragment.activityResultCallback = cordovaPlugin;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

}

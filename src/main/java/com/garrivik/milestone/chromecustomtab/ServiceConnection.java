/*
 * Forwards Custom Tabs service connect and disconnect events to a ServiceConnectionCallback held
 * only through a WeakReference. Holding it this way keeps the connection from keeping the
 * callback's owner alive. After the callback is garbage-collected, events are ignored.
 */
package com.garrivik.milestone.chromecustomtab;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ServiceConnection extends CustomTabsServiceConnection {

    private WeakReference<ServiceConnectionCallback> mConnectionCallback;

    public ServiceConnection(ServiceConnectionCallback connectionCallback) {
        mConnectionCallback = new WeakReference<>(connectionCallback);
    }

    @Override public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        // get() returns null once the callback has been collected, so the connected client is
        // dropped.
        if (connectionCallback != null) connectionCallback.onServiceConnected(client);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        if(connectionCallback != null) {
            connectionCallback.onServiceDisconnected();
        }
    }
}

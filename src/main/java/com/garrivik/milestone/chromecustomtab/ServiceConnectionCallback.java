/*
 * Receives the Custom Tabs connection events that ServiceConnection forwards, with the client on
 * connect.
 */
package com.garrivik.milestone.chromecustomtab;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}

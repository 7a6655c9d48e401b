package com.garrivik.milestone.chromecustomtab;

import android.content.Context;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser that serves Custom Tabs and asks it to keep this app alive while a tab is open.
 */
public class CustomTabsHelper {

    private static final String EXTRA_CUSTOM_TABS_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    private CustomTabsHelper() {
    }

    /**
     * The browser binds to KeepAliveService while the tab is shown, which keeps this app's process
     * from being killed.
     */
    public static void addKeepAliveExtra(Context context, Intent intent) {
        Intent keepAliveIntent = new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getCanonicalName());
        intent.putExtra(EXTRA_CUSTOM_TABS_KEEP_ALIVE, keepAliveIntent);
    }

    /**
     * @return the package of the default (or else any) browser that supports Custom Tabs, or null
     */
    public static String getPackageNameToUse(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}

package com.garrivik.milestone.utils;

import android.app.Activity;

/**
 * Records the app's usage events (button taps, screens shown). No analytics service is linked
 * into this build, so events go to the app log under the "ANALYTICS" tag.
 */
public final class FireBaseUtil {

    private static final String TAG = "ANALYTICS";

    private static volatile FireBaseUtil instance;

    private FireBaseUtil() {
    }

    public static FireBaseUtil getInstance() {
        if (instance == null) {
            synchronized (FireBaseUtil.class) {
                if (instance == null) {
                    instance = new FireBaseUtil();
                }
            }
        }
        return instance;
    }

    /** An event such as "create_post" or "alert_open". */
    public void triggerEvent(String eventName) {
        SCLogsManager.getSCLogger().logInfo(TAG, "event " + eventName);
    }

    /** A screen the user opened, with the activity that shows it. */
    public void triggerScreenView(Activity activity, String screenName) {
        String screenClass = activity != null ? activity.getClass().getSimpleName() : null;
        SCLogsManager.getSCLogger().logInfo(TAG, "screen_view " + screenName + " in " + screenClass);
    }
}

package com.garrivik.locale;

import android.os.Build;

/**
 * Version checks for LocaleManager.
 */
public class Utility {

    /** Whether the device runs the given API level or a later one. */
    public static boolean isAtLeastVersion(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}

package com.garrivik.milestone.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversions from the display metrics of a context.
 */
public final class DeviceDimensionsHelper {

    private DeviceDimensionsHelper() {
    }

    /** Width of the screen in pixels. */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the screen in pixels. */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** dp to pixels at the screen's density. */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}

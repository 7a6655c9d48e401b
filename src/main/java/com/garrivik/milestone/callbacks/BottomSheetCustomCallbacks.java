package com.garrivik.milestone.callbacks;

import android.content.Intent;

/**
 * Hands the result of an option picked in a bottom sheet (gallery, camera, removal...) back to
 * the screen that opened the sheet.
 */
public interface BottomSheetCustomCallbacks {

    void onActivityResultFromBottomSheet(int requestCode, int resultCode, Intent data, String tag);
}

package com.garrivik.milestone.views.custom.cropImage;

import android.content.Intent;

/**
 * Entry points of the image crop screen.
 */
public final class CropImage {
    /**
     * Request code of the crop screen's result.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /**
     * Key of the crop result in the result intent.
     */
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /**
     * @return the crop result carried by the crop screen's result intent, null when there is none
     */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        return data != null ? (CropImageView.CropResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }
}

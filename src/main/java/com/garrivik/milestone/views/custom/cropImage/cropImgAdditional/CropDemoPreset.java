package com.garrivik.milestone.views.custom.cropImage.cropImgAdditional;

/**
 * The crop screens: a rectangular crop, or a round one (profile and group pictures).
 */
public enum CropDemoPreset {
    RECT,
    CIRCULAR
}

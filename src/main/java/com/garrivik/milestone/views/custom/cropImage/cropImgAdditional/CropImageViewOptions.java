/*
 * A plain holder for crop view settings. Callers read and assign its public fields directly, and
 * the initial values are the defaults every new instance starts with.
 */
package com.garrivik.milestone.views.custom.cropImage.cropImgAdditional;

import android.util.Pair;

import com.garrivik.milestone.views.custom.cropImage.CropImageView;

/**
 * The settings of a {@link CropImageView}, read from one or to be put on one.
 */
public class CropImageViewOptions {
    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.CENTER_INSIDE;
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
    public boolean fixAspectRatio;
    public boolean multitouch;
    public boolean showCropOverlay = true;
    public boolean showProgressBar = true;
    public boolean autoZoomEnabled = true;
    /**
     * Starts at 4; nothing here limits it, so any int can be assigned.
     */
    public int maxZoomLevel = 4;
}

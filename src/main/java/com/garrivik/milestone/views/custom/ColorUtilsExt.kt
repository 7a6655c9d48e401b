package com.garrivik.milestone.views.custom

import androidx.core.graphics.ColorUtils

/**
 * Whether a colour is dark enough to need light text on it (its luminance is under one half).
 */
fun isColorDark(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5

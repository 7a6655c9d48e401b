package com.garrivik.milestone.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.garrivik.milestone.core.spot.models.Spot;

/**
 * Both methods are empty, so calling them has no effect.
 */
public class ThumbSignInUtils {

    public void loadThumbsignInPage(Spot spot, Fragment fragment) {
    }

    public void init(Context context) {

    }
}

package com.garrivik.milestone.utils;

import android.content.Context;

import com.garrivik.milestone.core.spot.models.Spot;

public class FragmentUtils extends BaseFragmentUtils {
    private static FragmentUtils instance;

    /**
     * Creates the single shared instance lazily, on the first call.
     */
    public static FragmentUtils getInstance() {
        if (null == instance)
            instance = new FragmentUtils();
        return instance;
    }

    public void loadUsernamePasswordFragment(boolean isUsernameScreen, boolean isSignInScreen,
                                             String message, Context context, Spot spot) {
    }
}

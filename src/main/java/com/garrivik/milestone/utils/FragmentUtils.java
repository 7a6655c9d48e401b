/*
 * A lazily created singleton on top of BaseFragmentUtils that opens the native credentials screen,
 * passing flags that say which of username and password are already set.
 */
package com.garrivik.milestone.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.native_auth.registration_signin.usercredentials.NativeCreatePasswordFragment;

public class FragmentUtils extends BaseFragmentUtils {
    private static FragmentUtils instance;

    public static FragmentUtils getInstance() {
        // Created on the first call; later calls return the same instance.
        if (null == instance)
            instance = new FragmentUtils();
        return instance;
    }

    /** The screen that sets what the user still lacks, as WSO2SpotRegistrationFragment opens its own. */
    public void loadUsernamePasswordFragment(boolean isUsernameSet, boolean isPasswordSet,
                                             String username, Context context, Spot spot) {
        // Marks the screen as opened for setting credentials and passes the username, both set
        // flags and the spot under the key current_channel.
        Bundle bundle = new Bundle();
        bundle.putString(NativeCreatePasswordFragment.EXTRA_FROM, NativeCreatePasswordFragment.FROM_SET_CREDENTIALS);
        bundle.putString(NativeCreatePasswordFragment.EXTRA_USERNAME, username);
        bundle.putBoolean(NativeCreatePasswordFragment.EXTRA_IS_USERNAME_SET, isUsernameSet);
        bundle.putBoolean(NativeCreatePasswordFragment.EXTRA_IS_PW_SET, isPasswordSet);
        bundle.putParcelable("current_channel", spot);
        // The context must be an Activity, or the cast throws ClassCastException.
        loadFragmentWithTagForReplace((Activity) context, NativeCreatePasswordFragment.class, bundle, false);
    }
}

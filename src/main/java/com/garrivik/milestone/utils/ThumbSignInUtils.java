package com.garrivik.milestone.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.models.Spot;

/**
 * The page after a sign-in or a new PIN. This build has no thumb sign-in registration
 * (USES_THUMBSIGNIN), so it goes on to the spot given, or to the list of the user's spots.
 */
public class ThumbSignInUtils {

    public void loadThumbsignInPage(Spot spot, Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) return;
        if (spot != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("current_channel", spot);
            FragmentUtils.getInstance().loadSpotHome(fragment.getActivity(), bundle, false);
        } else if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).loadChannelList();
        }
    }

    public void init(Context context) {

    }
}

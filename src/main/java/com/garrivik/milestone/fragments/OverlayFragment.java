/*
 * Adapts the shared menu for this build. Clicks go first to MenuFragment, then
 * notification-settings and spot-settings rows open their screens on top of the current one when
 * the network is up. The menu rows are shown or hidden for this variant. Sign-out clears the
 * channel's cached responses, opens the logout screen and removes this overlay from the fragment
 * manager by its tag.
 */
package com.garrivik.milestone.fragments;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrivik.milestone.notifications.NotificationSettingsFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ResponseCacheManager;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.web_auth.WebBasedLogoutFragment;

public class OverlayFragment extends MenuFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The parent handles every click first. When offline, any click, including ones the parent
        // handles, also shows the short no-internet toast.
        super.onClick(v);
        if (NetworkUtils.isNetworkConnected()) {
            if (v.getId() == com.garrivik.R.id.layout_notification_setting) {
                FireBaseUtil.getInstance().triggerEvent("spot_notif_click");
                handleNotificationSettingsClick();
                SCLogsManager.getSCLogger().logInfo("Clicked notification setting in menu");
            } else if (v.getId() == com.garrivik.R.id.layout_spot_setting && getActivity() != null) {
                FireBaseUtil.getInstance().triggerEvent("spot_setting_click");
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SpotSettingsFragment.class, null, true, false);
            }
        } else {
            Toast.makeText(getActivity(), getString(com.garrivik.R.string.no_internet_conn), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initFlavorSpecificView() {
        // Hides spot, admin and current-spot rows and shows notification settings and user
        // directory for this variant.
        layoutSpotSetting.setVisibility(View.GONE);
        layoutAdminSetting.setVisibility(View.GONE);
        layoutCurrentSpot.setVisibility(View.GONE);
        layoutNotificationSetting.setVisibility(View.VISIBLE);
        layoutUserDirectory.setVisibility(View.VISIBLE);
        // Because layoutUserDirectory was just made visible, this test is false, so dividerApp
        // always ends up visible here.
        if (layoutUserDirectory.getVisibility() == View.GONE && layoutBots.getVisibility() == View.GONE) {
            dividerApp.setVisibility(View.GONE);
        } else {
            dividerApp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSignOut() {
        // Cached responses are cleared for the current channel DB id before the logout screen
        // loads.
        ResponseCacheManager.getInstance(PreferenceManager.getChannelDBId()).clearResponseCacheData();
        FragmentUtils.getInstance().loadFragment(getActivity(), WebBasedLogoutFragment.class, null, false);
        if (null != getActivity()) {
            // Finds this overlay by its simple class name, so it must have been added under that
            // tag to be removed.
            Fragment fragment = getActivity().
                    getSupportFragmentManager().findFragmentByTag(
                    OverlayFragment.class.getSimpleName());
            if (null != fragment) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Checks connectivity itself and shows a long toast when offline, so it does not rely on the
     * caller having checked.
     */
    public void handleNotificationSettingsClick() {
        if (NetworkUtils.isNetworkConnected()) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(this.getActivity(),
                    NotificationSettingsFragment.class, null, true, false);
        } else {
            Toast.makeText(getActivity(), getString(com.garrivik.R.string.no_internet_conn), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Logged on destroy, which is when the menu overlay goes away.
        SCLogsManager.getSCLogger().logInfo("Main Menu colLapsed");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

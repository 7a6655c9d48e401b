/*
 * Sets up the app-settings screen for this flavor, with the other screen actions as overrides of
 * the base fragment. Setup hides the desktop-login, PIN, thumb sign-in, workspace and device
 * groups. The language group stays visible only when the available-language-code array has
 * entries. Sign-out clears the current channel's response cache, loads the web-based logout
 * fragment, removes any overlay fragment and tells HomeActivity to finish its current fragment.
 * Changing the PIN only sends an analytics event.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.view.View
import com.garrivik.R
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.thumbsignin.ThumbsigninScanningFragment
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ResponseCacheManager
import com.garrivik.milestone.web_auth.WebBasedLogoutFragment

/**
 * This Classes is responsible to listen different action perform on App Settings screen
 **/
class AppSettingsFragment : BaseAppSettingsFragment() {
    override fun initFlavorSpecificView() {
        grpLoginToDesktop.visibility = View.GONE
        layoutLoginToDesktop.visibility = View.GONE
        grpChangePin.visibility = View.GONE
        layoutThumbSignin.visibility = View.GONE
        grpChangeLanguage.visibility = View.VISIBLE
        groupWorkspace.visibility = View.GONE
        grpManageDevice.visibility = View.GONE
        val availableLanguageCodes = context?.resources?.getStringArray(
            R.array.available_language_codes,
        )
        // A null context or an empty array hides the language group, overriding the VISIBLE set
        // just above.
        if (availableLanguageCodes != null && availableLanguageCodes.isNotEmpty()) {
            grpChangeLanguage.visibility = View.VISIBLE
        } else {
            grpChangeLanguage.visibility = View.GONE
        }
    }

    override fun onLoginToDesktop() {
        // Loads the scanning fragment only while attached, and assumes the host is an Activity.
        if (activity != null) {
            FragmentUtils.getInstance().loadFragment(
                activity as Activity,
                ThumbsigninScanningFragment::class.java,
                null,
                true,
            )
        }
    }

    override fun onSignOut() {
        // Destroy cache of response data
        ResponseCacheManager.getInstance(
            PreferenceManager.getChannelDBId(),
        ).clearResponseCacheData()
        // Show the logout screen
        FragmentUtils.getInstance().loadFragment(
            activity,
            WebBasedLogoutFragment::class.java,
            null,
            false,
        )

        if (activity != null) {
            // The overlay is found by its simple class name, so it must have been added under that
            // tag.
            val fragment = requireActivity().supportFragmentManager.findFragmentByTag(
                OverlayFragment::class.java.simpleName,
            )
            // The later cast requires the host to be HomeActivity, or it throws
            // ClassCastException.
            if (fragment != null) {
                requireActivity().supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
            (activity as HomeActivity).finishCurrentFragment()
        }
    }

    override fun changePin() {
        if (activity != null) {
            // Only logs the click; no PIN flow starts here.
            FireBaseUtil.getInstance().triggerEvent(
                "menu_change_pin_click",
            )
        }
    }
}

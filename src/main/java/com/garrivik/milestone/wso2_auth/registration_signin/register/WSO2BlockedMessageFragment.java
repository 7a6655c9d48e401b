/*
 * Shows a message that the user's access to a channel is blocked, for the spot passed under
 * "current_channel". onCreateView reads the spot, sets the current spot theme from the spot's
 * preferences, inflates the layout and writes the message. onViewCreated then applies the WSO2
 * theme and the stored channel background colour. onKey sends a back-key release to
 * closeRegistration, which picks the next screen from the registration navigation setting.
 */
package com.garrivik.milestone.wso2_auth.registration_signin.register;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.theme.GenericWSO2SpotTheme;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.wso2_auth.registration_signin.signin.signin_email_or_mobile.WSO2SignInNewUserFragment;

/**
 * Opens up a fragment informing the user about her blocked status
 */

public class WSO2BlockedMessageFragment extends BaseFragment implements
        View.OnKeyListener {
    SCTextView msgBlocked;
    ImageView spotLogo;
    Spot spot;

    RelativeLayout layoutBlocked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the spot stays null, and each later use checks for that.
        if (getArguments() != null) {
            spot = getArguments().getParcelable("current_channel");
        }
        // Runs before inflation. If the spot, its preferences or its theme is missing, null is
        // passed as the theme.
        if (spot != null && spot.getPreferences() != null && spot.getPreferences().get_theme() != null) {
            AppTheme.getInstance(getActivity()).setCurrentSpotTheme(spot.getPreferences().get_theme());
        } else {
            AppTheme.getInstance(getActivity()).setCurrentSpotTheme(null);
        }

        View view = inflater.inflate(R.layout.fragment_blocked_message, container, false);
        layoutBlocked = view.findViewById(R.id.bg_blocked_mgg);
        spotLogo = view.findViewById(R.id.spot_Logo);
        setupActionBar();
        msgBlocked = view.findViewById(R.id.msg_blocked);
        if (spot != null) {
            // Built in code with the channel name used twice. With no spot, the layout's default
            // text stays.
            String msg = "Your access to the " + spot.getName() + " spot has been blocked by the admin. " +
                    "Contact the " + spot.getName() + " admin for clarifications. ";
            msgBlocked.setText(msg);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the root view's click listener before the base class tears the view down.
        if (getView() != null) {
            getView().setOnClickListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the spot is already read. getView() is the view just
        // returned.
        GenericWSO2SpotTheme.Companion.getInstance(getActivity()).blockedMsgTheme(getView());
        setContents();
    }

    /**
     * On back pressed
     *
     * @param v       rootview
     * @param keyCode back key code
     * @param event   event performed
     * @return back button action performed or pressed
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back-key release navigates and is consumed. Every other key or action returns
        // false.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            closeRegistration();
            return true;
        }
        return false;
    }

    /**
     * Called when the user presses back.
     * Route back to the Sign in, Sign in new or spots list (as the case may be). If none
     * of these are applicable, go to the spots list
     */
    private void closeRegistration() {
        // An unrecognised setting falls back to the channel list, the same as "spots_list".
        switch (GarriVikUtils.getRegistrationVerificationUiNavigation()) {
            case "spots_list":
                loadChannelListPage();
                break;
            case "sign_in_new":
                loadNewUserSigninPage();
                break;
            case "sign_in":
                loadSignInPage();
                break;
            default:
                loadChannelListPage();
                break;
        }
    }

    /**
     * Opens the same fragment as loadNewUserSigninPage, with no arguments, and only while attached
     * to an activity.
     */
    private void loadSignInPage() {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), WSO2SignInNewUserFragment.class, null, false);
        }
    }

    private void loadNewUserSigninPage() {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), WSO2SignInNewUserFragment.class, null, false);
        }
    }

    private void loadChannelListPage() {
        // The host must be a BaseActivity for this cast to succeed.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).loadChannelList();
        }
    }

    private void setContents() {
        // Without a spot there is no id to look up, so the colour stays null and the background is
        // unchanged.
        String colorCode = null;
        if (spot != null) {
            colorCode = PreferenceManager.getCurrentChannelColor(spot.get_id());
        }
        if (colorCode != null) {
            // Color.parseColor throws IllegalArgumentException if the stored text is not a colour
            // it recognises.
            layoutBlocked.setBackgroundColor(Color.parseColor(colorCode));
        }
    }
}

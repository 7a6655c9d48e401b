/*
 * Shows the "registration pending admin approval" screen for the channel passed in the arguments
 * under "current_channel". onCreateView binds the views, reads that spot, applies the WSO2 theme
 * and then calls setContents, which fills the texts and the channel colour, so the spot must be
 * read before setContents runs. The register-again button reopens registration for the same spot,
 * as a native or WSO2 fragment depending on the app's auth mode. The back key goes through onKey
 * to closeRegistration, which picks the next screen from the registration navigation setting.
 */
package com.garrivik.milestone.wso2_auth.registration_signin.register;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeSpotRegistrationFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.GenericWSO2SpotTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.wso2_auth.registration_signin.signin.signin_email_or_mobile.WSO2SignInNewUserFragment;

/**
 * Admin approval pending
 */

public class WSO2ApprovalPendingFragment extends BaseFragment implements
        View.OnClickListener,
        View.OnKeyListener {
    SCTextView doneMessage;
    SCTextView almostDone;
    ImageView spotLogo;
    /**
     * Read from the arguments in onCreateView, then used by setContents and by the register-again
     * action.
     */
    Spot spot;
    SCTextView registerAgain;
    SCTextView tvAdminApproval;

    ConstraintLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_validity_pending, container, false);
        setupActionBar();
        almostDone = view.findViewById(R.id.spot_name);
        spotLogo = view.findViewById(R.id.spot_Logo);
        doneMessage = view.findViewById(R.id.resend_message);
        tvAdminApproval = view.findViewById(R.id.tv_admin_approval);
        rootLayout = view.findViewById(R.id.bg_approval_pending);
        registerAgain = view.findViewById(R.id.register_again);
        registerAgain.setOnClickListener(this);
        // Clips the logo's drawing to its background outline, so the image takes the shape of that
        // background.
        spotLogo.setClipToOutline(true);
        if (getArguments() != null) {
            spot = getArguments().getParcelable("current_channel");
        }
        // The theme runs before setContents, so a stored channel colour later replaces any root
        // background the theme set.
        GenericWSO2SpotTheme.Companion.getInstance(getActivity()).approvalPendingTheme(view);
        setContents(view);
        // The touch handler returns false, so the click listener still receives the tap after the
        // alpha feedback.
        registerAgain.setOnTouchListener((v, event) -> onRegisterAgainTouch(v, event));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() here is the view returned by onCreateView. setContents already made it
        // focusable and set this key listener, so this repeats that setup after creation to keep
        // it the focused view for the back key.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the register-again id is handled; taps from any other view do nothing.
        switch (view.getId()) {
            case R.id.register_again:
                loadRegistrationPage(spot);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release acts, so one back tap causes one navigation. Returning true
        // consumes that release, and all other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            closeRegistration();
            return true;
        }
        return false;
    }

    /**
     * Set channel colour and texts, and listen for the back key on the root view
     *
     * @param view rootview
     */
    private void setContents(View view) {
        // The colour is stored per channel id. Null leaves the layout's own background, and
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        String colorCode = PreferenceManager.getCurrentChannelColor(spot.get_id());
        if (colorCode != null) {
            rootLayout.setBackgroundColor(Color.parseColor(colorCode));
        }
        // The string resource is a format pattern that takes the channel name.
        almostDone.setText(String.format(almostDone.getContext().getString(R.string.register_at_spot), spot.getName()));
        almostDone.setTypeface(almostDone.getTypeface(), Typeface.BOLD);
        ((TextView) tvAdminApproval).setText(getResources().getString(R.string.admin_approval_required));
        // Fills the pending message with the username that GarriVikUtils takes from the spot.
        doneMessage.setText(String.format(getResources().getString(R.string.reg_pending_msg), GarriVikUtils.getUsernameFromSpot(spot)));
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Leave this screen on back key, routing as per the registration navigation setting
     */
    private void closeRegistration() {
        // "spots_list" and any unrecognised value both lead to the channel list.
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
     * Load default signin page
     */
    private void loadSignInPage() {
        // Loads the same fragment as loadNewUserSigninPage, with no arguments. The null check
        // skips navigation once the fragment is detached.
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), WSO2SignInNewUserFragment.class, null, false);
        }
    }

    /**
     * Pressed state is alpha 0.3 and release or a cancelled gesture restores 1.0.
     */
    private boolean onRegisterAgainTouch(View touchedView, MotionEvent motionEvent) {
        // ACTION_CANCEL also restores full alpha, so a drag off the button does not leave it
        // dimmed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            registerAgain.setAlpha((float) 0.3);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            registerAgain.setAlpha((float) 1.0);
        }
        return false;
    }

    /**
     * Load Fragment when it is from new user
     */
    private void loadNewUserSigninPage() {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), WSO2SignInNewUserFragment.class, null, false);
        }
    }

    /**
     * Load channel list screen on back press
     */
    private void loadChannelListPage() {
        // The cast requires the host activity to be a BaseActivity, otherwise it throws
        // ClassCastException.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).loadChannelList();
        }
    }

    /**
     * Load registration screen if user pressed register again
     *
     * @param spot spot details
     */
    private void loadRegistrationPage(Spot spot) {
        if (getActivity() != null) {
            // When the auth mode is neither NATIVE nor WSO2, the bundle is built but no fragment
            // is loaded.
            BaseConstants.appAuth appAuth = BaseConstants.getAppAuth();
            Bundle bundle = new Bundle();
            // This is the same key onCreateView reads, so the registration fragment receives this
            // screen's spot.
            bundle.putParcelable("current_channel", spot);
            if (BaseConstants.appAuth.NATIVE == appAuth)
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), NativeSpotRegistrationFragment.class, bundle, false);
            else if (BaseConstants.appAuth.WSO2 == appAuth)
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), WSO2SpotRegistrationFragment.class, bundle, false);
        }
    }
}

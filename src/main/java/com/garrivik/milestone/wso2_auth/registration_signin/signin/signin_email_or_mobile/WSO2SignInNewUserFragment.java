/*
 * Shows the sign-in screen for a new user, where one button opens the web login screen and the
 * QR-code image opens the spot scanner. Click listeners are attached in onCreateView and removed
 * in onDestroyView. After the view is created, a 200 ms delayed check looks for different-spot
 * info saved in preferences. If any is found, that spot is loaded, the back stack is cleared and
 * the saved value is reset so it is used only once.
 */
package com.garrivik.milestone.wso2_auth.registration_signin.signin.signin_email_or_mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.home.util.SpotLoadingUtil;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.scanner.SpotScanningFragment;
import com.garrivik.milestone.theme.GenericWSO2SpotTheme;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.wso2_auth.channel_auth.Wso2WebLoginFragment;

/**
 * WSO2 sign in flow
 */
public class WSO2SignInNewUserFragment extends BaseFragment implements View.OnClickListener {

    private ImageView barcode;
    private MaterialButton signIn;

    private void initView(View view) {
        signIn = view.findViewById(R.id.btn_sign_in);
        barcode = view.findViewById(R.id.scan_qrcode);
    }

    /**
     * The activity can be null when the fragment is detached, and in that case the click does
     * nothing.
     */
    private void loadSignInFragment() {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), Wso2WebLoginFragment.class, null, true);
        }
    }

    private void registerListners() {
        signIn.setOnClickListener(this);
        barcode.setOnClickListener(this);
    }

    /**
     * The null checks let this run safely even when initView never assigned the views.
     */
    private void unRegisterListners() {
        if (signIn != null) {
            signIn.setOnClickListener(null);
        }
        if (barcode != null) {
            barcode.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_in:
                loadSignInFragment();
                break;

            case R.id.scan_qrcode:
                // The same "sign_in_new" value is recorded on the pending-spot path below, so both
                // routes out of this screen set the same navigation marker.
                GarriVikUtils.setRegistrationVerificationUiNavigation("sign_in_new");
                if (getActivity() != null) {
                    FragmentUtils.getInstance().loadFragment(getActivity(), SpotScanningFragment.class, null, true);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_scan_barcode_wso2, container, false);
        // initView must run before registerListners, because registerListners dereferences signIn
        // and barcode without null checks.
        initView(view);
        setupActionBar();
        registerListners();
        GenericWSO2SpotTheme.Companion.getInstance(getActivity()).signInNewUserTheme(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        unRegisterListners();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If a different spot is pending, load it and clear the back stack
        notLeakyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ObjectHelper.isEmpty(PreferenceManager.getDiferentSpotInfo())) {
                    GarriVikUtils.setRegistrationVerificationUiNavigation("sign_in_new");
                    SpotLoadingUtil.getInstance().loadSpot(PreferenceManager.getDiferentSpotInfo(), getContext());
                    clearBackStack();
                    // Clearing the saved info after loading means a later onViewCreated will not
                    // load the same spot again.
                    PreferenceManager.saveDiferentSpotInfo(null);
                }
                notLeakyHandler.removeCallbacksAndMessages(this);
            }
        }, 200);
    }
}

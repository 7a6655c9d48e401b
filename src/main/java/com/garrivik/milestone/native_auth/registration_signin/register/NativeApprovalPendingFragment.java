/*
 * Shows a registration-pending screen for the spot passed in the "current_channel" argument and
 * polls the server until an admin acts on it. A java.util.Timer runs sendApiRequest right away and
 * then every five seconds on its own thread. The request returns nothing: the answer arrives later
 * as an OnUserChannelStatusEvent on the Otto bus, which the fragment receives only while
 * registered between onStart and onStop. A REJECTED status opens the blocked-message page and
 * PENDING_VERIFICATION opens the verification page, each after the timer is stopped. Polling
 * starts in onViewCreated, stops in onStop and onDestroyView, and restarts in onStart once the
 * timer has been cleared.
 */
package com.garrivik.milestone.native_auth.registration_signin.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.OnUserChannelStatusEvent;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeOnBoardingFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignInFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeVerificationFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2SpotRegistrationFragment;

import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Tells the user that their registration is pending admin approval
 * and polls the user's channel status until it changes.
 */

public class NativeApprovalPendingFragment extends BaseFragment implements View.OnClickListener,View.OnKeyListener {

    /**
     * Poll period in milliseconds: 5 * 1000 = 5000, so one status request every five seconds.
     */
    private static final int POLL_INTERVAL = 5 * 1000;
    SCTextView almostDone;
    SCTextView doneMessage;
    SCTextView registerAgain;
    Spot spot;
    SCTextView tvAdminApproval;
    SCTextView differentPhoneNumberTextView;
    private  TimerTask task;
    private ImageView btnClose;
    private Timer timer;


    /**
     * Method to check pending user status
     * Calls after every 5 sec to check user status
     */
    private void checkForUserStatus() {
        // Schedules nothing if the timer or spot is null. clearTimer sets the timer to null, and
        // onViewCreated or onStart creates a new one just before calling this.
        if (timer != null && spot != null) {
            // The task is kept in a field so clearTimer can cancel it and sendApiRequest can check
            // that it is still live.
            task = new TimerTask() {
                @Override
                public void run() {
                    sendApiRequest();
                }
            };
            // A delay of 0 sends the first request at once, and later runs follow every 5000 ms.
            // All runs happen on the timer's background thread, not the UI thread.
            timer.scheduleAtFixedRate(task, 0, POLL_INTERVAL);
        }
    }

    /**
     * Cancel timer and task after status updation
     */
    private void clearTimer() {
        // Cancelling the task stops its further runs. It is nulled so that a run already under way
        // logs "Timer is null" instead of sending a request.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            // A cancelled java.util.Timer cannot schedule again, so it is set to null, and onStart
            // or onViewCreated builds a fresh one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Close the  pending registration page
     */
    private void closeRegistration() {
        String registrationVerificationUINavigation = GarriVikUtils.getRegistrationVerificationUiNavigation();
        // The navigation setting picks the exit page: "sign_in" opens sign-in, "sign_in_new" opens
        // onboarding, and "spots_list" or any other value opens the channel list.
        switch (registrationVerificationUINavigation) {
            case "sign_in":
                loadSignInPage();
                break;
            case "sign_in_new":
                loadNewUserSigninPage();
                break;
            case "spots_list":
                loadChannelListPage();
                break;
            default:
                loadChannelListPage();
                break;
        }
    }

    /**
     * Loads blocked screen
     */
    private void loadAdminRejectedPage(String status) {
        Bundle bundle = new Bundle();
        // The "approval_rejected" key is added only for REJECTED. Without it, the blocked page
        // shows its generic blocked-access message instead of the denial text.
        if (ObjectHelper.isSame(status, "REJECTED"))
            bundle.putString("approval_rejected", "REJECTED");
        bundle.putParcelable("current_channel", spot);
        FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), NativeBlockedMessageFragment.class, bundle, false);
    }

    /**
     * Method to navigate to SpotList
     */
    private void loadChannelListPage() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).loadChannelList();
        }
    }

    /**
     * Method to navigate to onboarding page
     */
    private void loadNewUserSigninPage() {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), NativeOnBoardingFragment.class, null, false);
        }
    }

    /**
     * Method to navigate to Registration page
     */
    private void loadRegistrationPage(Spot spot) {
        if (getActivity() != null) {
            final BaseConstants.appAuth authType = BaseConstants.getAppAuth();
            Bundle bundle = new Bundle();
            bundle.putParcelable("current_channel", spot);
            // The registration screen depends on the app's auth mode. NATIVE and WSO2 each get
            // their own fragment, and any other mode leaves the current screen in place.
            if (BaseConstants.appAuth.NATIVE == authType) {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), NativeSpotRegistrationFragment.class, bundle, false);
            } else if (BaseConstants.appAuth.WSO2 == authType) {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), WSO2SpotRegistrationFragment.class, bundle, false);
            }
        }
    }

    /**
     * Method to navigate to NativeSignIn page
     */
    private void loadSignInPage() {
        if (getActivity() != null) {
            // Queued fragment transactions run first, so the sign-in fragment is added after them.
            getActivity().getSupportFragmentManager().executePendingTransactions();
            FragmentUtils.getInstance().loadFragment(getActivity(), NativeSignInFragment.class, null, false);
        }
    }

    /**
     * Method to navigate to Verification page
     */
    private void loadVerificationPage() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_channel", spot);
        // These keys tell the verification fragment that it was reached from spot sign-up with
        // manual approval.
        bundle.putString("BUNDLE_KEY_FLOW_TYPE", "FLOW_FROM_SPOT_SIGN_UP");
        bundle.putString("approval_type", "MANUAL");
        FragmentUtils.getInstance().loadFragment(getActivity(), NativeVerificationFragment.class, bundle, false);
    }

    /**
     * Method to send api request
     */
    private void sendApiRequest() {
        // Runs on the timer thread. It only triggers the request; the status comes back through
        // the bus subscriber below.
        String channelId = spot.get_id();
        if (timer != null && task != null) {
            // If the socket is down, this tick is skipped with a warning. The timer keeps running,
            // so the next tick five seconds later tries again.
            if (NetworkUtils.isSocketConnected()) {
                SpotApiService.getInstance().getUserChannelStatus(channelId);
                SCLogsManager.getSCLogger().logDebug("Api requested after" + timer);
            } else {
                SCLogsManager.getSCLogger().logWarn("No InternetConnection, Can't fetch User Status");
            }
        } else {
            SCLogsManager.getSCLogger().logDebug("Timer is null");
        }

    }

    /**
     * Set data for views
     */
    private void setData(View view) {
        if (spot==null)
            return;
        // The spot's own theme is applied only when its preferences carry one; otherwise the
        // current theme is left as it is.
        if (spot.getPreferences()!=null &&  spot.getPreferences().get_theme()!=null)
            AppTheme.getInstance(getActivity()).setCurrentSpotTheme(spot.getPreferences().get_theme());
        almostDone.setText(spot.getName());
        doneMessage.setText(String.format(getResources().getString(R.string.reg_pending_msg), GarriVikUtils.getUsernameFromSpot(spot)));
        tvAdminApproval.setText(getResources().getString(R.string.admin_approval_required));
        // The hint about trying another contact follows the spot's security setting. EMAIL, MOBILE
        // and EMAIL_MOBILE each insert their own wording, and any other value keeps the layout's
        // text.
        if (spot != null && !TextUtils.isEmpty(spot.getRegistration())) {
            if ("EMAIL".contentEquals(spot.getSecurity())) {
                differentPhoneNumberTextView.setText(String.format(getString(R.string.try_with_different_phone_number), "email"));
            } else if ("MOBILE".contentEquals(spot.getSecurity())) {
                differentPhoneNumberTextView.setText(String.format(getString(R.string.try_with_different_phone_number), "mobile number"));
            } else if ("EMAIL_MOBILE".contentEquals(spot.getSecurity())) {
                differentPhoneNumberTextView.setText(String.format(getString(R.string.try_with_different_phone_number), "email / mobile number"));
            }
        }
        // Focus and the key listener let the back key reach onKey. When spot is null this step is
        // skipped here, but onViewCreated still does it.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * Dims the register-again text while it is pressed
     */
    private boolean onRegisterAgainTouch(View v, MotionEvent event) {
        // Pressing fades the text to 30% opacity, and release or cancel restores it. Returning
        // false lets the click listener still receive the tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            registerAgain.setAlpha(0.3f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            registerAgain.setAlpha(1f);
        }
        return false;
    }

    /**
     * Received with the user's channel status after each poll;
     * loads the rejected or verification page when the status changes
     *
     * @param event
     */
    @Subscribe
    public void OnUserChannelStatusEvent(OnUserChannelStatusEvent event) {
        if (event != null) {
            // PENDING_APPROVAL, and any status other than the two handled below, is ignored, so
            // polling keeps running.
            if (!ObjectHelper.isSame(event.getStatus(), "PENDING_APPROVAL")) {
                if (ObjectHelper.isSame(event.getStatus(), "REJECTED")) {
                    // The timer is stopped before navigating, so no further requests go out from
                    // this screen.
                    clearTimer();
                    loadAdminRejectedPage(event.getStatus());
                } else if (ObjectHelper.isSame(event.getStatus(), "PENDING_VERIFICATION")) {
                    clearTimer();
                    loadVerificationPage();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // "Register again" reopens registration for the same spot. The close button takes the same
        // exit path as the back key.
        if (v.getId() == R.id.register_again) {
            loadRegistrationPage(spot);
        } else if (v.getId() == R.id.btn_close) {
            if (getActivity() != null) {
                closeRegistration();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_validity_pending, container, false);
        setupActionBar();
        almostDone = view.findViewById(R.id.spot_name);
        doneMessage = view.findViewById(R.id.resend_message);
        registerAgain = view.findViewById(R.id.register_again);
        tvAdminApproval = view.findViewById(R.id.tv_admin_approval);
        btnClose = view.findViewById(R.id.btn_close);
        differentPhoneNumberTextView = view.findViewById(R.id.different_phone_number_text_view);
        btnClose.setOnClickListener(this);
        registerAgain.setOnClickListener(this);
        // The spot comes from the "current_channel" argument. With no arguments it stays null, and
        // setData leaves the views unfilled.
        if (getArguments() != null) {
            spot = getArguments().getParcelable("current_channel");
        }
        // setData must run after the views above are found, since it writes into them.
        setData(view);
        GenericNativeSpotTheme.Companion.getInstance(getActivity()).approvalPendingTheme(view);
        registerAgain.setOnTouchListener((v, event) -> onRegisterAgainTouch(v, event));
        return view;
    }

    /**
     * Clear references
     */
    @Override
    public void onDestroyView() {
        btnClose.setOnClickListener(null);
        // Polling stops when the view goes away, so the timer thread no longer requests status for
        // this screen.
        clearTimer();
        super.onDestroyView();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Back is handled on release only. The press returns false, and returning true on release
        // keeps the default back handling from also running.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    closeRegistration();
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Any exception from bus registration is caught and logged, so onStart still
            // completes.
            BusProvider.getInstance().register(this);
            // A timer still exists right after onViewCreated, so polling is not started twice.
            // After onStop has cleared it, a new timer resumes polling.
            if (timer == null) {
                timer = new Timer();
                checkForUserStatus();
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("Exception while Registering bus: ");
        }
    }

    @Override
    public void onStop() {
        try {
            // The bus is unregistered before the timer is cleared, so status events stop reaching
            // the fragment once it is stopped.
            BusProvider.getInstance().unregister(this);
            clearTimer();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("Exception while UnRegistering bus: ");
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus and the key listener are set on the root view so the back key reaches onKey. A
        // fresh timer then starts the first poll.
        if (getView()!=null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(this);
            timer = new Timer();
            checkForUserStatus();
        }
    }
}

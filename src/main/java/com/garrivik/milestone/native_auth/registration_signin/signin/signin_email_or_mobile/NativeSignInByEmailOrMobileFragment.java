/*
 * Runs the sign-in screen where the user types either an email or a country code plus mobile
 * number, and hands the checks and the lookup request to NativeSignInByEmailOrMobilePresenter.
 * onViewCreated attaches the presenter, binds the views, pre-fills the country code, adds the
 * click listeners and text watchers, then applies the theme. A submit click starts the button's
 * loading state and asks the presenter to validate and send. The presenter answers through the
 * view-contract methods, which post their UI work with runOnUIThread: stop loading, field errors,
 * or a screen to open. onDestroyView detaches the presenter and removes the click listeners.
 */
package com.garrivik.milestone.native_auth.registration_signin.signin.signin_email_or_mobile;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.listener.ClearErrorTextWatcher;
import com.garrivik.milestone.native_auth.forgotusernamepassword.NativeUsernameSentFragment;
import com.garrivik.milestone.native_auth.registration_signin.signin.NativeForgotUserNameDialog;
import com.garrivik.milestone.native_auth.registration_signin.usercredentials.NativeEnterPasswordFragment;
import com.garrivik.milestone.scanner.SpotScanningFragment;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;

/**
 * A simple {@link BaseFragment} subclass. This fragment is used for sign-in with an email or a mobile number.
 */
public class NativeSignInByEmailOrMobileFragment extends BaseFragment implements NativeSignInByEmailOrMobileContract.FragmentView, View.OnClickListener {
    private SCTextInputLayout tilEmail;
    private SCTextInputLayout tilMobileNumber;
    private SCTextInputLayout tilCountryCode;
    private SCTextInputEditText tietEmail, tietMobileNumber, tietCountryCode;
    private LoadingButton btnSubmit;
    private MaterialButton btnScanQr, btnForgotUsername, btnSignInFingerPrint;
    /**
     * Created only when null and reused when the view is rebuilt; it is attached in each
     * onViewCreated and detached in onDestroyView.
     */
    private NativeSignInByEmailOrMobilePresenter presenter;
    /**
     * Stays null if the country code lookup throws, and then the field is not pre-filled.
     */
    private String countryCodeString;
    private RelativeLayout relativeLoadStatus;
    private ConstraintLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_signin_email_or_mobile_native, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setCountryCode runs before registerTextWatcher, so the pre-filled code does not fire the
        // watchers and submit keeps the disabled state set in initView.
        initPresenter();
        if (getView() != null) {
            initView(getView());
            setCountryCode();
            registerListeners();
            registerTextWatcher();
            GenericNativeSpotTheme.Companion.getInstance(getActivity()).signInEmailMobTheme(getView());
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Detaching clears the presenter's view reference and unregisters it from the bus, so
            // later events do not reach this destroyed view.
            presenter.detachView();
        }
        unRegisterListeners();
        super.onDestroyView();
    }

    /**
     * Initiate presenter
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new NativeSignInByEmailOrMobilePresenter(UserService.getInstance());
        }
        presenter.attachView(this);
    }

    /**
     * Init views
     *
     * @param view the base view
     */
    private void initView(View view) {
        tilEmail = view.findViewById(R.id.tv_email_input);
        tietEmail = view.findViewById(R.id.et_email_input);
        tilCountryCode = view.findViewById(R.id.tv_country_code_input);
        tietCountryCode = view.findViewById(R.id.et_country_code_input);
        tilMobileNumber = view.findViewById(R.id.tv_mobile_input);
        tietMobileNumber = view.findViewById(R.id.et_mobile_input);
        btnSubmit = view.findViewById(R.id.btn_submit);
        btnForgotUsername = view.findViewById(R.id.btn_forgot_username);
        btnSignInFingerPrint = view.findViewById(R.id.btn_fingerprint);
        // The fingerprint button is always hidden on this screen.
        btnSignInFingerPrint.setVisibility(View.GONE);
        btnScanQr = view.findViewById(R.id.btn_scan_qr);
        relativeLoadStatus = view.findViewById(R.id.rl_loadspot);
        rootLayout = view.findViewById(R.id.cl_rootLayout);
        // Shows the form and hides the loading panel.
        loadSigninStatus(View.GONE, View.VISIBLE);
        // Submit starts disabled and dimmed to 0.4 alpha until a text watcher sees enough input.
        btnSubmit.setEnabled (false);
        btnSubmit.setAlpha (0.4f);
    }

    /**
     * Show error on country code field
     */
    private void showCountryCodeError() {
        tilCountryCode.setError(getString(R.string.invalid_country_code));
    }

    /**
     * Show email error
     */
    private void showEmailError() {
        tilEmail.setError(getString(R.string.invalid_email));
    }

    /**
     * Show mobile number error
     */
    private void showMobileError() {
        tilMobileNumber.setError(getString(R.string.invalid_mobile_number));
    }

    /**
     * Load method to show setup screen based on parameter
     */
    private void loadSigninStatus(int loadStatus, int rootLayoutStatus) {
        // Both arguments are View visibility constants such as View.GONE or View.VISIBLE, applied
        // to the loading panel and the form.
        relativeLoadStatus.setVisibility(loadStatus);
        rootLayout.setVisibility(rootLayoutStatus);
    }

    /**
     * Method to update setup status and show message
     */
    private void showErrorAndHideLoader(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // After the toast, the form is shown again in place of the loading panel.
        loadSigninStatus(View.GONE, View.VISIBLE);
    }

    /**
     * Set click listeners
     */
    private void registerListeners() {
        // LoadingButton takes its own click setter; unRegisterListeners clears it by passing null.
        btnSubmit.setButtonOnClickListener(view -> onSubmitClicked(view));
        btnScanQr.setOnClickListener(this);
        btnForgotUsername.setOnClickListener(this);
    }

    /**
     * Register text watcher fields
     */
    private void registerTextWatcher() {
        // Each watcher gets its own edit text and layout, and the layout goes to the
        // ClearErrorTextWatcher superclass.
        tietEmail.addTextChangedListener(new NativeSignInByEmailOrMobileFragment.ClearErrorFieldWatcher(tietEmail, tilEmail));
        tietMobileNumber.addTextChangedListener(new NativeSignInByEmailOrMobileFragment.ClearErrorFieldWatcher(tietMobileNumber, tilMobileNumber));
        tietCountryCode.addTextChangedListener(new NativeSignInByEmailOrMobileFragment.ClearErrorFieldWatcher(tietCountryCode, tilCountryCode));
    }

    /**
     * Set country code to country code edittext
     */
    private void setCountryCode() {
        try {
            // A failed lookup is only logged; the field keeps whatever value it had.
            countryCodeString = GarriVikUtils.getCountryCode(getActivity());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        SCLogsManager.getSCLogger().logInfo("country code :" + countryCodeString);
        // Only a non-empty code is written into the field.
        if (countryCodeString != null && !countryCodeString.isEmpty()) {
            tietCountryCode.setText(countryCodeString);
        }
    }

    /**
     * Show loading on submit button
     */
    private void startSubmitLoading() {
        if (btnSubmit != null) {
            // The network is checked again here, because the presenter calls disableSubmitButton
            // after its own checks pass. When offline, loading stops and a long toast is shown
            // instead.
            if (!NetworkUtils.isNetworkConnected()) {
                btnSubmit.onStopLoading();
                Toast.makeText(getActivity(), getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
            } else {
                btnSubmit.onStartLoading();
            }
        }
    }

    /**
     * Release listeners
     */
    private void unRegisterListeners() {
        if (btnSubmit != null) {
            btnSubmit.setButtonOnClickListener(null);
        }
        if (btnScanQr != null) {
            btnScanQr.setOnClickListener(null);
        }
        if (btnForgotUsername != null) {
            btnForgotUsername.setOnClickListener(null);
        }
    }

    /**
     * Hide loading on submit button
     */
    private void stopSubmitLoading() {
        if (btnSubmit != null) {
            btnSubmit.onStopLoading();
        }
    }

    /**
     * Open enter password screen
     */

    private void openEnterPasswordScreen() {
        String email = ObjectHelper.getText(tietEmail);
        String mobile = ObjectHelper.getText(tietMobileNumber);
        // If both fields are empty, the call logs a warning and stays on this screen.
        if (ObjectHelper.isEmpty(email) && ObjectHelper.isEmpty(mobile)) {
            SCLogsManager.getSCLogger().logWarn("Email and mobile number empty");
            return;
        }
        Bundle bundle = new Bundle();
        // Email wins when it is filled. Otherwise the username is the country code text joined to
        // the mobile text, for example "+44" and "7700900123" give "+447700900123".
        if (!ObjectHelper.isEmpty(email)) {
            bundle.putString("extra_username", email);
        } else {
            String userName = ObjectHelper.getText(tietCountryCode) + mobile;
            bundle.putString("extra_username", userName);
        }
        if (getActivity() != null)
            FragmentUtils.getInstance().loadFragment(getActivity(), NativeEnterPasswordFragment.class, bundle, true);
    }

    /**
     * Open username sent screen
     */

    private void openUsernameSentScreen(){
        Bundle bundle = new Bundle();
        bundle.putString("forgot_key", "FromLogin");
        String email = ObjectHelper.getText(tietEmail);
        // The combined mobile is built only when the mobile field is not empty; otherwise it is
        // the empty string.
        String mobile = ObjectHelper.isEmpty(tietMobileNumber) ? "" : ObjectHelper.getText(tietCountryCode) + ObjectHelper.getText(tietMobileNumber);

        // A valid email is preferred over a valid mobile. If neither is valid, the bundle holds
        // only forgot_key.
        if(GarriVikUtils.isMailValid(email)) {
            bundle.putString("extra_username", email);
        }else if(GarriVikUtils.isValidMobileNumber(mobile)) {
            bundle.putString("extra_username", mobile);
        }
        if(getActivity() != null){
            FragmentUtils.getInstance().loadFragment(getActivity(), NativeUsernameSentFragment.class, bundle,true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnScanQr)) {
            // The "sign_in" navigation marker is set before the scanner screen opens.
            GarriVikUtils.setRegistrationVerificationUiNavigation("sign_in");
            if (getActivity() != null) {
                FragmentUtils.getInstance().loadFragment(getActivity(), SpotScanningFragment.class, null, true);
            }
        } else {
            // A forgot-username click opens the hint dialog with key "FromUsername". Clicks from
            // any other view are ignored.
            if (v.equals(btnForgotUsername)) {
                showForgotUsernameHint("FromUsername");
            }
        }
    }

    @Override
    public void onResume() {
        setupActionBar();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stopping the submit loading on pause keeps the button from still showing progress when
        // the user returns.
        enableSubmitButton();
        super.onPause();
    }

    /**
     * Show forgot username hint dialog
     *
     * @param forgotKey String
     */
    public void showForgotUsernameHint(String forgotKey) {
        // The dialog gets forgot_key as its argument and is shown with the activity's support
        // fragment manager.
        NativeForgotUserNameDialog forgotPasswordDialog = new NativeForgotUserNameDialog();
        Bundle bundle = new Bundle();
        bundle.putString("forgot_key", forgotKey);
        forgotPasswordDialog.setArguments(bundle);
        forgotPasswordDialog.show(getActivity().getSupportFragmentManager(), forgotPasswordDialog.getTag());
    }

    @Override
    public void disableSubmitButton() {
        // Despite its name, this starts the loading state on submit, going through the network
        // check in startSubmitLoading.
        runOnUIThread(() -> startSubmitLoading());
    }

    @Override
    public void enableSubmitButton() {
        // Stops the submit loading; the presenter calls this when validation fails and when a
        // lookup result arrives.
        runOnUIThread(() -> stopSubmitLoading());
    }

    @Override
    public void showErrorMessage(String error) {
        // The message is toasted and the form is shown again.
        runOnUIThread(() -> showErrorAndHideLoader(error));
    }

    @Override
    public String getCountryCode() {
        // These getters return the current field text and are read by the presenter during
        // validation.
        return (ObjectHelper.getText(tietCountryCode));
    }

    @Override
    public String getEmail() {
        return (ObjectHelper.getText(tietEmail));
    }

    @Override
    public String getMobile() {
        return (ObjectHelper.getText(tietMobileNumber));
    }

    @Override
    public void showErrorMessageEmail() {
        runOnUIThread(() -> showEmailError());
    }

    @Override
    public void showErrorMessagaCountryCode() {
        runOnUIThread(() -> showCountryCodeError());
    }

    @Override
    public void showErrorMessageMobile() {
        runOnUIThread(() -> showMobileError());
    }

    @Override
    public void onThumbSignInSuccess() {
        // Unlike the other callbacks, this writes the loadSignIn extra as false on the activity
        // intent directly, without runOnUIThread.
        if (getActivity() != null && getActivity().getIntent() != null) {
            getActivity().getIntent().putExtra("loadSignIn", false);
        }
    }

    @Override
    public void loadEnterPassword() {
        runOnUIThread(() -> openEnterPasswordScreen());
    }

    @Override
    public void loadOtpVerification() {
        runOnUIThread(() -> openUsernameSentScreen());
    }

    @Override
    public void loadSetCredentials() {
        // Opens the same username-sent screen as loadOtpVerification.
        loadOtpVerification();
    }

    /**
     * Validate the email or mobile field when the submit button is clicked
     */
    private void onSubmitClicked(View view) {
        // When offline, loading is stopped and a toast is shown, and the presenter is not called.
        if (!NetworkUtils.isNetworkConnected()) {
            btnSubmit.onStopLoading();
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
        } else {
            btnSubmit.onStartLoading();
            // Validation runs right away in the presenter; if it fails, the presenter calls
            // enableSubmitButton, which stops the loading started just above. The keyboard is
            // hidden afterwards.
            presenter.validateEmailMobileAndSendRequest();
            if (getActivity() != null)
                GarriVikUtils.hideKeyboard(getActivity().getCurrentFocus());
        }
    }

    /**
     * Clears field errors and keeps only one of email or mobile filled while typing
     */
    private class ClearErrorFieldWatcher extends ClearErrorTextWatcher {

        /**
         * The field this watcher listens to; onTextChanged uses it for the whitespace check.
         */
        private SCTextInputEditText editText;

        ClearErrorFieldWatcher(SCTextInputEditText editText, SCTextInputLayout textInputLayout) {
            super(textInputLayout);
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Recomputed after every edit in any of the three fields. For example, empty email
            // with code "+1" and mobile "555" enables submit, while a mobile with an empty code
            // disables it.
            if (presenter.isEmailOrMobileEntered(ObjectHelper.getText(tietEmail), ObjectHelper.getText(tietMobileNumber), ObjectHelper.getText(tietCountryCode))) {
                btnSubmit.setEnabled(true);
                btnSubmit.setAlpha(1f);
            } else {
                btnSubmit.setEnabled(false);
                btnSubmit.setAlpha(0.4f);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            String value = ObjectHelper.getText(editText);
            // A value made only of whitespace, such as "   ", is cleared. The setText call fires
            // the watcher again with an empty value, so this branch does not repeat.
            if (!value.isEmpty() && value.trim().isEmpty()) {
                editText.setText("");
            } else if(tietEmail.hasFocus() && !ObjectHelper.getText(tietMobileNumber).isEmpty()) {
                tietMobileNumber.setText("");
            } else if(tietMobileNumber.hasFocus() && !ObjectHelper.getText(tietEmail).isEmpty()) {
                tietEmail.setText("");
            }
        }
    }
}

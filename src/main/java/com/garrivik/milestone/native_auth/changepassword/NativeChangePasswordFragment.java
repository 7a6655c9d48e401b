/*
 * Screen for changing the signed-in user's password: it collects the current, new and confirmation
 * passwords, hands the submit to a presenter, and turns the presenter's callbacks into field
 * errors, coloured rule labels, toasts and a return to the previous screen. onCreate saves the
 * window's soft-input mode and switches it to adjust-resize, and onDestroy puts the saved mode
 * back. onViewCreated attaches the presenter, binds and themes the views, then registers
 * listeners. onDestroyView unregisters those listeners and detaches the presenter. Every callback
 * runs through runOnUIThread, and failure callbacks stop the submit button's loading state so the
 * user can try again.
 */
package com.garrivik.milestone.native_auth.changepassword;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.listener.ClearErrorTextWatcher;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Passive view in the presenter contract: it exposes the three field values through getters and
 * reacts to validation and result callbacks, without checking passwords itself.
 */
public final class NativeChangePasswordFragment extends BaseFragment implements NativeChangePasswordPresenterContract.View {
    private ImageView ivClose;
    private SCTextInputLayout tilCurrentPassword;
    private SCTextInputEditText tietCurrentPassword;
    private SCTextInputLayout tilPassword;
    private SCTextInputEditText tietPassword;
    private SCTextView tvRange;
    private SCTextView tvUppercase;
    private SCTextView tvLowercase;
    private SCTextView tvNumber;
    private SCTextView tvSpecialSymbol;
    private SCTextInputLayout tilConfirmPassword;
    private SCTextInputEditText tietConfirmPassword;
    private LoadingButton btnSubmit;
    private SCTextView tvDomainName;

    /**
     * The watchers are kept in fields so removeListeners can unregister the same instances that
     * setupListeners added.
     */
    private ClearErrorTextWatcher currentPasswordWatcher;
    private ClearErrorTextWatcher passwordWatcher;
    private ClearErrorTextWatcher confirmPasswordWatcher;
    /**
     * Created once in initPresenter and kept across view recreation, because onDestroyView only
     * detaches it.
     */
    private NativeChangePasswordPresenter presenter;
    /**
     * Boxed so onDestroy can skip the restore when onCreate never stored a value.
     */
    private Integer originalMode;

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before the mode is changed below. When the activity, window or attributes are
        // missing, getSoftInputMode returns ADJUST_RESIZE, so the later restore just reapplies the
        // mode set here.
        originalMode = getSoftInputMode(getActivity());

        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Adjust-resize makes the layout shrink above the keyboard, so the lower fields
                // and the submit button stay reachable while typing.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is attached before initViews runs, so the widget fields are still null at
        // this point.
        initPresenter();
        setupActionBar();

        View v = getView();
        if (v != null) {
            setupActionBar();
            initViews(v);
            // The theme is applied after the views are bound and before listeners are added.
            GenericNativeSpotTheme.Companion.getInstance(getActivity()).changePasswordTheme(v);
            setupListeners();
        }

        // initViews made the domain label visible, and this call hides it again, so it ends up
        // hidden.
        setWorkspaceName();
    }

    @Override
    public void onDestroyView() {
        // The listeners are removed while the bound views still exist, before the presenter is
        // detached and the view hierarchy is torn down.
        removeListeners();

        NativeChangePasswordPresenterContract.Presenter presenter = getPresenter();
        if (presenter != null) {
            // Only the view link is dropped; the presenter stays in the field and initPresenter
            // reattaches it if a new view is created.
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Puts back the soft-input mode the activity had before this fragment changed it, so other
        // screens keep their keyboard behaviour.
        if (originalMode != null) {
            Activity activity = getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    window.setSoftInputMode(originalMode);
                }
            }
        }

    }

    @Override
    public String getCurrentPassword() {
        // Reads the field each time it is called, so the presenter sees the current text at submit
        // time.
        return ObjectHelper.getText(tietCurrentPassword);
    }

    @Override
    public String getPassword() {
        return ObjectHelper.getText(tietPassword);
    }

    @Override
    public String getConfirmPassword() {
        return ObjectHelper.getText(tietConfirmPassword);
    }

    @Override
    public NativeChangePasswordPresenterContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCurrentPasswordError(String message) {
        // Stops the spinner started by the submit click and marks the current-password field with
        // the presenter's message.
        runOnUIThread(() -> {
            btnSubmit.onStopLoading();
            tilCurrentPassword.setError(message);
        });
    }

    @Override
    public void onPasswordError(String message) {
        runOnUIThread(() -> {
            btnSubmit.onStopLoading();
            tilPassword.setError(message);
        });
    }

    @Override
    public void onRangeMatch() {
        // Each "found" or "match" callback colours its rule label with the dark text colour. These
        // callbacks leave the loading state alone, because a later failing check or the final
        // result decides it.
        runOnUIThread(() -> ColoriseUtil.coloriseText(tvRange, AppTheme.getInstance(tvRange.getContext()).getDarkTextColor()));
    }

    @Override
    public void onRangeNotMatch() {
        // Each "not match" or "not found" callback colours its rule label with the accent colour
        // and ends loading. For example, a password with no digit gets an accent-coloured number
        // label and a clickable button again.
        runOnUIThread(() -> {
            btnSubmit.onStopLoading();
            ColoriseUtil.coloriseText(tvRange, AppTheme.getInstance(tvRange.getContext()).getAccentColor());
        });
    }

    @Override
    public void onNumberFound() {
        runOnUIThread(() -> ColoriseUtil.coloriseText(tvNumber, AppTheme.getInstance(tvNumber.getContext()).getDarkTextColor()));
    }

    @Override
    public void onNoNumberFound() {
        runOnUIThread(() -> {
            btnSubmit.onStopLoading();
            ColoriseUtil.coloriseText(tvNumber, AppTheme.getInstance(tvNumber.getContext()).getAccentColor());
        });
    }

    @Override
    public void onLowercaseFound() {
        runOnUIThread(() -> ColoriseUtil.coloriseText(tvLowercase, AppTheme.getInstance(tvLowercase.getContext()).getDarkTextColor()));
    }

    @Override
    public void onNoLowercaseFound() {
        runOnUIThread(() -> {
            btnSubmit.onStopLoading();
            ColoriseUtil.coloriseText(tvLowercase, AppTheme.getInstance(tvLowercase.getContext()).getAccentColor());
        });
    }

    @Override
    public void onUppercaseFound() {
        runOnUIThread(() -> ColoriseUtil.coloriseText(tvUppercase, AppTheme.getInstance(tvUppercase.getContext()).getDarkTextColor()));
    }

    @Override
    public void onNoUppercaseFound() {
        runOnUIThread(() -> {
            btnSubmit.onStopLoading();
            ColoriseUtil.coloriseText(tvUppercase, AppTheme.getInstance(tvUppercase.getContext()).getAccentColor());
        });
    }

    @Override
    public void onSpecialSymbolFound() {
        runOnUIThread(() -> ColoriseUtil.coloriseText(tvSpecialSymbol, AppTheme.getInstance(tvSpecialSymbol.getContext()).getDarkTextColor()));
    }

    @Override
    public void onNoSpecialSymbolFound() {
        runOnUIThread(() -> {
            btnSubmit.onStopLoading();
            ColoriseUtil.coloriseText(tvSpecialSymbol, AppTheme.getInstance(tvSpecialSymbol.getContext()).getAccentColor());
        });
    }

    @Override
    public void onConfirmPasswordError(String message) {
        runOnUIThread(() -> {
            btnSubmit.onStopLoading();
            tilConfirmPassword.setError(message);
        });
    }

    @Override
    public void onChangeFailed(String message) {
        runOnUIThread(() -> {
            btnSubmit.onStopLoading();
            // Shows the presenter's failure text as a short toast after re-enabling the button.
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        });

    }

    @Override
    public void onChangeSuccess(String message) {
        runOnUIThread(() -> {
            // The message argument is ignored; a fixed success string is shown instead.
            Toast.makeText(getActivity(), getString(R.string.password_change_successful), Toast.LENGTH_SHORT).show();

            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                // Pops this fragment off the back stack to return to the previous screen. Nothing
                // happens when the fragment manager is null.
                fragmentManager.popBackStack();
            }
        });
    }

    /**
     * To init presenter
     */
    private void initPresenter() {
        // The presenter is built only on the first call, so a recreated view reuses the existing
        // one.
        if (presenter == null) {
            presenter = new NativeChangePasswordPresenter(UserService.getInstance());
        }
        presenter.attachView(this);
    }

    /**
     * To init all views in this fragment
     */
    private void initViews(View v) {
        ivClose = v.findViewById(R.id.iv_close);
        tilCurrentPassword = v.findViewById(R.id.til_current_password);
        tietCurrentPassword = v.findViewById(R.id.tiet_current_password);
        tilPassword = v.findViewById(R.id.til_password);
        tietPassword = v.findViewById(R.id.tiet_password);
        tvRange = v.findViewById(R.id.tv_validation_range);
        tvUppercase = v.findViewById(R.id.tv_validation_uppercase);
        tvLowercase = v.findViewById(R.id.tv_validation_lowercase);
        tvNumber = v.findViewById(R.id.tv_validation_number);
        tvSpecialSymbol = v.findViewById(R.id.tv_validation_special);
        tilConfirmPassword = v.findViewById(R.id.til_confirm_password);
        tietConfirmPassword = v.findViewById(R.id.tiet_confirm_password);
        btnSubmit = v.findViewById(R.id.btn_submit);
        tvDomainName = v.findViewById(R.id.tv_domain_name);
        // Shown here, but setWorkspaceName hides it at the end of onViewCreated.
        tvDomainName.setVisibility(View.VISIBLE);
    }


    private void setWorkspaceName() {
        tvDomainName.setVisibility(View.GONE);
    }

    /**
     * To setup listeners
     */
    private void setupListeners() {
        ivClose.setOnClickListener(view -> {
            // The keyboard is dismissed through the new-password field before leaving the screen.
            GarriVikUtils.hideKeyboard(tietPassword);
            FragmentManager fragmentManager = getFragmentManager();

            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        });

        btnSubmit.setButtonOnClickListener(view -> {
            // When offline, the button is reset and a long toast is shown. The presenter is not
            // called, so no validation callbacks run.
            if (!NetworkUtils.isNetworkConnected()) {
                btnSubmit.onStopLoading();
                Toast.makeText(getContext(), getContext() != null ? getContext().getString(R.string.no_internet_conn) : null, Toast.LENGTH_LONG).show();
            } else {
                // Loading starts before the presenter is asked to validate and submit. Each
                // negative callback, and onChangeFailed, ends it; onChangeSuccess leaves the
                // screen instead.
                btnSubmit.onStartLoading();

                NativeChangePasswordPresenterContract.Presenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.onSubmitClick();
                }

                GarriVikUtils.hideKeyboard(tietPassword);
            }
        });

        // One watcher per input layout, each given the layout whose error it handles.
        passwordWatcher = new ClearErrorTextWatcher(tilPassword);
        currentPasswordWatcher = new ClearErrorTextWatcher(tilCurrentPassword);
        confirmPasswordWatcher = new ClearErrorTextWatcher(tilConfirmPassword);

        tietPassword.addTextChangedListener(passwordWatcher);
        tietCurrentPassword.addTextChangedListener(currentPasswordWatcher);
        tietConfirmPassword.addTextChangedListener(confirmPasswordWatcher);
    }

    /**
     * To remove listeners
     */
    private void removeListeners() {
        // Clearing both click listeners drops the lambdas that hold a reference to this fragment.
        ivClose.setOnClickListener(null);
        btnSubmit.setButtonOnClickListener(null);
        tietPassword.removeTextChangedListener(passwordWatcher);
        tietCurrentPassword.removeTextChangedListener(currentPasswordWatcher);
        tietConfirmPassword.removeTextChangedListener(confirmPasswordWatcher);
    }

    @SuppressWarnings("deprecation")
    private int getSoftInputMode(Activity activity) {
        int softInputMode;

        if (activity != null) {
            Window window = activity.getWindow();

            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();

                if (attributes != null) {
                    softInputMode = attributes.softInputMode;
                } else {
                    softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                }

            } else {
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            }

        } else {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }

        return softInputMode;
    }
}

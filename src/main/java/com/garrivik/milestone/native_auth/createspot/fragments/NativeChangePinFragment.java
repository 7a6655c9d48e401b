/*
 * Screen where a user changes their PIN by entering a current credential (PIN or password,
 * whichever the stored user info says is set), a new PIN and a confirmation. Submitting validates
 * the input through the presenter and, if it is valid, asks the presenter to change the PIN. The
 * presenter answers through the view callbacks, each of which runs on the UI thread and stops the
 * button's loading state before showing an error or the success result. The presenter is created
 * in onCreate, attached in onViewCreated, detached in onDestroyView and cleared in onDestroy.
 * Event-bus registration follows onStart/onResume and onPause/onDestroy.
 */
package com.garrivik.milestone.native_auth.createspot.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.native_auth.createspot.presenter.NativeChangePinPresenter;
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeChangePinContract;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

import java.util.Objects;

public final class NativeChangePinFragment extends BaseFragment implements NativeChangePinContract.View, View.OnClickListener, BackAndTitleOnly {
    private Group currentPinGroup;
    private SCTextInputLayout currentPasswordInputLayout;
    private SCTextInputEditText currentPasswordEditText;
    private SCTextView currentPinHintTextView;
    private PinTextView currentPinView;
    private SCTextView pinHintTextView;
    private PinTextView pinView;
    private SCTextView confirmPinHintTextView;
    private PinTextView confirmPinView;
    private LoadingButton submitButton;
    private NativeChangePinPresenter presenter;

    /**
     * Builds the presenter only while none exists; onDestroy sets it back to null, so a later
     * onCreate gets a fresh one.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new NativeChangePinPresenter(UserService.getInstance());
        }
    }

    private void registerListeners() {
        submitButton.setButtonOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param view The view that was clicked.
             */
            @Override
            public void onClick(View view) {
                // The button enters its loading state before the network check, so the offline
                // branch must stop it again.
                GarriVikUtils.hideKeyboard(submitButton);
                submitButton.onStartLoading();
                if (NetworkUtils.isNetworkConnected()) {
                    String currentPassword = String.valueOf(currentPasswordEditText.getText());
                    // Throws NullPointerException if a pin view returns null, before validation is
                    // reached.
                    String currentPin = Objects.requireNonNull(currentPinView.getPin());
                    String newPin = Objects.requireNonNull(pinView.getPin());
                    String confirmPin = Objects.requireNonNull(confirmPinView.getPin());
                    // Only the validation result decides whether changePin runs; the error
                    // callbacks in this class each stop the loading state. The confirmation PIN is
                    // used only here and is not sent on.
                    boolean isDataValid = presenter.validateData(currentPassword, currentPin, newPin, confirmPin);
                    if (isDataValid) {
                        if (presenter != null) {
                            presenter.changePin(currentPassword, currentPin, newPin);
                        }
                    }
                } else {
                    submitButton.onStopLoading();
                    // If the fragment is detached, the toast text falls back to null instead of
                    // calling into a missing context.
                    Toast.makeText(getContext(), (getContext() == null ? null : getContext().getString(R.string.no_internet_conn)), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_native_change_pin, container, false);
    }

    @Override
    public void onDestroy() {
        SCLogsManager.getSCLogger().logInfo("Main Menu colLapsed");
        // Must run before the presenter is nulled, because unRegisterEventBus does nothing once
        // presenter is null.
        unRegisterEventBus();
        presenter = null;
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        // The presenter is unregistered and detached while the widgets still exist, and then the
        // click listener is removed before the base class tears the view down.
        if (presenter != null)
            presenter.unRegisterEventBus();

        if (presenter != null)
            presenter.detachView();

        unRegisterListeners();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reapplies the toolbar when the fragment is shown again, but only once a view exists.
        if (!hidden) {
            if (getView() == null) {
                return;
            }
            setupActionBar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so events are received only while the fragment
        // is in the foreground.
        unRegisterEventBus();
    }


    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
        registerEventBus();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventBus();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is attached and registered before the widgets are looked up.
        if (presenter != null)
            presenter.attachView(this);

        if (presenter != null)
            presenter.registerEventBus();

        // All widgets are bound before setTheme, registerListeners and setData, which read them.
        currentPasswordInputLayout = view.findViewById(R.id.current_password_input_layout);
        currentPasswordEditText = view.findViewById(R.id.current_password_edit_text);
        currentPinHintTextView = view.findViewById(R.id.current_pin_hint_text_view);
        currentPinView = view.findViewById(R.id.current_pin_view);
        pinHintTextView = view.findViewById(R.id.pin_hint_text_view);
        pinView = view.findViewById(R.id.pin_view);
        confirmPinHintTextView = view.findViewById(R.id.confirm_sign_in_pin_text_view);
        confirmPinView = view.findViewById(R.id.confirm_pin_view);
        submitButton = view.findViewById(R.id.submit_button);
        currentPinGroup = view.findViewById(R.id.current_pin_group);
        setupActionBar();
        setTheme();
        registerListeners();
        setData();
    }

    /**
     * When both a PIN and a password are set, the PIN branch wins. With no user info or neither
     * set, both fields keep their layout-defined visibility.
     */
    private void setData() {
        UserCreate userInfo = UserUtil.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.isPinSet()) {
                currentPinGroup.setVisibility(View.VISIBLE);
                currentPasswordInputLayout.setVisibility(View.GONE);
            } else if (userInfo.isPasswordSet()) {
                currentPinGroup.setVisibility(View.GONE);
                currentPasswordInputLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTheme() {
        if (getView() != null) {
            GenericNativeSpotTheme.Companion.getInstance(getContext()).changePinTheme(getView());
        }
    }

    @Override
    public void onChangePinFailed(@NonNull SCError error) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Stops the spinner first so the button is usable again while the message shows.
                submitButton.onStopLoading();
                showErrorMessage(error.getMessage());
            }
        });
    }

    @Override
    public void onChangePinSuccess() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                submitButton.onStopLoading();
                Toast.makeText(getContext(),getString(R.string.pin_changed_successfully),Toast.LENGTH_SHORT).show();
                // Leaves the screen after success, but only while the fragment is still attached
                // to an activity.
                if(getActivity() != null) getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A null view maps to -1 so the switch never dereferences it.
        int viewId = v == null ? -1 : v.getId();
        switch (viewId) {

        }
    }

    public final void registerEventBus() {
        if (presenter != null)
            presenter.registerEventBus();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // Run on every resume and unhide because the toolbar may be shared with other screens that
        // set their own colour and title.
        setToolbarBgColor(ContextCompat.getColor(requireContext(), R.color.th_primary_dark));
        setTitle(getString(R.string.change_pin));
    }

    @Override
    public void showErrorInConfirmPin() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                submitButton.onStopLoading();
                confirmPinView.showError();
            }
        });
    }

    @Override
    public void showErrorInCurrentPasswordOrPin() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                submitButton.onStopLoading();
                // The error goes to whichever current-credential field setData made visible; if
                // neither is visible, only the loading state is cleared.
                if(currentPinGroup.getVisibility() == View.VISIBLE){
                    currentPinView.showError();
                }else if(currentPasswordInputLayout.getVisibility() == View.VISIBLE){
                    currentPasswordInputLayout.setError(getString(R.string.password_required));
                }
            }
        });
    }

    @Override
    public void showErrorInPin() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                submitButton.onStopLoading();
                pinView.showError();
            }
        });
    }

    @Override
    public void showErrorNotSamePin() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                submitButton.onStopLoading();
                // Unlike showErrorInConfirmPin, this passes a message explaining that the two PINs
                // differ.
                confirmPinView.showError(getString(R.string.pin_confirm_pin_same));
            }
        });
    }

    public final void unRegisterEventBus() {
        if (presenter != null)
            presenter.unRegisterEventBus();
    }

    private void unRegisterListeners() {
        // Drops the anonymous listener, which reads this fragment's widget fields and presenter,
        // once the view is being destroyed.
        submitButton.setButtonOnClickListener(null);
    }

}

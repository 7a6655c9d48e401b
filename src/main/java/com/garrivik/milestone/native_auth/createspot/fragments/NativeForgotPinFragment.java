/*
 * Shows a forgot-PIN screen for the username passed in the arguments and, on submit, asks
 * NativeForgotPinPresenter to send a PIN reset link for it. onCreate reads the arguments and
 * builds the presenter. onViewCreated attaches this fragment to the presenter and registers its
 * event bus, then binds views, theme, listeners and text. The presenter answers through
 * resetPinLinkSuccess or resetPinLinkFailed; each ends the submit button's loading state and shows
 * the given message as a long toast, and the screen stays open. onDestroyView unregisters the
 * event bus, detaches the view and clears listeners; onDestroy drops the presenter.
 */
package com.garrivik.milestone.native_auth.createspot.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.native_auth.createspot.presenter.NativeForgotPinPresenter;
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeForgotPinContract;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class NativeForgotPinFragment extends BaseFragment implements View.OnClickListener, NativeForgotPinContract.View {

    private SCTextView headerTitle;

    private SCTextView headerSubTitle;

    private ConstraintLayout closeButton;

    private LoadingButton submitButton;

    private SCTextView userMobileEmailTextView;

    private SCTextView forgotPinHintTextView;

    /**
     * Argument key for the username that is shown on screen and sent with the reset request.
     */
    public static final String BUNDLE_KEY_USERNAME = "BUNDLE_KEY_USERNAME";

    public static final Companion Companion = new Companion();

    private String username;

    /**
     * Held as the concrete presenter type. It is null before onCreate and after onDestroy, hence
     * the checks around each use.
     */
    private NativeForgotPinPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_native_forgot_pin, container, false);
    }

    @Override
    public void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors onViewCreated in reverse, so no presenter result reaches views that are
        // being released.
        if (presenter != null) {
            presenter.unRegisterEventBus();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        unRegisterListeners();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attachView(this);
        }
        if (presenter != null) {
            presenter.registerEventBus();
        }
        headerTitle = (SCTextView) view.findViewById(R.id.header_title);
        headerSubTitle = (SCTextView) view.findViewById(R.id.header_sub_title);
        closeButton = (ConstraintLayout) view.findViewById(R.id.close_button_layout);
        forgotPinHintTextView = (SCTextView) view.findViewById(R.id.forgot_pin_hint_text_view);
        userMobileEmailTextView = (SCTextView) view.findViewById(R.id.user_email_mobile_text_view);
        submitButton = (LoadingButton) view.findViewById(R.id.submit_button);
        setTheme();
        registerListeners();
        setData();
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled here; a null view yields no id and is ignored.
        Integer viewId = (view != null) ? view.getId() : null;
        if (viewId == null) {
            return;
        }
        if (viewId == R.id.close_button_layout) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    private void initBundle() {
        if (getArguments() == null) {
            return;
        }
        // The getArguments check keeps requireArguments from throwing; a missing key yields an
        // empty string.
        username = requireArguments().getString(BUNDLE_KEY_USERNAME, "");
    }
    private void initPresenter() {
        if (presenter == null) {
            presenter = new NativeForgotPinPresenter(UserService.getInstance());
        }
    }

    private void setData() {
        // Unlike the password screen, this screen sets no text on the hint view.
        headerTitle.setText(getString(R.string.forgot_pin));
        // username is null if the fragment had no arguments.
        userMobileEmailTextView.setText(username);
        headerSubTitle.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    private void setTheme() {
        View rootView = getView();
        if (rootView != null) {
            GenericNativeSpotTheme theme = GenericNativeSpotTheme.Companion.getInstance(getContext());
            // Uses the same forgotPinTheme as the password screen; theming is skipped when getView
            // returns null.
            theme.forgotPinTheme(rootView);
        }
    }

    private void registerListeners() {
        closeButton.setOnClickListener(this);
        submitButton.setButtonOnClickListener(view -> {
            // Loading starts before the request, and both result callbacks stop it.
            submitButton.onStartLoading();
            if (presenter != null) {
                presenter.resetPinLink(username);
            }
        });
    }

    private void unRegisterListeners() {
        closeButton.setOnClickListener(null);
        submitButton.setButtonOnClickListener(null);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void resetPinLinkSuccess(@NonNull String message) {
        runOnUIThread(() -> {
            // The guard runs before the button is touched, so a fragment without an activity
            // changes nothing and shows no toast.
            if (getActivity() == null) {
                return;
            }
            submitButton.onStopLoading();
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void resetPinLinkFailed(@NonNull String error) {
        runOnUIThread(() -> {
            if (getActivity() == null) {
                return;
            }
            submitButton.onStopLoading();
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        });
    }
}

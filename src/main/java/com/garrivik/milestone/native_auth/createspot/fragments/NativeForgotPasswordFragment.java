/*
 * Shows a forgot-password screen for the username passed in the arguments and, on submit, asks
 * NativeForgotPasswordPresenter to request a login OTP for it. onCreate reads the arguments and
 * builds the presenter. onViewCreated attaches this fragment as the presenter's view and registers
 * its event bus, then binds views, theme, listeners and text in that order. The presenter answers
 * through onEmptyUsername, resetPasswordLinkSuccess or resetPasswordLinkFailed, and each of these
 * stops the button's loading state; on success, NativeVerificationFragment opens with the username
 * values carried forward. onDestroyView undoes the view-scoped registrations and onDestroy drops
 * the presenter.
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
import com.garrivik.milestone.native_auth.createspot.presenter.NativeForgotPasswordPresenter;
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeForgotPasswordContract;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class NativeForgotPasswordFragment extends BaseFragment implements View.OnClickListener, NativeForgotPasswordContract.View {

    private SCTextView headerTitle;

    private SCTextView headerSubTitle;

    private ConstraintLayout closeButton;

    private LoadingButton submitButton;

    private SCTextView userMobileEmailTextView;

    private SCTextView forgotPasswordHintTextView;

    /**
     * Argument keys read by initBundle and written again into the bundle for
     * NativeVerificationFragment, so the next screen receives the same username values under the
     * same names.
     */
    public static final String BUNDLE_USERNAME = "BUNDLE_USERNAME";

    public static final String BUNDLE_USERNAME_TEXT = "BUNDLE_USERNAME_TEXT";

    public static final Companion Companion = new Companion();

    /**
     * Null when the fragment has no arguments; otherwise the stored string, or an empty string
     * when the key is absent.
     */
    private String username;

    private String usernameText;

    /**
     * Created in onCreate and set to null in onDestroy, so every use is null-checked; it outlives
     * view re-creation, while attach and event-bus registration follow the view.
     */
    private NativeForgotPasswordContract.Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists so that setData and the submit handler can use
        // username.
        initBundle();
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_native_forgot_password, container, false);
    }

    @Override
    public void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Teardown runs in the reverse order of onViewCreated: event bus first, then detach, so no
        // presenter result reaches views being released; clearing listeners stops the buttons from
        // holding this fragment.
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
        // Lookups run after the presenter is attached; setTheme, registerListeners and setData
        // come after them because they all use these fields.
        headerTitle = (SCTextView) view.findViewById(R.id.header_title);
        headerSubTitle = (SCTextView) view.findViewById(R.id.header_sub_title);
        closeButton = (ConstraintLayout) view.findViewById(R.id.close_button_layout);
        forgotPasswordHintTextView = (SCTextView) view.findViewById(R.id.forgot_pin_hint_text_view);
        userMobileEmailTextView = (SCTextView) view.findViewById(R.id.user_email_mobile_text_view);
        submitButton = (LoadingButton) view.findViewById(R.id.submit_button);
        setTheme();
        registerListeners();
        setData();
    }

    @Override
    public void onClick(View view) {
        // Boxing lets a null view count as having no id. Only the close button is routed here,
        // because the submit button has its own listener set in registerListeners.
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

    @Override
    public void onEmptyUsername() {
        // Ends the spinner started by the submit click and tells the user that no username is
        // available.
        runOnUIThread(() -> {
            submitButton.onStopLoading();
            Toast.makeText(getActivity(), getString(R.string.username_not_available), Toast.LENGTH_SHORT).show();
        });
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            username = bundle.getString(BUNDLE_USERNAME, "");
            usernameText = bundle.getString(BUNDLE_USERNAME_TEXT, "");
        }
    }
    private void initPresenter() {
        if (presenter == null) {
            // Built only when absent; after onDestroy clears it, a fresh instance is made with the
            // shared UserService.
            presenter = new NativeForgotPasswordPresenter(UserService.getInstance());
        }
    }

    private void setData() {
        headerTitle.setText(getString(R.string.forgot_password));
        // The format placeholder gets "email" when GarriVikUtils.isMailValid accepts the username
        // and "mobile number" otherwise, so any value it rejects is described as a mobile number.
        forgotPasswordHintTextView.setText(String.format(getString(R.string.confirm_mobile_number_text), GarriVikUtils.isMailValid(username) ? "email" : "mobile number"));
        // Shows an empty string when there were no arguments to set username.
        userMobileEmailTextView.setText((username != null) ? username : "");
        headerSubTitle.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    private void setTheme() {
        View rootView = getView();
        if (rootView != null) {
            GenericNativeSpotTheme theme = GenericNativeSpotTheme.Companion.getInstance(getContext());
            theme.forgotPinTheme(rootView);
        }
    }

    private void registerListeners() {
        closeButton.setOnClickListener(this);
        // The button enters its loading state before the request; each presenter callback calls
        // onStopLoading to end it.
        submitButton.setButtonOnClickListener(view -> {
            submitButton.onStartLoading();
            if (presenter != null) {
                presenter.requestOtpForLogin(username);
            }
        });
    }

    private void unRegisterListeners() {
        closeButton.setOnClickListener(null);
        submitButton.setButtonOnClickListener(null);
    }

    @Override
    public void resetPasswordLinkSuccess() {
        runOnUIThread(() -> {
            // Returns before touching the button or navigating when the fragment no longer has an
            // activity.
            if (getActivity() == null) {
                return;
            }
            submitButton.onStopLoading();
            Bundle bundle = new Bundle();
            // Marks the verification screen as entered from the forgot-password flow and forwards
            // both username values under the keys this fragment itself reads.
            bundle.putString("BUNDLE_KEY_FLOW_TYPE", "FLOW_FROM_FORGOT_PW");
            bundle.putString(BUNDLE_USERNAME, username);
            bundle.putString(BUNDLE_USERNAME_TEXT, usernameText);
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), NativeVerificationFragment.class, bundle, true, true);
        });
    }

    @Override
    public void resetPasswordLinkFailed(String errorMessage) {
        runOnUIThread(() -> {
            submitButton.onStopLoading();
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

/*
 * Shows the screen confirming that a username was sent, showing the email or mobile it went to and
 * offering to resend it or go to sign-in. The value arrives in the fragment arguments and is read
 * once in onCreate, where the presenter is also built; the presenter then lives until onDestroy.
 * Each new view attaches the presenter, subscribes it to the event bus and wires the buttons, and
 * onDestroyView undoes those steps. Presenter results come back through the View callbacks, which
 * stop the resend spinner and show a toast.
 */
package com.garrivik.milestone.native_auth.forgotusernamepassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignInFragment;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class NativeUsernameSentFragment extends BaseFragment implements NativeUsernameSentPresenterContract.View {
    public static final String BUNDLE_USERNAME = "BUNDLE_USERNAME";
    public static final Companion Companion = new Companion();
    private LoadingButton resendButton;
    private SCTextView tvEmail;
    private NativeUsernameSentPresenter presenter;
    private MaterialButton signInButton;
    /**
     * Stays null when the fragment has no arguments bundle, and is empty when the bundle lacks the
     * BUNDLE_USERNAME key.
     */
    private String registeredEmailMobile;

    public NativeUsernameSentFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        // Runs after initBundle, so the value to resend is already known. Creating the presenter
        // here rather than per view lets it outlive view recreation.
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_username, container, false);
    }

    @Override
    public void onDestroy() {
        // The presenter is dropped only here, after onDestroyView has already detached it from the
        // view and the event bus.
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Undoes onViewCreated before super so that neither the buttons nor the presenter keep a
        // reference to a view that is being torn down.
        unregisterListeners();
        if (presenter != null) {
            presenter.detachView();
        }
        if (presenter != null) {
            presenter.unRegisterEventBus();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull final View root, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // The view is attached before the event bus subscription, so any event handled by the
        // presenter already has a view to report to.
        if (presenter != null) {
            presenter.attachView(this);
        }
        if (presenter != null) {
            presenter.registerEventBus();
        }
        tvEmail = root.findViewById(R.id.registered_email_mobile_text_view);
        resendButton = root.findViewById(R.id.resend_button);
        signInButton = root.findViewById(R.id.sign_in_button);
        // setTheme reads getView(), which here already returns the root just inflated, so the
        // views looked up above get themed.
        setTheme();
        setData();
        registerListeners();
    }

    /**
     * Method to init the fragment bundle
     */
    private void initBundle() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            registeredEmailMobile = bundle.getString(BUNDLE_USERNAME, "");
        }
    }

    /**
     * Method to init and create presenter instance
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new NativeUsernameSentPresenter(UserService.getInstance());
        }
    }

    private void unregisterListeners() {
        resendButton.setOnClickListener(null);
        signInButton.setOnClickListener(null);
    }

    private void registerListeners() {
        // The spinner starts before validation and is stopped only by emptyRegisteredEmailMobile
        // or showMessage, so the presenter must answer through one of them.
        resendButton.setButtonOnClickListener(v -> {
            resendButton.onStartLoading();
            Boolean isValidData = presenter != null ? presenter.validateData(registeredEmailMobile) : null;
            if (isValidData) {
                if (presenter != null) {
                    presenter.doForgotUsernameRequest(registeredEmailMobile);
                }
            }
        });
        signInButton.setOnClickListener(v -> loadSignInPage());
    }

    /**
     * Method to set theme
     */
    private void setTheme() {
        final View view = getView();
        if (view != null) {
            GenericNativeSpotTheme.Companion.getInstance(getActivity()).userNameSentTheme(view);
        }
    }

    /**
     * Method to set data to ui
     */
    private void setData() {
        // For a null or empty value the text view keeps whatever the layout defines.
        if (!ObjectHelper.isEmpty(registeredEmailMobile)) {
            tvEmail.setText(registeredEmailMobile);
        }
    }

    @Override
    public void emptyRegisteredEmailMobile() {
        // Posted to the UI thread so the presenter can report from whatever thread delivers its
        // result.
        runOnUIThread(() -> {
            resendButton.onStopLoading();
            Toast.makeText(getActivity(), getString(R.string.err_email_mobile_required), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void showMessage(final String message) {
        runOnUIThread(() -> {
            resendButton.onStopLoading();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Method to open sign in page
     */
    private void loadSignInPage() {
        runOnUIThread(() -> {
            if (getActivity() != null) {
                // Replaces the current fragment with the sign-in screen without passing it any
                // arguments.
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(getActivity(), NativeSignInFragment.class, null, false);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

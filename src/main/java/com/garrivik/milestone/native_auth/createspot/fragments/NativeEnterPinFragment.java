/*
 * Drives the PIN entry screen of native sign-in for a username passed in the fragment arguments.
 * onCreate reads that username and creates the presenter. onViewCreated attaches this fragment to
 * the presenter, registers its event bus, binds the views, applies the theme and wires the
 * listeners. The submit button validates the username and PIN and starts the PIN login. The
 * presenter answers through the contract callbacks below, which each update the UI on the UI
 * thread and stop the button's loading state. onDestroyView undoes the attach, event-bus and
 * listener work, and onDestroy drops the presenter.
 */
package com.garrivik.milestone.native_auth.createspot.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.native_auth.createspot.presenter.NativeEnterPinPresenter;
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeEnterPinContract;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

import java.util.Objects;

/**
 * @Description This is a Fragment Class which is used to display Enter PIN
 * Screen UI for Native Authentication
 */
public final class NativeEnterPinFragment extends BaseFragment
        implements View.OnClickListener, NativeEnterPinContract.View {

    /**
     * Created once in onCreate and cleared in onDestroy, so it outlives a view recreation;
     * attachView and detachView are paired with each view lifecycle instead.
     */
    private NativeEnterPinPresenter presenter;
    /**
     * Stays null when the arguments lack the key; submit passes it through Objects.requireNonNull,
     * so that case throws there.
     */
    private String username;
    public static final Companion Companion = new Companion();

    /**
     * Shared key: the same key carries the username onward to NativeForgotPinFragment in onClick.
     */
    public static final String BUNDLE_KEY_USERNAME = "BUNDLE_KEY_USERNAME";

    private SCTextView headerTitle;
    private SCTextView headerSubTitle;
    private ConstraintLayout closeBtn;
    private SCTextView pinHintTextView;
    private PinTextView pinView;
    private ImageView pinErrorImageView;
    private SCTextView pinErrorTextView;
    private LoadingButton submitButton;
    private SCTextView forgotPinTextView;
    private ConstraintLayout maxAttemptsErrorLayout;
    private ImageView maxAttemptsErrorImageView;
    private SCTextView maxAttemptsErrorTextView;
    private Group enterPinGroup;
    private Group errorPinGroup;

    /**
     * Sets username only when the key is present; Bundle.getString with a default yields "" if the
     * key maps to null.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(BUNDLE_KEY_USERNAME))
            username = bundle.getString(BUNDLE_KEY_USERNAME, "");
    }

    /**
     * The null check keeps an existing presenter if onCreate runs again on the same instance.
     */
    private void initPresenter() {
        if (presenter == null) {
            UserService userService = UserService.getInstance();
            presenter = new NativeEnterPinPresenter(userService);
        }
    }

    /**
     * Needs the inflated view, so it is called from onViewCreated after the views are bound.
     */
    private void setTheme() {
        View view = getView();
        if (view != null) {
            GenericNativeSpotTheme.Companion
                    .getInstance(getContext())
                    .enterPinTheme(view);
        }
    }

    /**
     * Must run after the views are bound in onViewCreated, because every field it touches is null
     * before that.
     */
    private void registerListeners() {
        registerForContextMenu(pinView.getEditText());
        closeBtn.setOnClickListener(this);
        forgotPinTextView.setOnClickListener(this);
        submitButton.setButtonOnClickListener(v -> {
            // Loading starts before the network check, so each branch has to stop it again: the
            // offline branch here, the online one through a contract callback.
            submitButton.onStartLoading();
            GarriVikUtils.hideKeyboard(submitButton);
            if (NetworkUtils.isNetworkConnected()) {
                Boolean isValid = presenter != null
                        ? presenter.validateUsernamePin(username, pinView.getPin())
                        : null;
                // loginWithPin is reached only when validateUsernamePin returns true.
                if (Objects.requireNonNull(isValid))
                    if (presenter != null)
                        presenter.loginWithPin(Objects.requireNonNull(username), pinView.getPin());
            } else {
                // Offline submit never reaches the presenter; it just clears the spinner and shows
                // a long toast.
                submitButton.onStopLoading();
                Context context = getContext();
                Context messageContext = getContext();
                Toast.makeText(context,
                        messageContext != null ? messageContext.getString(R.string.no_internet_conn) : null,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Mirror of registerListeners, called from onDestroyView while the views are still bound.
     */
    private void unRegisterListeners() {
        unregisterForContextMenu(pinView.getEditText());
        closeBtn.setOnClickListener(null);
        forgotPinTextView.setOnClickListener(null);
        submitButton.setButtonOnClickListener(null);
    }

    /**
     * This screen always uses the sign-in title and hides the subtitle.
     */
    private void setData() {
        headerTitle.setText(getString(R.string.sign_in));
        headerSubTitle.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle) {
        // Inflated without attaching to the parent; the fragment framework adds the view itself.
        return layoutInflater.inflate(R.layout.fragment_native_enter_pin,
                viewGroup,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached and the event bus registered before the views are looked up. Events
        // that arrive before binding finishes would find null fields.
        if (presenter != null) {
            presenter.attachView(this);
        }
        if (presenter != null) {
            presenter.registerEventBus();
        }
        headerTitle = (SCTextView) view.findViewById(R.id.header_title);
        headerSubTitle = (SCTextView) view.findViewById(R.id.header_sub_title);
        closeBtn = (ConstraintLayout) view.findViewById(R.id.close_button_layout);
        pinHintTextView = (SCTextView) view.findViewById(R.id.enter_pin_hint_text_view);
        pinView = (PinTextView) view.findViewById(R.id.pin_view);
        pinErrorImageView = (ImageView) view.findViewById(R.id.enter_pin_error_image_view);
        pinErrorTextView = (SCTextView) view.findViewById(R.id.enter_pin_error_text_view);
        submitButton = (LoadingButton) view.findViewById(R.id.submit_button);
        forgotPinTextView = (SCTextView) view.findViewById(R.id.forgot_pin_text_view);
        maxAttemptsErrorLayout = (ConstraintLayout) view.findViewById(R.id.max_attempts_error_layout);
        maxAttemptsErrorImageView = (ImageView) view.findViewById(R.id.max_attempts_error_image_view);
        maxAttemptsErrorTextView = (SCTextView) view.findViewById(R.id.max_attempts_error_text_view);
        enterPinGroup = (Group) view.findViewById(R.id.enter_pin_group);
        errorPinGroup = (Group) view.findViewById(R.id.enter_pin_error_group);
        // Focuses the PIN field as soon as it is bound, so the user can type at once.
        pinView.requestFocusOfView();
        setTheme();
        registerListeners();
        setData();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; an unknown id or a null view does nothing.
        Integer id = view != null ? view.getId() : null;
        if (id != null && id == R.id.close_button_layout) {
            GarriVikUtils.hideKeyboard(submitButton);
            // Close hides the keyboard first, then hands navigation to the activity's back
            // handling.
            ComponentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        } else if (id != null && id == R.id.forgot_pin_text_view) {
            GarriVikUtils.hideKeyboard(submitButton);
            // Forgot PIN forwards the current username under the same bundle key this fragment
            // reads.
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_KEY_USERNAME, username);
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(),
                    NativeForgotPinFragment.class,
                    bundle, true, true);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu,
            View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // A single "Paste" entry is added, with the id of the view that opened the menu.
        final String MENU_PASTE = "Paste";
        menu.add(0, view.getId(), 0, MENU_PASTE);
    }

    // Pastes the first clipboard item into the PIN field
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Any selected item pastes, because the item id is never checked. Only the first clip item
        // is read, and a clip whose first item has no text leaves the PIN unchanged.
        Context context = getContext();
        if (context != null) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.getPrimaryClip() != null) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                Integer itemCount = clipData != null ? clipData.getItemCount() : null;
                Objects.requireNonNull(itemCount);
                if (itemCount > 0) {
                    CharSequence clipText = null;
                    ClipData currentClip = clipboardManager.getPrimaryClip();
                    if (currentClip != null) {
                        ClipData.Item firstItem = currentClip.getItemAt(0);
                        if (firstItem != null)
                            clipText = firstItem.getText();
                    }
                    if (clipText != null)
                        pinView.setPin(String.valueOf(clipText));
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * onCreate runs before onCreateView, so username and presenter are ready by the time
     * onViewCreated uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        initPresenter();
    }

    @Override
    public void emptyUsername() {
        // Reuses the base fragment's generic error display instead of the PIN error group.
        runOnUIThread(() -> {
            submitButton.onStopLoading();
            showErrorMessage(getString(R.string.err_username_required));
        });
    }

    @Override
    public void pinLoginAttemptsExceeded(String errorMessage) {
        // Replaces the entry UI with the max-attempts layout: it hides the header and PIN group,
        // clears the typed PIN and shows the message as given.
        runOnUIThread(() -> {
            submitButton.onStopLoading();
            pinView.setPin("");
            headerTitle.setVisibility(View.INVISIBLE);
            enterPinGroup.setVisibility(View.GONE);
            maxAttemptsErrorLayout.setVisibility(View.VISIBLE);
            maxAttemptsErrorTextView.setText(errorMessage);
        });
    }

    @Override
    public void pinLoginFailed(String errorMessage) {
        // Clears the PIN so the user retypes it. Unlike the lockout case, it keeps the entry UI
        // and reveals the inline error group with the given message.
        runOnUIThread(() -> {
            submitButton.onStopLoading();
            pinView.setPin("");
            errorPinGroup.setVisibility(View.VISIBLE);
            pinView.showError();
            pinErrorTextView.setText(errorMessage);
        });
    }

    @Override
    public void pinLoginSuccess() {
        // On success the loading state ends and the fragment moves on through loadThumbsignInPage.
        runOnUIThread(() -> {
            submitButton.onStopLoading();
            loadThumbsignInPage(null);
        });
    }

    @Override
    public void showErrorInPin() {
        // Shows the local invalid-PIN string inside the PIN view itself, not in the separate error
        // group used by pinLoginFailed.
        runOnUIThread(() -> {
            submitButton.onStopLoading();
            String errorMessage = getString(R.string.invalid_pin);
            pinView.showError(errorMessage);
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the event bus and detaches before unbinding listeners, so no callback
        // reaches views that are being torn down.
        if (presenter != null)
            presenter.unRegisterEventBus();
        if (presenter != null) {
            presenter.detachView();
        }
        unRegisterListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cleared here rather than in onDestroyView, so the presenter survives view recreation
        // while the fragment instance lives.
        presenter = null;
        super.onDestroy();
    }

    /**
     * Empty holder: its private constructor means the static field above is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}

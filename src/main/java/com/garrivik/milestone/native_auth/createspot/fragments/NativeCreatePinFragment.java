/*
 * Inflates its layout through view binding, sets up the header and the two PIN fields, and on
 * submit checks the network, has the presenter validate the PIN and its confirmation, then asks it
 * to create the PIN with the app token. The presenter is created in onCreate and kept until
 * onDestroy, but attached in onViewCreated and detached in onDestroyView, so it outlives a
 * recreated view. Every presenter callback stops the submit button's loading state before showing
 * an error or moving on.
 */
package com.garrivik.milestone.native_auth.createspot.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.databinding.FragmentNativeCreatePinBinding;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.native_auth.createspot.presenter.NativeCreatePinPresenter;
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeCreatePinContract;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.NetworkUtils;

/**
 * Create-PIN screen of native authentication. It is opened with the app token
 * ("BUNDLE_APP_TOKEN"), optionally the spot ("BUNDLE_SELECTED_USER_CHANNEL") and whether the close
 * button is hidden ("BUNDLE_HIDE_CLOSE_BUTTON"). Once the PIN is created the sign-in page opens.
 */
public final class NativeCreatePinFragment extends BaseFragment
        implements NativeCreatePinContract.View, View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; code outside that span must not read it.
     */
    private FragmentNativeCreatePinBinding binding;
    private NativeCreatePinPresenter presenter;
    /**
     * Empty string when the bundle lacks the token; stays null when there are no arguments at all.
     */
    private String appToken;
    /**
     * Stays null unless the argument is a Spot parcel, and is then handed as null to
     * loadThumbsignInPage.
     */
    private Spot spot;
    private boolean hideCloseButton;

    /**
     * Reads the launch arguments; with no arguments it returns early and leaves appToken null,
     * hideCloseButton false and spot null.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        appToken = bundle.getString("BUNDLE_APP_TOKEN", "");
        hideCloseButton = bundle.getBoolean("BUNDLE_HIDE_CLOSE_BUTTON", false);
        // The spot is passed as a parcel by some callers and as a channel id string by others;
        // only the parcel form names a spot to sign in to.
        Object selected = bundle.get("BUNDLE_SELECTED_USER_CHANNEL");
        if (selected instanceof Spot) spot = (Spot) selected;
    }

    /**
     * Creates the presenter only when none exists, so a second call keeps the existing one and its
     * state.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new NativeCreatePinPresenter(UserService.getInstance());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the presenter is made; neither step needs the view, which is
        // not inflated until onCreateView.
        initBundle();
        initPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToParent leaves attaching the root to the fragment manager.
        binding = FragmentNativeCreatePinBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching happens before the listeners are registered, so a submit tap always finds an
        // attached presenter.
        if (presenter != null) {
            presenter.attachView(this);
        }
        binding.header.headerTitle.setText(getString(R.string.create_pin));
        binding.header.headerSubTitle.setVisibility(View.GONE);
        binding.header.closeButtonLayout.setVisibility(hideCloseButton ? View.GONE : View.VISIBLE);
        binding.pinView.requestFocusOfView();
        GenericNativeSpotTheme.Companion.getInstance(getContext()).createPinTheme(view);
        registerListeners();
    }

    /**
     * Wires the close button to onClick and the submit button to a lambda that runs the whole
     * submit flow.
     */
    private void registerListeners() {
        binding.header.closeButtonLayout.setOnClickListener(this);
        binding.submitButton.setButtonOnClickListener(v -> {
            GarriVikUtils.hideKeyboard(binding.submitButton);
            // Loading starts before the network check, so the offline branch has to stop it again
            // before returning.
            binding.submitButton.onStartLoading();
            if (!NetworkUtils.isNetworkConnected()) {
                binding.submitButton.onStopLoading();
                Toast.makeText(getContext(), getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
                return;
            }
            // Only the first PIN goes to createPin; the confirmation is read just for validation.
            String pin = binding.pinView.getPin();
            // Each failing check stops the loading in its own callback.
            if (presenter != null && presenter.validatePin(pin, binding.confirmPinView.getPin())) {
                presenter.createPin(appToken, pin);
            }
        });
    }

    /**
     * Clears both listeners so the views no longer point at this fragment or its lambda once the
     * view is destroyed.
     */
    private void unRegisterListeners() {
        binding.header.closeButtonLayout.setOnClickListener(null);
        binding.submitButton.setButtonOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        // The close button is the only view wired to this listener; backing out goes through the
        // activity's back handling.
        if (view != null && view.getId() == R.id.close_button_layout) {
            GarriVikUtils.hideKeyboard(binding.submitButton);
            if (getActivity() != null) getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreatePinFailed(String message) {
        // Each callback does its view work inside runOnUIThread and stops loading first, so the
        // button never stays busy after a result.
        runOnUIThread(() -> {
            binding.submitButton.onStopLoading();
            showErrorMessage(message);
        });
    }

    @Override
    public void onCreatePinSuccess() {
        runOnUIThread(() -> {
            binding.submitButton.onStopLoading();
            // spot is null here when the launch argument was absent or a channel id string.
            loadThumbsignInPage(spot);
        });
    }

    @Override
    public void showErrorInConfirmPin() {
        runOnUIThread(() -> {
            binding.submitButton.onStopLoading();
            // Unlike the other two error callbacks, this one shows the confirm field's error
            // without a message text.
            binding.confirmPinView.showError();
        });
    }

    @Override
    public void showErrorInPin() {
        runOnUIThread(() -> {
            binding.submitButton.onStopLoading();
            binding.pinView.showError(getString(R.string.invalid_pin));
        });
    }

    @Override
    public void showErrorNotSamePin() {
        runOnUIThread(() -> {
            binding.submitButton.onStopLoading();
            binding.confirmPinView.showError(getString(R.string.pin_confirm_pin_same));
        });
    }

    @Override
    public void onDestroyView() {
        // Detaching comes first while binding is still set; then the listeners are cleared before
        // binding is dropped, because unRegisterListeners reads binding and would fail once it is
        // null.
        if (presenter != null) {
            presenter.detachView();
        }
        unRegisterListeners();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dropping the presenter here rather than in onDestroyView keeps it across view
        // recreation; initPresenter makes a new one only when the fragment is created again.
        presenter = null;
        super.onDestroy();
    }
}

package com.garrivik.milestone.managedevice;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.databinding.FragmentManageDeviceBinding;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.managedevice.interfaces.ManageDevicePresenterContract;
import com.garrivik.milestone.managedevice.presenter.ManageDevicePresenter;
import com.garrivik.milestone.models.UserDeviceDetail;
import com.garrivik.milestone.models.request.Os;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.theme.GenericSpotThemeImpl;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Shows the list of sign in devices and allows to sign out of them
 */
public final class ManageDeviceFragment extends BaseFragment implements ManageDevicePresenterContract.View, BackAndTitleOnly {

    /**
     * Only pbLoading is read through the binding; the other views are looked up by id in initView.
     */
    private FragmentManageDeviceBinding mBinding;
    private SCTextView tvNoDevice;
    RecyclerView rvManageDevice;
    private LoadingButton signOutAllButton;
    ManageDeviceAdapter manageDeviceAdapter;
    /**
     * Defaults to 0 and is set only by a per-row sign-out tap. showSignOutConfirmation reads it
     * even for sign-out-all, where the looked-up detail goes unused.
     */
    int selectedPosition;
    private ManageDevicePresenter presenter;
    private AlertDialog alertDialog;

    /**
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return the layout of the fragment for display to user
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentManageDeviceBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * has returned. Initializes the presenter, the action bar and the views,
     * applies the theme and requests the device list.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before getDeviceList below. The presenter outlives the view, so it is
        // re-attached to each new view here.
        initPresenter();
        setupActionBar();
        // initView must come before setupView, which dereferences rvManageDevice and
        // signOutAllButton.
        initView(view);
        setupView();
        GenericSpotThemeImpl.Companion.getInstance(getActivity()).manageDeviceTheme(view);
        if (presenter != null) {
            presenter.getDeviceList();
        }
    }

    /**
     * Called when the fragment is resumed; refreshes the action bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        // Detach first so presenter callbacks stop reaching views that are being destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        // Clearing the adapter makes the next onManageDeviceData build a new one and attach it to
        // the new RecyclerView. An old adapter would take only the setDeviceList branch and never
        // be set on that RecyclerView.
        manageDeviceAdapter = null;
        super.onDestroyView();
    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetch on becoming visible so sign-outs made elsewhere are reflected.
        if (!hidden) {
            if (presenter != null) {
                presenter.getDeviceList();
            }
            setupActionBar();
        }
    }

    /**
     * Initializes the views of the Fragment.
     *
     * @param view the view from which UI components have to be fetched
     */
    private void initView(final View view) {
        tvNoDevice = view.findViewById(R.id.tv_no_device);
        rvManageDevice = view.findViewById(R.id.rv_manage_device);
        signOutAllButton = view.findViewById(R.id.sign_out_all_button);
    }

    /**
     * Initializes the presenter of the fragment if not already initialized
     */
    private void initPresenter() {
        // Created once per fragment instance and reused across view recreations.
        if (presenter == null) {
            presenter = new ManageDevicePresenter(UserService.getInstance());
        }
        presenter.attachView(this);
    }


    /**
     * Sets up the actionbar for the fragment
     *
     * @description displays the manage signed devices title in the actionbar
     */
    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setToolbarBgColor(ContextCompat.getColor(requireContext(), R.color.th_primary_dark));
        setTitle(getString(R.string.manage_signed_device));
    }

    /**
     * Sets up the recyclerview and the manageadapter to manage the
     * signed in devices
     */
    private void setupView() {
        rvManageDevice.setItemAnimator(new DefaultItemAnimator());
        rvManageDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvManageDevice.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        signOutAllButton.setOnClickListener(v -> {
            // Null until the first list has arrived, so the button does nothing before then. The
            // current device is excluded.
            List<String> deviceIds = getAllDeviceIds();
            if (deviceIds != null) showSignOutConfirmation(deviceIds, true);
        });
    }

    /**
     * callback after devices have been signed out
     *
     * @param removeDeviceList ids of the devices which have been removed
     */
    @Override
    public void onRemoveDevice(List<String> removeDeviceList) {
        // Posted to the UI thread because the presenter may call back from another thread.
        runOnUIThread(() -> {
            if (manageDeviceAdapter != null) {
                manageDeviceAdapter.removeDeviceById(removeDeviceList);
                manageDeviceAdapter.notifyDataSetChanged();
            }
            // With exactly one row left, the list stays visible but sign-out-all is hidden,
            // whether or not that row is the current device.
            if (manageDeviceAdapter != null && manageDeviceAdapter.getDataList() != null && manageDeviceAdapter.getDataList().size() == 1) { //only 1 device remains
                rvManageDevice.setVisibility(View.VISIBLE);
                tvNoDevice.setVisibility(View.GONE);
                signOutAllButton.setVisibility(View.GONE);
            } else {
                // A null adapter or an empty list both show the empty state.
                if (ObjectHelper.isEmpty(manageDeviceAdapter != null ? manageDeviceAdapter.getDataList() : null)) {
                    rvManageDevice.setVisibility(View.GONE);
                    tvNoDevice.setVisibility(View.VISIBLE);
                    signOutAllButton.setVisibility(View.GONE);
                } else {
                    rvManageDevice.setVisibility(View.VISIBLE);
                    tvNoDevice.setVisibility(View.GONE);
                    signOutAllButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * gets user id
     *
     * @return user id of the current user
     */
    @Override
    public String getUserId() {
        return SpotHomeUtilsMemoryCache.getInstance().getUserId();
    }

    /**
     * callback to show the device list
     *
     * @param deviceList device detail list
     */
    @Override
    public void onManageDeviceData(List<UserDeviceDetail> deviceList) {
        // Copies the list so the adapter does not share the caller's list. A null deviceList
        // throws here.
        ArrayList<UserDeviceDetail> list = new ArrayList<>(deviceList);
        SCLogsManager.getSCLogger().logDebug("the value of device details", deviceList);
        if ((list.size() >= 1)) {
            // Views are touched on the main thread only: the list arrives on the network's thread.
            runOnUIThread(() -> {
                // A lone entry hides sign-out-all only when it is the current device. A lone other
                // device keeps the button.
                if (list.size() == 1
                        && list.get(0).getCurrentDevice()) {
                    //only 1 device remains, so hide the signoutall button
                    signOutAllButton.setVisibility(View.GONE);
                } else {
                    signOutAllButton.setVisibility(View.VISIBLE);
                }
                rvManageDevice.setVisibility(View.VISIBLE);
                tvNoDevice.setVisibility(View.GONE);
                // The adapter and its listener are built once per view. Later data only replaces
                // the list.
                if (manageDeviceAdapter == null) {
                    manageDeviceAdapter = new ManageDeviceAdapter();

                    if (manageDeviceAdapter != null) {
                        manageDeviceAdapter.setOnSignOutListener(new ManageDeviceAdapter.OnSignOutListener() {
                            @Override
                            public void onSignOut(final int position) {
                                // Stored so showSignOutConfirmation can look up this row's details
                                // for the dialog text.
                                selectedPosition = position;
                                String deviceId = null;
                                if (manageDeviceAdapter != null) {
                                    deviceId = manageDeviceAdapter.getDeviceIdAtPosition(position);
                                }
                                Logger.d("device id " + deviceId + " at position " + position);
                                // No dialog when the position yields no id.
                                if (deviceId != null) {
                                    ArrayList<String> deviceIds = new ArrayList<>();
                                    deviceIds.add(deviceId);
                                    showSignOutConfirmation(deviceIds, false);
                                }
                            }
                        });
                    }
                    // The adapter is attached before its list is filled.
                    rvManageDevice.setAdapter(manageDeviceAdapter);
                    if (manageDeviceAdapter != null) {
                        manageDeviceAdapter.setDeviceList(list);
                    }
                } else {
                    if (manageDeviceAdapter != null) {
                        manageDeviceAdapter.setDeviceList(list);
                    }
                }
            });
        } else {
            runOnUIThread(() -> {
                rvManageDevice.setVisibility(View.GONE);
                tvNoDevice.setVisibility(View.VISIBLE);
                signOutAllButton.setVisibility(View.GONE);
            });
        }
    }

    /**
     * shows an error message and navigates back
     *
     * @param message to be displayed
     */
    @Override
    public void showErrorMessage(final String message) {
        // An error both shows a toast and leaves the screen.
        runOnUIThread(() -> {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * shows the progress view
     */
    @Override
    public void showProgress() {
        // The spinner shows only while no adapter exists, so refreshes of an existing list run
        // without it.
        if (manageDeviceAdapter == null) {
            mBinding.pbLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hides the progress bar
     */
    @Override
    public void hideProgress() {
        runOnUIThread(() -> mBinding.pbLoading.setVisibility(View.GONE));
    }


    /**
     * present a sign out confirmation popup for the list of device available
     *
     * @param showAll - whether the sign out confirmation is for all the devices or only for the selected item
     */
    final void showSignOutConfirmation(final List<String> deviceIds, boolean showAll) {
        // Ignores repeat taps while a dialog is open, so dialogs never stack.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        UserDeviceDetail userDeviceDetail = null;
        if (manageDeviceAdapter != null) {
            userDeviceDetail = manageDeviceAdapter.getDeviceDataAtPosition(selectedPosition);
        }
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null, false);
        final SCTextView tvTitle = dialogView.findViewById(R.id.tv_alert_title);
        final TextView tvMessage = dialogView.findViewById(R.id.tv_alert_message);

        tvTitle.setVisibility(View.GONE);

        final AppTheme appTheme = AppTheme.getInstance(tvMessage.getContext());
        ColoriseUtil.coloriseText(tvMessage, appTheme.getDarkTextColor());

        // Placeholder text, always replaced by one of the branches below.
        tvMessage.setText(getString(R.string.sign_out));
        if (showAll) {
            tvMessage.setText(getString(R.string.sure_signOut_all_devices));
        } else {
            UserAgent userAgent = userDeviceDetail != null ? userDeviceDetail.getUserAgent() : null;
            Os os = userAgent != null ? userAgent.getOs() : null;
            // Web entries name both device name and model. Others use the name only. A missing os
            // passes null to String.format, which prints "null".
            if (os != null && os.isWeb()) {//show a different text incase of web devices
                tvMessage.setText(String.format(getString(R.string.sure_signOut_browser), os.getDeviceName(), os.getDeviceModel()));
            } else {
                tvMessage.setText(String.format(getString(R.string.sure_signOut_device), (os != null) ? os.getDeviceName() : null));
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.sign_out, (dialog, which) -> {
            if (presenter != null) {
                // deviceIds is captured from the call. The result comes back through
                // onRemoveDevice.
                presenter.sendRequestToRemoveDevices(deviceIds);
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, DismissClickListener.INSTANCE);
        // Back and outside taps do not close it; only the two buttons do.
        builder.setCancelable(false);
        alertDialog = builder.create();
        if (alertDialog != null) {
            alertDialog.show();
        }

        // AlertDialog creates its buttons only during show(), so the colouring must come after
        // show().
        if (alertDialog != null) {
            Button btn = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            if (btn != null) {
                AppTheme theme = AppTheme.getInstance(alertDialog.getContext());
                btn.setTextColor(theme.getPrimaryColor());
            }
        }

        if (alertDialog != null) {
            Button btn = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);
            if (btn != null) {
                final AppTheme theme = AppTheme.getInstance(alertDialog.getContext());
                btn.setTextColor(theme.getGreyTextColor());
            }
        }


    }

    /**
     * get all device ids except the device id of current device
     *
     * @return all device ids except device id of the current device
     */
    private List<String> getAllDeviceIds() {
        // Null until the first device list has created the adapter.
        return manageDeviceAdapter != null ? manageDeviceAdapter.getDeviceIdsExceptCurrent() : null;
    }


    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    /**
     * Replacing this changes what the open-dialog check in showSignOutConfirmation sees.
     */
    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }
}

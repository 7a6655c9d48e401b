/*
 * Drives the manage-device screen: it asks UserService for the user's logged-in devices or to
 * remove some of them, and shows the replies on an attached view. Requests go out from
 * getDeviceList and sendRequestToRemoveDevices, and the results come back later as Otto bus events
 * handled by the four @Subscribe methods. attachView must run first, because it supplies the view
 * that gives the user id and also registers the presenter on the bus; detachView drops the view
 * and unregisters. The ids sent for removal are kept so that the success handler can report them
 * back to the view.
 */
package com.garrivik.milestone.managedevice.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.LoggedInDeviceListFailureEvent;
import com.garrivik.milestone.core.user.event.LoggedInDeviceListSuccessEvent;
import com.garrivik.milestone.core.user.event.RemoveDeviceListFailureEvent;
import com.garrivik.milestone.core.user.event.RemoveDeviceListSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.managedevice.interfaces.ManageDevicePresenterContract;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public final class ManageDevicePresenter extends AbsBasePresenter implements ManageDevicePresenterContract.Presenter {

    private final UserService userService;
    /**
     * Ids from the latest removal request, kept because the removal success event is passed to the
     * view as this list; each newer request overwrites it.
     */
    private final ArrayList<String> removeDeviceSelectedList;
    private ManageDevicePresenterContract.View view;

    public ManageDevicePresenter(UserService userService) {
        this.userService = userService;
        removeDeviceSelectedList = new ArrayList<>();
    }

    @Override
    public void attachView(BaseView baseView) {
        // The cast throws ClassCastException if the given view does not implement the contract's
        // View.
        view = (ManageDevicePresenterContract.View) baseView;
        registerEventBus();
    }

    @Override
    public void detachView() {
        view = null;
        unRegisterEventBus();
    }

    @Override
    public void getDeviceList() {
        // With no attached view there is no user id, so the request is skipped instead of being
        // sent.
        String userId = view != null?view.getUserId():null;
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
            return;
        }
        SCLogsManager.getSCLogger().logDebug("Sending request to get logged in device list");
        if (view != null) {
            view.showProgress();
        }
        // Returns at once; the list or the error arrives later through onLoggedInDeviceListSuccess
        // or onLoggedInDeviceListFailure.
        userService.getLoggedInDeviceList(userId);
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    @Override
    public void registerEventBus() {
        // Registration failures are logged as warnings and swallowed, so attachView never throws
        // from this step.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception ignore) {
            SCLogsManager.getSCLogger().logWarn(ignore);
        }
    }

    @Override
    public void sendRequestToRemoveDevices(List<String> deviceIds) {
        String userId = view != null?view.getUserId():null;
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
            return;
        }
        if (ObjectHelper.isEmpty(deviceIds)) {
            SCLogsManager.getSCLogger().logDebug("No device id is selected");
            return;
        }
        SCLogsManager.getSCLogger().logDebug("Sending request to remove device | count: " + deviceIds.size());
        if (view != null) {
            view.showProgress();
        }
        // Cleared and then refilled so that only this request's ids remain; the view later
        // receives this same list object, not a copy.
        removeDeviceSelectedList.clear();
        removeDeviceSelectedList.addAll(deviceIds);
        userService.removeDevices(userId, deviceIds);
    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception ignore) {
            SCLogsManager.getSCLogger().logWarn(ignore);
        }
    }

    @Subscribe
    public final void onLoggedInDeviceListFailure(LoggedInDeviceListFailureEvent failureEvent) {
        // Drops any event that arrives while no view is attached.
        if (!isAttached()) {
            return;
        }
        if (view != null) {
            view.hideProgress();
        }
        if (view != null) {
            view.showErrorMessage(failureEvent.getError());
        }
    }

    @Subscribe
    public final void onLoggedInDeviceListSuccess(LoggedInDeviceListSuccessEvent successEvent) {
        if (!isAttached()) {
            return;
        }
        if (view != null) {
            view.hideProgress();
        }
        if (view != null) {
            view.onManageDeviceData(successEvent.getDeviceList());
        }
    }

    @Subscribe
    public final void onRemoveDeviceListFailure(RemoveDeviceListFailureEvent removeDeviceListFailureEvent) {
        if (!isAttached()) {
            return;
        }
        if (view != null) {
            view.hideProgress();
            view.showErrorMessage(removeDeviceListFailureEvent.getError());
        }
    }

    @Subscribe
    public final void onRemoveDeviceListSuccess(RemoveDeviceListSuccessEvent removeDeviceListSuccessEvent) {
        if (!isAttached()) {
            return;
        }
        if (view != null) {
            view.hideProgress();
        }
        if (view != null) {
            // Reports the ids saved by sendRequestToRemoveDevices, not data taken from the event.
            view.onRemoveDevice(removeDeviceSelectedList);
        }

    }

}

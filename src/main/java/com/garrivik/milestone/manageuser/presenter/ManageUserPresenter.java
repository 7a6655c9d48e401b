/*
 * Fetches the manage-user count for the user and spot ids held by the attached view and hands the
 * count back to that view. getManageUserCount shows progress and asks UserService, whose answer
 * arrives later as an Otto bus event. The success and failure handlers hide progress and deliver
 * either the count or an error message. attachView stores the view and registers on the bus,
 * detachView does the reverse, and the handlers skip the UI while no view is attached.
 */
package com.garrivik.milestone.manageuser.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.OnManageUserCountFailure;
import com.garrivik.milestone.core.user.event.OnManageUserCountSuccess;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.manageuser.interfaces.ManageUserPresenterContract;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

public final class ManageUserPresenter extends AbsBasePresenter implements ManageUserPresenterContract.Presenter {
    private final UserService userService;
    private ManageUserPresenterContract.View view;

    public ManageUserPresenter(UserService userService) {
        super();
        this.userService = userService;
    }

    public void attachView(BaseView view) {
        // The cast throws ClassCastException for a view that does not implement
        // ManageUserPresenterContract.View. Storing it before registering lets events find it at
        // once.
        this.view = (ManageUserPresenterContract.View) view;
        this.registerEventBus();
    }

    public void detachView() {
        this.view = null;
        this.unRegisterEventBus();
    }

    /**
     * The user id is checked before the spot id. If either is empty, only a debug line is logged
     * and no progress is shown, so no handler has to hide it.
     */
    public void getManageUserCount() {
        ManageUserPresenterContract.View manageUserView = this.view;
        String userId = manageUserView != null ? manageUserView.getUserId() : null;
        manageUserView = this.view;
        String spotId = manageUserView != null ? manageUserView.getSpotId() : null;
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
        } else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logDebug("Spot id is empty");
        } else {
            SCLogsManager.getSCLogger().logDebug("Sending request to get manage user count");
            BaseView baseView = this.view;
            if (baseView != null) {
                baseView.showProgress();
            }

            this.userService.getManageUserCount(userId, spotId);
        }

    }

    public boolean isAttached() {
        return this.view != null;
    }

    @Subscribe


    public final void onManageUserCountFailure(OnManageUserCountFailure failureEvent) {
        // This is logged before the attach check, so failures are recorded even when no view is
        // attached.
        SCLogsManager.getSCLogger().logDebug("Received error " + failureEvent.getCode() + " | " + failureEvent.getMessage());
        if (this.isAttached()) {
            BaseView baseView = this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }

            baseView = this.view;
            if (baseView != null) {
                baseView.showErrorMessage(failureEvent.getMessage());
            }
        }

    }

    @Subscribe


    public final void onManageUserCountSuccess(OnManageUserCountSuccess successEvent) {
        if (this.isAttached()) {
            BaseView baseView = this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }

            ManageUserPresenterContract.View manageUserView = this.view;
            if (manageUserView != null) {
                manageUserView.onManageUserData(successEvent.getManageUserCount());
            }
        }

    }

    /**
     * Exceptions from the bus are logged as warnings and swallowed, so attaching or detaching
     * never throws from here.
     */
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }
}

/*
 * Presenter for spot settings that holds the attached view, stays subscribed to the event bus
 * while a view is attached, and forwards requests to leave a spot to the spot API service.
 * attachView and detachView pair the view reference with bus registration and removal.
 */
package com.garrivik.milestone.fragments;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;

public final class SpotSettingsPresenter extends AbsBasePresenter implements SpotSettingsPresenterContract.Presenter {
    private final UserService userService;
    private final SpotApiService spotService;
    private boolean fromLogout;
    private SpotSettingsPresenterContract.View view;

    public SpotSettingsPresenter(UserService userService, SpotApiService spotService) {
        this.userService = userService;
        this.spotService = spotService;
    }

    public final UserService getUserService() {
        return this.userService;
    }

    public final SpotApiService getSpotService() {
        return this.spotService;
    }

    public void attachView(BaseView view) {
        // Any view that is not the settings contract view throws ClassCastException here.
        this.view = (SpotSettingsPresenterContract.View) view;
        this.registerEventBus();
    }

    public boolean isAttached() {
        return this.view == null ? false : true;
    }

    public void detachView() {
        this.view = (SpotSettingsPresenterContract.View) null;
        this.unRegisterEventBus();
    }

    /**
     * Clears the fromLogout flag before asking the service to leave the spot with the given id.
     */
    public void exitSpot(String spotId) {
        this.fromLogout = false;
        this.spotService.exitSpot(spotId);
    }

    public void registerEventBus() {
        Logger.d("registering event bus");

        try {
            // Bus errors are logged, not thrown, so attach and detach always finish.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    public void unRegisterEventBus() {
        Logger.d("unregistering event bus");

        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }

    }
}

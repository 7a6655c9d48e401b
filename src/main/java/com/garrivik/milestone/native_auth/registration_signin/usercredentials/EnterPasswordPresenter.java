/*
 * Drives the enter-password sign-in screen by checking that username and password are non-empty
 * and then asking UserService to log in. The result comes back over the event bus in two steps. A
 * successful GroupeUserLoginEvent saves the token and requests the user by that token. The
 * resulting OnUserByTokenEvent refreshes the cached user, resets push notifications, clears spot
 * info and reports success. Bus registration follows attachView and detachView, and each view call
 * is guarded by isAttached.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.GroupeUserLoginEvent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

public final class EnterPasswordPresenter extends AbsBasePresenter implements
        NativeEnterPasswordPresenterContract.Presenter {

    private NativeEnterPasswordPresenterContract.View view;
    private UserService userService;


    public EnterPasswordPresenter() {
    }

    /**
     * Looks up the UserService singleton on first use and caches it in the field. Callers still
     * check it for null before each use.
     */
    private UserService getUserService() {
        if (userService == null) {
            userService = UserService.getInstance();
        }
        return userService;
    }

    /**
     * The cast means a view of another type throws ClassCastException. Registering afterwards lets
     * the login events below reach this presenter.
     */
    @Override
    public void attachView(BaseView view) {
        this.view = (NativeEnterPasswordPresenterContract.View) view;
        registerEventBus();
    }

    /**
     * Nulling the view makes isAttached false, so later handlers skip their view callbacks.
     */
    @Override
    public void detachView() {
        view = null;
        unRegisterEventBus();
    }

    /**
     * Username is checked first, so when both fields are empty only onEmptyUsername fires. Nothing
     * is returned; the outcome arrives later as a GroupeUserLoginEvent.
     */
    @Override
    public void doUserLogin(final String username, final String password) {
        if (ObjectHelper.isEmpty(username)) {
            SCLogsManager.getSCLogger().logError("Empty username provided");
            if (isAttached()) {
                view.onEmptyUsername();
            }
            return;
        }
        if (ObjectHelper.isEmpty(password)) {
            SCLogsManager.getSCLogger().logError("Empty password provided");
            if (isAttached()) {
                view.onEmptyPassword();
            }
            return;
        }
        if (getUserService() != null) {
            getUserService().doGroupeLogin(username, password);
        }
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    @Subscribe
    public void onGroupeUserLogin(GroupeUserLoginEvent userLoginEvent) {
        // The token is saved before the user is fetched, so code that later reads the saved token
        // sees this login's value. On failure the event's message is passed to the view.
        if (userLoginEvent.isSuccess()) {
            PreferenceManager.saveAppToken(userLoginEvent.getToken());
            if (getUserService() != null) {
                getUserService().fetchGroupeUserByToken(userLoginEvent.getToken());
            }
        } else {
            if (isAttached()) {
                view.onLoginFailed(userLoginEvent.getMessage());
            }
        }
    }

    /**
     * Fires for any OnUserByTokenEvent posted while registered, not only one caused by this login.
     * updateUser runs before getUserInfo, so the debug log shows the refreshed user.
     */
    @Subscribe
    public void onGroupeUserToken(OnUserByTokenEvent onUserByTokenEvent) {
        UserUtil.getInstance().updateUser();
        if (getUserService() != null) {
            getUserService().resetPushNotification();
        }
        UserCreate userCreate = UserUtil.getInstance().getUserInfo();
        SCLogsManager.getSCLogger().logDebug("received user", userCreate);
        SpotUtil.getInstance().clearSpotInfoData();
        if (isAttached()) {
            view.onLoginSuccess();
        }
    }

    @Override
    public void registerEventBus() {
        Logger.d("registering event bus");
        // Exceptions from the bus are logged instead of propagating out of attachView.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        Logger.d("unregistering event bus");
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }
}

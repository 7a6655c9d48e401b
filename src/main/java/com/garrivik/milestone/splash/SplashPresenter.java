/*
 * Runs the splash boot-up logic by reacting to event-bus events for socket status, network
 * changes, boot-up state, user info and channel info, and by telling the attached splash view what
 * to show or load. Once the socket is connected, a logged-in user with an app token is fetched by
 * token. That result triggers an enterprise spot fetch, whose result loads the first spot. Without
 * a login, the enterprise app config is requested instead. attachView must run before any event
 * arrives, because the handlers call view and bootUpManager without null checks.
 */
package com.garrivik.milestone.splash;

import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.apps.AppService;
import com.garrivik.milestone.core.bootup.SCBootUpManager;
import com.garrivik.milestone.core.bootup.event.BootUpStateEvent;
import com.garrivik.milestone.core.bootup.event.NetworkConnectionEvent;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.UserInfoEvent;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchUserByTokenEvent;
import com.garrivik.milestone.events.socketio.FetchEnterpriseChannelInfoEvent;
import com.garrivik.milestone.models.request.AppInfo;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

public class SplashPresenter extends BaseSplashPresenter implements ISplashPresenter {

    String TAG = SplashPresenter.class.getSimpleName();
    IBaseSplashView view;
    private SCBootUpManager bootUpManager;

    /**
     * The user path needs all three: a logged-in flag, a non-null token and a non-empty token.
     * Anything else builds an AppInfo from two SecureUtils-decrypted values and asks AppService
     * for the enterprise app config.
     */
    private void getAppInfoOrUserInfo() {
        if (PreferenceManager.isUserLogedIn() && PreferenceManager.getAppToken() != null &&
                !PreferenceManager.getAppToken().isEmpty()) {
            UserService.getInstance().getUserInfoByToken();
        } else {
            AppInfo appInfo = new AppInfo();
            appInfo.set_app(SecureUtils.decrypt("0F1FBFD687367E472291266F84190CDE265E0EB1F81863FCB23EEBEEBAFA9E217FA8A450690E0AD9"));
            appInfo.setSecret(SecureUtils.decrypt("4C4A51AAF09AAAAC4D5B3439947A20EBE8368AD97862AE3A33EDD8E878870FE03C1E1D93E204ADCB1F68"));
            AppService.getInstance().getEnterpriseAppConfig(appInfo);
        }
    }

    @Override
    public void attachView(BaseView iView) {
        // The cast throws if the view does not implement IBaseSplashView. The cached boot-up
        // manager is what onUserInfoEvents later updates.
        view = (IBaseSplashView) iView;
        bootUpManager = SCBootUpManager.getInstance();
    }

    @Subscribe
    public void handleInternetEvent(NetworkConnectionEvent internetEvent) {
        // Only network status 0 is acted on, and only when a last-accessed spot is cached. Status
        // 0 without a spot, and every other status, change nothing.
        if (internetEvent.getNetworkStatus() == 0) {
            Spot spot = SpotUtil.getInstance().getLastAccessedSpot();
            if (spot != null) {
                view.updateUiBootUpOnUserFetched();
                view.loadSpotNormally(spot, null);
            }
        }
    }

    @Override
    public void handleSocketConnection() {
        // Does nothing while the socket is down. A later SocketConnectionEvent with action 1 calls
        // getAppInfoOrUserInfo instead.
        if (SocketConnectionManager.getInstance().isSocketConnected()) {
            getAppInfoOrUserInfo();
        }
    }

    @Subscribe
    public void onBootUpEvent(BootUpStateEvent bootUpStateEvent) {
        Logger.d(TAG, "onBootUpEvent");
        Logger.d(TAG, "bootUpStateEvent.getAction() " + bootUpStateEvent.getAction());
        // Action 5 opens the login page, 3 marks the user as fetched and 2 shows the overlay.
        // Other actions are ignored.
        switch (bootUpStateEvent.getAction()) {
            case 5:
                view.loadChannelLoginPage();
                break;
            case 3:
                view.updateUiBootUpOnUserFetched();
                break;
            case 2:
                view.overLay();
                break;
        }
    }

    @Subscribe
    public void onFetchEnterpriseChannelInfo(FetchEnterpriseChannelInfoEvent fetchEnterpriseChannelInfoEvent) {
        // Only the first spot of the returned list is used, and it is loaded only if non-null.
        Spot spot = fetchEnterpriseChannelInfoEvent.getSpotInfoList().get(0);
        Logger.d("SOCKET_MESSAGE", "spot_info " + spot);
        if (spot != null) {
            view.updateUiBootUpOnUserFetched();
            view.loadSpotNormally(spot, null);
        }
    }

    @Subscribe
    public void onFetchUserInfoByToken(FetchUserByTokenEvent fetchUserByTokenEvent) {
        // Any non-null token result starts the enterprise spot fetch with device user data, and
        // that fetch's event is handled by onFetchEnterpriseChannelInfo.
        if (fetchUserByTokenEvent != null) {
            UserAgent userAgent = SCDeviceUtil.getUserData();
            SpotApiService.getInstance().getEnterpriseSpotInfo(userAgent);
        }
    }

    @Subscribe
    public void onSocketStatus(SocketConnectionEvent event) {
        // Action 1 shows the checking message and starts the user or app fetch. 8 and 7 only
        // update the message, and other actions are ignored.
        switch (event.getAction()) {
            case 1:
                view.updateMessageSocketConnected();
                getAppInfoOrUserInfo();
                break;
            case 8:
                view.updateMessageSocketDisconnected();
                break;
            case 7:
                view.updateMessageSocketReconnecting();
                break;
            default:
                break;
        }

    }

    @Subscribe
    public void onUserInfoEvents(UserInfoEvent userInfoEvent) {
        // Only action 3 is acted on. It relies on bootUpManager having been set by attachView.
        switch (userInfoEvent.getAction()) {
            case 3:
                // Update bootup manager user object
                bootUpManager.updateUser();
                break;
        }
    }

    @Override
    public void registerEventBus() {
        try {
            // init runs first. An exception from init skips the unregister, but register still
            // runs afterwards. Unregistering before registering keeps a repeated call from
            // registering the same handlers again. If this object is not registered yet, the
            // exception is caught and logged.
            init();
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("Exception while UnRegistering bus: ");
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void unRegisterEventBus() {
        try {
            // Exceptions from unregistering, such as for an object that is not registered, are
            // caught and logged rather than propagated.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("Exception while UnRegistering bus: ");
        }
    }
}

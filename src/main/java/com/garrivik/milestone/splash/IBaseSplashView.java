package com.garrivik.milestone.splash;

import android.os.Bundle;

import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.models.UserAgent;

import java.util.List;

/**
 * The splash screen as its presenters see it: it shows the boot-up and socket state and moves on
 * to a spot or to the sign-in.
 */
public interface IBaseSplashView extends BaseView {

    UserAgent getUserAgent();

    void initView();

    boolean isGpsEnabled();

    void loadChannelHomePage(Spot channel);

    void loadChannelHomePage(List<Spot> channels);

    void loadChannelLoginPage();

    void loadSpotNormally(Spot spot, Bundle bundle);

    void overLay();

    void setUserInfoText(String info);

    void showNoInternetLayout();

    void updateMessage(String message);

    void updateMessageSocketConnected();

    void updateMessageSocketDisconnected();

    void updateMessageSocketReconnecting();

    void updateUiBootUpOnSocketConnected();

    void updateUiBootUpOnUserFetched();
}

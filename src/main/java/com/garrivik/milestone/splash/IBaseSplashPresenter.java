package com.garrivik.milestone.splash;

import android.location.Location;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.core.user.models.UserCreate;

/**
 * The splash presenter: it keeps the launch parameters (from the arguments, a notification or a
 * Branch link) and the signed-in user's details.
 */
public interface IBaseSplashPresenter extends BasePresenter {

    void saveCurrentLocation(Location location);

    void setBranchInfo();

    void setNotificationPrams(String channelId, String post, String user, String group, String chat, int notifSize);

    void setParamsFromArguments(String channelId, String post, String user, String group, String chat, int notifSize,
                                String verificationCode, String invitationCode);

    void setUserInfo(UserCreate user);
}

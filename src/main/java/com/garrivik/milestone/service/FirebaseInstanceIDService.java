/*
 * Service that reacts to a newly issued messaging token. It builds a user update from stored
 * preferences (email, user id and device data) plus the token, then sends it through the user
 * service. The update is logged before sending. A logging failure only produces a warning, so the
 * send still goes ahead.
 */
package com.garrivik.milestone.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;

/**
 * The type  firebase instance service.
 */
public class FirebaseInstanceIDService extends FirebaseMessagingService {

    private void sendRegistrationToServer(String refreshedToken) {
        UserCreate userCreate = new UserCreate();
        userCreate.setEmail(PreferenceManager.getEmail());
        userCreate.set_id(PreferenceManager.getUserId());
        userCreate.setUserAgent(SCDeviceUtil.getUserData());
        // A null token leaves the Android token unset, so the update still carries the stored
        // email, id and device data.
        if (refreshedToken != null) {
            //Save FCM token
            userCreate.setAndroidToken(refreshedToken);
        }
        try {
            if (userCreate.get_id() != null) {
                SCLogsManager.getSCLogger().logInfo("sendRegistrationToServer", userCreate);
            } else {
                SCLogsManager.getSCLogger().logInfo("sendRegistrationToServer:userCreate.get_id()is null");

            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // The request is only sent when a user service instance exists. Otherwise the token is not
        // forwarded.
        if (UserService.getInstance() != null) {
            SCLogsManager.getSCLogger().logInfo("UpdateToken", "sending request to update token", userCreate);
            UserService.getInstance().updateUserWithoutUserName(userCreate);
        }
    }


    /**
     * Called when a new FCM token is issued; sends it to the server.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        sendRegistrationToServer(token);
        Logger.d("Refreshed token received");


    }
}

/*
 * Turns invited-user list responses into NewUser objects and reports them through
 * onInvitedUsersSuccess, together with the original request object. Failures are reported through
 * onInvitedUsersFailure. One lazily created instance, reached through the Companion or the static
 * getInstance, serves every call.
 */
package com.garrivik.milestone.core.user.parser;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible to parse service response and convert it to java object
 */
public final class InvitedUsersParser extends AbsManageUserParser {
    /**
     * Volatile so the Companion's unlocked null check sees a fully built parser.
     */
    private static volatile InvitedUsersParser mInstance = null;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final InvitedUsersParser getInstance() {
            if (mInstance == null) {
                synchronized (InvitedUsersParser.class) {
                    if (mInstance == null) {
                        mInstance = new InvitedUsersParser();
                    }
                }
            }
            return mInstance;
        }
    }

    public static final InvitedUsersParser getInstance() {
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            // An unreadable error object leads to a fixed message with code 2001 instead of the
            // server's values.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onInvitedUsersFailure(error.getMessage(), error.getCode());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            service.onInvitedUsersFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        String jsonData = responseObject.getJSONObject("result").getString(
                "data");
        Type type = new TypeToken<ArrayList<NewUser>>() {
        }.getType();
        ArrayList<NewUser> users = getGson().fromJson(jsonData, type);
        // The request object is forwarded unchanged next to the decoded list.
        service.onInvitedUsersSuccess(requestObject, users);
        return "Invited user list received";
    }
}

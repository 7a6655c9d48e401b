/*
 * Turns the answer to an invite users request into a user service call. On success the "result"
 * JSON array becomes a list of NewUser, passed on with the answer's status, and on error the
 * SCError's message and code are passed on. One lazily created instance serves all callers.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the invite users answer (/admin/invite/users): "result" holds the invited users.
 */
public final class UserInviteParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserInviteParser mInstance;

    private UserInviteParser() {
    }

    public static UserInviteParser getInstance() {
        if (mInstance == null) {
            synchronized (UserInviteParser.class) {
                if (mInstance == null) {
                    mInstance = new UserInviteParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Remains in use if "error" is missing or cannot be parsed.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onUserInvitationFailure(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson builds NewUser objects instead of maps.
        Type type = new TypeToken<ArrayList<NewUser>>() {
        }.getType();
        ArrayList<NewUser> users = getGson().fromJson(responseObject.getString("result"), type);
        // optInt gives 0 when "status" is absent.
        service.onUserInvitationSuccess(users, responseObject.optInt("status"));
        return users;
    }
}

/*
 * Fills the user service's stored user list from the answer to a spot users request. A success
 * parses "result" as a list of NewUser and hands it to the service. A failure only logs a warning
 * with the error message and never calls the service, so this parser leaves the stored list alone.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spot users answer (/v3/channel/users): "result" holds the users of the page.
 */
public final class UserListParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserListParser mInstance;

    private UserListParser() {
    }

    public static UserListParser getInstance() {
        if (mInstance == null) {
            synchronized (UserListParser.class) {
                if (mInstance == null) {
                    mInstance = new UserListParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // The default is kept when "error" cannot be read, and its message then feeds the warning
        // below.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("user list not received: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // A TypeToken captures List<NewUser> at runtime so Gson builds NewUser elements.
        Type type = new TypeToken<List<NewUser>>() {
        }.getType();
        // A missing "result" throws JSONException out of the method before the service is called.
        List<NewUser> users = getGson().fromJson(responseObject.getString("result"), type);
        service.storeUserList(users);
        return users;
    }
}

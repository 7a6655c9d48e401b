/*
 * Turns answers that carry a user record into user service callbacks, picking the callback by the
 * API path read from the response. Success answers deserialize "result" into a UserCreate with the
 * shared Gson, and error answers deserialize "error" into an SCError. A path outside the five
 * cases calls nothing but still returns the parsed value.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the answers that carry the user ("result"): by email, by token, create, update and profile update; the path tells which.
 */
public final class UserInfoParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserInfoParser mInstance;

    private UserInfoParser() {
    }

    public static UserInfoParser getInstance() {
        if (mInstance == null) {
            synchronized (UserInfoParser.class) {
                if (mInstance == null) {
                    mInstance = new UserInfoParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Falls back to the default when "error" is absent or malformed; the cause is logged and
        // parsing goes on.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        String path = JsonParseUtils.getApiPath(responseObject);
        switch (path) {
            case "/user/byemail":
                service.errorInUserInfoByEmail(error);
                break;
            case "/user/bytoken":
                service.errorInUserInfoByToken(error);
                break;
            case "/user/create":
                service.errorInUserCreate(error);
                break;
            case "/user/update":
                service.errorInUserUpdate(error);
                break;
            case "/v2/user/profile/update":
                // Only this error callback also receives the path.
                service.onUserProfileUpdateError(path, error);
                break;
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        String path = JsonParseUtils.getApiPath(responseObject);
        // Parsed before the path is checked, so every path needs a "result" field, including the
        // profile update that ignores the user. Without it getString throws, and the JSONException
        // leaves the method before any callback runs.
        UserCreate user = getGson().fromJson(responseObject.getString("result"), UserCreate.class);
        switch (path) {
            case "/user/byemail":
                service.receivedUserInfoByEmail(user);
                break;
            case "/user/bytoken":
                service.receivedUserInfoByToken(user);
                break;
            case "/user/create":
                service.onUserCreated(user);
                break;
            case "/user/update":
                service.onUserUpdated(user);
                break;
            case "/v2/user/profile/update":
                // The profile update success is signalled without the parsed user, though the user
                // is still returned below.
                service.onUserProfileUpdate();
                break;
        }
        return user;
    }
}

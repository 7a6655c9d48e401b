/*
 * Handles user by token answers. A success deserializes "result" into a UserCreate and makes two
 * service calls: the first hands over the user, and the second signals that the by-token answer
 * was handled. A failure passes the SCError to the by-token error callback.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the user by token answers (/v3/groupe/user/bytoken, /wso2/user/bytoken): "result" holds the user.
 */
public final class UserTokenParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserTokenParser mInstance;

    private UserTokenParser() {
    }

    public static UserTokenParser getInstance() {
        if (mInstance == null) {
            synchronized (UserTokenParser.class) {
                if (mInstance == null) {
                    mInstance = new UserTokenParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // The default is used, after logging, when "error" is absent or malformed.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.errorInUserInfoByToken(error);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // A missing "result" throws JSONException here, so neither success call runs.
        UserCreate user = getGson().fromJson(responseObject.getString("result"), UserCreate.class);
        service.receivedUserInfoByToken(user);
        // Runs after receivedUserInfoByToken, so the user is handed over before this signal.
        service.handleUserByTokenResponse();
        return user;
    }
}

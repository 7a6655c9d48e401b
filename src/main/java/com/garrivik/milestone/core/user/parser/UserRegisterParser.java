/*
 * Passes the answer to a registration request to the user service's eleven-argument registration
 * handler, on both success and failure. A failure fills it with the SCError's message and code,
 * and with nulls or false for everything else. A success fills it from the response's "result" and
 * from the email, mobile and spot id in the request's "d" object, and nothing is saved to the
 * database.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the registration answer (/user/register).
 */
public final class UserRegisterParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserRegisterParser mInstance;

    private UserRegisterParser() {
    }

    public static UserRegisterParser getInstance() {
        if (mInstance == null) {
            synchronized (UserRegisterParser.class) {
                if (mInstance == null) {
                    mInstance = new UserRegisterParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // The error answer carries no spot id, so it is passed as null.
        String channelId = null;
        service.handleUserRegistration(null, false, false, false, null, error.getMessage(), error.getCode(), false,
                null, null, channelId);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // Null when the request or its "d" object is absent, which makes the email, mobile and
        // spot id null.
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        JSONObject result = responseObject.optJSONObject("result");
        // Falls back to an empty object, so the token and status read as empty strings and the
        // flags as false.
        if (result == null) {
            result = new JSONObject();
        }
        String channelId = data == null ? null : data.optString("_channel");
        service.handleUserRegistration(result.optString("token"), true, result.optBoolean("is_invited"),
                result.optBoolean("is_ghost"), result.optString("status"), result.optString("message"), 0, result.optBoolean("status_bool"),
                data == null ? null : data.optString("email"), data == null ? null : data.optString("mobile"), channelId);
        return result;
    }
}

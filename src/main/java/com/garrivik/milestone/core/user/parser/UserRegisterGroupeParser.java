/*
 * Handles the answer to a spot registration request, using both the request and the response. On
 * success the spot id, email and mobile number are taken from the request's "d" object, saved to
 * the database as a UserRegister, and passed to the service's registration handler with the
 * response's token and flags. On failure the service gets the error message and code instead.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.core.user.models.UserRegister;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spot registration answer (/v4/groupe/channel/register).
 */
public final class UserRegisterGroupeParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserRegisterGroupeParser mInstance;

    private UserRegisterGroupeParser() {
    }

    public static UserRegisterGroupeParser getInstance() {
        if (mInstance == null) {
            synchronized (UserRegisterGroupeParser.class) {
                if (mInstance == null) {
                    mInstance = new UserRegisterGroupeParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Remains the default when "error" cannot be read.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleUserRegistraionFailed(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // The request may be null or lack a "d" object, and then the three request fields stay
        // null and nothing is saved.
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        JSONObject result = responseObject.optJSONObject("result");
        // An absent or non-object "result" becomes an empty object, so the opt reads below give
        // empty strings and false instead of failing.
        if (result == null) {
            result = new JSONObject();
        }
        String channelId = data == null ? null : data.optString("_channel");
        String email = data == null ? null : data.optString("email");
        String mobile = data == null ? null : data.optString("mobileNumber");
        // The registration's details by spot, which the registration and verification screens
        // read (UserUtil.getUserRegisterDetail).
        if (data != null) {
            // Built through a JSONObject and Gson, so the mobile number is stored under
            // "mobileNo". Here the strings are never null, because optString returns an empty
            // string for a missing key.
            DatabaseManager.getOperations().insert(getGson().fromJson(new JSONObject().put("_channel", channelId)
                    .put("email", email).put("mobileNo", mobile).toString(), UserRegister.class));
        }
        // UserService hands these on by position to OnUserRegisterEvent, whose first slot is the
        // token and fifth the user's status in the spot, which the registration screens read.
        service.handleUserRegistration(result.optString("token"), true, result.optBoolean("is_invited"),
                result.optBoolean("is_ghost"), result.optString("status"), result.optString("message"), 0, result.optBoolean("status_bool"),
                email, mobile, channelId);
        // Returns the result object, which may be empty, rather than a flag.
        return result;
    }
}

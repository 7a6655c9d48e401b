/*
 * Turns password-policy API responses into a PasswordPolicyModel or an SCError and reports the
 * outcome to the IUserService policy callbacks. getInstance hands out one lazily created shared
 * instance. parseSuccess deserializes result.passwordPolicy with the inherited Gson. parseError
 * deserializes the "error" string and falls back to a generic message when that fails.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.core.user.models.PasswordPolicyModel;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

public class PasswordPolicyParser extends BaseApiParser implements ApiParser<IUserService> {


    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile PasswordPolicyParser mInstance = null;

    public static PasswordPolicyParser getInstance(){
        if (mInstance == null) {
            synchronized (PasswordPolicyParser.class) {
                if (mInstance == null) {
                    mInstance = new PasswordPolicyParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        JsonParseUtils.getApiPath(responseObject);
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            String message = null;
            int code = 0;
            // Message and code are filled only when success is false; a body whose success is true
            // still reaches the failure callback with null and 0.
            if (!responseObject.getBoolean("success")) {
                message = error.getMessage();
                code = error.getCode();
            }
            service.handlePasswordPolicyFailure(message, code);
            return error;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handlePasswordPolicyFailure("Some error occurred", 0);
        return error;
    }


    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject response, IUserService service) {
        PasswordPolicyModel passwordPolicy = null;
        // optBoolean yields false when "success" is absent, and the success callback then receives
        // null instead of a model.
        if (response.optBoolean("success")) {
            passwordPolicy = getGson().fromJson(String.valueOf(response.optJSONObject("result").optJSONObject("passwordPolicy")), PasswordPolicyModel.class);
        }
        service.handlePasswordPolicySuccess(passwordPolicy);
        return passwordPolicy;
    }
}

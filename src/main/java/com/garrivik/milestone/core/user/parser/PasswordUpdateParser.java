/*
 * Parses responses from the two password-update endpoints. Each outcome goes to the callback
 * matching the request path read from the response: handlePasswordUpdate for "/v3/password/update"
 * and handlePasswordUpdateHybrid for "/wso2/password/update". A path equal to neither gets no
 * callback at all. When expected JSON fields are missing, both parse methods fall back to "Some
 * error occurred" with code 0, so a matching path is still answered.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordUpdateParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile PasswordUpdateParser mInstance = null;

    public static PasswordUpdateParser getInstance(){
        if (mInstance == null) {
            synchronized (PasswordUpdateParser.class) {
                if (mInstance == null) {
                    mInstance = new PasswordUpdateParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Read before the try so the fallback branch after a parsing failure still knows which
        // endpoint was called.
        String apiPath = JsonParseUtils.getApiPath(responseObject);
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            String message = null;
            int code = 0;
            // Message and code stay null and 0 unless the response says success is false.
            if (!responseObject.getBoolean("success")) {
                message = error.getMessage();
                code = error.getCode();
            }
            // Paths are compared with ObjectHelper.isExactlySame against the two endpoint
            // constants; the wso2 path selects the hybrid callback.
            if (ObjectHelper.isExactlySame("/v3/password/update", apiPath))
            service.handlePasswordUpdate(false, message, code);

            else if (ObjectHelper.isExactlySame("/wso2/password/update", apiPath))
                service.handlePasswordUpdateHybrid(false,message,code);
            return error;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        if (ObjectHelper.isExactlySame("/v3/password/update", apiPath)) {
            service.handlePasswordUpdate(false, "Some error occurred", 0);
        } else if (ObjectHelper.isExactlySame("/wso2/password/update", apiPath)) {
            service.handlePasswordUpdateHybrid(false, "Some error occurred", 0);
        }
        return error;
    }


    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject response, IUserService service) {
        String apiPath = JsonParseUtils.getApiPath(response);
        try {
            boolean success = false;
            String message = null;
            // getBoolean throws JSONException when "success" is missing, which routes the call to
            // the generic failure in the catch.
            if (response.getBoolean("success")) {
                success = true;
            }
            // The message is read whatever the flag. A false flag with a result message is
            // therefore reported as a failure carrying the server's text, with code 0. A missing
            // result or message throws and the generic failure is sent instead.
            message = response.getJSONObject("result").getString("message");
            if (ObjectHelper.isExactlySame("/v3/password/update", apiPath)){
                service.handlePasswordUpdate(success, message, 0);
            }
            else if (ObjectHelper.isExactlySame("/wso2/password/update",apiPath)){
                service.handlePasswordUpdateHybrid(success, message, 0);

            }

        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            if (ObjectHelper.isExactlySame("/v3/password/update", apiPath)) {
                service.handlePasswordUpdate(false, "Some error occurred", 0);
            } else if (ObjectHelper.isExactlySame("/wso2/password/update", apiPath)) {
                service.handlePasswordUpdateHybrid(false, "Some error occurred", 0);
            }
        }
        // The same string is returned whatever happened, so callers learn the outcome only through
        // the service callbacks.
        return "Password updated";
    }
}

/*
 * Serves two login endpoints, password login and OTP verification, with one shared parser. It
 * chooses the callback from the API path that JsonParseUtils reads from the response.
 * Password-login results go to handleGroupeLogin and OTP results to handleOtpVerify; each receives
 * a token, a success flag, an error code and a message. A response whose path matches neither
 * endpoint gets no callback. Errors that cannot be decoded, and successes without result.token,
 * are reported as failures with a generic message.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

public class GroupeUserLoginParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile GroupeUserLoginParser mInstance;

    private GroupeUserLoginParser() {
    }

    public static GroupeUserLoginParser getInstance() {
        if (null == mInstance) {
            synchronized (GroupeUserLoginParser.class) {
                if (null == mInstance) {
                    mInstance = new GroupeUserLoginParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Read before the try, so the catch block can still route the failure to the right
        // endpoint's callback.
        String path = JsonParseUtils.getApiPath(responseObject);
        String errMessage = null;
        int errorCode = 0;
        SCError scError = null;
        try {
            //parsed json string
            scError = getGson().fromJson(responseObject.getString("error"), SCError.class);
            // When success is not false, the callback still runs, with code 0 and a null message.
            if (!responseObject.getBoolean("success")) {
                errMessage = scError.getMessage();
                errorCode = scError.getCode();
            }

            if (ObjectHelper.isExactlySame(path, "/v3/groupe/login/password"))
                service.handleGroupeLogin(null, false, errorCode, errMessage);
            else if (ObjectHelper.isExactlySame(path, "/v3/groupe/login/otp/verify"))
                service.handleOtpVerify(null, false, errorCode, errMessage);
        } catch (Exception e) {
            // errorCode keeps its value at the moment of the exception; for a missing error object
            // that value is 0.
            SCLogsManager.getSCLogger().logWarn(e);
            if (ObjectHelper.isExactlySame(path, "/v3/groupe/login/password"))
                service.handleGroupeLogin(null, false, errorCode, "Some error occurred");
            else if (ObjectHelper.isExactlySame(path, "/v3/groupe/login/otp/verify"))
                service.handleOtpVerify(null, false, errorCode, "Some error occurred");
        }
        return scError;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObj, IUserService service) {
        String path = JsonParseUtils.getApiPath(responseObj);
        try {
            JSONObject result = responseObj.getJSONObject("result");
            String token = result.getString("token");

            // The two success calls differ only in the message: null for password login, an empty
            // string for OTP verification.
            if (ObjectHelper.isExactlySame(path, "/v3/groupe/login/password"))
                service.handleGroupeLogin(token, true, 0, null);
            else if (ObjectHelper.isExactlySame(path, "/v3/groupe/login/otp/verify"))
                service.handleOtpVerify(token, true, 0, "");
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            if (ObjectHelper.isExactlySame(path, "/v3/groupe/login/password"))
                service.handleGroupeLogin(null, false, 0, "Some error occurred");
            else if (ObjectHelper.isExactlySame(path, "/v3/groupe/login/otp/verify"))
                service.handleOtpVerify(null, false, 0, "Some error occurred");
        }
        // Returned for every outcome, including the failure callbacks and an unmatched path.
        return "token received";
    }

}

/*
 * Builds a GroupeLoginInfo for each login-info response and hands it to handleGroupeLoginInfo, so
 * the service gets one callback per response whatever the outcome. On success it records four
 * account flags from the result; on failure it records the error code and message. parseError
 * decodes the error with Gson. parseSuccess also accepts a success=false body, reading error.code
 * and error.msg directly. A lazily created shared instance serves all calls.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.core.user.models.GroupeLoginInfo;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupeLoginInfoParser extends BaseApiParser implements ApiParser<IUserService> {
    /**
     * Volatile backing field for the double-checked singleton in getInstance.
     */
    private static volatile GroupeLoginInfoParser instance;

    public static GroupeLoginInfoParser getInstance() {
        if (null == instance) {
            synchronized (GroupeLoginInfoParser.class) {
                if (null == instance) {
                    instance = new GroupeLoginInfoParser();
                }
            }
        }
        return instance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        GroupeLoginInfo groupeLoginInfo = new GroupeLoginInfo();
        groupeLoginInfo.setSuccess(false);
        SCError scError = null;
        // If decoding fails, the code keeps its default and only the generic message is set;
        // success stays false from the line above.
        try {
            scError = getGson().fromJson(responseObject.getString("error"), SCError.class);
            groupeLoginInfo.setCode(scError.getCode());
            groupeLoginInfo.setMessage(scError.getMessage());

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            groupeLoginInfo.setMessage("Some error occurred");
        }
        // Placed outside the try, so the callback runs both after a decoded error and after an
        // exception.
        service.handleGroupeLoginInfo(groupeLoginInfo);
        return scError;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) {
        GroupeLoginInfo groupeLoginInfo = new GroupeLoginInfo();

        try {
            if (responseObject.getBoolean("success")) {
                JSONObject result = responseObject.getJSONObject("result");
                groupeLoginInfo.setSuccess(true);
                // optBoolean yields false when a flag is absent or not a boolean, so a missing key
                // reads as not set instead of aborting the parse.
                groupeLoginInfo.setPasswordSet(result.optBoolean("isPasswordSet"));
                groupeLoginInfo.setUsernameSet(result.optBoolean("isUsernameSet"));
                groupeLoginInfo.setPinSet(result.optBoolean("isPinSet"));
                groupeLoginInfo.setUserVerified(result.optBoolean("isUserVerified"));
            } else {
                // On this path the message key is msg, read with getString, so a body without code
                // or msg falls into the catch below.
                JSONObject error = responseObject.getJSONObject("error");
                groupeLoginInfo.setSuccess(false);
                groupeLoginInfo.setCode(error.getInt("code"));
                groupeLoginInfo.setMessage(error.getString("msg"));
            }
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            groupeLoginInfo.setSuccess(false);
            groupeLoginInfo.setMessage("Some error occurred");
        }

        service.handleGroupeLoginInfo(groupeLoginInfo);
        return groupeLoginInfo;
    }
}

/*
 * Turns username-list API responses into callbacks on an IUserService. parseSuccess decodes
 * result.list into UsernameListData objects and passes them to handleUsernameSuccess. parseError
 * decodes the response's error object and reports its code and message through
 * handleUsernameFailed. getInstance lazily creates one shared parser, which keeps no per-request
 * state, so the same object serves every response. Any exception while reading either response is
 * logged and turned into handleUsernameFailed with code 0 and a generic message.
 */
package com.garrivik.milestone.core.user.parser;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.core.user.models.UsernameListData;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * every incoming service response for the username list comes into this class
 * and is converted to java object using Gson library.
 */

public class EmailMobileListParser extends BaseApiParser implements ApiParser<IUserService> {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully built
     * parser.
     */
    private static volatile EmailMobileListParser instance;

    public static EmailMobileListParser getInstance() {
        if (null == instance) {
            synchronized (EmailMobileListParser.class) {
                if (null == instance) {
                    instance = new EmailMobileListParser();
                }
            }
        }

        return instance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        String message = null;
        int error = 0;
        SCError scError = null;
        try {
            //parsed json string
            scError = getGson().fromJson(responseObject.getString("error"), SCError.class);
            // Code and message are copied only when success is false; otherwise
            // handleUsernameFailed still runs, with code 0 and a null message.
            if (!responseObject.getBoolean("success")) {
                message = scError.getMessage();
                error = scError.getCode();
            }

            service.handleUsernameFailed(error, message);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            service.handleUsernameFailed(0, "Some error occurred");
        }
        return scError;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObj, IUserService service) {

        try {
            JSONObject result = responseObj.getJSONObject("result");
            Logger.d("result: " + result);
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds UsernameListData items instead of untyped maps.
            Type type = new TypeToken<List<UsernameListData>>() {
            }.getType();
            ArrayList<UsernameListData> regEmailMobiles = getGson().fromJson(result.getString("list"), type);

            service.handleUsernameSuccess(regEmailMobiles);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            service.handleUsernameFailed(0, "Some error occurred");
        }

        // The same text is returned whether the list was delivered or the failure callback ran.
        return "username list received";
    }
}

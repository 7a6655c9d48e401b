/*
 * Forwards the result field of the app list reply requested by fetchWebAppListRefreshUserSession,
 * as a string, to handleWebAppListRefreshUserSession, which posts its own event. Error replies are
 * mapped to SCError. A single instance is created lazily with double-checked locking.
 */
package com.garrivik.milestone.core.apps.parser;

import com.garrivik.milestone.core.apps.IAppService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

public class WebAppListRefreshUserSessionParser extends BaseApiParser implements ApiParser<IAppService> {

    private static volatile WebAppListRefreshUserSessionParser mInstance;

    private WebAppListRefreshUserSessionParser() {
    }

    public static WebAppListRefreshUserSessionParser getInstance() {
        if (mInstance == null) {
            synchronized (WebAppListRefreshUserSessionParser.class) {
                if (mInstance == null) {
                    mInstance = new WebAppListRefreshUserSessionParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject jsonError, IAppService appService) {
        // If the error field is absent or cannot be mapped, the exception is logged and the method
        // returns null.
        try {
            SCError error = getGson()
                    .fromJson(jsonError.getString("error"), SCError.class);
            return error;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return null;
    }

    @Override
    public Object parseSuccess(JSONObject reqObject, JSONObject response, IAppService appService) {
        try {
            String resultObject = response.getString("result");
            appService.handleWebAppListRefreshUserSession(resultObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // This fixed message comes back regardless of whether the handler was reached.
        return "on refreshUserSession action api response received";
    }
}

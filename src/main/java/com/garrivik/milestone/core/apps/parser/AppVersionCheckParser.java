/*
 * Turns the server's answer to an app version check into a result. A success yields the boolean
 * result.forceUpdate, which is also passed on when the service is an IAppService. A failure yields
 * an SCError. One instance is shared, created lazily.
 */
package com.garrivik.milestone.core.apps.parser;

import com.garrivik.milestone.core.apps.IAppService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the app version check answer: "result.forceUpdate" tells whether the app must be updated. The consent check answer comes here too and is only logged.
 */
public final class AppVersionCheckParser extends BaseApiParser implements ApiParser<ApiService> {

    /**
     * volatile, so the double-checked locking in getInstance never shows another thread a partly
     * built instance.
     */
    private static volatile AppVersionCheckParser mInstance;

    private AppVersionCheckParser() {
    }

    public static AppVersionCheckParser getInstance() {
        if (mInstance == null) {
            synchronized (AppVersionCheckParser.class) {
                if (mInstance == null) {
                    mInstance = new AppVersionCheckParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ApiService service) {
        // Starts from the default error, so a missing or unparsable "error" field still returns a
        // usable SCError.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("app version check failed: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ApiService service) throws JSONException {
        // optBoolean gives false when forceUpdate is absent, but a missing "result" object throws
        // JSONException to the caller.
        boolean forceUpdate = responseObject.getJSONObject("result").optBoolean("forceUpdate");
        if (service instanceof IAppService) {
            ((IAppService) service).handleForceAppUpdate(forceUpdate);
        }
        return forceUpdate;
    }
}

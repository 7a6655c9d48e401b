/*
 * Turns the reply to the app config request into an AppInfoResponse and hands it to the service.
 * On success, the first element of the result array is read as a string, mapped by Gson, and
 * passed to onReceivedEnterpriseAppConfig. Error replies are mapped to SCError. One shared
 * instance is created lazily with double-checked locking.
 */
package com.garrivik.milestone.core.apps.parser;

import com.garrivik.milestone.core.apps.IAppService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.response.AppInfoResponse;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseAppConfigParser extends BaseApiParser implements ApiParser<IAppService> {

    private static volatile EnterpriseAppConfigParser mInstance;

    private EnterpriseAppConfigParser() {
    }

    public static EnterpriseAppConfigParser getInstance() {
        if (mInstance == null) {
            synchronized (EnterpriseAppConfigParser.class) {
                if (mInstance == null) {
                    mInstance = new EnterpriseAppConfigParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject jsonError, IAppService appService) {
        // Any failure, such as a missing error field, is logged as a warning and gives null
        // instead of an SCError.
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
        AppInfoResponse appInfoResponse = null;
        try {
            JSONArray jsonArray = response.getJSONArray("result");
            // Only index 0 is used. An empty array makes getString(0) throw JSONException, which
            // is caught below and leaves the return value null.
            appInfoResponse = getGson().fromJson(jsonArray.getString(0), AppInfoResponse.class);
            // A null from Gson is logged, and the service is not notified.
            if (appInfoResponse == null) {
                SCLogsManager.getSCLogger().logError("APPINFORESPONSE", "APPINFORESPONSE is null enterpiseAppConfig");
                return null;
            }
            appService.onReceivedEnterpriseAppConfig(appInfoResponse);
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logError("APPINFORESPONSE", "parsing error in " + e.getMessage());
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return appInfoResponse;
    }
}

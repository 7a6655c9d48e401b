/*
 * Passes the result field of a web app list reply, as a string, to handleWebAppList on the
 * service, which posts it on the bus. Error replies are mapped to SCError. The shared instance is
 * created lazily with double-checked locking.
 */
package com.garrivik.milestone.core.apps.parser;

import com.garrivik.milestone.core.apps.IAppService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

public class WebAppListParser extends BaseApiParser implements ApiParser<IAppService> {

    private static volatile WebAppListParser mInstance;

    private WebAppListParser() {
    }

    public static WebAppListParser getInstance() {
        if (mInstance == null) {
            synchronized (WebAppListParser.class) {
                if (mInstance == null) {
                    mInstance = new WebAppListParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject jsonError, IAppService appService) {
        // A missing error field or a mapping failure is logged, and null is returned.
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
            appService.handleWebAppList(resultObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // Returned even when reading the result or the handler call failed, because the catch only
        // logs.
        return "Web app list api response received";
    }
}

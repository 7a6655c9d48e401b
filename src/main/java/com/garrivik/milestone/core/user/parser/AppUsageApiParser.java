/*
 * Handles the responses of the app usage call for an IAppService. Each path that reaches the
 * service calls handleAppUsageResponse, which takes no data, so neither the result nor the error
 * details are passed on. It has a private constructor and keeps its own lazily created instance
 * without a Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.apps.IAppService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

public class AppUsageApiParser extends BaseApiParser implements ApiParser<IAppService> {

    private static volatile AppUsageApiParser mInstance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AppUsageApiParser() {
        super();
    }

    public static AppUsageApiParser getInstance() {
        if (mInstance == null) {
            synchronized (AppUsageApiParser.class) {
                if (mInstance == null) {
                    mInstance = new AppUsageApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IAppService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.handleAppUsageResponse();
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IAppService service) {
        service.handleAppUsageResponse();
        // An empty string is returned because the success body is never read.
        return "";
    }
}

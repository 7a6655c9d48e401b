/*
 * Turns the unread alert count answer into ISpotService callbacks: the count goes to
 * onUnreadAlertCountSuccess, and a decoded error's message and code go to
 * onUnreadAlertCountFailure. Each method returns what it reported, either the count or the
 * SCError. Callers share one lazily created instance.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the unread alerts count answer (/get/unread/alerts/count): "result.count".
 */
public final class UnreadAlertCountParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * volatile and the synchronized re-check in getInstance ensure every thread gets the same
     * fully built parser.
     */
    private static volatile UnreadAlertCountParser mInstance;

    private UnreadAlertCountParser() {
    }

    public static UnreadAlertCountParser getInstance() {
        if (mInstance == null) {
            synchronized (UnreadAlertCountParser.class) {
                if (mInstance == null) {
                    mInstance = new UnreadAlertCountParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // If "error" is missing or Gson fails, the warning is logged and the default error's
        // message and code are reported.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onUnreadAlertCountFailure(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // A missing "result" throws JSONException and no callback runs; a missing or non-numeric
        // "count" gives 0, so the service sees zero unread alerts.
        int count = responseObject.getJSONObject("result").optInt("count");
        service.onUnreadAlertCountSuccess(count);
        return count;
    }
}

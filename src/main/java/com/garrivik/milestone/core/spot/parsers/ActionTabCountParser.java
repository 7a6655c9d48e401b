/*
 * Turns the task count answer into ISpotService callbacks. On failure it decodes an SCError and
 * sends its message to onTaskCountFailure, and on success it sends the count to
 * onTaskCountSuccess. Each parse method returns the same value it hands to the service, and
 * callers share one lazily created instance.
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
 * Parser of the unread tasks count answer (/workflow/tasks/count/unread): "result.count".
 */
public final class ActionTabCountParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to every
     * thread, and only the first caller to win the lock creates it.
     */
    private static volatile ActionTabCountParser mInstance;

    private ActionTabCountParser() {
    }

    public static ActionTabCountParser getInstance() {
        if (mInstance == null) {
            synchronized (ActionTabCountParser.class) {
                if (mInstance == null) {
                    mInstance = new ActionTabCountParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // If "error" is missing or Gson cannot read it, the warning is logged and the default
        // error is kept, so the failure callback still runs.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onTaskCountFailure(error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // getJSONObject throws JSONException when "result" is absent, so no callback runs; a
        // missing "count" yields 0.
        int count = responseObject.getJSONObject("result").optInt("count");
        service.onTaskCountSuccess(count);
        return count;
    }
}

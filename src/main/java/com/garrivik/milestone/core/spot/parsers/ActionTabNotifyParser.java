/*
 * Reads the task notify answer and passes the "seen" flag to onTaskNotifySuccess, returning it as
 * well. On failure it only logs a warning with the decoded error message and returns the SCError;
 * the service is not called. One shared instance is created lazily through getInstance.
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
 * Parser of the task feed notify answer (/action/feed/notify): "result.seen" tells whether there is a task to see.
 */
public final class ActionTabNotifyParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * Double-checked locking with volatile, so concurrent callers of getInstance end up with the
     * same instance.
     */
    private static volatile ActionTabNotifyParser mInstance;

    private ActionTabNotifyParser() {
    }

    public static ActionTabNotifyParser getInstance() {
        if (mInstance == null) {
            synchronized (ActionTabNotifyParser.class) {
                if (mInstance == null) {
                    mInstance = new ActionTabNotifyParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // A missing or unreadable "error" is logged and the default error stands, so the warning
        // below always has a message source.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("task notify failed: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // optBoolean gives false when "seen" is absent, while a missing "result" throws
        // JSONException before the service is told anything.
        boolean seen = responseObject.getJSONObject("result").optBoolean("seen");
        service.onTaskNotifySuccess(seen);
        return seen;
    }
}

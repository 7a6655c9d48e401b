/*
 * Reports the result of enabling actions on a spot. Success takes the spot id from the original
 * request and the message from the response's "result", passing both to
 * onSpotActionsEnabledSuccess and returning the message. Failure sends the decoded message to
 * onSpotActionsEnabledFailure and returns the SCError. Callers reuse one instance created on first
 * use.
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
 * Parser of the spot actions enable answer (/channel/actions/enable); the request holds the spot.
 */
public final class TasksEnabledPrefParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * The volatile field with the double check in getInstance keeps creation to one instance under
     * concurrent first calls.
     */
    private static volatile TasksEnabledPrefParser mInstance;

    private TasksEnabledPrefParser() {
    }

    public static TasksEnabledPrefParser getInstance() {
        if (mInstance == null) {
            synchronized (TasksEnabledPrefParser.class) {
                if (mInstance == null) {
                    mInstance = new TasksEnabledPrefParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // An absent or undecodable "error" is logged, and the default error's message is what
        // onSpotActionsEnabledFailure gets.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onSpotActionsEnabledFailure(error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // The spot id is null when the request or its "d" object is missing, and an empty string
        // when "d" has no "_channel".
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        String channelId = data == null ? null : data.optString("_channel");
        // optString never throws here: a missing "result" gives an empty string, and a non-string
        // value is given as its text form.
        String message = responseObject.optString("result");
        service.onSpotActionsEnabledSuccess(channelId, message);
        return message;
    }
}

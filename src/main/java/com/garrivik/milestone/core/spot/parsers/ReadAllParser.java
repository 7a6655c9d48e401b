/*
 * Confirms that all alerts were marked read: on success it calls onReadAllReceived and returns
 * true without reading the response body. On failure it only logs the decoded message and returns
 * the SCError, with no service callback. One shared instance comes from getInstance.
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
 * Parser of the mark all alerts read answer (/user/alerts/readall).
 */
public final class ReadAllParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * The volatile field is read outside the lock and checked again inside it, so only one
     * instance is ever built.
     */
    private static volatile ReadAllParser mInstance;

    private ReadAllParser() {
    }

    public static ReadAllParser getInstance() {
        if (mInstance == null) {
            synchronized (ReadAllParser.class) {
                if (mInstance == null) {
                    mInstance = new ReadAllParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // Falls back to the default error, logging the cause, when "error" cannot be read or
        // decoded.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("alerts not marked read: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // No field of the response is checked, so any success answer counts as done.
        service.onReadAllReceived();
        return true;
    }
}

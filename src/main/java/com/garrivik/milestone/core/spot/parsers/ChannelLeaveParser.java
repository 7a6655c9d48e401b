/*
 * Reports the result of leaving a spot through onChannelLeave, passing true and the spot id on
 * success, or false and null on failure. The spot id comes from the original request, not from the
 * response body, which success ignores. One shared instance comes from getInstance.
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
 * Parser of the spot leave answer (/channel/leave); the request holds the spot left.
 */
public final class ChannelLeaveParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * Single shared instance, published safely by the volatile field and the double-checked lock.
     */
    private static volatile ChannelLeaveParser mInstance;

    private ChannelLeaveParser() {
    }

    public static ChannelLeaveParser getInstance() {
        if (mInstance == null) {
            synchronized (ChannelLeaveParser.class) {
                if (mInstance == null) {
                    mInstance = new ChannelLeaveParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // A missing or unreadable "error" keeps the default error; onChannelLeave(false, null) is
        // called either way.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onChannelLeave(false, null);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // The id is read from the request's "d" object: null when the request or "d" is missing,
        // and an empty string from optString when "d" has no "_id".
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        // receivedLeaveSpot runs before onChannelLeave, so the service sees the leave before it
        // gets the success flag and id.
        service.receivedLeaveSpot();
        service.onChannelLeave(true, data == null ? null : data.optString("_id"));
        return true;
    }
}

/*
 * Serves several spot list answers with the same logic: getParsedSpotList from BaseSpotParser
 * builds the list, which goes to receivedSpotList and is returned. Failures go to
 * errorReceivingSpotList with message then code, and the SCError is returned. One lazily created
 * instance is shared by all callers.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spot list answers (/v4/channels, /v5/user/channels, /wso2/user/channels): "result" holds the spots.
 */
public final class SpotsListApiParser extends BaseSpotParser implements ApiParser<ISpotService> {

    /**
     * Single instance guarded by double-checked locking over this volatile field.
     */
    private static volatile SpotsListApiParser mInstance;

    private SpotsListApiParser() {
    }

    public static SpotsListApiParser getInstance() {
        if (mInstance == null) {
            synchronized (SpotsListApiParser.class) {
                if (mInstance == null) {
                    mInstance = new SpotsListApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // When "error" is missing or cannot be mapped, the cause is logged and the default error's
        // message and code are reported.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.errorReceivingSpotList(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // A JSONException from getParsedSpotList reaches the caller and receivedSpotList is
        // skipped.
        List<Spot> spots = getParsedSpotList(responseObject);
        service.receivedSpotList(spots);
        return spots;
    }
}

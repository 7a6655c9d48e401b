/*
 * Decodes the "result" of the spot admin details answer into a SpotAdminDetail, hands it to
 * onAdminDetailSuccess and returns it. On failure the decoded error's code and message go to
 * onAdminDetailFailure, and the SCError is returned. Callers share a single lazily created
 * instance.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spot admin details answer (/spot/admin/details): "result" holds the details.
 */
public final class SpotAdminDetailsParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * The volatile field lets the double-checked lock in getInstance publish one fully built
     * parser to all threads.
     */
    private static volatile SpotAdminDetailsParser mInstance;

    private SpotAdminDetailsParser() {
    }

    public static SpotAdminDetailsParser getInstance() {
        if (mInstance == null) {
            synchronized (SpotAdminDetailsParser.class) {
                if (mInstance == null) {
                    mInstance = new SpotAdminDetailsParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // Keeps the default error, with the cause logged, when "error" is missing or does not
        // decode, so onAdminDetailFailure still runs.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // Arguments go code first, then message, matching onReadSelectedFailed but not the
        // message-first callbacks.
        service.onAdminDetailFailure(error.getCode(), error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // getString throws JSONException when "result" is absent, and the callback is then
        // skipped.
        SpotAdminDetail detail = getGson().fromJson(responseObject.getString("result"), SpotAdminDetail.class);
        service.onAdminDetailSuccess(detail);
        return detail;
    }
}

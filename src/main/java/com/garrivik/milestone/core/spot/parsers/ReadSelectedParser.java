/*
 * Confirms that selected alerts were marked read. Success calls onReadSelectedReceived and returns
 * true, ignoring the response body; failure calls onReadSelectedFailed and returns the SCError.
 * Callers reuse one lazily created instance.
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
 * Parser of the mark selected alerts read answer (/user/alerts/read/selected).
 */
public final class ReadSelectedParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * Shared singleton published through the volatile field after the synchronized double check.
     */
    private static volatile ReadSelectedParser mInstance;

    private ReadSelectedParser() {
    }

    public static ReadSelectedParser getInstance() {
        if (mInstance == null) {
            synchronized (ReadSelectedParser.class) {
                if (mInstance == null) {
                    mInstance = new ReadSelectedParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // An absent or unreadable "error" is logged and the default error is reported instead.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // This callback takes code before message, unlike onShareQrCodeFailure or
        // errorReceivingSpotList, which take message first.
        service.onReadSelectedFailed(error.getCode(), error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        service.onReadSelectedReceived();
        return true;
    }
}

/*
 * Handles the create spot answer by mapping the whole response object, not just "result", into a
 * CreateSpotResponse, which goes to onCreateChannelSuccess and is returned. On failure the decoded
 * SCError itself, rather than its message, goes to onCreateChannelFailure and is returned. Callers
 * reuse one lazily created instance.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.native_auth.createspot.network.models.response.CreateSpotResponse;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spot create answer (/v2/channel/create): "result" holds the spot created.
 */
public final class CreateChannelParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * volatile makes the instance built inside the synchronized block visible to all threads that
     * later read it without locking.
     */
    private static volatile CreateChannelParser mInstance;

    private CreateChannelParser() {
    }

    public static CreateChannelParser getInstance() {
        if (mInstance == null) {
            synchronized (CreateChannelParser.class) {
                if (mInstance == null) {
                    mInstance = new CreateChannelParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // When "error" is missing or Gson fails, the cause is logged and the default error is what
        // onCreateChannelFailure receives.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onCreateChannelFailure(error);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // The full response is re-serialized with toString and decoded by Gson, so
        // CreateSpotResponse must mirror the top-level answer layout.
        CreateSpotResponse response = getGson().fromJson(responseObject.toString(), CreateSpotResponse.class);
        service.onCreateChannelSuccess(response);
        return response;
    }
}

/*
 * Decodes the "result" of the spot launch url answer into a ShareCodeModel, passes it to
 * onShareQrCodeSuccess and returns it. On failure the decoded error's message and code go to
 * onShareQrCodeFailure and the SCError is returned. One instance, created on first use, serves all
 * callers.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.ShareCodeModel;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spot launch url answer (/spot/launch_url): "result" holds the share data.
 */
public final class ShareQrCodeParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * volatile and the second null check inside the lock keep concurrent first calls from creating
     * separate parsers.
     */
    private static volatile ShareQrCodeParser mInstance;

    private ShareQrCodeParser() {
    }

    public static ShareQrCodeParser getInstance() {
        if (mInstance == null) {
            synchronized (ShareQrCodeParser.class) {
                if (mInstance == null) {
                    mInstance = new ShareQrCodeParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // If "error" is missing or Gson cannot map it, the warning is logged and the default
        // error's message and code are reported.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onShareQrCodeFailure(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // A missing "result" throws JSONException from getString, so onShareQrCodeSuccess is not
        // called.
        ShareCodeModel model = getGson().fromJson(responseObject.getString("result"), ShareCodeModel.class);
        service.onShareQrCodeSuccess(model);
        return model;
    }
}

/*
 * Decodes the "result" of the help tips answer into a HelpTipsModel, passes it to receivedHelpTips
 * and returns it. On failure it only logs a warning with the decoded message and returns the
 * SCError; the service is not notified. Callers share one lazily created instance.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.core.spot.models.HelpTipsModel;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the help tips answer (/helptips): "result" holds the tips.
 */
public final class HelpTipsParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * Double-checked locking over this volatile field gives every caller the same parser.
     */
    private static volatile HelpTipsParser mInstance;

    private HelpTipsParser() {
    }

    public static HelpTipsParser getInstance() {
        if (mInstance == null) {
            synchronized (HelpTipsParser.class) {
                if (mInstance == null) {
                    mInstance = new HelpTipsParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // A missing or malformed "error" is logged, and the default error supplies the message for
        // the warning.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("help tips not received: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // getString throws JSONException when "result" is missing; when present, its JSON text is
        // handed to Gson, so receivedHelpTips runs only once a model is built.
        HelpTipsModel tips = getGson().fromJson(responseObject.getString("result"), HelpTipsModel.class);
        service.receivedHelpTips(tips);
        return tips;
    }
}

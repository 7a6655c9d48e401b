/*
 * Hands the answer to an action get call to IFeedService. An error answer becomes an SCError given
 * to onActionGetCallFailure. A success answer passes the whole response as text, plus its extra_id
 * and extra_actionId, to onActionGetCallSuccess. The request object is not read, and one lazily
 * built instance is shared through getInstance.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the answer of an action get call; the answer carries back the extra_id and extra_actionId of its request.
 */
public final class ActionGetCallParser extends BaseApiParser implements ApiParser<IFeedService> {

    private static volatile ActionGetCallParser mInstance;

    private ActionGetCallParser() {
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads from both
     * building an instance.
     */
    public static ActionGetCallParser getInstance() {
        if (mInstance == null) {
            synchronized (ActionGetCallParser.class) {
                if (mInstance == null) {
                    mInstance = new ActionGetCallParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onActionGetCallFailure(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // The API path is read before the callback and returned as the result; absent extras reach
        // the service as optString's default.
        String url = JsonParseUtils.getApiPath(responseObject);
        service.onActionGetCallSuccess(responseObject.toString(), responseObject.optString("extra_id"), responseObject.optString("extra_actionId"));
        return url;
    }
}

/*
 * Reads the link data answer, decodes its "data" field into BranchParamInfo and passes the post id
 * to receivedFeedPostId together with the extra_urlToLoad the answer echoes back. Failures are
 * only logged, and the service is not told. One lazily built instance is shared by all callers.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.deep_linking.BranchParamInfo;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the link data answer: "data" holds the link parameters, of which the post id is opened; the answer carries back extra_urlToLoad.
 */
public final class BranchDataApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile so the lazily created instance is safely published across threads.
     */
    private static volatile BranchDataApiParser mInstance;

    private BranchDataApiParser() {
    }

    public static BranchDataApiParser getInstance() {
        if (mInstance == null) {
            synchronized (BranchDataApiParser.class) {
                if (mInstance == null) {
                    mInstance = new BranchDataApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Default error kept when "error" cannot be read, so the log line below still has a
        // message.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("link data not received: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // Throws JSONException to the caller if "data" is absent; in that case no callback is
        // made.
        BranchParamInfo info = getGson().fromJson(responseObject.getString("data"), BranchParamInfo.class);
        // optString gives an empty string when extra_urlToLoad is missing, so the post id is still
        // delivered.
        service.receivedFeedPostId(info.getPostId(), responseObject.optString("extra_urlToLoad"));
        return info;
    }
}

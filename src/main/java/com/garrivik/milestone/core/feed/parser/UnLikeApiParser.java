/*
 * Mirrors the react parser for the unreact answer: "result" becomes a NewLike, which is handed to
 * IFeedService.onUnReact and returned. On error the SCError is logged and returned, with no
 * service call. The parser is a lazily created singleton.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the unreact answer (/unreact): "result" holds the reaction removed.
 */
public final class UnLikeApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Holds the single instance; volatile makes it visible across threads once getInstance has set
     * it.
     */
    private static volatile UnLikeApiParser mInstance;

    private UnLikeApiParser() {
    }

    public static UnLikeApiParser getInstance() {
        if (mInstance == null) {
            synchronized (UnLikeApiParser.class) {
                if (mInstance == null) {
                    mInstance = new UnLikeApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        SCError error = SCError.getDefaultError();
        try {
            // An absent or unparsable "error" is logged here, and the default error is kept.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("unreact failed: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // Uses the JsonParseUtils builder like the react parser, so both callbacks get NewLike
        // objects built the same way. A missing "result" throws before onUnReact.
        NewLike like = JsonParseUtils.getGsonBuilder().fromJson(responseObject.getString("result"), NewLike.class);
        service.onUnReact(like);
        return like;
    }
}

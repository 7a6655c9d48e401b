/*
 * Handles the comment edit answer by decoding "result" into the same CommentCreateResponse type
 * used for comment creation and passing it to commentEdited. Error answers are reduced to an
 * SCError and logged, and the service is not notified of them. A single lazily created instance
 * serves all requests.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the comment edit answer (/comment/edit): "result" holds the comment.
 */
public final class CommentEditApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile so threads never observe a partly constructed instance from the double-checked
     * init.
     */
    private static volatile CommentEditApiParser mInstance;

    private CommentEditApiParser() {
    }

    public static CommentEditApiParser getInstance() {
        if (mInstance == null) {
            synchronized (CommentEditApiParser.class) {
                if (mInstance == null) {
                    mInstance = new CommentEditApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Replaced only if "error" parses; otherwise the default stays and the parse exception is
        // logged as a warning.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("comment edit failed: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // Decoded with JsonParseUtils.getGsonBuilder like the create parsers; a missing "result"
        // throws JSONException to the caller before the service hears of the edit.
        CommentCreateResponse response = JsonParseUtils.getGsonBuilder().fromJson(responseObject.getString("result"), CommentCreateResponse.class);
        service.commentEdited(response);
        return response;
    }
}

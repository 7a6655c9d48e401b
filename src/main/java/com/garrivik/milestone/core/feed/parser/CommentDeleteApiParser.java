/*
 * Decodes the comment delete answer into a DeleteCommentResponse and reports it through
 * commentDeleted. Errors are decoded into an SCError, or the default one, and only logged, with no
 * service callback. One lazily initialised instance is reused for every call and holds no state.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.response.DeleteCommentResponse;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the comment delete answer (/v2/comment/_delete): "result" holds the comment deleted.
 */
public final class CommentDeleteApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built parser.
     */
    private static volatile CommentDeleteApiParser mInstance;

    private CommentDeleteApiParser() {
    }

    public static CommentDeleteApiParser getInstance() {
        if (mInstance == null) {
            synchronized (CommentDeleteApiParser.class) {
                if (mInstance == null) {
                    mInstance = new CommentDeleteApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Falls back to this default when "error" is missing or malformed, keeping the warning
        // below meaningful.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("comment not deleted: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // Uses the base class getGson, unlike the create and edit parsers; getString throws
        // JSONException when "result" is absent, and commentDeleted is then skipped.
        DeleteCommentResponse response = getGson().fromJson(responseObject.getString("result"), DeleteCommentResponse.class);
        service.commentDeleted(response);
        return response;
    }
}

/*
 * Decodes the comments answer into a list of NewComment and hands the whole list to
 * receivedComments. Error answers are decoded into an SCError, falling back to the default, and
 * logged, with no service callback. The request object is not read, so the service gets the
 * comments without any paging or post information from this parser. One shared instance is built
 * lazily.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the comments answer (/comments): "result" holds the comments of the post.
 */
public final class CommentListApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile backing field of the double-checked lazy singleton.
     */
    private static volatile CommentListApiParser mInstance;

    private CommentListApiParser() {
    }

    public static CommentListApiParser getInstance() {
        if (mInstance == null) {
            synchronized (CommentListApiParser.class) {
                if (mInstance == null) {
                    mInstance = new CommentListApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Default kept when the "error" field is absent or cannot be decoded.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("comments not received: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // The TypeToken subclass preserves List<NewComment> past erasure, so Gson builds
        // NewComment objects instead of generic maps.
        Type type = new TypeToken<List<NewComment>>() {
        }.getType();
        // Throws JSONException to the caller when "result" is missing; an empty array yields an
        // empty list that is still passed to receivedComments.
        List<NewComment> comments = JsonParseUtils.getGsonBuilder().fromJson(responseObject.getString("result"), type);
        service.receivedComments(comments);
        return comments;
    }
}

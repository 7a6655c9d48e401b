/*
 * Reads the unread feed-group count from a success answer, passes it to the service and also
 * returns it; an error answer returns only its message. The single instance is created lazily
 * under double-checked locking.
 */
package com.garrivik.milestone.home.groups.parsers;

import com.garrivik.milestone.core.feedGroup.IFeedGroupService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;

import org.json.JSONObject;

/**
 * Hands the unread feed-group count ("/groups/unread/count") to IFeedGroupService.
 */
public class FeedGroupUnreadCountParser extends BaseApiParser implements ApiParser<IFeedGroupService> {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile FeedGroupUnreadCountParser mInstance = null;

    private FeedGroupUnreadCountParser() {
    }

    public static FeedGroupUnreadCountParser getInstance() {
        if (mInstance == null) {
            synchronized (FeedGroupUnreadCountParser.class) {
                if (mInstance == null) {
                    mInstance = new FeedGroupUnreadCountParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedGroupService service) {
        return JsonParseUtils.getErrorMsg(responseObject);
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedGroupService service) {
        // The count is either the result itself or its "count" field.
        Object result = responseObject.opt("result");
        // Any other shape, including a missing result, gives 0; a result of 7 or {"count": 7} both
        // give 7, and a number such as 7.9 is cut to 7.
        int count = 0;
        if (result instanceof Number) {
            count = ((Number) result).intValue();
        } else if (result instanceof JSONObject) {
            count = ((JSONObject) result).optInt("count");
        }
        service.handleUnreadFeedGroupCount(count);
        return count;
    }
}

/*
 * Reads the unread chat count from a response and passes it to IChatService. Errors only return
 * their message and do not reach the service.
 */
package com.garrivik.milestone.home.chats.groups.api;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;

import org.json.JSONObject;

/**
 * Hands the unread chat count ("/chats/unreadCount") to IChatService.
 */
public class ChatUnreadCountParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile ChatUnreadCountParser mInstance = null;

    private ChatUnreadCountParser() {
    }

    public static ChatUnreadCountParser getInstance() {
        // The instance is made once under the class lock; the volatile field keeps this unlocked
        // first check sound.
        if (mInstance == null) {
            synchronized (ChatUnreadCountParser.class) {
                if (mInstance == null) {
                    mInstance = new ChatUnreadCountParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        // Unlike success, an error reaches no service method; its message is only returned.
        return JsonParseUtils.getErrorMsg(responseObject);
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) {
        // The count is either the result itself or its "count" field.
        Object result = responseObject.opt("result");
        // Example: a "result" of 3 gives 3, and a "result" of {"count": 5} gives 5. A missing
        // result, or a result of another type, leaves 0, and that 0 is still passed to the
        // service.
        int count = 0;
        if (result instanceof Number) {
            count = ((Number) result).intValue();
        } else if (result instanceof JSONObject) {
            count = ((JSONObject) result).optInt("count");
        }
        service.handleUnreadChatCount(count);
        return count;
    }
}

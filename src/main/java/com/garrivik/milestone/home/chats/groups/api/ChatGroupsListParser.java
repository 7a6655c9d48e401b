/*
 * Turns the answer to the explore chat groups request into a GroupChatListModel and hands it, or
 * the error message, to IChatService. One shared instance serves every call.
 */
package com.garrivik.milestone.home.chats.groups.api;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

/**
 * Hands the chat groups to explore ("/chat_group/explore") to IChatService.
 */
public class ChatGroupsListParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile ChatGroupsListParser mInstance = null;

    private ChatGroupsListParser() {
    }

    public static ChatGroupsListParser getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see only a fully
        // built instance, and the second check inside the lock stops two threads from each making
        // one.
        if (mInstance == null) {
            synchronized (ChatGroupsListParser.class) {
                if (mInstance == null) {
                    mInstance = new ChatGroupsListParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        String errMsg = JsonParseUtils.getErrorMsg(responseObject);
        // The service is told of the error first, and the same message is also returned to the
        // caller.
        service.handleExploreGroupsErrorResponse(errMsg);
        return errMsg;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) {
        try {
            JSONObject result = responseObject.optJSONObject("result");
            // A response without a "result" object reaches no service method and yields null.
            if (result != null) {
                GroupChatListModel model = getGson().fromJson(result.toString(), GroupChatListModel.class);
                service.handleExploreGroupsResponse(model);
                return model;
            }
        } catch (Exception e) {
            // Any exception, whether from Gson mapping the result or from the service handling it,
            // is logged and the method returns null.
            SCLogsManager.getSCLogger().logError(e);
        }
        return null;
    }
}

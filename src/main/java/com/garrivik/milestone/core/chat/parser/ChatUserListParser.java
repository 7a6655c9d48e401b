/*
 * Turns the chat list answer into one GroupChatListModel, passes it to the chat service and
 * returns it. Failures are parsed, logged and returned as an SCError, with no call to the service.
 */
package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the chat list answer (/v4/chat_group/list): "result" holds the chats and groups.
 */
public final class ChatUserListParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile ChatUserListParser mInstance;

    private ChatUserListParser() {
    }

    public static ChatUserListParser getInstance() {
        if (mInstance == null) {
            synchronized (ChatUserListParser.class) {
                if (mInstance == null) {
                    mInstance = new ChatUserListParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        SCError error = SCError.getDefaultError();
        try {
            // The default error stays when "error" is missing or does not parse as SCError; the
            // exception is logged as a warning.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("chat list not received: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        // getString throws JSONException when "result" is missing, so the service is not called
        // for such an answer; Gson maps the whole object in one call.
        GroupChatListModel list = getGson().fromJson(responseObject.getString("result"), GroupChatListModel.class);
        service.handleChatUserListData(list);
        return list;
    }
}

package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the server's message seen notice (/chat/message/seen): the other member saw a message.
 */
public final class ChatMessageSeenParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile ChatMessageSeenParser mInstance;

    private ChatMessageSeenParser() {
    }

    public static ChatMessageSeenParser getInstance() {
        if (mInstance == null) {
            synchronized (ChatMessageSeenParser.class) {
                if (mInstance == null) {
                    mInstance = new ChatMessageSeenParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("message not marked seen: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        // A push from the server, not an answer to this app's request: the result names the
        // message (_chat) and the conversation it was seen in, from this user's side (_group, or
        // _user, the one who saw it).
        JSONObject data = responseObject.optJSONObject("result");
        if (data == null) {
            data = new JSONObject();
        }
        service.handleChatMessageSeen(data.optString("_chat"), data.optString("_group", data.optString("_user")));
        return true;
    }
}

package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the message seen answer (/chat/message/seen); the request holds the chat and the message seen.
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
        JSONObject data = requestObject == null ? new JSONObject() : requestObject.optJSONObject("d");
        if (data == null) {
            data = new JSONObject();
        }
        service.handleChatMessageSeen(data.optString("_chat"), data.optString("_start"));
        return true;
    }
}

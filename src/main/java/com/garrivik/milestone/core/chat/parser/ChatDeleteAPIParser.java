/*
 * Passes the chats that the server reports as deleted to the chat service as one ChatDeleteData,
 * and returns it. On failure the error is parsed, logged and returned, and the service is not
 * called.
 */
package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.ChatDeleteData;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the chat delete answer (/chat/delete): "result" holds the chats deleted.
 */
public final class ChatDeleteAPIParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile ChatDeleteAPIParser mInstance;

    private ChatDeleteAPIParser() {
    }

    public static ChatDeleteAPIParser getInstance() {
        if (mInstance == null) {
            synchronized (ChatDeleteAPIParser.class) {
                if (mInstance == null) {
                    mInstance = new ChatDeleteAPIParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        SCError error = SCError.getDefaultError();
        try {
            // Falls back to the default error when "error" is absent or not in SCError shape, so
            // getMessage below has an object to read.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("chat not deleted: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        // getString throws JSONException when "result" is missing, so the service is not called
        // for such an answer.
        ChatDeleteData deleteData = getGson().fromJson(responseObject.getString("result"), ChatDeleteData.class);
        service.handleChatDeleteData(deleteData);
        return deleteData;
    }
}

/*
 * Hands the server's answer to a sent chat message to IChatService. An error answer is parsed into
 * SCError and given to handleChatSendingError. A success answer's "result" is read with Gson into
 * Chats and given to handleSenderChatReceived. The request object is not read, and one lazily
 * created instance is shared through getInstance.
 */
package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the chat create answer (/chat/create): "result" holds the message sent.
 */
public final class SenderChatReceivedParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile SenderChatReceivedParser mInstance;

    private SenderChatReceivedParser() {
    }

    public static SenderChatReceivedParser getInstance() {
        if (mInstance == null) {
            synchronized (SenderChatReceivedParser.class) {
                if (mInstance == null) {
                    mInstance = new SenderChatReceivedParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        // The default stands when "error" is absent or malformed; the exception is logged and the
        // error still reaches the service.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleChatSendingError(error);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        // A missing "result" throws JSONException out of this method before the service is called.
        Chats chats = getGson().fromJson(responseObject.getString("result"), Chats.class);
        service.handleSenderChatReceived(chats);
        return chats;
    }
}

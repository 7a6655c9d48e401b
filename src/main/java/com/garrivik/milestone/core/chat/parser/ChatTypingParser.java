/*
 * Turns a typing answer into a ChatTypingRequest for the chat service. The server's "result" is
 * used when present; otherwise the "d" object of this app's own request stands in, so the service
 * hears of the typing either way. Failures are logged and returned without calling the service.
 */
package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.ChatTypingRequest;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the typing answer (/chat/typing): "result" holds who types where, else the request does.
 */
public final class ChatTypingParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile ChatTypingParser mInstance;

    private ChatTypingParser() {
    }

    public static ChatTypingParser getInstance() {
        if (mInstance == null) {
            synchronized (ChatTypingParser.class) {
                if (mInstance == null) {
                    mInstance = new ChatTypingParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        SCError error = SCError.getDefaultError();
        try {
            // Keeps the default error when "error" is missing or unreadable.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("typing not sent: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        // A null request or a missing "d" leaves an empty object, which Gson reads as a
        // ChatTypingRequest with unset fields.
        JSONObject data = requestObject == null ? new JSONObject() : requestObject.optJSONObject("d");
        if (data == null) {
            data = new JSONObject();
        }
        // The fallback is turned into JSON text so that both sources go through the same Gson
        // call; has checks only that the key exists.
        String typing = responseObject.has("result") ? responseObject.getString("result") : data.toString();
        ChatTypingRequest request = getGson().fromJson(typing, ChatTypingRequest.class);
        service.handleFetchTypingRequest(request);
        return request;
    }
}

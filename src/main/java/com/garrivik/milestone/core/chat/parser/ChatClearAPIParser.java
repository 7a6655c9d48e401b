/*
 * Reports a confirmed chat clear to the chat service: which chat (the _target of the request's
 * "d"), whether it is a group, and the clear-up-to time from the answer. Failures are only logged
 * and returned as an SCError.
 */
package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the chat clear answer (/chat/clear): "result._clearUpto" is the time cleared up to; the request holds the chat.
 */
public final class ChatClearAPIParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile ChatClearAPIParser mInstance;

    private ChatClearAPIParser() {
    }

    public static ChatClearAPIParser getInstance() {
        if (mInstance == null) {
            synchronized (ChatClearAPIParser.class) {
                if (mInstance == null) {
                    mInstance = new ChatClearAPIParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        SCError error = SCError.getDefaultError();
        try {
            // The default error keeps the log line below meaningful when "error" is absent or
            // cannot be parsed.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("chat not cleared: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        // A missing request or "d" yields an empty object, so the target falls back to "" and
        // isGroup to false.
        JSONObject data = requestObject == null ? new JSONObject() : requestObject.optJSONObject("d");
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject result = responseObject.optJSONObject("result");
        // A missing "result", or a missing or non-numeric "_clearUpto", gives 0; the value is
        // passed on and returned boxed as an Integer.
        int clearUpto = result == null ? 0 : result.optInt("_clearUpto");
        service.handleClearChatData(data.optString("_target"), clearUpto, data.optBoolean("isGroup"));
        return clearUpto;
    }
}

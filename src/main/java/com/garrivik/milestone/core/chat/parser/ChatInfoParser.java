/*
 * Confirms a chat leave to the chat service. Success calls handleChatLeave with no data from the
 * answer or request and returns true; failure parses the error, logs it and returns it without
 * calling the service.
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
 * Parser of the chat leave answer (/chat/leave).
 */
public final class ChatInfoParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile ChatInfoParser mInstance;

    private ChatInfoParser() {
    }

    public static ChatInfoParser getInstance() {
        if (mInstance == null) {
            synchronized (ChatInfoParser.class) {
                if (mInstance == null) {
                    mInstance = new ChatInfoParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        SCError error = SCError.getDefaultError();
        try {
            // The default error stands when "error" is missing or cannot be read as SCError, and
            // that exception is only logged.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("chat not left: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        // Any success answer counts as a leave; its content is not checked.
        service.handleChatLeave();
        return true;
    }
}

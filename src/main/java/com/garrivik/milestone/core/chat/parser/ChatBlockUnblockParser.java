/*
 * Hands the chat service the users from a block or unblock request once the server confirms it.
 * The answer supplies only its path, which picks the block or the unblock handler; the users come
 * from the "d" object of the request this app sent. Errors are only logged and returned.
 */
package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the chat block and unblock answers (/chat/blockuser, /chat/unblockuser); the request holds the users.
 */
public final class ChatBlockUnblockParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile ChatBlockUnblockParser mInstance;

    private ChatBlockUnblockParser() {
    }

    public static ChatBlockUnblockParser getInstance() {
        if (mInstance == null) {
            synchronized (ChatBlockUnblockParser.class) {
                if (mInstance == null) {
                    mInstance = new ChatBlockUnblockParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        SCError error = SCError.getDefaultError();
        try {
            // When "error" is missing or does not fit SCError, the default error stays and the
            // exception is only logged.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("chat user not blocked or unblocked: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        String path = JsonParseUtils.getApiPath(responseObject);
        // A null request or one without "d" gives an empty object, so Gson yields a
        // ChatGenericRequest with unset fields rather than failing.
        JSONObject data = requestObject == null ? new JSONObject() : requestObject.optJSONObject("d");
        if (data == null) {
            data = new JSONObject();
        }
        ChatGenericRequest request = getGson().fromJson(data.toString(), ChatGenericRequest.class);
        // Any path that isExactlySame does not match to "/chat/blockuser" takes the unblock
        // branch, including a null or unrelated path.
        if (ObjectHelper.isExactlySame(path, "/chat/blockuser")) {
            service.handleBlockUserRequest(request);
        } else {
            service.handleUnblockUserRequest(request);
        }
        return request;
    }
}

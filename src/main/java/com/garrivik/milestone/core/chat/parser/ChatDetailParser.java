/*
 * Hands one page of chat messages to the chat service, tagged with the page number that the parser
 * carries. The shared instance holds page 0; setCurrentPage builds a separate parser for a given
 * page, so a request can be answered with its own page. Errors go to the service's failure handler
 * with code and message.
 */
package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the chat messages answer (/chat/messages): "result" holds the messages of the page set with setCurrentPage.
 */
public final class ChatDetailParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile ChatDetailParser mInstance;

    // page of the messages request this parser answers
    private int currentPage;

    private ChatDetailParser() {
    }

    public static ChatDetailParser getInstance() {
        if (mInstance == null) {
            synchronized (ChatDetailParser.class) {
                if (mInstance == null) {
                    mInstance = new ChatDetailParser();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns a new parser rather than changing this one, so getInstance() still reports page 0
     * and only the returned object carries the page; for example setCurrentPage(3) yields a parser
     * whose successes reach handleFetchChatdata with page 3.
     */
    public ChatDetailParser setCurrentPage(int currentPage) {
        ChatDetailParser parser = new ChatDetailParser();
        parser.currentPage = currentPage;
        return parser;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // The failure is passed on to the service rather than only logged, with the default code
        // and message when "error" could not be read.
        service.handleFetchChatDataFailure(error.getCode(), error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        Type type = new TypeToken<List<Chats>>() {
        }.getType();
        List<Chats> chats = getGson().fromJson(responseObject.getString("result"), type);
        service.handleFetchChatdata(chats, currentPage);
        return chats;
    }
}

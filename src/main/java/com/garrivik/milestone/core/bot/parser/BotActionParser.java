/*
 * Turns the server's answer to a bot action into a FetchBotChatEvent on the shared bus, and also
 * returns the parsed value to the caller. One stateless instance is shared, and BotService
 * registers it for its action path before each request.
 */
package com.garrivik.milestone.core.bot.parser;

import com.garrivik.milestone.core.bot.BotService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.FetchBotChatEvent;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of a bot's answer to an action (/bot/action): "result" holds the posts of the bot's
 * reply.
 */
public final class BotActionParser extends BaseApiParser implements ApiParser<BotService> {

    /**
     * Volatile so that a thread reading the instance without the lock sees it fully built once
     * another thread has created it inside the lock.
     */
    private static volatile BotActionParser mInstance;

    private BotActionParser() {
    }

    public static BotActionParser getInstance() {
        if (mInstance == null) {
            synchronized (BotActionParser.class) {
                if (mInstance == null) {
                    mInstance = new BotActionParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, BotService service) {
        // No posts (null): the chat drops its typing post and shows that the action failed.
        SCLogsManager.getSCLogger().logWarn("bot action failed: " + responseObject.optJSONObject("error"));
        BusProvider.getInstance().post(new FetchBotChatEvent(null));
        return null;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, BotService service) throws JSONException {
        // getString throws JSONException when "result" is absent, so no event is posted for such
        // an answer; the anonymous TypeToken keeps the element type Post so Gson builds Post
        // objects rather than maps.
        List<Post> posts = getPostGson().fromJson(responseObject.getString("result"),
                new TypeToken<List<Post>>() {
                }.getType());
        BusProvider.getInstance().post(new FetchBotChatEvent(posts));
        return posts;
    }
}

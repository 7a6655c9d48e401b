/*
 * Turns the server's answer for a spot's bot list into a GetBotListEvent, posted on success and on
 * failure alike, and returns the same list to the caller. One shared instance is registered by
 * BotService before each list request.
 */
package com.garrivik.milestone.core.bot.parser;

import com.garrivik.milestone.core.bot.BotService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.httpevent.GetBotListEvent;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spot's bot list (/bot/list): "result" holds the bots. A failed answer posts an
 * empty list, so the screen stops waiting.
 */
public final class BotListParser extends BaseApiParser implements ApiParser<BotService> {

    private static volatile BotListParser mInstance;

    private BotListParser() {
    }

    public static BotListParser getInstance() {
        if (mInstance == null) {
            synchronized (BotListParser.class) {
                if (mInstance == null) {
                    mInstance = new BotListParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, BotService service) {
        // optJSONObject yields null when "error" is missing or is not an object, and the log line
        // then shows null.
        SCLogsManager.getSCLogger().logWarn("bot list not received: " + responseObject.optJSONObject("error"));
        List<SpotBotInfo> bots = new ArrayList<>();
        BusProvider.getInstance().post(new GetBotListEvent(bots));
        return bots;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, BotService service) throws JSONException {
        // Gson returns null for a "result" of JSON null, and the check below turns that into an
        // empty list, so subscribers get a list object on this path as well; a missing "result"
        // makes getString throw, and then nothing is posted.
        List<SpotBotInfo> bots = getGson().fromJson(responseObject.getString("result"),
                new TypeToken<List<SpotBotInfo>>() {
                }.getType());
        if (bots == null) {
            bots = new ArrayList<>();
        }
        BusProvider.getInstance().post(new GetBotListEvent(bots));
        return bots;
    }
}

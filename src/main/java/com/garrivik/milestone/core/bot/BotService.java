package com.garrivik.milestone.core.bot;

import com.garrivik.milestone.core.bot.parser.BotActionParser;
import com.garrivik.milestone.core.bot.parser.BotListParser;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the spot bots: the list of a spot's bots (answered with GetBotListEvent) and the
 * actions sent to a bot (answered with FetchBotChatEvent carrying the bot's reply posts).
 * Attachments go through the inherited uploadFile.
 */
public class BotService extends BaseApiService {

    public static final String PATH_BOT_LIST = "/bot/list";
    public static final String PATH_BOT_ACTION = "/bot/action";

    private static volatile BotService mInstance;

    private BotService() {
    }

    public static BotService getInstance() {
        if (mInstance == null) {
            synchronized (BotService.class) {
                if (mInstance == null) {
                    mInstance = new BotService();
                }
            }
        }
        return mInstance;
    }

    private void addApiService(String apiPath) {
        // The first registration of a path wins.
        if (!ApiService.serviceMap.containsKey(apiPath)) {
            ApiService.serviceMap.put(apiPath, this);
        }
    }

    public void getSpotBotList() {
        JSONObject request = getBaseRequestObject(PATH_BOT_LIST,
                getBaseDataObject(PreferenceManager.getChannelDBId()), 0, true);
        if (request == null) {
            return;
        }
        addApiParser(PATH_BOT_LIST, BotListParser.getInstance());
        addApiService(PATH_BOT_LIST);
        supportSocketToRest(request, "GET");
        sendRequest(request);
    }

    /**
     * Sends an action to the spot bot spotBotId. actionData is the action as the bot described
     * it; values holds what the user entered for it, or null for the bot's opening action.
     */
    public void getBotAction(String spotBotId, Map values, String actionData) {
        try {
            JSONObject data = getBaseDataObject(PreferenceManager.getChannelDBId());
            data.put("_spotbot", spotBotId);
            data.put("actionData", actionData);
            if (values != null) {
                data.put("values", new JSONObject(values));
            }
            JSONObject request = getBaseRequestObject(PATH_BOT_ACTION, data, 0, true);
            if (request == null) {
                return;
            }
            addApiParser(PATH_BOT_ACTION, BotActionParser.getInstance());
            addApiService(PATH_BOT_ACTION);
            supportSocketToRest(request, "POST");
            sendRequest(request);
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public Object parseError(ApiParser parser, JSONObject response) throws JSONException {
        return parser.parseError(response, this);
    }

    @Override
    public Object parseSuccess(ApiParser parser, JSONObject response, JSONObject request) throws JSONException {
        return parser.parseSuccess(request, response, this);
    }
}

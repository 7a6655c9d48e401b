/*
 * Lazily created singleton that builds requests to fetch a channel's quick-action list and to run
 * keyword searches over channel apps. Before sending, each request registers a parser and this
 * service for its endpoint. Replies come back through parseSuccess and parseError, which hand the
 * JSON to that parser together with this service. The handle methods wrap a parsed list in an
 * event and post it on the shared bus, where subscribers such as the quick-action sheet receive
 * it.
 */
package com.garrivik.milestone.quick_action;

import com.garrivik.milestone.action_search.event.ActionSearchEvent;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.quick_action.event.QuickActionEvent;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.quick_action.parser.ActionListParser;
import com.garrivik.milestone.quick_action.parser.SearchResultParser;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionService extends BaseApiService implements IActionService {

    /**
     * Must be volatile for the double-checked lock, so that a thread seeing a non-null reference
     * also sees a fully constructed object.
     */
    private static volatile ActionService mInstance = null;

    private ActionService() {

    }

    /**
     * Only calls that find no instance yet take the lock, and the second null check inside the
     * lock ensures only one instance is created.
     */
    public static ActionService getInstance() {
        if (mInstance == null) {
            synchronized (ActionService.class) {
                if (mInstance == null)
                    mInstance = new ActionService();
            }
        }
        return (mInstance);
    }

    @Override
    public void addApiService(String key, IActionService service) {
        // The service map is static and shared: the first service registered for an endpoint wins,
        // and later calls with the same key leave it unchanged.
        if (!ApiService.serviceMap.containsKey(key)) {
            ApiService.serviceMap.put(key, service);
        }
    }

    public void runOnBackgroundThread(Runnable runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable);
    }

    @Override
    public Object parseError(ApiParser parser, JSONObject dataObject) throws JSONException {
        return parser.parseError(dataObject, this);
    }

    @Override
    public Object parseSuccess(ApiParser parser, JSONObject dataObject, JSONObject param) throws JSONException {
        // The parser takes the request parameters first and the reply data second, the reverse of
        // this method's parameter order.
        return parser.parseSuccess(param, dataObject, this);
    }

    @Override
    public void fetchActionList(String channelId) {
        // This call sits outside the try, so a failure here propagates to the caller instead of
        // being logged, unlike in fetchSearchList.
        JSONObject dataObject = getBaseDataObject(channelId);
        try {
            // Parser and service are registered under the same endpoint string before sending, so
            // the reply can be routed back to them.
            JSONObject requestObject = getBaseRequestObject("/channel/apps/actions", dataObject, 0, true);
            addApiParser("/channel/apps/actions", ActionListParser.getInstance());
            addApiService("/channel/apps/actions", ActionService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    @Override
    public void fetchSearchList(String channelId, String keyword) {
        try {
            JSONObject dataObject = getBaseDataObject(channelId);
            dataObject.put("keyword", keyword);
            JSONObject requestObject = getBaseRequestObject("/channel/nlp/apps/search", dataObject, 0, true);
            addApiParser("/channel/nlp/apps/search", SearchResultParser.getInstance());
            addApiService("/channel/nlp/apps/search", ActionService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    @Override
    public void handleQuickActionListResponse(List<QuickActions> quickActionList) {
        QuickActionEvent event = new QuickActionEvent(quickActionList);
        BusProvider.getInstance().post(event);
    }

    @Override
    public void handleSearchListResponse(List<QuickActions> searchList) {
        ActionSearchEvent event = new ActionSearchEvent(searchList);
        BusProvider.getInstance().post(event);
    }

}

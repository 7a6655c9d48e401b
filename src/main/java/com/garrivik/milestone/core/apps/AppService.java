/*
 * Builds and sends the app-related API requests and takes back their parsed results. Each request
 * method follows the same sequence: build a data object, wrap it with getBaseRequestObject under a
 * path from IFlavorAppService, register a parser and this singleton for that path, call
 * supportSocketToRest, then sendRequest. Replies come in through parseSuccess and parseError,
 * which hand the JSON to the registered parser. The parsers shown then call the handle or
 * onReceived methods here, which post bus events or update preferences and the app usage store.
 */
package com.garrivik.milestone.core.apps;

import com.garrivik.milestone.app_usage.AppUsageManager;
import com.garrivik.milestone.app_usage.model.AppUsageSession;
import com.garrivik.milestone.core.apps.parser.AppVersionCheckParser;
import com.garrivik.milestone.core.apps.parser.EnterpriseAppConfigParser;
import com.garrivik.milestone.core.apps.parser.WebAppListParser;
import com.garrivik.milestone.core.apps.parser.WebAppListRefreshUserSessionParser;
import com.garrivik.milestone.core.bootup.event.BootUpStateEvent;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.user.parser.AppUsageApiParser;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FlexibleAppUpdateEvent;
import com.garrivik.milestone.events.SyncEvent;
import com.garrivik.milestone.events.httpevent.GetWebAppListEvent;
import com.garrivik.milestone.events.httpevent.GetWebAppListRefreshUserSessionEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.request.AppInfo;
import com.garrivik.milestone.models.response.AppConfig;
import com.garrivik.milestone.models.response.AppInfoResponse;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.utils.DateUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.plugins.SCHelper;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppService extends BaseApiService implements IAppService {

    /**
     * Created lazily. It is volatile so the double-checked lock in getInstance publishes a fully
     * built object to other threads.
     */
    private static volatile AppService mInstance;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private AppService() {

    }

    public static AppService getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (AppService.class) {
                if (mInstance == null) {
                    mInstance = new AppService();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void sendAppUsage(List<AppUsageSession> appUsageSessionList) {
        // prepare network request
        JSONObject reqData = new JSONObject();
        try {
            // A null or empty list sends no request, but SyncEvent is still posted below.
            if (appUsageSessionList != null && appUsageSessionList.size() > 0) {
                JSONArray sessArray = convertToJsonArray(appUsageSessionList);
                reqData.put("_user", PreferenceManager.getUserId());
                reqData.put("sessions", sessArray);
                JSONObject jsonObject =
                        getBaseRequestObject(
                                IFlavorAppService.PATH_APP_USAGE, reqData, 0, true);
                Logger.d("session request: " + jsonObject);
                addApiParser(IFlavorAppService.PATH_APP_USAGE, AppUsageApiParser.getInstance());
                // Passes getInstance() rather than this, though both are the same singleton.
                // addApiService keeps only the first registration per path.
                addApiService(IFlavorAppService.PATH_APP_USAGE, getInstance());
                supportSocketToRest(jsonObject, null);
                sendRequest(jsonObject);
            }
            // Posted after the request is sent, or straight away when there is nothing to send. A
            // JSONException thrown while building the request jumps past this line, so no event is
            // posted.
            BusProvider.getInstance().post(new SyncEvent());
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void checkForceAppUpdate(boolean isLogin) {
        SpotHomeUtilsMemoryCache homeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance();
        homeUtilsMemoryCache.getCurrentSpotId();
        try {
            JSONObject data = new JSONObject();
            // Only the login check adds the _app and secret fields, each decrypted at runtime by
            // SecureUtils. Other checks send just the user agent.
            if (isLogin) {
                String _app = SecureUtils.decrypt("0F1FBFD687367E472291266F84190CDE265E0EB1F81863FCB23EEBEEBAFA9E217FA8A450690E0AD9");
                String secret = SecureUtils.decrypt("4C4A51AAF09AAAAC4D5B3439947A20EBE8368AD97862AE3A33EDD8E878870FE03C1E1D93E204ADCB1F68");
                data.put("_app", _app);
                data.put("secret", secret);
            }
            // Device data from SCDeviceUtil is converted to JSON and sent as user_agent on every
            // check.
            data.put("user_agent", convertToJsonobject(SCDeviceUtil.getUserData()));
            JSONObject jsonObject =
                    getBaseRequestObject(IFlavorAppService.PATH_APP_UPDATE_CHECK, data, 0, false);
            addApiParser(IFlavorAppService.PATH_APP_UPDATE_CHECK, AppVersionCheckParser.getInstance());
            addApiService(IFlavorAppService.PATH_APP_UPDATE_CHECK, getInstance());
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void fetchWebAppList() {
        // Uses the same path as fetchWebAppListRefreshUserSession but registers WebAppListParser
        // for it.
        webAppListRequest(IFlavorAppService.PATH_CHANNEL_CHANNELS_APPS_LIST);
    }

    @Override
    public void fetchWebAppListRefreshUserSession() {
        SpotHomeUtilsMemoryCache homeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance();
        String spotId = homeUtilsMemoryCache.getCurrentSpotId();
        try {
            JSONObject data = getBaseDataObject(spotId);
            JSONObject jsonObject =
                    getBaseRequestObject(IFlavorAppService.PATH_CHANNEL_CHANNELS_APPS_LIST, data, 0, true);
            // Registers WebAppListRefreshUserSessionParser under the path that fetchWebAppList
            // pairs with WebAppListParser. The two requests differ only in the parser, and so in
            // the event that is posted.
            addApiParser(IFlavorAppService.PATH_CHANNEL_CHANNELS_APPS_LIST, WebAppListRefreshUserSessionParser.getInstance());
            addApiService(IFlavorAppService.PATH_CHANNEL_CHANNELS_APPS_LIST, getInstance());
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void getEnterpriseAppConfig(AppInfo appInfo) {
        JSONObject data = convertToJsonobject(appInfo);
        JSONObject jsonObject =
                getBaseRequestObject(IFlavorAppService.PATH_APP_CONFIG, data, 0);
        addApiParser(IFlavorAppService.PATH_APP_CONFIG, EnterpriseAppConfigParser.getInstance());
        addApiService(IFlavorAppService.PATH_APP_CONFIG, getInstance());
        supportSocketToRest(jsonObject, null);
        sendRequest(jsonObject);
    }

    @Override
    public void getAppInfo(JSONObject pluginObject) {
        SpotHomeUtilsMemoryCache homeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance();
        String spotId = homeUtilsMemoryCache.getCurrentSpotId();
        try {
            // The caller's plugin object is passed together with the spot id to getBaseDataObject.
            JSONObject data = getBaseDataObject(spotId, pluginObject);
            JSONObject jsonObject =
                    getBaseRequestObject(IFlavorAppService.PATH_CHANNEL_APPS_LIST, data, 0, true);
            // Registers WebAppListParser, not WebAppInfoParser, for this path, so the result is
            // handled by handleWebAppList.
            addApiParser(IFlavorAppService.PATH_CHANNEL_APPS_LIST, WebAppListParser.getInstance());
            addApiService(IFlavorAppService.PATH_CHANNEL_APPS_LIST, getInstance());
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Public helper that requests the app list from whatever path it is given, with
     * WebAppListParser registered for that path.
     */
    public void webAppListRequest(String url) {
        SpotHomeUtilsMemoryCache homeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance();
        String spotId = homeUtilsMemoryCache.getCurrentSpotId();
        try {
            JSONObject data = getBaseDataObject(spotId);
            JSONObject jsonObject =
                    getBaseRequestObject(url, data, 0, true);
            addApiParser(url, WebAppListParser.getInstance());
            addApiService(url, getInstance());
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void handleWebAppInfo(String result) {
        // Forwards the raw result string to the static garrivikServiceListener held by SCHelper.
        SCHelper.garrivikServiceListener.success(result);
    }

    @Override
    public void handleWebAppList(String result) {
        // The result string is posted unparsed.
        BusProvider.getInstance().post(
                new GetWebAppListEvent(
                        result));
    }

    @Override
    public void handleWebAppListRefreshUserSession(String result) {
        BusProvider.getInstance().post(
                new GetWebAppListRefreshUserSessionEvent(
                        result));
    }

    @Override
    public void handleAppUsageResponse() {
        // Counterpart of handleAppUsageError. It drops the synced sessions from AppUsageManager,
        // then stores the current time, formatted by DateUtils, as the sync date.
        AppUsageManager.getInstance().removeSyncedSessions();
        PreferenceManager.setAppUsageSyncDate(DateUtils.dateAsString(Calendar.getInstance().getTime()));
    }

    @Override
    public void handleAppUsageError() {
        // Calls revertSyncingSessions instead of removing the sessions, and leaves the sync date
        // unchanged.
        AppUsageManager.getInstance().revertSyncingSessions();
    }

    @Override
    public void handleForceAppUpdate(boolean isForceUpdate) {
        BusProvider.getInstance().post(
                new FlexibleAppUpdateEvent(isForceUpdate));
    }

    @Override
    public void addApiService(String url, IAppService appService) {
        // The first registration for a path wins, and later calls with the same path are ignored.
        // serviceMap is static on ApiService, so it is shared by every caller.
        if (!ApiService.serviceMap.containsKey(url)) {
            ApiService.serviceMap.put(url, appService);
        }
    }

    @Override
    public Object parseError(ApiParser parser, JSONObject jsonObject) throws JSONException {
        return parser.parseError(jsonObject, this);
    }

    @Override
    public Object parseSuccess(ApiParser parser, JSONObject data, JSONObject originalData) throws JSONException {
        // Note the order: originalData goes in as the parser's reqObject, and data as its
        // response.
        return parser.parseSuccess(originalData, data, this);
    }

    public void runOnBackgroundThread(Runnable runnable) {
        // Hands the task to GarriVikBackgroundThread.runHeavyWeightTask instead of running it on
        // the caller's thread.
        GarriVikBackgroundThread.runHeavyWeightTask(runnable);
    }

    @Override
    public void onReceivedEnterpriseAppConfig(AppInfoResponse appInfoResponse) {
        AppConfig config = appInfoResponse.getConfig();
        // Without a config, the stored login and logout URLs and the channel id stay as they were.
        if (config != null) {
            PreferenceManager.saveLoginUrl(config.getLoginUrl());
            PreferenceManager.saveLogoutUrl(config.getLogoutUrl());
            PreferenceManager.setWso2ChannelId(appInfoResponse.get_id());
        }
        // Posted whether or not a config was present.
        BusProvider.getInstance().post(new BootUpStateEvent(5));
    }

}

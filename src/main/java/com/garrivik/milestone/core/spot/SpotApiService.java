/*
 * Acts as the single client for spot (channel) server calls. Each request method builds a JSON
 * request, registers this instance and a parser for the request path, and sends it in one of two
 * ways: as a nested data section through supportSocketToRest, or as top-level fields through
 * addPostApiFlags. Responses come back through parseSuccess and parseError, which pass the payload
 * and this service to the parser for that path. The callback methods republish parsed results as
 * bus events and sometimes store them through SpotUtil, DBUtil, PreferenceManager or the memory
 * cache. Join requests and join responses are each held to a two-second window, and activity feeds
 * are kept per channel in the database as a JSON string that is edited by read, modify and write.
 */
package com.garrivik.milestone.core.spot;

import com.garrivik.milestone.SaveLogoCoverRequest;
import com.garrivik.milestone.UpdateSpotPreferenceRequest;
import com.garrivik.milestone.core.data.DBUtil;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.push_notification.UserAlert;
import com.garrivik.milestone.core.spot.event.ReadAllEvent;
import com.garrivik.milestone.core.spot.event.SpotExitEvent;
import com.garrivik.milestone.core.spot.event.SpotListLiteReceivedEvent;
import com.garrivik.milestone.core.spot.event.SpotListReceivedEvent;
import com.garrivik.milestone.core.spot.models.HelpTipsModel;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.core.spot.models.SpotLite;
import com.garrivik.milestone.core.spot.parsers.ActionTabCountParser;
import com.garrivik.milestone.core.spot.parsers.ActionTabNotifyParser;
import com.garrivik.milestone.core.spot.parsers.ChannelJoinParser;
import com.garrivik.milestone.core.spot.parsers.ChannelLeaveParser;
import com.garrivik.milestone.core.spot.parsers.CreateChannelParser;
import com.garrivik.milestone.core.spot.parsers.EnterpriseSpotApiParser;
import com.garrivik.milestone.core.spot.parsers.HelpTipsParser;
import com.garrivik.milestone.core.spot.parsers.ReadAllParser;
import com.garrivik.milestone.core.spot.parsers.ReadSelectedParser;
import com.garrivik.milestone.core.spot.parsers.ShareQrCodeParser;
import com.garrivik.milestone.core.spot.parsers.SpotAdminDetailsParser;
import com.garrivik.milestone.core.spot.parsers.SpotExitApiParser;
import com.garrivik.milestone.core.spot.parsers.SpotInfoByIdApiParser;
import com.garrivik.milestone.core.spot.parsers.SpotsListApiParser;
import com.garrivik.milestone.core.spot.parsers.TasksEnabledPrefParser;
import com.garrivik.milestone.core.spot.parsers.UnreadAlertCountParser;
import com.garrivik.milestone.core.spot.parsers.UpdateLogoAndCoverParser;
import com.garrivik.milestone.core.spot.parsers.UpdateSpotPrefParser;
import com.garrivik.milestone.core.spot.parsers.UpdateUserPermissionParser;
import com.garrivik.milestone.core.spot.parsers.UserAlertsParser;
import com.garrivik.milestone.core.spot.parsers.UserChannelStatusParser;
import com.garrivik.milestone.core.spot.parsers.UserNotificationFeedParser;
import com.garrivik.milestone.core.spot.parsers.WSO2LoginUrlParser;
import com.garrivik.milestone.core.spot.parsers.WSO2SpotListLiteParser;
import com.garrivik.milestone.core.user.event.OnSpotAdminDetailFailureEvent;
import com.garrivik.milestone.core.user.event.OnSpotAdminDetailSuccessEvent;
import com.garrivik.milestone.core.user.event.OnSpotListError;
import com.garrivik.milestone.core.user.event.OnUserAlertFailedEvent;
import com.garrivik.milestone.core.user.event.OnUserAlertReadSelectedEvent;
import com.garrivik.milestone.core.user.event.PostSortingOrderChangedEvent;
import com.garrivik.milestone.core.user.event.SpotDetailLoaded;
import com.garrivik.milestone.core.user.event.UnReadCountOnTaskEvent;
import com.garrivik.milestone.core.user.event.UserAlertUnreadCountEvent;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchChannelErrorEvent;
import com.garrivik.milestone.events.GetLoginURLbyDomain;
import com.garrivik.milestone.events.ShareQRCodeEvent;
import com.garrivik.milestone.events.SpotUpdatedEvent;
import com.garrivik.milestone.events.UpdateSpotLogoEvent;
import com.garrivik.milestone.events.UpdateSpotPrefEvent;
import com.garrivik.milestone.events.httpevent.FetchAppInfoEvent;
import com.garrivik.milestone.events.socketio.ChannelJoinEvent;
import com.garrivik.milestone.events.socketio.ChannelLeaveEvent;
import com.garrivik.milestone.events.socketio.FetchChannelById;
import com.garrivik.milestone.events.socketio.FetchEnterpriseChannelInfoEvent;
import com.garrivik.milestone.events.socketio.OnUserChannelStatusEvent;
import com.garrivik.milestone.events.socketio.UserAlertAddEvent;
import com.garrivik.milestone.events.socketio.UserAlertEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.util.SpotLoadingUtil;
import com.garrivik.milestone.models.ActivityFeed;
import com.garrivik.milestone.models.ActivityFeedInfo;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.ShareCodeModel;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.models.request.BaseSocketIORequest;
import com.garrivik.milestone.models.request.ChannelRequest;
import com.garrivik.milestone.models.request.EnterpriseSpotRequestModel;
import com.garrivik.milestone.models.response.AppInfoResponse;
import com.garrivik.milestone.native_auth.createspot.events.CreateSpotEvent;
import com.garrivik.milestone.native_auth.createspot.network.models.request.CreateSpotRequest;
import com.garrivik.milestone.native_auth.createspot.network.models.response.CreateSpotResponse;
import com.garrivik.milestone.notifications.NotificationSettingsFetchEvent;
import com.garrivik.milestone.notifications.NotificationSettingsFetchParser;
import com.garrivik.milestone.notifications.NotificationSettingsResponse;
import com.garrivik.milestone.notifications.NotificationSettingsUpdateEvent;
import com.garrivik.milestone.notifications.NotificationSettingsUpdateParser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.service.refactor.request_type.GetRequestType;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ISpotService both as the sender of requests and as the receiver of their parsed
 * results. Every addApiService call here passes this same instance, whether through getInstance()
 * or mInstance.
 */
public class SpotApiService extends BaseApiService implements ISpotService {
  /**
   * Volatile so that the double-checked locking in getInstance gives other threads a fully
   * assigned reference.
   */
  private static volatile SpotApiService mInstance;

  // Stores the milliseconds since epoch, when fetching a spot was called
  private long lastChannelJoinCalledAt = 0;
  // store the milliseconds since epoch, when fetching a spot responded
  private long lastChannelJoinResponseAt = 0;
  // indicates the interval after which join channel can be called again
  private final long channelJoinDelay = 2000;

  /**
   * Private, so getInstance is the only way to get an instance.
   */
  private SpotApiService() {
  }

  /**
   * Creates the instance lazily with double-checked locking. The outer null check avoids taking
   * the lock on every call. The inner check stops two threads that both passed the outer check
   * from each building an instance.
   */
  public static SpotApiService getInstance() {
    if (mInstance == null) {
      synchronized (SpotApiService.class) {
        if (mInstance == null) {
          mInstance = new SpotApiService();
          // Runs inside the lock and after the assignment, because addBroadCastApisAndService
          // registers mInstance itself and would register null if it ran earlier. It runs only for
          // the call that creates the instance.
          mInstance.addBroadCastApisAndService();
        }
      }
    }
    return mInstance;
  }

  /**
   * Hands the error payload to the parser for the path and passes this service as the second
   * argument.
   */
  @Override
  public Object parseError(ApiParser apiParser, JSONObject json) throws JSONException {
    return apiParser.parseError(json, this);
  }

  /**
   * The argument order changes here: the parser receives the data section first and the whole
   * response second, followed by this service.
   */
  @Override
  public Object parseSuccess(ApiParser apiParser, JSONObject json, JSONObject data) throws JSONException {
    return apiParser.parseSuccess(data, json, this);
  }

  /**
   * Registers a handler for a path in the static ApiService.serviceMap. The first registration for
   * a path wins, so the repeated addApiService calls in the request methods below do nothing after
   * the first call for that path. A path already claimed by another service stays with that
   * service.
   */
  @Override
  public void addApiService(String apiPath, ISpotService service) {
    Map<String, ApiService> serviceMap = ApiService.serviceMap;
    // register a service only once per api path
    if (serviceMap.containsKey(apiPath)) {
      return;
    }
    serviceMap.put(apiPath, service);
  }

  /**
   * Builds a channel-scoped request from the channel id, with the fourth flag of
   * getBaseRequestObject set to true, and sends it as POST. Any exception is logged and the
   * request is dropped. Only joinSpot uses this helper.
   */
  private void createAndSendRequest(String channelPath, String channelId) {
    JSONObject request;
    try {
      JSONObject data = getBaseDataObject(channelId);
      request = getBaseRequestObject(channelPath, data, 0, true);
      supportSocketToRest(request, "POST");
      sendRequest(request);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logError(e);
    }
  }

  /**
   * Turns the stored feed JSON back into an ActivityFeed with the shared Gson instance. Malformed
   * JSON is logged and gives null, which getUserActivityFeedFromDB returns to its callers.
   */
  private ActivityFeed getActivityFeedFromJson(String json) {
    try {
      return JsonParseUtils.getGson().fromJson(json, ActivityFeed.class);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logError(e);
      return null;
    }
  }

  /**
   * The reverse of getActivityFeedFromJson: serializes the feed to a string with Gson and reparses
   * it as an org.json JSONObject. A JSONException is logged and gives null.
   */
  private JSONObject getJsonFromActivityFeed(ActivityFeed activityFeed) {
    JSONObject json;
    try {
      json = new JSONObject(JsonParseUtils.getGson().toJson(activityFeed));
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
      json = null;
    }
    return json;
  }

  /**
   * Registers the service and a parser up front for five paths. None of them is requested by any
   * method in this class except /channel/preferences/update, so responses on these paths are
   * routed here without a prior request.
   */
  private void addBroadCastApisAndService() {
    addApiService("/user/alerts/add", mInstance);
    addApiParser("/user/alerts/add", UserNotificationFeedParser.getInstance());

    addApiService("/channel/preferences/update", mInstance);
    addApiParser("/channel/preferences/update", UpdateSpotPrefParser.getInstance());

    addApiService("/role/update/broadcast", mInstance);
    addApiParser("/role/update/broadcast", UpdateUserPermissionParser.getInstance());

    addApiService("/channel/actions/enable", mInstance);
    addApiParser("/channel/actions/enable", TasksEnabledPrefParser.getInstance());

    addApiService("/action/feed/notify", mInstance);
    addApiParser("/action/feed/notify", ActionTabNotifyParser.getInstance());
  }

  /**
   * Joins the given spot, unless called again within channelJoinDelay.
   *
   * @param spotId channelId of the spot to join
   */
  @Override
  public void joinSpot(String spotId) {

    // Do not call API when no network
    if (!NetworkUtils.isNetworkConnected()) return;
    // Do not join currently joining spot
    long currentTime = System.currentTimeMillis();
    // only call the API if the interval between two consecutive calls is more than N seconds. N is retrieved from channelJoinDelay
    if ((currentTime - lastChannelJoinCalledAt) < channelJoinDelay) {
      return;
    }
    // The timestamp is taken after the network check but before the spot checks. An offline call
    // therefore does not start the window, while a call for a null or blocked spot does. Example:
    // calls at 10,000 ms and 11,500 ms; the second is dropped because 1,500 < 2,000, and a call at
    // 12,000 ms passes because 2,000 is not below the delay. The window is shared by all spots, so
    // a join of a different spot within two seconds is dropped too. The initial 0 lets the first
    // call through.
    lastChannelJoinCalledAt = currentTime;

    final Spot spot = SpotUtil.getInstance().getSpotById(spotId);
    boolean isBlockedEnterpriseSpot = SpotLoadingUtil.getInstance().isBlockedForEnterpriseSpot(spot);
    if (spotId != null && !isBlockedEnterpriseSpot) {
      // The service and ChannelJoinParser are registered before the request is sent, so the join
      // response finds a handler and parser when it arrives.
      addApiService("/channel/join", getInstance());
      addApiParser("/channel/join", ChannelJoinParser.getInstance());
      createAndSendRequest("/channel/join", spotId);
    }
  }

  /**
   * Posts the list on the bus before queuing the storage work, so subscribers get the list before
   * SpotUtil stores it.
   */
  @Override
  public void receivedSpotList(List<Spot> spots) {
    // Broadcasting the spot list to all the UI entity.
    // Writing it before storing, because the end event should the spot list that you were
    // expecting a response for.

    BusProvider.getInstance().post(new SpotListReceivedEvent(spots));

    GarriVikBackgroundThread.runHeavyWeightTask(() -> {
      // Saves the current app token against each spot id and reads the token once per spot. For
      // example, three spots lead to three saveTokenForSpot calls, all with the same token.
      for (int i = 0; i < spots.size(); i++) {
        String spotId = spots.get(i).get_id();
        String token = PreferenceManager.getAppToken();
        DBUtil.getInstance().saveTokenForSpot(spotId, token);
      }
      // Marking channel data as current, stamping the update time and storing the spots all run in
      // order on the same background task.
      PreferenceManager.setChannelDataOutdated(false);
      PreferenceManager.saveChannelListUpdatedTime(System.currentTimeMillis());
      SpotUtil.getInstance().storeSpots(spots);
    });
  }

  /**
   * Only the first spot is stored and given the app token, yet the event carries the whole list. A
   * null or empty list stores nothing and posts no event. Any exception is logged and skips the
   * remaining steps.
   */
  @Override
  public void receivedEnterpriseSpotInfo(List<Spot> spots) {
    try {
      if (spots != null && spots.size() > 0) {
        // Get the first spot
        Spot singleSpot = spots.get(0);
        // Store the spot info.
        SpotUtil.getInstance().storeSinglSpot(singleSpot);
        // Save the token for spot
        DBUtil.getInstance().saveTokenForSpot(singleSpot.get_id(), PreferenceManager.getAppToken());
        BusProvider.getInstance().post(new FetchEnterpriseChannelInfoEvent(spots));
      }
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Sends the stored help-screen version. A JSONException while building the request is swallowed
   * without logging, so nothing is sent.
   */
  @Override
  public void getHelpTips() {
    try {
      JSONObject data = new BaseSocketIORequest();
      data.put("version", PreferenceManager.getHelpScreenVersion());
      JSONObject request = getBaseRequestObject("/helptips", data, 0);
      addApiParser("/helptips", HelpTipsParser.getInstance());
      addApiService("/helptips", getInstance());
      supportSocketToRest(request, null);
      sendRequest(request);
    } catch (JSONException e) {
      // do nothing
    }
  }

  /**
   * Saves the parsed tips model through the database helper and posts no event.
   */
  @Override
  public void receivedHelpTips(HelpTipsModel tipsModel) {
    //save in db
    getIdbOperations().insert(tipsModel);
  }

  /**
   * Targets the spot currently open in SpotHomeUtilsMemoryCache instead of taking a parameter. It
   * uses the two-argument getBaseDataObject with an empty object, and creates a fresh
   * NotificationSettingsFetchParser on each call, unlike the singleton parsers used elsewhere.
   */
  @Override
  public void getNotificationSettings() {
    String channelId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
    try {
      JSONObject dataObjectWithoutChannelId = new JSONObject();
      JSONObject dataObject = getBaseDataObject(channelId, dataObjectWithoutChannelId);
      JSONObject request = getBaseRequestObject("/v2/user/notification/settings", dataObject, 0, true);
      addApiParser("/v2/user/notification/settings", new NotificationSettingsFetchParser());
      addApiService("/v2/user/notification/settings", getInstance());
      supportSocketToRest(request, "POST");
      sendRequest(request);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Same shape as getNotificationSettings: the current spot comes from the memory cache, and the
   * caller's settings object is nested under notificationSettings in the data section.
   */
  @Override
  public void updateNotificationSettings(JSONObject notificationSettings) {
    String channelId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
    try {
      JSONObject dataObjectWithoutChannelId = new JSONObject();
      JSONObject dataObject = getBaseDataObject(channelId, dataObjectWithoutChannelId);
      dataObject.put("notificationSettings", notificationSettings);
      JSONObject request = getBaseRequestObject("/v2/user/notification/settings/update", dataObject, 0, true);
      addApiParser("/v2/user/notification/settings/update", new NotificationSettingsUpdateParser());
      addApiService("/v2/user/notification/settings/update", getInstance());
      supportSocketToRest(request, "POST");
      sendRequest(request);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Generate the the qrcode to share the spot to others
   */
  @Override
  public void getShareQrCodeData() {
    try {
      // Built with null data, so the channel id and token go straight onto the request object and
      // addPostApiFlags replaces supportSocketToRest. The channel id is the value stored in
      // PreferenceManager, not the spot in the memory cache.
      JSONObject data = getBaseRequestObject("/spot/launch_url", null, 0);
      data.put("_channel", PreferenceManager.getChannelDBId());
      data.put("token", PreferenceManager.getAppToken());
      addApiService("/spot/launch_url", getInstance());
      addApiParser("/spot/launch_url", ShareQrCodeParser.getInstance());
      addPostApiFlags(data);
      sendRequest(data);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Uses a window separate from the request window: a response within 2,000 ms of the last
   * accepted response posts no ChannelJoinEvent. Example: responses at 5,000 ms and 6,200 ms leave
   * only the first posted. The timestamp moves only when a response is accepted.
   */
  @Override
  public void receivedJoinSpot(Spot spot) {
    long currentTime = System.currentTimeMillis();
    // ignore responses arriving within channelJoinDelay of the previous one
    if ((currentTime - lastChannelJoinResponseAt) < channelJoinDelay) {
      return;
    }
    lastChannelJoinResponseAt = currentTime;
    BusProvider.getInstance().post(new ChannelJoinEvent(spot));
  }


  /**
   * Republishes the share-code model unchanged on the bus.
   */
  @Override
  public void onShareQrCodeSuccess(ShareCodeModel shareCodeModel) {
    // Get the share option
    BusProvider.getInstance().post(new ShareQRCodeEvent(shareCodeModel));
  }

  @Override
  public void onShareQrCodeFailure(String error, int errorCode) {

  }

  /**
   * Callback received when fetching the spot list fails.
   */
  @Override
  public void errorReceivingSpotList(String errorMessage, int errorCode) {
    // Passes the message and code on unchanged in OnSpotListError.
    BusProvider.getInstance().post(new OnSpotListError(errorMessage, errorCode));
  }

  @Override
  public void receivedLeaveSpot() {

  }


  /**
   * Retrieve the channel information by id
   *
   * @param channelId channel id of the spot
   */
  @Override
  public void getSpotInfoById(String channelId) {

    // getBaseDataObject is called outside the try, so only errors from building, registering or
    // sending are logged here. The fourth argument is false, unlike the channel-scoped requests
    // that pass true.
    JSONObject data = getBaseDataObject(channelId);
    try {
      JSONObject request = getBaseRequestObject("/v4/channel", data, 0, false);
      addApiParser("/v4/channel", SpotInfoByIdApiParser.getInstance());
      addApiService("/v4/channel", getInstance());
      supportSocketToRest(request, "POST");
      sendRequest(request);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Marks channel data as fresh and posts FetchChannelById for every spot, pending ones included.
   * Only the store update and SpotDetailLoaded are skipped for PENDING_REGISTRATION. An exception
   * at any step is logged and skips the steps after it.
   */
  @Override
  public void receivedSpotInfo(Spot spot) {
    try {
      PreferenceManager.setChannelDataOutdated(false);
      PreferenceManager.saveChannelListUpdatedTime(System.currentTimeMillis());
      BusProvider.getInstance().post(new FetchChannelById(spot));
      // spots pending registration are not stored
      if (spot.getUserStatus() == null || !spot.getUserStatus().equalsIgnoreCase("PENDING_REGISTRATION")) {
        // A null status counts as registered: a null status or any status other than
        // PENDING_REGISTRATION, in any letter case, is stored.
        SpotUtil.getInstance().updateSpotInfoById(spot);
        BusProvider.getInstance().post(new SpotDetailLoaded(spot));
      }
      // The reload flag is checked per spot id and does not depend on the pending check above.
      if (PreferenceManager.isReloadSocialFeed(spot.get_id())) {
        BusProvider.getInstance().post(new PostSortingOrderChangedEvent());
      }
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Posts the same FetchChannelErrorEvent as onreceivedSpotListLiteFailure, so the event type
   * alone does not tell subscribers which request failed.
   */
  @Override
  public void receivedSpotInfoError(String errorMessage, int errorCode) {
    BusProvider.getInstance().post(new FetchChannelErrorEvent(errorMessage, errorCode));
  }

  /**
   * Adds the target user under _user next to the channel id. supportSocketToRest receives null as
   * the method here, as several other requests do, while others pass POST.
   */
  @Override
  public void getAdminDetails(String channelId, String userId) {
    try {
      JSONObject data = getBaseDataObject(channelId);
      data.put("_user", userId);
      JSONObject request = getBaseRequestObject("/spot/admin/details", data, 0, true);
      addApiService("/spot/admin/details", getInstance());
      addApiParser("/spot/admin/details", SpotAdminDetailsParser.getInstance());
      supportSocketToRest(request, null);
      sendRequest(request);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Posts the detail first and then caches it in SpotHomeUtilsMemoryCache.
   */
  @Override
  public void onAdminDetailSuccess(SpotAdminDetail spotAdminDetail) {
    BusProvider.getInstance().post(new OnSpotAdminDetailSuccessEvent(spotAdminDetail));
    SCLogsManager.getSCLogger().logDebug("saving the Spot admin details response to SpotHomeUtilsMemoryCache");
    SpotHomeUtilsMemoryCache.getInstance().setSpotAdminDetail(spotAdminDetail);
  }

  @Override
  public void onAdminDetailFailure(int errCode, String message) {
    SCLogsManager.getSCLogger().logDebug("Received failed response for Spot Admin details api");
    // Clears the cached detail before posting the failure, so no detail from an earlier call stays
    // cached after a failed one.
    SpotHomeUtilsMemoryCache.getInstance().setSpotAdminDetail(null);
    BusProvider.getInstance().post(new OnSpotAdminDetailFailureEvent(message, errCode));
  }

  /**
   * Success and failure share UpdateSpotLogoEvent: the spot is null on failure and the message is
   * null on success.
   */
  @Override
  public void onUpdateSpotLogoAndCoverSuccess(Spot spot) {
    BusProvider.getInstance().post(new UpdateSpotLogoEvent(spot, null));
  }

  @Override
  public void onUpdateSpotLogoAndCoverFailure(String errMessage) {
    BusProvider.getInstance().post(new UpdateSpotLogoEvent(null, errMessage));
  }

  /**
   * Acts only when three things match: the message equals the fixed text, the updated user is the
   * signed-in user, and the channel is the stored current channel. It then posts SpotUpdatedEvent
   * with code 2. Any other combination is ignored.
   */
  @Override
  public void onUserPermissionUpdatedSuccess(String userId, String channelId, String message) {
    String userDbId = PreferenceManager.getUserId();
    String spotDbId = PreferenceManager.getChannelDBId();
    if (ObjectHelper.isSame(message, "Role permissions are updated") &&
            ObjectHelper.isExactlySame(userId, userDbId) &&
            ObjectHelper.isExactlySame(spotDbId, channelId)) {
      BusProvider.getInstance().post(new SpotUpdatedEvent(2, null));
    }
  }

  /**
   * Posts code 0 with the error text for any failure, with no user or channel check.
   */
  @Override
  public void onUserPermissionUpdatedFailure(String errMessage) {
    BusProvider.getInstance().post(new SpotUpdatedEvent(0, errMessage));
  }

  /**
   * Registers only the service for /app/config, with no parser.
   */
  @Override
  public void getAppConfig() {
    try {
      JSONObject data = new BaseSocketIORequest();
      data.put("", "");
      JSONObject request = getBaseRequestObject("/app/config", data, 0);
      addApiService("/app/config", getInstance());
      supportSocketToRest(request, null);
      sendRequest(request);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Republishes the parsed app config as FetchAppInfoEvent.
   */
  @Override
  public void receivedAppConfig(AppInfoResponse appInfoResponse) {
    BusProvider.getInstance().post(new FetchAppInfoEvent(appInfoResponse));
  }

  /**
   * A null feed is logged as an error and not posted. Otherwise the startId is posted together
   * with the feed, and an exception from posting is logged.
   */
  @Override
  public void receivedUserAlerts(ActivityFeed userAlerts, String startId) {
    if (userAlerts != null) {
      try {
        BusProvider.getInstance().post(new UserAlertEvent(userAlerts, startId));
      } catch (Exception e) {
        SCLogsManager.getSCLogger().logError(e);
      }
    } else {
      SCLogsManager.getSCLogger().logError("receivedUserAlerts(), user alert is null ");
    }
  }

  /**
   * Posts a single alert item unchanged as UserAlertAddEvent.
   */
  @Override
  public void receivedUserActivityFeedAdd(UserAlert userActivityFeedItem) {
    BusProvider.getInstance().post(new UserAlertAddEvent(userActivityFeedItem));
  }

  /**
   * Sends the signed-in user id under _user and the caller's channel under _channel, on top of
   * what setUserId adds.
   */
  @Override
  public void getUserChannelStatus(String channelId) {
    String userId = PreferenceManager.getUserId();
    try {
      JSONObject data = new BaseSocketIORequest();
      setUserId(data);
      data.put("_user", userId);
      data.put("_channel", channelId);
      addApiService("/get/user/channel/status", getInstance());
      addApiParser("/get/user/channel/status", UserChannelStatusParser.getInstance());
      JSONObject request = getBaseRequestObject("/get/user/channel/status", data, 0);
      supportSocketToRest(request, null);
      sendRequest(request);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Drops the update when any of the three values is null, and otherwise posts them unchanged.
   */
  @Override
  public void handleUserStatus(String channelId, String userId, String userStatus) {
    if (channelId == null || userId == null || userStatus == null) return;
    BusProvider.getInstance().post(new OnUserChannelStatusEvent(channelId, userId, userStatus));
  }

  @Override
  public void createSpot(JSONObject spot) {

  }

  @Override
  public void spotCreated(JSONObject spot) {

  }

  /**
   * Serializes the request model and merges its fields into a bare request object. The spot fields
   * therefore sit at the top level, sent with the POST flags, instead of in a data section.
   */
  @Override
  public void createChannel(CreateSpotRequest request) {
    try {
      JSONObject data = getBaseRequestObject("/v2/channel/create", null, 0);
      JSONObject requestData = convertToJsonobject(request);
      JSONObject postData = mergeJSONObjects(data, requestData);
      addApiService("/v2/channel/create", getInstance());
      addApiParser("/v2/channel/create", CreateChannelParser.getInstance());
      addPostApiFlags(postData);
      sendRequest(postData);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Takes the created spot out of the response and leaves the error slot null.
   */
  @Override
  public void onCreateChannelSuccess(CreateSpotResponse response) {
    BusProvider.getInstance().post(new CreateSpotEvent(response.getSpot(), null));
  }

  /**
   * Posts the error with a null spot slot.
   */
  @Override
  public void onCreateChannelFailure(SCError error) {
    BusProvider.getInstance().post(new CreateSpotEvent(null, error));
  }

  /**
   * Same merge pattern as createChannel, with the app token added. This path is already registered
   * at construction, so the service registration here does nothing.
   */
  @Override
  public void updateSpotPreference(UpdateSpotPreferenceRequest request) {
    try {
      JSONObject data = getBaseRequestObject("/channel/preferences/update", null, 0);
      JSONObject requestData = convertToJsonobject(request);
      JSONObject postData = mergeJSONObjects(data, requestData);
      addApiService("/channel/preferences/update", getInstance());
      addApiParser("/channel/preferences/update", UpdateSpotPrefParser.getInstance());
      postData.put("token", PreferenceManager.getAppToken());
      addPostApiFlags(postData);
      sendRequest(postData);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Success carries the preferences and channel id. Failure sets both to null and carries only the
   * message.
   */
  @Override
  public void onUpdateSpotPrefSuccess(SpotPrefrences spotPrefrences, String channelId) {
    BusProvider.getInstance().post(new UpdateSpotPrefEvent(spotPrefrences, null, channelId));
  }

  @Override
  public void onUpdateSpotPrefFailure(String errMessage) {
    BusProvider.getInstance().post(new UpdateSpotPrefEvent(null, errMessage, null));
  }

  /**
   * Merge pattern again: the branding request fields go at the top level and are sent with the
   * POST flags.
   */
  @Override
  public void updateSpotLogoAndCover(SaveLogoCoverRequest request) {
    try {
      JSONObject data = getBaseRequestObject("/channel/branding/update", null, 0);
      JSONObject requestData = convertToJsonobject(request);
      JSONObject postData = mergeJSONObjects(data, requestData);
      addApiService("/channel/branding/update", getInstance());
      addApiParser("/channel/branding/update", UpdateLogoAndCoverParser.getInstance());
      addPostApiFlags(postData);
      sendRequest(postData);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Picks the list endpoint from the configured auth mode. NATIVE uses /v5/user/channels, WSO2 and
   * HYBRID use /wso2/user/channels, and any other mode sends nothing. Both paths use
   * SpotsListApiParser.
   */
  public void getSpotList() {
    BaseConstants.appAuth appAuth = BaseConstants.getAppAuth();
    if (BaseConstants.appAuth.NATIVE == appAuth) {
      getGroupeSpotList();
    } else if (BaseConstants.appAuth.WSO2 == appAuth || BaseConstants.appAuth.HYBRID == appAuth) {
      getWSO2SpotList();
    }
  }

  /**
   * Sends the app token and the user id. The full-list parser is shared with the native list
   * request and the /v4/channels request.
   */
  @Override
  public void getWSO2SpotList() {
    try {
      JSONObject data = new BaseSocketIORequest();
      setUserId(data);
      data.put("token", PreferenceManager.getAppToken());
      addApiService("/wso2/user/channels", getInstance());
      addApiParser("/wso2/user/channels", SpotsListApiParser.getInstance());
      JSONObject postData = getBaseRequestObject("/wso2/user/channels", data, 0);
      supportSocketToRest(postData, null);
      sendRequest(postData);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Light variant parsed by WSO2SpotListLiteParser. SpotLite results are posted by
   * onreceivedSpotListLiteSuccess without being stored.
   */
  @Override
  public void getWSO2SpotListLite() {
    try {
      JSONObject data = new BaseSocketIORequest();
      setUserId(data);
      data.put("token", PreferenceManager.getAppToken());
      addApiService("/wso2/user/channels/light", getInstance());
      addApiParser("/wso2/user/channels/light", WSO2SpotListLiteParser.getInstance());
      JSONObject postData = getBaseRequestObject("/wso2/user/channels/light", data, 0);
      supportSocketToRest(postData, null);
      sendRequest(postData);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  @Override
  public void onreceivedSpotListLiteSuccess(List<SpotLite> spotLites) {
    BusProvider.getInstance().post(new SpotListLiteReceivedEvent(spotLites));
  }

  /**
   * Reuses FetchChannelErrorEvent, the same event posted for a failed single-spot fetch.
   */
  @Override
  public void onreceivedSpotListLiteFailure(String errorMessage, int errorCode) {
    BusProvider.getInstance().post(new FetchChannelErrorEvent(errorMessage, errorCode));
  }

  /**
   * Native-auth list request. It matches getWSO2SpotList except for the path and for passing POST
   * to supportSocketToRest.
   */
  @Override
  public void getGroupeSpotList() {
    try {
      JSONObject data = new BaseSocketIORequest();
      setUserId(data);
      data.put("token", PreferenceManager.getAppToken());
      addApiService("/v5/user/channels", getInstance());
      addApiParser("/v5/user/channels", SpotsListApiParser.getInstance());
      JSONObject request = getBaseRequestObject("/v5/user/channels", data, 0);
      supportSocketToRest(request, "POST");
      sendRequest(request);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Merges the caller's body into a bare request, so the domain fields are sent as given at the
   * top level with the POST flags.
   */
  @Override
  public void getWSO2LoginUrlByDomain(JSONObject requestBody) {
    try {
      JSONObject data = getBaseRequestObject("/wso2/loginurl/bydomain", null, 0);
      JSONObject postData = mergeJSONObjects(data, requestBody);
      addApiService("/wso2/loginurl/bydomain", getInstance());
      addApiParser("/wso2/loginurl/bydomain", WSO2LoginUrlParser.getInstance());
      addPostApiFlags(postData);
      sendRequest(postData);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Republishes the login URL as GetLoginURLbyDomain.
   */
  @Override
  public void onWSO2LoginUrlSuccess(String wsO2LoginUrl) {
    BusProvider.getInstance().post(new GetLoginURLbyDomain(wsO2LoginUrl));
  }

  @Override
  public void onWSO2LoginUrlFailure(String errorMessage, int errorCode) {

  }

  /**
   * Builds the request model from the user agent and fills its two app fields with values returned
   * by SecureUtils.decrypt. It then serializes the model with Gson into a BaseSocketIORequest and
   * adds the user id. The decrypt calls run outside the try, so only JSON errors are logged here.
   */
  @Override
  public void getEnterpriseSpotInfo(UserAgent userAgent) {
    EnterpriseSpotRequestModel requestModel = new EnterpriseSpotRequestModel(userAgent);
    requestModel.set_app(SecureUtils.decrypt("0F1FBFD687367E472291266F84190CDE265E0EB1F81863FCB23EEBEEBAFA9E217FA8A450690E0AD9"));
    requestModel.setSecret(SecureUtils.decrypt("4C4A51AAF09AAAAC4D5B3439947A20EBE8368AD97862AE3A33EDD8E878870FE03C1E1D93E204ADCB1F68"));
    try {
      BaseSocketIORequest jsonObject = new BaseSocketIORequest(getGson().toJson(requestModel));
      JSONObject data = setUserId(jsonObject);
      addApiService("/v4/enterprise/spot", getInstance());
      addApiParser("/v4/enterprise/spot", EnterpriseSpotApiParser.getInstance());
      JSONObject request = getBaseRequestObject("/v4/enterprise/spot", data, 0);
      supportSocketToRest(request, null);
      sendRequest(request);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Asks for the unread task count for a channel and user, and includes the app token.
   */
  @Override
  public void getTaskTabCount(String channelId, String userId) {
    try {
      JSONObject data = getBaseDataObject(channelId);
      data.put("_user", userId);
      data.put("token", PreferenceManager.getAppToken());
      JSONObject request = getBaseRequestObject("/workflow/tasks/count/unread", data, 0, true);
      addApiService("/workflow/tasks/count/unread", getInstance());
      addApiParser("/workflow/tasks/count/unread", ActionTabCountParser.getInstance());
      supportSocketToRest(request, null);
      sendRequest(request);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Requests one page of alerts, 20 items starting at startId. The parser is obtained with the
   * same startId as the request's paging option.
   */
  @Override
  public void getUserAlerts(String spotId, String startId) {
    try {
      JSONObject data = getBaseDataObject(spotId);
      // paging options of the alerts request
      JSONObject option = new JSONObject();
      option.put("startId", startId);
      option.put("pageSize", 20);
      data.put("options", option);
      JSONObject request = getBaseRequestObject("/user/alerts", data, 0, true);
      addApiService("/user/alerts", mInstance);
      addApiParser("/user/alerts", UserAlertsParser.getInstance(startId));
      supportSocketToRest(request, "POST");
      sendRequest(request);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Reorders the arguments into the event's order, message first and then code.
   */
  @Override
  public void onUserAlertsError(int errorCode, String message) {
    BusProvider.getInstance().post(new OnUserAlertFailedEvent(message, errorCode));
  }

  @Override
  public void onUnreadAlertCountSuccess(int unreadCount) {
    BusProvider.getInstance().post(new UserAlertUnreadCountEvent(unreadCount));
  }

  /**
   * A failure is posted as a count of 0 in the same event type as success, so subscribers see zero
   * unread and the message and code are dropped.
   */
  @Override
  public void onUnreadAlertCountFailure(String message, int errorcode) {
    BusProvider.getInstance().post(new UserAlertUnreadCountEvent(0));
  }

  /**
   * Channel-scoped count request with no extra fields.
   */
  @Override
  public void getUnreadAlertCount(String spotId) {
    try {
      JSONObject data = getBaseDataObject(spotId);
      JSONObject request = getBaseRequestObject("/get/unread/alerts/count", data, 0, true);
      addApiService("/get/unread/alerts/count", getInstance());
      addApiParser("/get/unread/alerts/count", UnreadAlertCountParser.getInstance());
      supportSocketToRest(request, null);
      sendRequest(request);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Looks up a spot by discovery code on the same /v4/channel path and parser as getSpotInfoById.
   * The code goes at the top level with the POST flags instead of in a nested data section.
   */
  @Override
  public void getSpotByDiscoveryCode(String code, String userId) {
    try {
      JSONObject data = getBaseRequestObject("/v4/channel", null, 0, false);
      data.put("discoverCode", code);
      // _user carries the user id, and only when that id is non-empty.
      if (!ObjectHelper.isEmpty(userId)) {
        data.put("_user", userId);
      }
      addApiParser("/v4/channel", SpotInfoByIdApiParser.getInstance());
      addApiService("/v4/channel", getInstance());
      addPostApiFlags(data);
      sendRequest(data);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Serializes the caller's ChannelRequest with Gson into the data section, adds the user id, and
   * sends it to /v4/channels with the shared full-list parser.
   */
  @Override
  public void getSpotList(ChannelRequest channelRequest) {
    try {
      BaseSocketIORequest requestModel = new BaseSocketIORequest(getGson().toJson(channelRequest));
      JSONObject request = getBaseRequestObject("/v4/channels", setUserId(requestModel), 0);
      addApiParser("/v4/channels", SpotsListApiParser.getInstance());
      addApiService("/v4/channels", getInstance());
      supportSocketToRest(request, "POST");
      sendRequest(request);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }


  /**
   * Does nothing when no app token is stored. It registers only the service and logs the full
   * request to both loggers before sending.
   */
  @Override
  public void userLogout(String spotId) {
    if (ObjectHelper.isEmpty(PreferenceManager.getAppToken())) return;
    addApiService("/user/logout", getInstance());
    JSONObject data = getBaseDataObject(spotId);
    JSONObject request = getBaseRequestObject("/user/logout", data, 0, true);
    SCLogsManager.getSCLogger().logInfo(request.toString());
    Logger.d("Request: " + request.toString());
    supportSocketToRest(request, "POST");
    sendRequest(request);
  }

  /**
   * A true status posts a count of 1, and a false status posts nothing.
   */
  @Override
  public void onTaskNotifySuccess(boolean status) {
    if (status) {
      BusProvider.getInstance().post(new UnReadCountOnTaskEvent(1));
    }
  }

  /**
   * Posts the server count as given.
   */
  @Override
  public void onTaskCountSuccess(int response) {
    BusProvider.getInstance().post(new UnReadCountOnTaskEvent(response));
  }

  /**
   * A failure is only logged at debug level, and no event is posted.
   */
  @Override
  public void onTaskCountFailure(String message) {
    SCLogsManager.getSCLogger().logDebug(message);
  }

  /**
   * Posts SpotUpdatedEvent with code 3 and the message only when the enabled spot is the stored
   * current channel.
   */
  @Override
  public void onSpotActionsEnabledSuccess(String spotId, String message) {
    if (ObjectHelper.isExactlySame(PreferenceManager.getChannelDBId(), spotId)) {
      BusProvider.getInstance().post(new SpotUpdatedEvent(3, message));
    }
  }

  @Override
  public void onSpotActionsEnabledFailure(String message) {
    SCLogsManager.getSCLogger().logDebug(message);
  }

  /**
   * Marks every cached alert as read in the database before the request is sent. The local feed
   * therefore shows all alerts as read even if the server call later fails.
   */
  @Override
  public void markUserAlertsReadAll(String spotId) {
    JSONObject data = getBaseDataObject(spotId);
    markUserActivityAllFeedAsReadInDb(spotId);
    JSONObject request = getBaseRequestObject("/user/alerts/readall", data, 0, true);
    addApiService("/user/alerts/readall", getInstance());
    addApiParser("/user/alerts/readall", ReadAllParser.getInstance());
    supportSocketToRest(request, "POST");
    sendRequest(request);
  }

  /**
   * Posts ReadAllEvent with no payload.
   */
  @Override
  public void onReadAllReceived() {
    BusProvider.getInstance().post(new ReadAllEvent());
  }

  /**
   * Sends the chosen alert ids under alerts. Unlike markUserAlertsReadAll, it leaves the cached
   * feed unchanged.
   */
  @Override
  public void markUserAlertsReadSelected(String spotId, ArrayList<String> toBeRead) {
    try {
      JSONObject data = getBaseDataObject(spotId);
      // pass the alerts array in the body
      JSONArray readSelected = convertToJsonArray(toBeRead);
      data.put("alerts", readSelected);
      JSONObject request = getBaseRequestObject("/user/alerts/read/selected", data, 0, true);
      addApiService("/user/alerts/read/selected", getInstance());
      addApiParser("/user/alerts/read/selected", ReadSelectedParser.getInstance());
      supportSocketToRest(request, "POST");
      sendRequest(request);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Success posts errorCode -1 and a null message.
   */
  @Override
  public void onReadSelectedReceived() {
    BusProvider.getInstance().post(new OnUserAlertReadSelectedEvent(true, null, -1));
  }

  /**
   * Failure posts the message and code it received.
   */
  @Override
  public void onReadSelectedFailed(int errorCode, String message) {
    BusProvider.getInstance().post(new OnUserAlertReadSelectedEvent(false, message, errorCode));
  }


  /**
   * Reads the stored activity feed of a channel from the database.
   *
   * @param channelId channel id of the spot
   */
  @Override
  public ActivityFeed getUserActivityFeedFromDB(String channelId) {
    // Selects the row whose _channel column equals the channel id and parses its stored JSON. It
    // returns null when no row exists or the JSON cannot be parsed.
    ActivityFeedInfo activityFeed = getIdbOperations().select(ActivityFeedInfo.class, "_channel", channelId);
    return activityFeed != null ? getActivityFeedFromJson(activityFeed.getActivityFeed()) : null;
  }


  /**
   * Null or empty ids return at once. Only the first alert whose id equals pnId, ignoring case, is
   * marked read: alerts a1 and A1 with pnId a1 mark only the first. The whole feed is written back
   * even when nothing matched, and nothing is written when no feed or alert list is stored.
   */
  @Override
  public void markUserActivityFeedAsReadInDb(String channel_id, String pnId) {
    if (channel_id == null || pnId == null || channel_id.isEmpty() || pnId.isEmpty())
      return;
    ActivityFeed activityFeed = getUserActivityFeedFromDB(channel_id);
    if (activityFeed != null && activityFeed.getAlerts() != null) {
      List<UserAlert> feedList = activityFeed.getAlerts();
      for (int index = 0; index < feedList.size(); index++) {
        if (pnId.equalsIgnoreCase(feedList.get(index).getId())) {
          feedList.get(index).setRead(true);
          break;
        }
      }
      insertOrUpdateUserActivityFeed(activityFeed);
    }
  }

  /**
   * Sets read on every cached alert and writes the feed back. A missing feed or alert list means
   * nothing is written.
   */
  @Override
  public void markUserActivityAllFeedAsReadInDb(String channel_id) {
    if (channel_id == null || channel_id.isEmpty())
      return;
    ActivityFeed activityFeed = getUserActivityFeedFromDB(channel_id);
    if (activityFeed != null && activityFeed.getAlerts() != null) {
      List<UserAlert> feedList = activityFeed.getAlerts();
      for (int index = 0; index < feedList.size(); index++) {
        feedList.get(index).setRead(true);
      }
      insertOrUpdateUserActivityFeed(activityFeed);
    }
  }

  /**
   * Stores the feed as a JSON string in an ActivityFeedInfo keyed by the feed's own channel value,
   * not by any id passed in by a caller.
   */
  @Override
  public void insertOrUpdateUserActivityFeed(ActivityFeed activityFeed) {
    // only insert JSONString of activity feed
    String jsonString = getJsonFromActivityFeed(activityFeed).toString();
    ActivityFeedInfo info = new ActivityFeedInfo();
    info.set_channel(activityFeed.getChannel());
    info.setActivityFeed(jsonString);
    getIdbOperations().insert(info);
  }


  /**
   * Appends the item to the stored feed, creating the alert list if it is missing, and saves the
   * feed. When no feed is stored, the item is not saved and null is returned. There is no
   * duplicate check, so the same alert added twice appears twice.
   */
  @Override
  public ActivityFeed insertOrUpdateUserActivityFeed(UserAlert userActivityFeedItem, String channelId) {
    ActivityFeed activityFeed = getUserActivityFeedFromDB(channelId);
    if (activityFeed != null) {
      if (activityFeed.getAlerts() == null) {
        activityFeed.setAlerts(new ArrayList<UserAlert>());
      }
      activityFeed.getAlerts().add(userActivityFeedItem);
      insertOrUpdateUserActivityFeed(activityFeed);
    }
    return activityFeed;
  }

  /**
   * Leave the spot
   *
   * @param spotId         channel id of the spot to be left
   * @param parserRequired whether the leave response is parsed
   */
  @Override
  public void leaveSpot(final String spotId, final boolean parserRequired) {
    // Sends nothing for a null or empty id or for a spot blocked as an enterprise spot. The parser
    // is registered only when parserRequired is true, and the flag is also sent in the body.
    final Spot spot = SpotUtil.getInstance().getSpotById(spotId);
    boolean isBlockedEnterpriseSpot = SpotLoadingUtil.getInstance().isBlockedForEnterpriseSpot(spot);
    if (spotId == null || spotId.isEmpty() || isBlockedEnterpriseSpot) return;
    addApiService("/channel/leave", getInstance());
    if (parserRequired) {
      addApiParser("/channel/leave", ChannelLeaveParser.getInstance());
    }
    JSONObject data = getBaseDataObject(spotId);
    try {
      data.put("_id", spotId);
      data.put("_user", PreferenceManager.getUserId());
      data.put("parserRequired", parserRequired);
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
    // If adding the fields above fails, the failure is logged and the request is still sent with
    // whatever fields were already added.
    JSONObject request = getBaseRequestObject("/channel/leave", data, 0, true);
    SCLogsManager.getSCLogger().logInfo(request.toString());
    Logger.i("REQUEST " + request.toString());
    supportSocketToRest(request, "POST");
    sendRequest(request);
  }


  /**
   * Exit the spot
   *
   * @param spotId channel id of the spot to be exited
   */
  @Override
  public void exitSpot(String spotId) {
    // Unlike leaveSpot, it has no empty-id or enterprise check and sends only the channel-scoped
    // data.
    JSONObject data = getBaseDataObject(spotId);
    JSONObject request = getBaseRequestObject("/channel/exit", data, 0, true);
    addApiService("/channel/exit", getInstance());
    addApiParser("/channel/exit", SpotExitApiParser.getInstance());
    supportSocketToRest(request, null);
    sendRequest(request);
  }

  /**
   * Posts whether the leave succeeded, together with the channel id.
   */
  @Override
  public void onChannelLeave(boolean hasLeft, String channelId) {
    BusProvider.getInstance().post(new ChannelLeaveEvent(hasLeft, channelId));
  }

  @Override
  public void onSpotExited(String channelId) {
    BusProvider.getInstance().post(new SpotExitEvent(channelId));
  }

  /**
   * Fetch success and fetch error share NotificationSettingsFetchEvent, with the unused slot set
   * to null.
   */
  @Override
  public void handleGetNotificationsSuccess(NotificationSettingsResponse notificationSettingsResponse) {
    BusProvider.getInstance().post(new NotificationSettingsFetchEvent(notificationSettingsResponse, null));
  }

  @Override
  public void handleGetNotificationsError(SCError error) {
    BusProvider.getInstance().post(new NotificationSettingsFetchEvent(null, error));
  }

  /**
   * Posts the update status as given.
   */
  @Override
  public void handleUpdateNotificationsSuccess(boolean status) {
    BusProvider.getInstance().post(new NotificationSettingsUpdateEvent(status));
  }

  /**
   * Marks the given push notifications as read through an offline request.
   *
   * @param pnid ids of the push notification items
   */
  @Override
  public void markPnidRead(String channelId, ArrayList<String> pnid) {
    // Uses the same path and parser as markUserAlertsReadSelected but sends the ids under pnIds.
    // The request is queued through doOfflineRequest instead of being sent directly, and
    // startOfflineService is then called.
    try {
      JSONObject data = getBaseDataObject(channelId);
      data.put("pnIds", convertToJsonArray(pnid));
      JSONObject request = getBaseRequestObject("/user/alerts/read/selected", data, 0, true);
      addApiService("/user/alerts/read/selected", getInstance());
      addApiParser("/user/alerts/read/selected", ReadSelectedParser.getInstance());
      supportSocketToRest(request, "POST");
      doOfflineRequest(request, GetRequestType.getInstance().getTYPE());
      startOfflineService();
    } catch (JSONException e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  /**
   * Marks the alerts of the spot as seen.
   *
   * @param channelId channel id of the spot
   */
  @Override
  public void markAlertSeen(String channelId) {
    // An empty channel id is logged as a warning and no request is sent. The service is registered
    // without a parser.
    if (ObjectHelper.isEmpty(channelId)) {
      SCLogsManager.getSCLogger().logWarn("not calling api | spot id is empty for " + "/alerts/seen");
      return;
    }
    JSONObject data = getBaseDataObject(channelId);
    JSONObject request = getBaseRequestObject("/alerts/seen", data, 0, true);
    addApiService("/alerts/seen", getInstance());
    supportSocketToRest(request, null);
    sendRequest(request);
  }
}

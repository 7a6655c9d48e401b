/*
 * Declares the spot and channel service: request methods that start an operation, matching
 * callbacks that receive its parsed result or error, and a few local database reads and writes for
 * the user activity feed. It combines ApiService with the path constants of IFlavorSpotService, so
 * implementations can use those paths unqualified. Request methods return void, so their outcome
 * arrives only through the callbacks.
 */
package com.garrivik.milestone.core.spot;

import com.garrivik.milestone.SaveLogoCoverRequest;
import com.garrivik.milestone.UpdateSpotPreferenceRequest;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.push_notification.UserAlert;
import com.garrivik.milestone.core.spot.models.HelpTipsModel;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.core.spot.models.SpotLite;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.models.ActivityFeed;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.ShareCodeModel;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.models.request.ChannelRequest;
import com.garrivik.milestone.models.response.AppInfoResponse;
import com.garrivik.milestone.native_auth.createspot.network.models.request.CreateSpotRequest;
import com.garrivik.milestone.native_auth.createspot.network.models.response.CreateSpotResponse;
import com.garrivik.milestone.notifications.NotificationSettingsResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface ISpotService extends ApiService,IFlavorSpotService {



    /**
     * Reads the stored activity feed for a channel and returns it directly rather than through a
     * callback.
     */
    ActivityFeed getUserActivityFeedFromDB(String channelId);

    void onTaskCountSuccess(int entries);

    void onTaskCountFailure(String errorMsg);

    void spotCreated(JSONObject spot);

    void getSpotInfoById(String spotID);

    /**
     * The matching callback receivedUserAlerts takes the same startId alongside the feed.
     */
    void getUserAlerts(String spotId, String startId);

    void exitSpot(String spotId);

    void updateSpotLogoAndCover(SaveLogoCoverRequest request);

    /**
     * Error callbacks differ in argument order: this one and several others take the message
     * first, while onUserAlertsError, onAdminDetailFailure and onReadSelectedFailed take the code
     * first.
     */
    void onUnreadAlertCountSuccess(int count);

    void onUnreadAlertCountFailure(String msg, int error);

    void markUserAlertsReadAll(String spotId);

    /**
     * The selected alert ids travel as an ArrayList, and markPnidRead takes the same shape for
     * pnids.
     */
    void markUserAlertsReadSelected(String spotId, ArrayList<String> alertSet);

    void getTaskTabCount(String channelId, String userId);


    void receivedUserAlerts(ActivityFeed activityFeed, String startId);

    /**
     * Overloaded below: the UserAlert form also takes a channel id and returns the resulting
     * ActivityFeed.
     */
    void insertOrUpdateUserActivityFeed(ActivityFeed activityFeed);

    void userLogout(String spotId);

    void receivedSpotInfo(Spot spot);

    void receivedSpotList(List<Spot> channelList);

    void getWSO2SpotList();

    /**
     * The lite list arrives as SpotLite objects through its own success and failure callbacks, not
     * through receivedSpotList.
     */
    void getWSO2SpotListLite();

    void onreceivedSpotListLiteSuccess(List<SpotLite> spotLiteList);

    void onreceivedSpotListLiteFailure(String msg, int error);

    void receivedEnterpriseSpotInfo(List<Spot> channelsList);

    void joinSpot(String spotId);

    void receivedJoinSpot(Spot spot);

    void getSpotList(ChannelRequest request);

    void getAppConfig();

    void receivedAppConfig(AppInfoResponse appConfig);

    void leaveSpot(String spotId, boolean parserRequired);

    void receivedLeaveSpot();

    void errorReceivingSpotList(String errorMessage, int errorCode);

    void getEnterpriseSpotInfo(UserAgent ua);

    /**
     * Two creation routes coexist: createSpot takes a raw JSONObject and spotCreated receives raw
     * JSON, while createChannel takes a typed request with typed success and failure callbacks.
     */
    void createSpot(JSONObject spotRequest);

    void createChannel(CreateSpotRequest spotCreateRequest);

    void onCreateChannelSuccess(CreateSpotResponse createSpotResponse);

    void onCreateChannelFailure(SCError error);

    void getSpotByDiscoveryCode(String code, String userId);

    void markUserActivityAllFeedAsReadInDb(String channelId);

    void markUserActivityFeedAsReadInDb(String channelId, String pnId);

    ActivityFeed insertOrUpdateUserActivityFeed(UserAlert userAlert, String channelId);

    void markAlertSeen(String channelId);

    void onSpotExited(String spotId);

    void onChannelLeave(boolean hasLeft, String spotId);

    /**
     * Login URL lookup by domain also takes a raw JSONObject and is answered through
     * onWSO2LoginUrlSuccess or onWSO2LoginUrlFailure.
     */
    void getWSO2LoginUrlByDomain(JSONObject request);

    void onWSO2LoginUrlSuccess(String loginUrl);

    void onWSO2LoginUrlFailure(String msg, int error);

    void receivedSpotInfoError(String msg, int errorCode);

    void receivedUserActivityFeedAdd(UserAlert activityFeedEntry);

    void onUserAlertsError(int errorCode, String msg);

    void getAdminDetails(String spotId, String sharedUserId);

    void onAdminDetailSuccess(SpotAdminDetail response);

    void onAdminDetailFailure(int errorCode, String errorMsg);

    void onUpdateSpotLogoAndCoverSuccess(Spot spot);

    void onUpdateSpotLogoAndCoverFailure(String msg);

    void getShareQrCodeData();

    void onShareQrCodeSuccess(ShareCodeModel response);

    void onShareQrCodeFailure(String msg, int error);

    void receivedHelpTips(HelpTipsModel helpTipsModel);

    void getHelpTips();

    void getUserChannelStatus(String channelId);

    void handleUserStatus(String channelId, String isAppInForeground, String isActive);

    /**
     * Takes an ISpotService, so its signature differs from ISearchService.addApiService.
     */
    void addApiService(String path, ISpotService service);

    void getUnreadAlertCount(String spotId);

    void markPnidRead(String channelId, ArrayList<String> pnidSet);

    void onReadAllReceived();

    void onReadSelectedReceived();

    void onReadSelectedFailed(int errorCode, String errorMessage);

    void updateSpotPreference(UpdateSpotPreferenceRequest request);

    /**
     * Pairs the updated preferences with a channel id.
     */
    void onUpdateSpotPrefSuccess(SpotPrefrences prefrencesWrapper,String cid);

    void onUpdateSpotPrefFailure(String msg);

    void onTaskNotifySuccess(boolean seen);

    void getNotificationSettings();

    void handleGetNotificationsSuccess(NotificationSettingsResponse notificationSettings);

    void handleGetNotificationsError(SCError error);

    /**
     * Update takes a raw JSONObject, while the get side delivers a typed
     * NotificationSettingsResponse; an update's result is reported only as a boolean.
     */
    void updateNotificationSettings(JSONObject updateNotificationsRequest);

    void handleUpdateNotificationsSuccess(boolean isUpdateSuccess);

    void onSpotActionsEnabledSuccess(String channelId, String msg);

    void onSpotActionsEnabledFailure(String msg);

    void onUserPermissionUpdatedSuccess(String userId, String channelId, String msg);

    void onUserPermissionUpdatedFailure(String msg);

    void getGroupeSpotList();
}

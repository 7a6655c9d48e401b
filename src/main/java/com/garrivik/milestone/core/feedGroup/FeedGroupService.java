/*
 * Sends feed-group requests and turns their parsed results into bus events. Request methods follow
 * one sequence: build a data object, wrap it with getBaseRequestObject under a URL path, register
 * a parser and this singleton under that same path, call supportSocketToRest, then sendRequest.
 * Responses return through parseSuccess or parseError, which hand the work to the registered
 * parser along with this service. The handle and on callbacks then post a matching event on
 * BusProvider's bus. Most handlers first compare the URL they receive against the paths used here,
 * so one parser shared by several paths reaches the right event.
 */
package com.garrivik.milestone.core.feedGroup;

import com.google.gson.Gson;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.core.feedGroup.parser.FeedGroupDataParser;
import com.garrivik.milestone.core.feedGroup.parser.FeedGroupMuteUnmuteParser;
import com.garrivik.milestone.core.feedGroup.parser.UnjoinedFeedGroupDataParser;
import com.garrivik.milestone.core.feedGroup.parser.UserGroupJoinLeaveParser;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.event.GroupMemberDeletedEvent;
import com.garrivik.milestone.core.user.event.JoinedFeedGroupSearchFailureEvent;
import com.garrivik.milestone.core.user.event.JoinedFeedGroupSearchSuccessEvent;
import com.garrivik.milestone.core.user.event.PendingMemberCountSuccessEvent;
import com.garrivik.milestone.core.user.event.PendingMemberFailureEvent;
import com.garrivik.milestone.core.user.event.PendingMemberSuccessEvent;
import com.garrivik.milestone.core.user.event.UnjoinedFeedGroupFailureEvent;
import com.garrivik.milestone.core.user.event.UnjoinedFeedGroupSearchFailureEvent;
import com.garrivik.milestone.core.user.event.UnjoinedFeedGroupSearchSuccessEvent;
import com.garrivik.milestone.core.user.event.UnjoinedFeedGroupSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GroupLeaveEvent;
import com.garrivik.milestone.events.GroupMute;
import com.garrivik.milestone.events.socketio.GroupInfoEvent;
import com.garrivik.milestone.events.socketio.OnGetGroupInfo;
import com.garrivik.milestone.events.socketio.OnUserJoinedGroupFailureEvent;
import com.garrivik.milestone.events.socketio.OnUserJoinedGroupSuccessEvent;
import com.garrivik.milestone.home.groups.events.ApproveRejectResponseEvent;
import com.garrivik.milestone.home.groups.events.GroupCreateEvent;
import com.garrivik.milestone.home.groups.events.GroupDeleteEvent;
import com.garrivik.milestone.home.groups.events.GroupMemberAddedEvent;
import com.garrivik.milestone.home.groups.events.GroupUpdateEvent;
import com.garrivik.milestone.home.groups.events.UnreadFeedGroupCountApiEvent;
import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;
import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse;
import com.garrivik.milestone.home.groups.parsers.ApprovalMemberListParser;
import com.garrivik.milestone.home.groups.parsers.ApproveRejectJoinRequestsParser;
import com.garrivik.milestone.home.groups.parsers.FeedGroupUnreadCountParser;
import com.garrivik.milestone.home.groups.parsers.GroupCreateParser;
import com.garrivik.milestone.home.groups.parsers.GroupReplaceMembersParser;
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.request.BaseSocketIORequest;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide singleton. It is both the request builder, through BaseApiService, and the
 * callback target that parsers are handed in parseSuccess and parseError.
 */
public class FeedGroupService extends BaseApiService implements IFeedGroupService {

    /**
     * Volatile so that a thread reading a non-null value in the unlocked first check of
     * getInstance sees a fully constructed object.
     */
    private static volatile FeedGroupService mInstance = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private FeedGroupService() {
    }

    public static FeedGroupService getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both passed the outer check from each creating one.
        if (mInstance == null) {
            synchronized (FeedGroupService.class) {
                if (mInstance == null) {
                    mInstance = new FeedGroupService();

                }
            }
        }
        return mInstance;
    }

    @Override
    public void addApiService(final String url,
                              final IFeedGroupService feedGroupService) {
        // The map is the static one shared through ApiService, so registrations from other
        // services share this key space.
        Map<String, ApiService> serviceMap = ApiService.serviceMap;
        // The first registration for a URL wins and later calls leave it in place. The request
        // methods below pass this same singleton on every call, so repeats are no-ops.
        if (serviceMap.containsKey(url)) {
            return;
        }
        serviceMap.put(url, feedGroupService);
    }

    /**
     * Whatever the parser returns is passed back unchanged. This service is given to the parser as
     * the third argument.
     */
    @Override
    public Object parseSuccess(final ApiParser parser,
                               final JSONObject responseObject, final JSONObject requestObject)
            throws JSONException {
        // The parser takes the request first and the response second, the reverse of this method's
        // own parameters.
        return parser.parseSuccess(requestObject, responseObject, this);
    }

    @Override
    public Object parseError(final ApiParser parser,
                             final JSONObject responseObject) throws JSONException {
        // Only the response is available on the error path, so the request object is not passed
        // on.
        return parser.parseError(responseObject, this);
    }

    @Override
    public void handleGroupCreate(final Groups group, final String url) {
        // The null check must come before equalsIgnoreCase, or a null URL would throw. A null or
        // blank URL, or a different path, posts nothing.
        if (url != null && !url.trim().isEmpty() && url.equalsIgnoreCase("/group/create")) {
            // A success event carries the group with a null error. The error variant below carries
            // a null group with the message.
            BusProvider.getInstance().post(new GroupCreateEvent(group, null));
        }

    }

    @Override
    public void handleGroupCreateError(final String error, final String url) {
        if (url != null && !url.trim().isEmpty() && url.equalsIgnoreCase("/group/create")) {
            BusProvider.getInstance().post(new GroupCreateEvent(null, error));
        }
    }

    @Override
    public void handleGroupUpdate(final Groups group, final String url) {
        // GroupCreateParser is registered for the create, update and delete paths. This filter and
        // the ones beside it keep an update result from being posted as a create or delete event.
        if (url != null && !url.trim().isEmpty() && url.equalsIgnoreCase("/group/update")) {
            BusProvider.getInstance().post(new GroupUpdateEvent(group, null));
        }

    }

    @Override
    public void handleGroupUpdateError(final String error, final String url) {
        if (url != null && !url.trim().isEmpty() && url.equalsIgnoreCase("/group/update")) {
            BusProvider.getInstance().post(new GroupUpdateEvent(null, error));
        }
    }

    @Override
    public void handleFeedGroupData(final List<Groups> feedGroupList, final int totalFeedGroupCount) {
        // The event is posted on the calling thread before the database save is queued.
        // Subscribers and the background task get the same list object, not separate copies.
        BusProvider.getInstance().post(new GroupInfoEvent(feedGroupList, totalFeedGroupCount));
        // The save runs off the calling thread, so code reacting to the event cannot assume the
        // list is already stored.
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {
            @Override
            public void run() {
                GroupFeedUtil.getInstance().saveGroupListIntoDB(feedGroupList);
            }
        });

    }

    @Override
    public void handleUserLeaveGroupData(final Groups group, final String url, final String target) {
        // UserGroupJoinLeaveParser serves the join, leave and "/v1/user/group" paths. This method
        // posts for the first two only, and the target goes only into the join event.
        if (url != null && !url.trim().isEmpty()) {
            if (url.equalsIgnoreCase("/user/group/leave")) {
                BusProvider.getInstance().post(new GroupLeaveEvent(group));
            } else if (url.equalsIgnoreCase("/user/group/join")) {
                BusProvider.getInstance().post(new OnUserJoinedGroupSuccessEvent(group, target));
            }
        }
    }

    @Override
    public void handleUserJoinGroupErrorData(final String error, final String url) {
        // Unlike the other error handlers, this one does not compare the URL with a path. A
        // non-blank URL from any request that reaches it produces a join failure event.
        if (url != null && !url.trim().isEmpty()) {
            BusProvider.getInstance().post(new OnUserJoinedGroupFailureEvent(error));
        }

    }

    @Override
    public void handleGroupInfo(final Groups group) {
        // Posted without any URL filter.
        BusProvider.getInstance().post(new OnGetGroupInfo(group));
    }

    @Override
    public void handleGroupDelete(final Groups group, final String url) {
        if (url != null && !url.trim().isEmpty() && url.equalsIgnoreCase("/group/delete")) {
            BusProvider.getInstance().post(new GroupDeleteEvent(group, null));
        }

    }

    @Override
    public void handleGroupDeleteError(final String error, final String url) {
        // The failure event carries a null group with the error, so subscribers can tell it apart
        // from the success event.
        if (url != null && !url.trim().isEmpty() && url.equalsIgnoreCase("/group/delete")) {
            BusProvider.getInstance().post(new GroupDeleteEvent(null, error));
        }
    }

    @Override
    public void handleUsersAddedToGroup(final int status, final String url) {
        // Success carries the status returned by the parser and a null message.
        if (url != null && !url.trim().isEmpty() && url.equalsIgnoreCase("/group/replace/members")) {
            BusProvider.getInstance().post(new GroupMemberAddedEvent(status, null));
        }
    }

    @Override
    public void handleGroupMembersChangeError(final String errorMessage, final String url) {
        if (url != null && !url.trim().isEmpty() && url.equalsIgnoreCase("/group/replace/members")) {
            // On failure the status is fixed at 0 and the message is attached.
            BusProvider.getInstance().post(new GroupMemberAddedEvent(0, errorMessage));
        }
    }

    @Override
    public void handleUserDeletionFromGroup(final String url, final String userId) {
        // Also tied to "/group/replace/members", but it reports one removed user id as a separate
        // event from the added-members result.
        if (url != null && !url.trim().isEmpty() && url.equalsIgnoreCase("/group/replace/members")) {
            BusProvider.getInstance().post(new GroupMemberDeletedEvent(userId));
        }
    }

    @Override
    public void handleUnreadFeedGroupCount(final int count) {
        BusProvider.getInstance().post(new UnreadFeedGroupCountApiEvent(count));
    }

    /**
     * method to handler response for approve reject api call
     *
     * @param apiResponse
     * @param requestedApi
     */
    @Override
    public void handleApproveRejectJoinRequests(final ApproveRejectResponse apiResponse, final String userIdsString, final String requestedApi) {
        // Both the approve and reject paths are accepted. The path itself goes into the event,
        // which is how a subscriber tells an approval from a rejection, and the user ids are
        // forwarded as the single string they arrive in.
        if (requestedApi != null && !requestedApi.trim().isEmpty() && (requestedApi.equalsIgnoreCase("/admin/add/gatedgroup/users") || requestedApi.equalsIgnoreCase("/admin/reject/gatedgroup/users"))) {
            BusProvider.getInstance().post(new ApproveRejectResponseEvent(apiResponse, userIdsString, requestedApi));
        }
    }

    @Override
    public void handlePendingMemberApprovals(final PendingApprovalMembersResponse pendingGroupMemberCountResponse, final String requestedApi, final int pendingListCount) {
        // Both the list path and the count path are accepted, because ApprovalMemberListParser is
        // registered for both.
        if (requestedApi != null && !requestedApi.trim().isEmpty() && (requestedApi.equalsIgnoreCase("/admin/group/users/waiting/approval") || requestedApi.equalsIgnoreCase("/admin/group/users/waiting/approvalcount"))) {
            BusProvider.getInstance().post(new PendingMemberSuccessEvent(pendingGroupMemberCountResponse, pendingListCount));
        }
    }

    @Override
    public void handlePendingMemberApprovalsError(final String error, final String requestedApi) {
        // Only the list path is accepted here. An error reported with the count path posts
        // nothing.
        if (requestedApi != null && !requestedApi.trim().isEmpty() && requestedApi.equalsIgnoreCase("/admin/group/users/waiting/approval")) {
            BusProvider.getInstance().post(new PendingMemberFailureEvent(error));
        }
    }

    @Override
    public void handlePendingMemberCount(final int pendingCount) {
        // No URL filter; the count is forwarded as received.
        BusProvider.getInstance().post(new PendingMemberCountSuccessEvent(pendingCount));
    }

    /**
     * method to call api for fetching user joined feed group
     */
    @Override
    public void fetchFeedGroupJoinedData() {
        try {
            // The same channel id seeds the base data object and is then written again under
            // "_channel".
            String channelDBId = PreferenceManager.getChannelDBId();
            JSONObject dataObject = getBaseDataObject(channelDBId);
            // put replaces any value already stored under a key, so these two lines set "_user"
            // and "_channel" regardless of what the base object held.
            dataObject.put("_user", PreferenceManager.getUserId());
            dataObject.put("_channel", PreferenceManager.getChannelDBId());
            JSONObject requestObject = getBaseRequestObject("/v4/user/groups/meta", dataObject, 0, true);
            // Registration happens before sending so the response for this path has a parser and a
            // service to reach. The same path is shared by the two methods below.
            addApiParser("/v4/user/groups/meta", FeedGroupDataParser.getInstance());
            addApiService("/v4/user/groups/meta", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void fetchFeedGroupdata(final String userId) {
        // Called outside the try, so an exception from getBaseDataObject here goes to the caller
        // instead of being logged.
        JSONObject dataObject = getBaseDataObject(userId);
        try {
            // The same path and parser as fetchFeedGroupJoinedData. The only difference is that
            // the base object is built from the given user id, with no explicit "_user" or
            // "_channel".
            JSONObject requestObject = getBaseRequestObject("/v4/user/groups/meta", dataObject, 0, true);
            addApiParser("/v4/user/groups/meta", FeedGroupDataParser.getInstance());
            addApiService("/v4/user/groups/meta", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void fetchFeedGroupJoinedByName(final String searchString, final String userId, final int pageNumber) {
        JSONObject dataObject = getBaseDataObject(userId);
        try {
            JSONObject optionsObject = new JSONObject();
            // For search "run" on page 2 the data carries options
            // {"searchText":"run","pageSize":20,"pageNumber":2}. The page size is fixed at 20 by
            // this method.
            optionsObject.put("searchText", searchString);
            optionsObject.put("pageSize", 20);
            optionsObject.put("pageNumber", pageNumber);
            dataObject.put("options", optionsObject);
            // The search goes to the same joined-groups path as the plain fetch. The two differ
            // only in the "options" object.
            JSONObject requestObject = getBaseRequestObject("/v4/user/groups/meta", dataObject, 0, true);
            addApiParser("/v4/user/groups/meta", FeedGroupDataParser.getInstance());
            addApiService("/v4/user/groups/meta", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void fetchFeedGroupUnjoinedData(final String userId, final int pageNumber) {
        JSONObject dataObject = getBaseDataObject(userId);
        try {
            JSONObject optionsObject = new JSONObject();
            // Here the options object carries only pageNumber. The search variant below fills it
            // with searchText, pageSize and pageNumber.
            optionsObject.put("pageNumber", pageNumber);
            dataObject.put("options", optionsObject);
            // Unjoined groups use a separate path and UnjoinedFeedGroupDataParser, shared with the
            // search method below.
            JSONObject requestObject = getBaseRequestObject("/v1/user/groups/unjoined", dataObject, 0, true);
            addApiParser("/v1/user/groups/unjoined", UnjoinedFeedGroupDataParser.getInstance());
            addApiService("/v1/user/groups/unjoined", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    @Override
    public void fetchFeedGroupUnjoinedByName(final String searchString, final String userId, final int pageNumber) {
        JSONObject dataObject = getBaseDataObject(userId);
        try {
            JSONObject optionsObject = new JSONObject();
            // Same options layout as the joined search, with the page size fixed at 20, but sent
            // to the unjoined path.
            optionsObject.put("searchText", searchString);
            optionsObject.put("pageSize", 20);
            optionsObject.put("pageNumber", pageNumber);
            dataObject.put("options", optionsObject);
            JSONObject requestObject = getBaseRequestObject("/v1/user/groups/unjoined", dataObject, 0, true);
            addApiParser("/v1/user/groups/unjoined", UnjoinedFeedGroupDataParser.getInstance());
            addApiService("/v1/user/groups/unjoined", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void handleMuteUnmuteparser(final JSONObject response) {
        try {
            // The "d" field holds a JSON string, which is decoded with the shared Gson instance.
            // If "d" is absent, getString throws a JSONException that is caught below, and neither
            // the stored list nor the bus is touched.
            ChatGenericRequest chatGenericRequest = JsonParseUtils.getGson().fromJson(response.getString("d"), ChatGenericRequest.class);
            // The stored group list is updated before the event is posted, so subscribers see the
            // updated state.
            GroupFeedUtil.getInstance().updateStoredList(chatGenericRequest.get_target());
            BusProvider.getInstance().post(new GroupMute(chatGenericRequest.get_target()));
        } catch (JSONException e) {
            // Only JSONException is caught here. Exceptions thrown by Gson while decoding are not
            // JSONExceptions and propagate to the caller.
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    @Override
    public void onJoinedFeedGroupSearchSuccess(final String searchText, final int pageNo, final List<Groups> groupsList) {
        BusProvider.getInstance().post(new JoinedFeedGroupSearchSuccessEvent(searchText, pageNo, groupsList));
    }

    @Override
    public void onJoinedFeedGroupSearchFailure(final String error, final int pageNo) {
        BusProvider.getInstance().post(new JoinedFeedGroupSearchFailureEvent(error, pageNo));
    }

    @Override
    public void onUnjoinedFeedGroupSuccess(final int pageNumber, final List<Groups> groupsList) {
        BusProvider.getInstance().post(new UnjoinedFeedGroupSuccessEvent(pageNumber, groupsList));
    }

    @Override
    public void onUnjoinedFeedGroupFailure(final String errorMessage, final int pageNumber) {
        BusProvider.getInstance().post(new UnjoinedFeedGroupFailureEvent(errorMessage, pageNumber));
    }

    @Override
    public void onUnjoinedFeedGroupSearchSuccess(final String searchText, final int pageNumber, final List<Groups> groupsList) {
        BusProvider.getInstance().post(new UnjoinedFeedGroupSearchSuccessEvent(searchText, pageNumber, groupsList));

    }

    @Override
    public void onUnjoinedFeedGroupSearchFailure(final String errorMessage, final int pageNumber) {
        BusProvider.getInstance().post(new UnjoinedFeedGroupSearchFailureEvent(errorMessage, pageNumber));
    }

    @Override
    public void groupNotificationSetting(final ChatGenericRequest groupNotificationSettingObject) {
        try {
            // This request serializes the setting object with Gson into a BaseSocketIORequest
            // instead of building a JSONObject data object.
            JSONObject jsonObject = getBaseRequestObject("/group/notifications/set", new BaseSocketIORequest(getGson().toJson(groupNotificationSettingObject)), 0, true);
            // Its response goes through FeedGroupMuteUnmuteParser.
            addApiParser("/group/notifications/set", FeedGroupMuteUnmuteParser.getInstance());
            addApiService("/group/notifications/set", FeedGroupService.getInstance());
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * method to handke approve member api call
     *
     * @param userIds
     */
    @Override
    public void approveGroupJoinMemberRequests(final String groupId, final List<String> userIds) {
        // A thin wrapper that chooses the approve path.
        approveRejectJoinRequests(true, groupId, userIds);
    }

    /**
     * method to handle reject member api call
     *
     * @param userIds
     */
    @Override
    public void rejectGroupJoinMemberRequests(final String groupId, final List<String> userIds) {
        // A thin wrapper that chooses the reject path.
        approveRejectJoinRequests(false, groupId, userIds);
    }

    /**
     * method to initiate approve/Reject join request api
     *
     * @param isApprove
     * @param groupId
     * @param userIds
     */
    private void approveRejectJoinRequests(boolean isApprove, final String groupId, final List<String> userIds) {
        // The flag picks the path. The same parser and handler serve both, and
        // handleApproveRejectJoinRequests accepts either path.
        String api = isApprove ? "/admin/add/gatedgroup/users" : "/admin/reject/gatedgroup/users";
        String channelDBId = PreferenceManager.getChannelDBId();
        try {
            JSONObject dataObject = getBaseDataObject(channelDBId);
            dataObject.put("_group", groupId);
            JSONArray jsonArray = new JSONArray();
            // A null or empty list still sends "userIds" as an empty array. For ids "a" and "b" it
            // sends ["a","b"] in list order.
            if (userIds != null && userIds.size() > 0) {
                for (String userId : userIds) {
                    jsonArray.put(userId);
                }
            }
            dataObject.put("userIds", jsonArray);
            JSONObject requestObject = getBaseRequestObject(api, dataObject, 0, true);
            addApiParser(api, ApproveRejectJoinRequestsParser.INSTANCE);
            addApiService(api, FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            // Failures here are logged at error level, both locally and to the SC logger, and
            // nothing is sent.
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void fetchUnreadFeedGroupCount(final String userId) {
        // A null user id sends nothing and logs nothing.
        if (userId != null) {
            // Outside the try, so an exception from building the base object reaches the caller.
            JSONObject dataObject = getBaseDataObject(userId);
            try {
                JSONObject requestObject = getBaseRequestObject("/groups/unread/count", dataObject, 0, true);
                addApiParser("/groups/unread/count", FeedGroupUnreadCountParser.getInstance());
                addApiService("/groups/unread/count", FeedGroupService.getInstance());
                supportSocketToRest(requestObject, null);
                sendRequest(requestObject);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    /**
     * method to call api to replace the members of a group
     *
     * @param oldUserId
     * @param newUserIds
     */
    @Override
    public void addDeleteGroupMembers(final String group_Id, final List<String> oldUserId, final List<String> newUserIds) {
        String channelDBId = PreferenceManager.getChannelDBId();
        try {
            JSONObject dataObject = getBaseDataObject(channelDBId);
            dataObject.put("_group", group_Id);
            JSONArray jsonArrayOld = new JSONArray();
            // Both arrays are sent even when empty: a null or empty list becomes []. The server
            // receives the old and new member sets together under "_oldUsers" and "_newUsers".
            if (oldUserId != null && oldUserId.size() > 0) {
                for (String user : oldUserId) {
                    jsonArrayOld.put(user);
                }
            }
            dataObject.put("_oldUsers", jsonArrayOld);

            JSONArray jsonArrayNew = new JSONArray();
            if (newUserIds != null && newUserIds.size() > 0) {
                for (String user : newUserIds) {
                    jsonArrayNew.put(user);
                }
            }

            dataObject.put("_newUsers", jsonArrayNew);

            // Results for this path are filtered in handleUsersAddedToGroup,
            // handleGroupMembersChangeError and handleUserDeletionFromGroup.
            JSONObject requestObject = getBaseRequestObject("/group/replace/members", dataObject, 0, true);
            addApiParser("/group/replace/members", GroupReplaceMembersParser.getInstance());
            addApiService("/group/replace/members", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * method to initiate api calls for fetching pending group approval requests
     *
     * @param pageNumber
     */
    @Override
    public void fetchPendingGroupApprovals(final String groupId, final int pageNumber) {
        String channelDBId = PreferenceManager.getChannelDBId();
        try {
            JSONObject dataObject = getBaseDataObject(channelDBId);
            dataObject.put("_group", groupId);
            // Unlike the group searches, the page size and number go directly on the data object,
            // not under "options". Page 3 is sent as "pageSize":20,"pageNumber":3.
            dataObject.put("pageSize", 20);
            dataObject.put("pageNumber", pageNumber);
            JSONObject requestObject = getBaseRequestObject("/admin/group/users/waiting/approval", dataObject, 0, true);
            addApiParser("/admin/group/users/waiting/approval", ApprovalMemberListParser.INSTANCE);
            addApiService("/admin/group/users/waiting/approval", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public Gson getGson() {
        // Returns the same Gson instance that handleMuteUnmuteparser uses for decoding, and
        // groupNotificationSetting uses it for encoding.
        return JsonParseUtils.getGson();
    }

    @Override
    public void userJoinGroup(final String groupId, final String userId) {
        try {
            // The base object is built from the given user id, not the channel id, and "_group"
            // names the group to join.
            JSONObject dataObject = getBaseDataObject(userId);
            dataObject.put("_group", groupId);
            JSONObject requestObject = getBaseRequestObject("/user/group/join", dataObject, 0, true);
            // Join and leave share this parser. handleUserLeaveGroupData then chooses the event by
            // comparing the path.
            addApiParser("/user/group/join", UserGroupJoinLeaveParser.getInstance());
            addApiService("/user/group/join", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            Logger.e("Json conversion failure");
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void userGroupLeave(final String groupId, final String userId) {
        try {
            JSONObject dataObject = getBaseDataObject(userId);
            dataObject.put("_group", groupId);
            // Leave differs from join only in the path. The error path may still surface as a join
            // failure event through handleUserJoinGroupErrorData.
            JSONObject requestObject = getBaseRequestObject("/user/group/leave", dataObject, 0, true);
            addApiParser("/user/group/leave", UserGroupJoinLeaveParser.getInstance());
            addApiService("/user/group/leave", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            Logger.e("Json conversion failure");
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void getGroupData(final String groupId) {
        try {
            JSONObject dataObject = getBaseDataObject(PreferenceManager.getChannelDBId());
            dataObject.put("_group", groupId);
            // This path also uses UserGroupJoinLeaveParser. handleUserLeaveGroupData posts nothing
            // for this URL.
            JSONObject requestObject = getBaseRequestObject("/v1/user/group", dataObject, 0, true);
            addApiParser("/v1/user/group", UserGroupJoinLeaveParser.getInstance());
            addApiService("/v1/user/group", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    @Override
    public void fetchPendingGroupApprovalCount(final String groupId) {
        String channelDBId = PreferenceManager.getChannelDBId();
        try {
            JSONObject dataObject = getBaseDataObject(channelDBId);
            dataObject.put("_group", groupId);
            // The count request takes only "_group", with no paging, and reuses the list parser
            // registered for the approvals list.
            JSONObject requestObject = getBaseRequestObject("/admin/group/users/waiting/approvalcount", dataObject, 0, true);
            addApiParser("/admin/group/users/waiting/approvalcount", ApprovalMemberListParser.INSTANCE);
            addApiService("/admin/group/users/waiting/approvalcount", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void deleteGroup(final String _id, final String _owner) {
        String channelDBId = PreferenceManager.getChannelDBId();
        try {
            JSONObject dataObject = getBaseDataObject(channelDBId);
            // The group is identified by "_id" and "_owner", the same keys createUpdateGroup adds
            // when updating.
            dataObject.put("_id", _id);
            dataObject.put("_owner", _owner);
            JSONObject requestObject = getBaseRequestObject("/group/delete", dataObject, 0, true);
            // Deletion reuses GroupCreateParser. handleGroupDelete and handleGroupDeleteError post
            // only for "/group/delete".
            addApiParser("/group/delete", GroupCreateParser.getInstance());
            addApiService("/group/delete", FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    @Override
    public void createUpdateGroup(final GroupCreateRequest groupCreateRequest, final boolean isUpdate) {
        try {
            String api_url;
            // The flag selects the path. handleGroupCreate and handleGroupUpdate then filter
            // results by these same strings.
            if (isUpdate) {
                api_url = "/group/update";
            } else {
                api_url = "/group/create";
            }
            String channelDBId = PreferenceManager.getChannelDBId();
            JSONObject dataObject = getBaseDataObject(channelDBId);
            // getString throws a JSONException if the base object has no "_user". The catch below
            // then logs it and nothing is sent.
            String userId = dataObject.getString("_user");
            // The same user id is written under both "userId" and "searcherId".
            dataObject.put("userId", userId);
            dataObject.put("searcherId", userId);
            dataObject.put("channelId", channelDBId);
            dataObject.put("user", PreferenceManager.getUserName());
            dataObject.put("name", groupCreateRequest.groupName);
            dataObject.put("description", groupCreateRequest.groupDescription);
            dataObject.put("groupStyle", groupCreateRequest.groupStyle);
            dataObject.put("security", groupCreateRequest.security);
            dataObject.put("type", groupCreateRequest.type);
            dataObject.put("feedStyle", groupCreateRequest.getFeedStyle());
            dataObject.put("chatEnabled", groupCreateRequest.getChatEnabled());
            // The three content flags are nested under "preferences" and are not set on the
            // top-level data.
            JSONObject preferences = new JSONObject();
            preferences.put("ugc_enabled", groupCreateRequest.getUgcEnabled());
            preferences.put("sponsored_comment_enabled", groupCreateRequest.getSponsored_comment_enabled());
            preferences.put("sponsored_like_enabled", groupCreateRequest.getSponsored_like_enabled());
            dataObject.put("preferences", preferences);
            // && binds tighter than ||, so the test is (icon non-null and non-empty) or isUpdate.
            // A create with a null or empty icon sends "". An update passes the icon through as it
            // is, even when null or empty.
            if (groupCreateRequest.groupIcon != null && groupCreateRequest.groupIcon.length() > 0 || isUpdate) {
                dataObject.put("icon", groupCreateRequest.groupIcon);
            } else {
                dataObject.put("icon", "");
            }
            // Only updates identify the existing group, through "_id" and "_owner".
            if (isUpdate) {
                dataObject.put("_id", groupCreateRequest.get_id());
                dataObject.put("_owner", groupCreateRequest.get_owner());
            }
            JSONObject requestObject = getBaseRequestObject(api_url, dataObject, 0, true);
            // The same parser serves both create and update, and the URL is what separates their
            // events.
            addApiParser(api_url, GroupCreateParser.getInstance());
            addApiService(api_url, FeedGroupService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);

        } catch (Exception e) {
            // A fixed message is logged before the exception itself, for both create and update
            // failures.
            SCLogsManager.getSCLogger().logError("Catched Exception while Creating Group");
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }

    }

}

/*
 * Sends chat, group and admin requests through a shared request pipeline and turns parsed replies
 * into events on the BusProvider bus. Most request methods build a JSON request with
 * getBaseRequestObject and register a parser plus this singleton as the service for the request's
 * path. They then send it in one of three ways: with supportSocketToRest and sendRequest, with
 * addPostApiFlags and sendRequest, or by queuing it through doOfflineRequest and
 * startOfflineService. Replies come back through parseSuccess and parseError, which hand this
 * instance to the registered parser so it can call one of the handle or on methods. Those methods
 * post an event on the BusProvider bus. ApiService.serviceMap is shared and keeps only the first
 * service registered for each path.
 */
package com.garrivik.milestone.core.chat;

import com.garrivik.milestone.core.chat.parser.ChatAllMessagesSeenParser;
import com.garrivik.milestone.core.chat.parser.ChatBlockUnblockParser;
import com.garrivik.milestone.core.chat.parser.ChatClearAPIParser;
import com.garrivik.milestone.core.chat.parser.ChatDeleteAPIParser;
import com.garrivik.milestone.core.chat.parser.ChatDetailParser;
import com.garrivik.milestone.core.chat.parser.ChatInfoParser;
import com.garrivik.milestone.core.chat.parser.ChatMessageSeenParser;
import com.garrivik.milestone.core.chat.parser.ChatMuteUnmuteParser;
import com.garrivik.milestone.core.chat.parser.ChatTypingParser;
import com.garrivik.milestone.core.chat.parser.ChatUserListParser;
import com.garrivik.milestone.core.chat.parser.GroupMembersParser;
import com.garrivik.milestone.core.chat.parser.MakeGroupAdminParser;
import com.garrivik.milestone.core.chat.parser.RemoveGroupAdminParser;
import com.garrivik.milestone.core.chat.parser.SenderChatReceivedParser;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.event.OnMakeGroupAdminFailureEvent;
import com.garrivik.milestone.core.user.event.OnMakeGroupAdminSuccessEvent;
import com.garrivik.milestone.core.user.event.OnRemoveGroupAdminFailureEvent;
import com.garrivik.milestone.core.user.event.OnRemoveGroupAdminSuccessEvent;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChatAllMessageSeenEvent;
import com.garrivik.milestone.events.ChatBlockUser;
import com.garrivik.milestone.events.ChatMessageSeenEvent;
import com.garrivik.milestone.events.ChatMute;
import com.garrivik.milestone.events.ChatUnblockUser;
import com.garrivik.milestone.events.ClearChatEvent;
import com.garrivik.milestone.events.FetchChatDeleteEvent;
import com.garrivik.milestone.events.FetchChatListEvent;
import com.garrivik.milestone.events.FetchChatListFailureEvent;
import com.garrivik.milestone.events.FetchChatTypingData;
import com.garrivik.milestone.events.FetchSenderChatEvent;
import com.garrivik.milestone.events.GroupMemberListEvent;
import com.garrivik.milestone.events.socketio.GroupInfoEventV2;
import com.garrivik.milestone.home.chats.groups.api.ChatGroupsListParser;
import com.garrivik.milestone.home.chats.groups.api.ChatUnreadCountParser;
import com.garrivik.milestone.home.chats.groups.event.ExploreGroupsApiEvent;
import com.garrivik.milestone.home.chats.groups.event.UnreadCountApiEvent;
import com.garrivik.milestone.models.ChatDeleteData;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.ChatLeaveEvent;
import com.garrivik.milestone.models.ChatTypingRequest;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.BaseSocketIORequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.MakeRemoveAdminRequest;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.refactor.request_type.CreateRequestType;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarrivikForegroundNotification;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat service instance
 *
 */

public class ChatService extends BaseApiService implements IChatService {

    /**
     * The single instance. It is volatile so that a thread passing the unlocked null test in
     * getInstance sees a fully constructed object.
     */
    private static volatile ChatService mInstance;

    /**
     * Private, so an instance can only come from getInstance, which also registers the broadcast
     * paths.
     */
    private ChatService() {
    }

    /**
     * Creates the singleton lazily under a class lock. The second null check stops two threads
     * that both passed the first check from each creating one. Registration runs after mInstance
     * is assigned because addBroadCastApisAndService passes mInstance itself as the service; run
     * earlier, it would pass null.
     */
    public static ChatService getInstance() {
        if (mInstance == null) {
            synchronized (ChatService.class) {
                if (mInstance == null) {
                    mInstance = new ChatService();
                    mInstance.addBroadCastApisAndService();
                }
            }
        }
        return mInstance;
    }

    /**
     * The first registration wins. If the key already has a service, the call returns without
     * replacing it, so the repeated addApiService calls in the request methods below change
     * nothing once a path is registered.
     */
    @Override
    public void addApiService(String key, IChatService chatService) {
        if (ApiService.serviceMap.containsKey(key)) {
            return;
        }
        ApiService.serviceMap.put(key, chatService);
    }

    /**
     * Registers this instance and a parser for five paths as soon as the singleton is built. These
     * paths therefore have a parser and a service before any request method for them runs.
     */
    public void addBroadCastApisAndService() {
        addApiService("/chat/create", mInstance);
        addApiParser("/chat/create", SenderChatReceivedParser.getInstance());

        addApiService("/chat/typing", mInstance);
        addApiParser("/chat/typing", ChatTypingParser.getInstance());

        addApiService("/chat/delete", mInstance);
        addApiParser("/chat/delete", ChatDeleteAPIParser.getInstance());

        addApiService("/chat/message/seen", mInstance);
        addApiParser("/chat/message/seen", ChatMessageSeenParser.getInstance());

        addApiService("/chat/Nmessages/seen", mInstance);
        addApiParser("/chat/Nmessages/seen", ChatAllMessagesSeenParser.getInstance());
    }

    /**
     * Sends a mute or unmute setting, with replies routed to ChatMuteUnmuteParser. Any exception
     * while building or sending is only logged as a warning, and the caller is not told.
     */
    @Override
    public void chatNotificationSetting(ChatGenericRequest request) {
        try {
            JSONObject requestObject = getBaseRequestObject("/chat/notifications/set", new BaseSocketIORequest<ChatGenericRequest>(getGson().toJson(request)), 0, true);
            addApiParser("/chat/notifications/set", ChatMuteUnmuteParser.getInstance());
            addApiService("/chat/notifications/set", ChatService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Sends a seen marker for a chat. No parser or service is registered for /chat/seen here, so
     * reply handling depends on whatever is already registered for that path.
     */
    @Override
    public void chatSeenRequest(ChatGenericRequest request) {
        try {
            JSONObject requestObject = getBaseRequestObject("/chat/seen", new BaseSocketIORequest<ChatGenericRequest>(getGson().toJson(request)), 0, true);
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * A new message is not sent through sendRequest. It is handed to doOfflineRequest with the
     * create request type, and then startOfflineService is called, the same route the delete and
     * clear requests take.
     */
    @Override
    public void chatTextRequest(ChatGenericRequest request) {
        try {
            JSONObject requestObject = getBaseRequestObject("/chat/create", new BaseSocketIORequest<ChatGenericRequest>(getGson().toJson(request)), 0, true);
            addApiParser("/chat/create", SenderChatReceivedParser.getInstance());
            addApiService("/chat/create", ChatService.getInstance());
            doOfflineRequest(requestObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Sends the local typing state. The addApiService call here is ignored, because
     * addBroadCastApisAndService registered /chat/typing when the singleton was built.
     */
    @Override
    public void chatTypingRequest(ChatTypingRequest request) {
        try {
            JSONObject requestObject = getBaseRequestObject("/chat/typing", new BaseSocketIORequest<ChatTypingRequest>(getGson().toJson(request)), 0, true);
            addApiParser("/chat/typing", ChatTypingParser.getInstance());
            addApiService("/chat/typing", ChatService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Requests a page of messages for the request's channel; a null channel sends nothing and logs
     * nothing. The data is the serialized FeedRequest with user_agent added and whatever setUserId
     * applies.
     */
    @Override
    public void fetchDataForChat(FeedRequest feedRequest) {
        if (feedRequest.get_channel() != null) {
            UserAgent userAgent = SCDeviceUtil.getUserData();
            try {
                JSONObject data = new BaseSocketIORequest<FeedRequest>(getGson().toJson(feedRequest));
                data.put("user_agent", convertToJsonobject(userAgent));
                // data is reassigned to setUserId's result, and the request below is built from
                // that result.
                data = setUserId(data);
                // user_agent is written again after setUserId, so the request carries the value
                // from this second getUserData call.
                data.put("user_agent", convertToJsonobject(SCDeviceUtil.getUserData()));
                JSONObject requestObject = getBaseRequestObject("/chat/messages",
                        data, 0, true);
                // The page number is kept on a ChatDetailParser of this request's own, so a later
                // fetch does not change the page reported with this response.
                // feedRequest.getOptions() must be non-null here.
                addApiParser("/chat/messages", ChatDetailParser.getInstance()
                        .setCurrentPage(feedRequest.getOptions().getPageNumber()));
                addApiService("/chat/messages", ChatService.getInstance());
                supportSocketToRest(requestObject, null);
                sendRequest(requestObject);
            } catch (Exception ex) {
                SCLogsManager.getSCLogger().logWarn(ex);
            }
        }
    }

    /**
     * Lists explorable groups for a channel one page at a time. Any exception is logged as a
     * warning.
     */
    @Override
    public void fetchExploreChatGroups(String _channel, int page, int pageSize) {
        JSONObject data = getBaseDataObject(_channel);
        try {
            JSONObject requestObject = getBaseRequestObject("/chat_group/explore", data, 0, true);
            // Paging options go into the request's d object only when the built request has one;
            // otherwise the request goes out with no options. For page 2 and pageSize 20, d gets
            // options {pageSize: 20, pageNumber: 2, sortField: "-modifiedAt"}.
            if (requestObject != null && requestObject.has("d")) {
                JSONObject options = new JSONObject();
                options.put("pageSize", pageSize);
                options.put("pageNumber", page);
                options.put("sortField", "-modifiedAt");
                JSONObject d = requestObject.getJSONObject("d");
                d.put("options", options);
                requestObject.put("d", d);
            }
            addApiParser("/chat_group/explore", ChatGroupsListParser.getInstance());
            addApiService("/chat_group/explore", ChatService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Asks for the unread chat count of one channel, with the reply routed to
     * ChatUnreadCountParser.
     */
    @Override
    public void fetchUnreadChatCount(String channelId) {
        // A null channel id sends nothing and logs nothing.
        if (channelId != null) {
            JSONObject data = getBaseDataObject(channelId);
            try {
                JSONObject requestObject = getBaseRequestObject("/chats/unreadCount", data, 0, true);
                addApiParser("/chats/unreadCount", ChatUnreadCountParser.getInstance());
                addApiService("/chats/unreadCount", ChatService.getInstance());
                supportSocketToRest(requestObject, null);
                sendRequest(requestObject);
            } catch (Exception ex) {
                SCLogsManager.getSCLogger().logWarn(ex);
            }
        }
    }

    /**
     * Fetches the group chat list for a channel from the v4 list path, with the reply parsed by
     * ChatUserListParser.
     */
    @Override
    public void getChatGroups(String channelId) {
        JSONObject data = getBaseDataObject(channelId);
        try {
            JSONObject requestObject = getBaseRequestObject("/v4/chat_group/list", data, 0, true);
            addApiParser("/v4/chat_group/list", ChatUserListParser.getInstance());
            addApiService("/v4/chat_group/list", ChatService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Every Gson conversion in this class uses JsonParseUtils' shared instance, the same one
     * handleMuteUnmuteparser calls directly.
     */
    @Override
    public Gson getGson() {
        return JsonParseUtils.getGson();
    }

    /**
     * Posts the chat id and start marker unchanged; all further handling is left to bus
     * subscribers.
     */
    @Override
    public void handleAllChatMessageSeen(String _chat, String _start) {
        BusProvider.getInstance().post(new ChatAllMessageSeenEvent(_chat, _start));
    }

    /**
     * Marks the target as blocked in ChatUtil's stored list before posting, so a subscriber that
     * reads the list when the event arrives already finds the change. request must be non-null.
     */
    @Override
    public void handleBlockUserRequest(ChatGenericRequest request) {
        ChatUtil.getInstance().updateStoredList(request.get_target(), true);
        BusProvider.getInstance().post(new ChatBlockUser());
    }

    /**
     * Delete data that ObjectHelper.isEmpty reports as empty, null included, posts nothing.
     */
    @Override
    public void handleChatDeleteData(ChatDeleteData chatDeleteData) {
        if (!ObjectHelper.isEmpty(chatDeleteData))
            BusProvider.getInstance().post(new FetchChatDeleteEvent(chatDeleteData));
    }

    /**
     * Posts a leave event built with true; nothing else is done here.
     */
    @Override
    public void handleChatLeave() {
        BusProvider.getInstance().post(new ChatLeaveEvent(true));
    }

    /**
     * Posts the seen marker for a single chat, the single-message counterpart of
     * handleAllChatMessageSeen.
     */
    @Override
    public void handleChatMessageSeen(String _chat, String _start) {
        BusProvider.getInstance().post(new ChatMessageSeenEvent(_chat, _start));
    }

    /**
     * Posts a FetchSenderChatEvent built from the error, the same event type that
     * handleSenderChatReceived builds from a received chat.
     */
    @Override
    public void handleChatSendingError(SCError error) {
        BusProvider.getInstance().post(new FetchSenderChatEvent(error));
    }

    /**
     * The group user list is passed on as a GroupInfoEventV2 without any filtering.
     */
    @Override
    public void handleChatUserListData(GroupChatListModel userList) {
        BusProvider.getInstance().post(new GroupInfoEventV2(userList));
    }

    /**
     * _target, _clearUpto and isGroup are passed into the event unchanged.
     */
    @Override
    public void handleClearChatData(String _target, int _clearUpto, boolean isGroup) {
        BusProvider.getInstance().post(new ClearChatEvent(_target, _clearUpto, isGroup));
    }

    /**
     * The explore reply posts the same event type whether it is an error or a success; this
     * overload builds it from the error text.
     */
    @Override
    public void handleExploreGroupsErrorResponse(String errorResponse) {
        BusProvider.getInstance().post(new ExploreGroupsApiEvent(errorResponse));
    }

    /**
     * Success counterpart of handleExploreGroupsErrorResponse, building the event from the parsed
     * model.
     */
    @Override
    public void handleExploreGroupsResponse(GroupChatListModel model) {
        BusProvider.getInstance().post(new ExploreGroupsApiEvent(model));
    }

    /**
     * The status and message are forwarded as they are, with no logging here.
     */
    @Override
    public void handleFetchChatDataFailure(int status, String message) {
        BusProvider.getInstance().post(new FetchChatListFailureEvent(status, message));
    }

    /**
     * The event is posted even when chats is null or empty; the size test only chooses which line
     * to log. currentPage is passed along with the list.
     */
    @Override
    public void handleFetchChatdata(List<Chats> chats, int currentPage) {
        if (chats != null && chats.size() != 0) {
            SCLogsManager.getSCLogger().logInfo( "Chats received successfully");
        } else {
            SCLogsManager.getSCLogger().logInfo("No chat found");
        }
        BusProvider.getInstance().post(new FetchChatListEvent(chats, currentPage));
    }

    /**
     * Forwards typing updates only for the channel that PreferenceManager stores as current. A
     * null request, or one for another channel, is logged and dropped. For example, with current
     * channel A, an update for channel B posts nothing.
     */
    @Override
    public void handleFetchTypingRequest(ChatTypingRequest chatTypingRequest) {
        if (chatTypingRequest != null) {
            SCLogsManager.getSCLogger().logInfo( "chatTypingRequest fetched successfully");

        } else {
            SCLogsManager.getSCLogger().logWarn("chatTypingRequest chat is null: ");
        }
        if (chatTypingRequest != null && ObjectHelper.isExactlySame(PreferenceManager.getChannelDBId(), chatTypingRequest.get_channel())) {
            SCLogsManager.getSCLogger().logInfo( "Sending FetchChatTyping event only for current spot");
            BusProvider.getInstance().post(new FetchChatTypingData(chatTypingRequest));
        } else {
            SCLogsManager.getSCLogger().logDebug("Not sending FetchChatTyping event for other spot");
        }
    }

    /**
     * Failure side of the member list, carrying the status and message in the same event type as
     * the success case.
     */
    @Override
    public void handleGroupMemberListError(int status, String message) {
        BusProvider.getInstance().post(new GroupMemberListEvent(status, message));
    }

    /**
     * currentPage and search are passed back with the members, so subscribers get the query that
     * produced them.
     */
    @Override
    public void handleGroupMemberListResponse(List<GroupMemberResponse> memberResponse, int currentPage, String search) {
        BusProvider.getInstance().post(new GroupMemberListEvent(memberResponse, currentPage, search));
    }

    /**
     * data must hold the setting under d as a JSON string, which Gson turns into a
     * ChatGenericRequest. A missing d throws JSONException, which is logged, and nothing is
     * updated or posted. The target's stored entry is updated before the ChatMute event goes out.
     */
    @Override
    public void handleMuteUnmuteparser(JSONObject data) {
        try {
            ChatGenericRequest muteModel = JsonParseUtils.getGson().fromJson(data.getString("d"), ChatGenericRequest.class);
            ChatUtil.getInstance().updateStoredList(muteModel.get_target());
            BusProvider.getInstance().post(new ChatMute(muteModel.get_target()));
        } catch (JSONException ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Filters in the same way as handleFetchTypingRequest: the event is posted only when the chat
     * belongs to the current channel.
     */
    @Override
    public void handleSenderChatReceived(Chats chats) {
        if (chats != null) {
            SCLogsManager.getSCLogger().logInfo( "Senders chat fetched successfully");
        } else {
            SCLogsManager.getSCLogger().logWarn( "Senders chat is null");
        }
        if (chats != null && ObjectHelper.isExactlySame(PreferenceManager.getChannelDBId(), chats.get_channel())) {
            SCLogsManager.getSCLogger().logInfo( "Sending FetchSenderChat event only for current spot");
            BusProvider.getInstance().post(new FetchSenderChatEvent(chats));
        } else {
            SCLogsManager.getSCLogger().logDebug("Not sending FetchSenderChat event for other spot");
        }
        // Reached for every input, including null chats and chats from other channels, because it
        // sits outside the channel check above.
        new GarrivikForegroundNotification().showChatNotification(chats);
    }

    /**
     * Mirror of handleBlockUserRequest: the stored entry is set to false before the unblock event
     * is posted. request must be non-null.
     */
    @Override
    public void handleUnblockUserRequest(ChatGenericRequest request) {
        ChatUtil.getInstance().updateStoredList(request.get_target(), false);
        BusProvider.getInstance().post(new ChatUnblockUser());
    }

    /**
     * The count is posted as it is, including zero.
     */
    @Override
    public void handleUnreadChatCount(int count) {
        BusProvider.getInstance().post(new UnreadCountApiEvent(count));
    }


    /**
     * Leaves the chat for a channel, with the reply routed to ChatInfoParser.
     */
    @Override
    public void leaveChat(String channelId) {
        try {
            JSONObject requestObject = getBaseRequestObject("/chat/leave", getBaseDataObject(channelId), 0, true);
            addApiParser("/chat/leave", ChatInfoParser.getInstance());
            addApiService("/chat/leave", ChatService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Builds the request differently from the socket-style senders. The three-argument
     * getBaseRequestObject with null data is merged with the request model's JSON, addPostApiFlags
     * is applied, and the request is sent without supportSocketToRest.
     */
    @Override
    public void makeGroupAdmin(MakeRemoveAdminRequest makeRemoveAdminRequest) {
        try {
            JSONObject requestObj = mergeJSONObjects(
                    getBaseRequestObject("/role/users/make/group/admin", null, 0),
                    convertToJsonobject(makeRemoveAdminRequest));
            addApiService("/role/users/make/group/admin", ChatService.getInstance());
            addApiParser("/role/users/make/group/admin", MakeGroupAdminParser.getInstance());
            addPostApiFlags(requestObj);
            sendRequest(requestObj);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Passes the error text and code unchanged into the failure event.
     */
    @Override
    public void onMakeGroupAdminFailure(String errorMessage, int errorCode) {
        BusProvider.getInstance().post(new OnMakeGroupAdminFailureEvent(errorMessage, errorCode));
    }

    /**
     * The success event carries only the affected user id.
     */
    @Override
    public void onMakeGroupAdminSuccess(String userId) {
        BusProvider.getInstance().post(new OnMakeGroupAdminSuccessEvent(userId));
    }

    /**
     * Passes the error text and code unchanged into the failure event.
     */
    @Override
    public void onRemoveGroupAdminFailure(String errorMessage, int errorCode) {
        BusProvider.getInstance().post(new OnRemoveGroupAdminFailureEvent(errorMessage, errorCode));
    }

    /**
     * The success event carries only the affected user id.
     */
    @Override
    public void onRemoveGroupAdminSuccess(String userId) {
        BusProvider.getInstance().post(new OnRemoveGroupAdminSuccessEvent(userId));
    }

    /**
     * Gives the parser this instance so it can call back into the handle and on methods with what
     * it parsed.
     */
    @Override
    public Object parseError(ApiParser apiParser, JSONObject json) throws JSONException {
        return apiParser.parseError(json, this);
    }

    @Override
    public Object parseSuccess(ApiParser apiParser, JSONObject responseJson, JSONObject requestJson) throws JSONException {
        // ApiParser takes the request first and the response second, the reverse of this method's
        // parameters. Swapping them here would hand parsers the wrong JSON.
        return apiParser.parseSuccess(requestJson, responseJson, this);
    }


    /**
     * Uses the same build and send steps as makeGroupAdmin, on the remove path with
     * RemoveGroupAdminParser.
     */
    @Override
    public void removeAsGroupAdmin(MakeRemoveAdminRequest makeRemoveAdminRequest) {
        try {
            JSONObject requestObj = mergeJSONObjects(
                    getBaseRequestObject("/role/users/remove/group/admin", null, 0),
                    convertToJsonobject(makeRemoveAdminRequest));
            addApiService("/role/users/remove/group/admin", ChatService.getInstance());
            addApiParser("/role/users/remove/group/admin", RemoveGroupAdminParser.getInstance());
            addPostApiFlags(requestObj);
            sendRequest(requestObj);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Deletes messages from a user or group conversation in the current channel and queues the
     * request offline, as chatTextRequest does. Only JSONException is caught, and it is logged at
     * error level.
     */
    @Override
    public void sendChatDeleteRequest(String target, List<String> idList, boolean isGroup) {
        try {
            JSONObject data = getBaseDataObject(PreferenceManager.getChannelDBId());
            // isGroup chooses the key: _targetGroups for a group, _targetUsers otherwise.
            if (isGroup) {
                data.put("_targetGroups", target);
            } else {
                data.put("_targetUsers", target);
            }

            JSONArray arr = new JSONArray();
            // A null or empty idList still sends, with an empty _id array. Ids ["a", "b"] become
            // _id ["a", "b"] in list order.
            if (idList != null && idList.size() > 0) {
                for (String s : idList) {
                    arr.put(s);
                }
            }
            data.put("_id", arr);
            JSONObject requestObject = getBaseRequestObject("/chat/delete", data,
                    0, true);
            addApiParser("/chat/delete", ChatDeleteAPIParser.getInstance());
            addApiService("/chat/delete", mInstance);
            doOfflineRequest(requestObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (JSONException exception) {
            Logger.e(exception);
            SCLogsManager.getSCLogger().logError(exception);
        }
    }

    /**
     * Acknowledges that a group's messages were seen. As with chatSeenRequest, no parser or
     * service is registered here, and JSON errors are logged at error level.
     */
    @Override
    public void sendChatSeenGroupAck(String groupId) {
        try {
            JSONObject data = getBaseDataObject(PreferenceManager.getChannelDBId());
            data.put("_group", groupId);
            JSONObject requestObject = getBaseRequestObject("/group/messages/seen/ack", data,
                    0, true);
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (JSONException exception) {
            Logger.e(exception);
            SCLogsManager.getSCLogger().logError(exception);
        }
    }

    /**
     * _chat and targetUser are sent as _chat and _targetUser inside the current channel's data
     * object; nothing is registered for replies.
     */
    @Override
    public void sendChatSeenUserAck(String _chat, String targetUser) {
        try {
            JSONObject data = getBaseDataObject(PreferenceManager.getChannelDBId());
            data.put("_targetUser", targetUser);
            data.put("_chat", _chat);
            JSONObject requestObject = getBaseRequestObject("/chat/seen/ack", data,
                    0, true);
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (JSONException exception) {
            Logger.e(exception);
            SCLogsManager.getSCLogger().logError(exception);
        }
    }

    /**
     * Unblock and block share ChatBlockUnblockParser and differ only in path.
     */
    @Override
    public void sendChatUnblockUser(ChatGenericRequest request) {
        try {
            JSONObject requestObject = getBaseRequestObject("/chat/unblockuser", new BaseSocketIORequest<ChatGenericRequest>(getGson().toJson(request)), 0, true);
            addApiParser("/chat/unblockuser", ChatBlockUnblockParser.getInstance());
            addApiService("/chat/unblockuser", ChatService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Counterpart of sendChatUnblockUser on the block path; failures are only logged.
     */
    @Override
    public void sendChatUserBlock(ChatGenericRequest request) {
        try {
            JSONObject requestObject = getBaseRequestObject("/chat/blockuser", new BaseSocketIORequest<ChatGenericRequest>(getGson().toJson(request)), 0, true);
            addApiParser("/chat/blockuser", ChatBlockUnblockParser.getInstance());
            addApiService("/chat/blockuser", ChatService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    /**
     * Queues a clear for the target through the offline route. isGroup is sent as it is, so one
     * call serves both users and groups.
     */
    @Override
    public void sendClearChatRequest(String target, boolean isGroup) {
        try {
            JSONObject data = getBaseDataObject(PreferenceManager.getChannelDBId());
            data.put("_target", target);
            data.put("isGroup", isGroup);
            JSONObject requestObject = getBaseRequestObject("/chat/clear", data,
                    0, true);
            addApiParser("/chat/clear", ChatClearAPIParser.getInstance());
            addApiService("/chat/clear", mInstance);
            doOfflineRequest(requestObject, CreateRequestType.getInstance().getTYPE());
            startOfflineService();
        } catch (JSONException exception) {
            Logger.e(exception);
            SCLogsManager.getSCLogger().logError(exception);
        }
    }

    /**
     * Requests one page of a group's members in the current channel. Any exception is logged as a
     * warning.
     */
    @Override
    public void sendGroupMemberListRequest(String groupId, int pageNumber, String search) {
        try {
            // The page size is fixed at 20, while pageNumber comes from the caller.
            int pageSize = 20;
            JSONObject data = getBaseDataObject(PreferenceManager.getChannelDBId());
            data.put("_group", groupId);
            data.put("_user", PreferenceManager.getUserId());
            data.put("_channel", PreferenceManager.getChannelDBId());

            JSONObject options = new JSONObject();
            options.put("pageSize", pageSize);
            options.put("pageNumber", pageNumber);

            // searchText is added only when ObjectHelper.isEmpty reports search as non-empty. For
            // pageNumber 2 and search "an", options becomes {pageSize: 20, pageNumber: 2,
            // searchText: "an", sortField: {name: 1}}.
            if (!ObjectHelper.isEmpty(search)) {
                options.put("searchText", search);
            }
            JSONObject sortFields = new JSONObject();
            sortFields.put("name", 1);
            options.put("sortField", sortFields);

            data.put("options", options);
            JSONObject requestObject = getBaseRequestObject("/v2/group/members/list", data,
                    0, true);
            addApiParser("/v2/group/members/list", GroupMembersParser.getInstance());
            addApiService("/v2/group/members/list", ChatService.getInstance());
            supportSocketToRest(requestObject, null);
            sendRequest(requestObject);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }
}

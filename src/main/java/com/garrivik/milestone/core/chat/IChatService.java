/*
 * Declares the chat API paths as string constants, plus a custom error code for a disabled chat,
 * and the methods used in chat exchanges. The methods are request senders, such as makeGroupAdmin,
 * sendChatDeleteRequest and fetchExploreChatGroups, next to handlers and callbacks that take their
 * results, such as onMakeGroupAdminSuccess, handleChatDeleteData and handleExploreGroupsResponse.
 * addApiService links an API path to an IChatService. The interface extends ApiService, so
 * anything implementing it must also meet that contract.
 */
package com.garrivik.milestone.core.chat;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.models.ChatDeleteData;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.ChatTypingRequest;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.MakeRemoveAdminRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * Interface to handle API service paths and callbacks
 * used by chat.
 */

public interface IChatService extends ApiService {
    // API Pathes
    String PATH_CHAT_MEMBER_LIST = "/v2/group/members/list";
    /**
     * This path and the next are the targets of removeAsGroupAdmin and makeGroupAdmin, which both
     * take a MakeRemoveAdminRequest.
     */
    String PATH_REMOVE_GROUP_ADMIN = "/role/users/remove/group/admin";
    String PATH_MAKE_GROUP_ADMIN = "/role/users/make/group/admin";
    /**
     * Unlike most chat paths here, the group list and member list paths carry a version prefix.
     */
    String PATH_CHAT_GROUP_LIST = "/v4/chat_group/list";
    String PATH_CHAT_GROUP_EXPLORE_LIST = "/chat_group/explore";
    String PATH_CHAT_TYPING =  "/chat/typing";
    String PATH_CHANNEL_FETCH_FEED_FOR_CHATS =  "/chat/messages";
    String PATH_CHANNEL_CHAT_SEEN_BROADCAST =  "/chat/message/seen";
    String PATH_CHANNEL_CHAT_SEEN_GROUP =  "/group/messages/seen/ack";
    String PATH_CHANNEL_CHAT_SEEN_USER =  "/chat/seen/ack";
    /**
     * Differs from PATH_CHANNEL_CHAT_SEEN_BROADCAST only by the "N" segment, so keep the two
     * distinct when editing.
     */
    String PATH_CHANNEL_CHAT_NMESSAGES_SEEN_BROADCAST = "/chat/Nmessages/seen";
    String PATH_CHANNEL_SET_CHAT_SEEN =  "/chat/seen";
    String PATH_CHAT_BlOCK_USER = "/chat/blockuser";
    String PATH_CHAT_UNBlOCK_USER= "/chat/unblockuser";
    String PATH_CHAT_UNREAD_COUNT = "/chats/unreadCount";
    String PATH_CHAT_NOTIFICATIONS_SET = "/chat/notifications/set";
    String PATH_CHANNEL_CHAT_CLEAR =  "/chat/clear";
    String PATH_CHANNEL_CHAT_DELETE =  "/chat/delete";
    String PATH_CHANNEL_CHAT_CREATE =  "/chat/create";
    String PATH_CHANNEL_CHAT_LEAVE =  "/chat/leave";

    // Custom error code for disabled chat
    int CHAT_DISABLED_ERROR_CODE = 11075;

    /**
     * Registers an implementation per api path.
     */
    void addApiService(String apiPath, IChatService chatService);

    void getChatGroups(String spotId);

    void onMakeGroupAdminSuccess(String userId);

    /**
     * Failure callbacks for admin changes receive both a message and a numeric id. The success
     * callbacks receive only the user id.
     */
    void onMakeGroupAdminFailure(String errorMessage, int errorId);

    void onRemoveGroupAdminSuccess(String userId);

    void onRemoveGroupAdminFailure(String errorMessage, int errorId);

    void makeGroupAdmin(MakeRemoveAdminRequest request);

    void removeAsGroupAdmin(MakeRemoveAdminRequest request);

    void handleChatUserListData(GroupChatListModel chatListModel);

    /**
     * target is paired with isGroup, which says whether it names a group or a single user; the
     * same pair appears in the clear and delete methods.
     */
    void sendClearChatRequest(String target, boolean isGroup);

    void fetchUnreadChatCount(String spotID);

    void handleUnreadChatCount(int unreadCounts);

    void chatNotificationSetting(ChatGenericRequest request);

    void leaveChat(String channelId);

    /**
     * clearUpto is an int, unlike the list of chat ids taken by sendChatDeleteRequest.
     */
    void handleClearChatData(String target, int clearUpto, boolean isGroup);

    void sendChatDeleteRequest(String target, List<String> chatIds, boolean isGroup);

    void handleChatDeleteData(ChatDeleteData chatData);

    /**
     * Takes a chat id and sender id, while the group variant below takes only the group id.
     */
    void sendChatSeenUserAck(String chatId, String sendersID);

    void sendChatSeenGroupAck(String groupId);

    void handleExploreGroupsResponse(GroupChatListModel response);

    void handleExploreGroupsErrorResponse(String error);

    /**
     * pageSize is the page size; page selects which page to fetch.
     */
    void fetchExploreChatGroups(String spotId, int page, int pageSize);

    /**
     * pageNumber is passed back unchanged to handleGroupMemberListResponse
     * so the response can be told apart.
     */
    void sendGroupMemberListRequest(String groupId, int pageNumber, String searchText);

    /**
     * searchText is passed back next to pageNumber, so a handler can match a member page to the
     * search that produced it.
     */
    void handleGroupMemberListResponse(List<GroupMemberResponse> groupMemberList, int pageNumber, String searchText);

    void handleGroupMemberListError(int errorCode, String errorMessage);

    /**
     * Takes the same two ids as handleChatMessageSeen; only the method chosen tells the caller
     * which case applies.
     */
    void handleAllChatMessageSeen(String creatorId, String chatId);

    void handleChatMessageSeen(String creatorId, String chatId);

    void chatSeenRequest(ChatGenericRequest request);

    void fetchDataForChat(FeedRequest feedRequest);

    /**
     * currentPage is the page number the fetch was made with.
     */
    void handleFetchChatdata(List<Chats> chats, int currentPage);

    void sendChatUserBlock(ChatGenericRequest request);

    void handleBlockUserRequest(ChatGenericRequest request);

    /**
     * Parameter order here is code then message, which is the reverse of
     * handleGroupMemberListError's sibling callbacks onMakeGroupAdminFailure and
     * onRemoveGroupAdminFailure.
     */
    void handleFetchChatDataFailure(int errorCode , String error);

    void sendChatUnblockUser(ChatGenericRequest request);

    void handleUnblockUserRequest(ChatGenericRequest request);

    void chatTextRequest(ChatGenericRequest chatRequest);

    void handleChatSendingError(SCError error);

    void handleChatLeave();

    void handleMuteUnmuteparser(JSONObject jsonObject);

    /**
     * The typing request below and this handler share the ChatTypingRequest type.
     */
    void handleFetchTypingRequest(ChatTypingRequest request);

    void chatTypingRequest(ChatTypingRequest chatTypingRequest);

    void handleSenderChatReceived(Chats chats);

}

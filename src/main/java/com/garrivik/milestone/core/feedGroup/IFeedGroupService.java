/*
 * Declares the contract between the feed group parsers and the service behind them: request
 * methods such as fetchFeedGroupdata, userJoinGroup and createUpdateGroup, plus the callbacks the
 * parsers invoke once an answer arrives. A parser often reads the "d" options of the request it
 * belongs to in order to choose which callback to call. For that reason, joined and unjoined group
 * lists each have separate plain and search callbacks.
 */
package com.garrivik.milestone.core.feedGroup;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;
import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse;
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import org.json.JSONObject;

/**
 * Interface of the feed group (groups tab) service: the requests it sends and the callbacks its
 * parsers call with the server's answers.
 */
public interface IFeedGroupService extends ApiService {

    /**
     * Registers the service that answers the given api path.
     */
    void addApiService(String url, IFeedGroupService feedGroupService);

    void handleGroupCreate(Groups group, String url);

    void handleGroupCreateError(String error, String url);

    void handleGroupUpdate(Groups group, String url);

    void handleGroupUpdateError(String error, String url);

    /**
     * FeedGroupDataParser passes the answer's "total", or the list size when "total" is absent, so
     * the count can exceed the list, for example 40 against a page of 10.
     */
    void handleFeedGroupData(List<Groups> feedGroupList, int totalFeedGroupCount);

    /**
     * UserGroupJoinLeaveParser calls this for every path except "/v1/user/group". target is the
     * request's "_group" or null, and url is the api path read from the answer.
     */
    void handleUserLeaveGroupData(Groups group, String url, String target);

    /**
     * Receives the failures of every path UserGroupJoinLeaveParser serves, including the group
     * info path, with that path given as url.
     */
    void handleUserJoinGroupErrorData(String error, String url);

    /**
     * Called only when the answer's path is "/v1/user/group".
     */
    void handleGroupInfo(Groups group);

    void handleGroupDelete(Groups group, String url);

    void handleGroupDeleteError(String error, String url);

    void handleUsersAddedToGroup(int status, String url);

    void handleGroupMembersChangeError(String errorMessage, String url);

    void handleUserDeletionFromGroup(String url, String userId);

    void handleUnreadFeedGroupCount(int count);

    void handleApproveRejectJoinRequests(ApproveRejectResponse apiResponse, String userIdsString, String requestedApi);

    void handlePendingMemberApprovals(PendingApprovalMembersResponse pendingGroupMemberCountResponse, String requestedApi, int pendingListCount);

    void handlePendingMemberApprovalsError(String error, String requestedApi);

    void handlePendingMemberCount(int pendingCount);

    void fetchFeedGroupJoinedData();

    void fetchFeedGroupdata(String userId);

    void fetchFeedGroupJoinedByName(String searchString, String userId, int pageNumber);

    void fetchFeedGroupUnjoinedData(String userId, int pageNumber);

    void fetchFeedGroupUnjoinedByName(String searchString, String userId, int pageNumber);

    /**
     * FeedGroupMuteUnmuteParser passes the sent request object here, not the server's answer.
     */
    void handleMuteUnmuteparser(JSONObject response);

    /**
     * pageNo is the request's options "pageNumber", or 0 when it is absent.
     */
    void onJoinedFeedGroupSearchSuccess(String searchText, int pageNo, List<Groups> groupsList);

    /**
     * Called only for requests whose options carry "searchText"; failures of plain joined-list
     * requests reach no callback.
     */
    void onJoinedFeedGroupSearchFailure(String error, int pageNo);

    /**
     * pageNumber is 0 when the request has no options or no "pageNumber".
     */
    void onUnjoinedFeedGroupSuccess(int pageNumber, List<Groups> groupsList);

    /**
     * Called for failed unjoined requests whose options lack "searchText", including requests with
     * no options at all.
     */
    void onUnjoinedFeedGroupFailure(String errorMessage, int pageNumber);

    void onUnjoinedFeedGroupSearchSuccess(String searchText, int pageNumber, List<Groups> groupsList);

    void onUnjoinedFeedGroupSearchFailure(String errorMessage, int pageNumber);

    void groupNotificationSetting(ChatGenericRequest groupNotificationSettingObject);

    void approveGroupJoinMemberRequests(String groupId, List<String> userIds);

    void rejectGroupJoinMemberRequests(String groupId, List<String> userIds);

    void fetchUnreadFeedGroupCount(String userId);

    void addDeleteGroupMembers(String group_Id, List<String> oldUserId, List<String> newUserIds);

    void fetchPendingGroupApprovals(String groupId, int pageNumber);

    void userJoinGroup(String groupId, String userId);

    void userGroupLeave(String groupId, String userId);

    void getGroupData(String groupId);

    void fetchPendingGroupApprovalCount(String groupId);

    void deleteGroup(String _id, String _owner);

    void createUpdateGroup(GroupCreateRequest groupCreateRequest, boolean isUpdate);

}

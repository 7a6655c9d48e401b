/*
 * Turns server answers for the pending join-request list and its count into IFeedGroupService
 * calls. An error on either path goes to one error callback together with that path. A count
 * answer passes its integer. A list answer is mapped with Gson and passed on with the page number
 * taken from the request that was sent. On success any exception is logged and swallowed, and null
 * is returned in every case.
 */
package com.garrivik.milestone.home.groups.parsers;

import com.garrivik.milestone.core.feedGroup.IFeedGroupService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

/**
 * Routes the answers of the pending join-request list ("/admin/group/users/waiting/approval") and
 * of its count ("/admin/group/users/waiting/approvalcount") to IFeedGroupService callbacks.
 */
public final class ApprovalMemberListParser extends BaseApiParser implements ApiParser<IFeedGroupService> {

    /**
     * One shared instance, created eagerly; the private constructor prevents any other.
     */
    public static final ApprovalMemberListParser INSTANCE = new ApprovalMemberListParser();

    private static final String PATH_LIST = "/admin/group/users/waiting/approval";
    private static final String PATH_COUNT = "/admin/group/users/waiting/approvalcount";

    private ApprovalMemberListParser() {
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedGroupService service) {
        String errMsg = JsonParseUtils.getErrorMsg(responseObject);
        // Paths are compared ignoring case; an error from any other path reaches no callback, but
        // its message is still returned.
        String path = responseObject.optString("p");
        if (PATH_LIST.equalsIgnoreCase(path) || PATH_COUNT.equalsIgnoreCase(path)) {
            service.handlePendingMemberApprovalsError(errMsg, path);
        }
        return errMsg;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedGroupService service) {
        try {
            String path = responseObject.optString("p");
            JSONObject result = responseObject.optJSONObject("result");
            if (result == null) {
                // A success answer without a result object calls nothing.
                return null;
            }
            if (PATH_COUNT.equalsIgnoreCase(path)) {
                // A missing count field reads as 0.
                service.handlePendingMemberCount(result.optInt("count"));
            } else if (PATH_LIST.equalsIgnoreCase(path)) {
                // The page asked for travels back with the list, so the screen knows whether it
                // replaces or extends what it shows.
                JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
                // With no request body or no page field the page is 0, which the presenter treats
                // as the first page.
                int pageNumber = data == null ? 0 : data.optInt("pageNumber");
                PendingApprovalMembersResponse response =
                        getGson().fromJson(result.toString(), PendingApprovalMembersResponse.class);
                service.handlePendingMemberApprovals(response, path, pageNumber);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return null;
    }
}

/*
 * Sends load, approve and reject requests through the shared FeedGroupService and turns the bus
 * events that come back into view calls. The page number travels both ways: progress is shown for
 * that page, and the success event carries the page back, so an empty page 0 becomes a no-pending
 * notice. Approve and reject share one result event, and the requested path decides which view
 * method receives the count.
 */
package com.garrivik.milestone.home.groups.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.core.user.event.PendingMemberFailureEvent;
import com.garrivik.milestone.core.user.event.PendingMemberSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.groups.events.ApproveRejectResponseEvent;
import com.garrivik.milestone.home.groups.interfaces.JoinRequestsPresenterContract;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.utils.SCLogsManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pending join requests of a gated group page by page, and approves or rejects the
 * selected users. Results arrive as bus events while a view is attached.
 */
public final class JoinGroupRequestsPresenter extends AbsBasePresenter implements JoinRequestsPresenterContract.Presenter {
    /**
     * Null while detached; requests are still sent, but their results are dropped.
     */
    private JoinRequestsPresenterContract.View mView;

    @Override
    public void attachView(BaseView view) {
        mView = (JoinRequestsPresenterContract.View) view;
        registerEventBus();
    }

    @Override
    public void detachView() {
        mView = null;
        unRegisterEventBus();
    }

    @Override
    public boolean isAttached() {
        return mView != null;
    }

    @Override
    public void loadPendingGroupMembers(String groupId, int pageNumber) {
        if (mView != null) {
            // Progress is shown only when attached, but the request is sent either way.
            mView.showProgress(pageNumber);
        }
        FeedGroupService.getInstance().fetchPendingGroupApprovals(groupId, pageNumber);
    }

    @Override
    public void acceptUsers(String groupId, List<String> userIds) {
        // No view call here; the outcome comes back as an ApproveRejectResponseEvent, as it does
        // for rejectUsers.
        FeedGroupService.getInstance().approveGroupJoinMemberRequests(groupId, userIds);
    }

    @Override
    public void rejectUsers(String groupId, List<String> userIds) {
        FeedGroupService.getInstance().rejectGroupJoinMemberRequests(groupId, userIds);
    }

    @Subscribe
    public void onPendingMembers(PendingMemberSuccessEvent event) {
        if (mView == null) return;
        // Progress is hidden before either branch, so the loader is cleared whether or not there
        // are users.
        mView.hideProgress();
        // A missing response is treated as an empty page.
        ArrayList<NewUser> users = event.getPendingApprovalMembersResponse() == null
                ? new ArrayList<>() : event.getPendingApprovalMembersResponse().getUsers();
        // An empty first page means there is nothing waiting; an empty later page ends the list.
        if (users.isEmpty() && event.getPageNumber() == 0) {
            mView.onNoPendingMembers();
        } else {
            mView.onPendingGroupMembersLoaded(users, event.getPageNumber());
        }
    }

    @Subscribe
    public void onPendingMembersFailed(PendingMemberFailureEvent event) {
        if (mView == null) return;
        // A failure also hides progress before the error message is shown.
        mView.hideProgress();
        mView.onApiError(event.getErrorMsg());
    }

    @Subscribe
    public void onApproveReject(ApproveRejectResponseEvent event) {
        if (mView == null) return;
        String ids = event.getUserIdsString();
        // Counts the comma-separated ids: "a,b,c" gives 3, and a null or empty string gives 0
        // rather than the 1 that split returns for an empty string.
        int count = ids == null || ids.isEmpty() ? 0 : ids.split(",").length;
        // Only the approve path counts as accepted; any other path is reported as rejected.
        if ("/admin/add/gatedgroup/users".equalsIgnoreCase(event.getRequestedApi())) {
            mView.onUsersAccepted(count);
        } else {
            mView.onUsersRejected(count);
        }
    }

    @Override
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            // A failure to register is logged, not thrown, so attachView still completes.
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            // Unregistering when not registered is logged rather than thrown, so detachView can
            // run twice without failing.
            SCLogsManager.getSCLogger().logError(e);
        }
    }
}

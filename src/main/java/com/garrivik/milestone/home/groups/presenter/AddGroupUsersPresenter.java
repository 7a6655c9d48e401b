/*
 * Drives the screen for adding users to a group: it asks UserService for pages of non-members,
 * sends chosen users to FeedGroupService, and receives the outcomes as Otto bus events. attachView
 * stores the view and registers on the bus; detachView clears it and unregisters, so handlers run
 * only while a view is attached. Each handler checks for a view before calling into it.
 */
package com.garrivik.milestone.home.groups.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.GroupNonMemberListEvent;
import com.garrivik.milestone.core.user.event.GroupNonMemberListFailure;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.groups.events.GroupMemberAddedEvent;
import com.garrivik.milestone.home.groups.interfaces.AddGroupUsersPresenterContract;
import com.garrivik.milestone.utils.SCLogsManager;
import com.squareup.otto.Subscribe;

import java.util.List;

public final class AddGroupUsersPresenter extends AbsBasePresenter implements AddGroupUsersPresenterContract.Presenter {
    /**
     * Null while detached; isAttached reads this field.
     */
    private AddGroupUsersPresenterContract.View mView;

    @Override
    public boolean isAttached() {
        return mView != null;
    }

    @Override
    public void addUsers(String groupId, List<String> newUsers) {
        // An empty list sends no request.
        if (!newUsers.isEmpty()) {
            FeedGroupService.getInstance().addDeleteGroupMembers(groupId, null, newUsers);
        }
    }

    @Override
    public void attachView(BaseView view) {
        mView = (AddGroupUsersPresenterContract.View) view;
        registerEventBus();
    }

    @Override
    public void detachView() {
        mView = null;
        unRegisterEventBus();
    }

    @Override
    public void loadNonGroupMembers(String groupId, int pageNumber, String searchText) {
        if (isAttached() && mView != null) {
            // Progress is shown before the request; onGroupNonMemberList hides it.
            mView.showProgress(pageNumber);
        }
        // Sent even with no view attached; the reply comes back as a GroupNonMemberListEvent or
        // GroupNonMemberListFailure.
        UserService.getInstance().getUserList(groupId, pageNumber, searchText);
    }

    @Subscribe
    public final void onGroupNonMemberError(GroupNonMemberListFailure event) {
        if (isAttached() && mView != null) {
            // The failure path shows the message but does not call hideProgress.
            mView.showErrorMessage(event.getMessage());
        }
    }

    @Subscribe
    public final void onGroupNonMemberList(GroupNonMemberListEvent event) {
        if (isAttached() && mView != null) {
            mView.hideProgress();
        }
        if (isAttached() && mView != null) {
            // The page number and search text are passed back from the event alongside the users.
            mView.onGroupNonMemberList(event.getUserList(), event.getPageNumber(), event.getSearchText());
        }
    }

    @Subscribe
    public final void onUsersAddedToGroup(GroupMemberAddedEvent groupMemberAddedEvent) {
        // A non-null error message wins; the added count is reported only when there is no error.
        if (groupMemberAddedEvent.getErrorMsg() != null) {
            if (mView != null) {
                mView.onAddUsersError(groupMemberAddedEvent.getErrorMsg());
            }
        } else {
            if (mView != null) {
                mView.onUsersAdded(groupMemberAddedEvent.getCount());
            }
        }
    }

    @Override
    public void registerEventBus() {
        try {
            // Any exception from the bus is logged, not rethrown, so attaching the view still
            // completes.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            // Likewise logged, so detachView finishes with the view already cleared.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }
}

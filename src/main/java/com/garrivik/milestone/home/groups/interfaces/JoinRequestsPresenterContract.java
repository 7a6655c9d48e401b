/*
 * The presenter loads the pending join requests of a group page by page and accepts or rejects
 * lists of user ids. JoinGroupRequestsPresenter drives the view with progress for each page, a
 * loaded page, a notice when nothing is pending, accepted or rejected counts, or an API error.
 */
package com.garrivik.milestone.home.groups.interfaces;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.NewUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the group join-requests screen and its presenter.
 */
public interface JoinRequestsPresenterContract {

    interface View extends BaseView {

        void onApiError(String message);

        void onNoPendingMembers();

        void onPendingGroupMembersLoaded(ArrayList<NewUser> users, int page);

        void onUsersAccepted(int count);

        void onUsersRejected(int count);

        void showProgress(int page);
    }

    interface Presenter extends BasePresenter {

        void acceptUsers(String groupId, List<String> userIds);

        void loadPendingGroupMembers(String groupId, int pageNumber);

        void rejectUsers(String groupId, List<String> userIds);
    }
}

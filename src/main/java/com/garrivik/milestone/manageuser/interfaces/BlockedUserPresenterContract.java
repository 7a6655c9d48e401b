/*
 * Splits the blocked-users list into a View, which takes the shared user-list callbacks plus
 * unblock results, and a Presenter, which pages through users by search text and unblocks.
 */
package com.garrivik.milestone.manageuser.interfaces;

import com.garrivik.milestone.base.BasePresenter;

/**
 * Contract between the blocked-users list and its presenter.
 */
public interface BlockedUserPresenterContract {

    interface View extends BaseMangeUserOptionPresenterContract.View {

        void onUnblockFailure(String message);

        void onUnblockSuccess();
    }

    interface Presenter extends BasePresenter {

        void getUsers(int page, String searchText);

        void unblockUser();
    }
}

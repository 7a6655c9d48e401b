/*
 * Splits the open-invitations list into a View, which takes the shared user-list callbacks plus
 * revoke results, and a Presenter, which pages through users by search text and revokes.
 */
package com.garrivik.milestone.manageuser.interfaces;

import com.garrivik.milestone.base.BasePresenter;

/**
 * Contract between the open-invitations list and its presenter.
 */
public interface OpenInvitationPresenterContract {

    interface View extends BaseMangeUserOptionPresenterContract.View {

        void onRevokeFailure(String message);

        void onRevokeSuccess();
    }

    interface Presenter extends BasePresenter {

        void getUsers(int page, String searchText);

        void revokeInvitation();
    }
}

/*
 * Splits the pending-approval list into a View and a Presenter. The View takes the shared
 * user-list callbacks plus separate success and failure results for approving and rejecting. The
 * Presenter pages through users by search text and approves or rejects.
 */
package com.garrivik.milestone.manageuser.interfaces;

import com.garrivik.milestone.base.BasePresenter;

/**
 * Contract between the pending-approval list and its presenter.
 */
public interface PendingApprovalPresenterContract {

    interface View extends BaseMangeUserOptionPresenterContract.View {

        void onApproveFailure(String message);

        void onApproveSuccess();

        void onRejectFailure(String message);

        void onRejectSuccess();
    }

    interface Presenter extends BasePresenter {

        void approveRequest();

        void getUsers(int pageNumber, String searchText);

        void rejectRequest();
    }
}

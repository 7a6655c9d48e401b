package com.garrivik.milestone.manageuser.interfaces;

import com.garrivik.milestone.base.BasePresenter;

/**
 * Contract between the pending-verification list and its presenter.
 */
public interface PendingVerificationPresenterContract {

    interface View extends BaseMangeUserOptionPresenterContract.View {
    }

    interface Presenter extends BasePresenter {

        void getUsers(int pageNumber, String searchText);
    }
}

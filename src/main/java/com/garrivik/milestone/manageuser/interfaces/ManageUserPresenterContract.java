package com.garrivik.milestone.manageuser.interfaces;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.ManageUserCount;

/**
 * Contract between the manage-users screen (the counts of each user list) and its presenter.
 */
public interface ManageUserPresenterContract {

    interface View extends BaseView {

        String getSpotId();

        String getUserId();

        void onManageUserData(ManageUserCount manageUserCount);
    }

    interface Presenter extends BasePresenter {

        void getManageUserCount();
    }
}

package com.garrivik.milestone.fragments;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;

/**
 * Between the admin settings screen and its presenter, which asks for the admin's permissions and
 * tells the screen which options to show.
 */
public interface AdminSettingPresenterContract {

    interface Presenter extends BasePresenter {
        void sendAdminDetailRequest();

        void sendSpotDetailRequest();

        /**
         * Shows or hides each option of the screen by the admin's consolidated permissions.
         */
        void getAdminDetail(SpotAdminDetail spotAdminDetail);
    }

    interface View extends BaseView {
        void displaySpotLogoCover(boolean isVisible);

        void displayManageUser(boolean isVisible);

        void displayInviteUser(boolean isVisible);

        void displayContentCollaboration(boolean isVisible);

        Presenter getPresenter();
    }
}

/*
 * Pairs the side menu with its presenter. The presenter's methods ask for the profile, the admin
 * and spot details and the pending approvals, update the user or sign out. The view's methods take
 * back the admin option, the badge, the approval count, the new profile picture and the outcome of
 * signing out.
 */
package com.garrivik.milestone.fragments;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.UpdateProfileFromServerEvent;

/**
 * Between the side menu and its presenter: the user's profile, the admin option, the pending
 * approval badge and signing out.
 */
public interface MenuPresenterContract {

    interface View extends BaseView {

        MenuPresenterContract.Presenter getPresenter();

        void colorizeView();

        /**
         * A boxed Boolean, so callers may pass null as well as true or false.
         */
        void displayAdminOption(Boolean hasAdminRole);

        void initialiseBadge(String name);

        void onAppLoggedOut();

        void onChannelLeavefailure(String message);

        void showPendingApprovalCount(int count);

        void updateProfilePicFromServer(UpdateProfileFromServerEvent message);
    }

    interface Presenter extends BasePresenter {

        void fetchPendingApprovalCount();

        void getAdminDetails();

        void getSpotDetail();

        void getUserProfile();

        void updateUser(UserCreate userCreate);

        void userLogout();
    }
}

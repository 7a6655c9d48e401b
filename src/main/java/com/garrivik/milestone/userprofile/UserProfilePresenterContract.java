package com.garrivik.milestone.userprofile;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.response.UserProfileModel;

/**
 * Between another user's profile screen and its presenter, which fetches that profile.
 */
public interface UserProfilePresenterContract {

    interface View extends BaseView {

        Presenter getPresenter();

        void onUserProfile(UserProfileModel profileModel);

        void onUserProfileFailed(String message);
    }

    interface Presenter extends BasePresenter {

        void getUserProfile(String userId);
    }
}

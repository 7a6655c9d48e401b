/*
 * Declares a username-choice screen and its presenter. Both sides have onUsernameSuccess and
 * onUsernameFailed, but the presenter's take event objects while the view's take an ArrayList of
 * UsernameListData or a message. The view also has a separate errorUsername for a field error.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.event.UsernameFailedEvent;
import com.garrivik.milestone.core.user.event.UsernameSuccessEvent;
import com.garrivik.milestone.core.user.models.UsernameListData;

import java.util.ArrayList;

/**
 * Between the set username screen (choosing from the suggested usernames) and its presenter.
 */
public interface NativeSetUsernamePresenterContract {

    interface View extends BaseView {

        void onUsernameSuccess(ArrayList<UsernameListData> usernameList);

        void onUsernameFailed(String message);

        void errorUsername(String message);
    }

    interface Presenter extends BasePresenter {

        void getUsernames();

        void onUsernameSuccess(UsernameSuccessEvent usernameSuccessEvent);

        void onUsernameFailed(UsernameFailedEvent usernameFailedEvent);
    }
}

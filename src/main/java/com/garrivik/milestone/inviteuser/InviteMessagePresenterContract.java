/*
 * Splits the invite-message screen into a View and a Presenter. The View holds the invitation
 * rows, the default and custom message texts, and the owner, channel and user ids. The Presenter
 * fetches the invite message and sends the invitations.
 */
package com.garrivik.milestone.inviteuser;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.models.AdminInviteMessage;
import com.garrivik.milestone.models.NewUser;

import java.util.ArrayList;

/**
 * Between the invite message screen (the message sent with the invitations) and its presenter.
 */
public interface InviteMessagePresenterContract {

    interface View extends BaseView {

        ArrayList<ManageUserModel> getInvitationList();

        String getDefaultInviteMessage();

        String getCustomInviteMessage();

        String getOwnerId();

        String getChannelId();

        String getUserId();

        void onMessageReceived(AdminInviteMessage adminMessage);

        void onMessageReceiveFailure(String message);

        void emptyUserList();

        /**
         * Receives the invited users along with a count that is passed separately from the list's
         * size.
         */
        void onInviteSuccess(ArrayList<NewUser> invitesList, int userInvitationCount);

        void onInviteFailure(String msg);

        void loadingButtonState(boolean state);
    }

    interface Presenter extends BasePresenter {

        void getInviteMessage();

        void sendInvitation();
    }
}

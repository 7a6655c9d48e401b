package com.garrivik.milestone.inviteuser;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.NewUser;

import java.util.ArrayList;

/**
 * Between the manual invite screen (a form row per user) and its presenter, which checks the rows
 * and sends the invitations.
 */
public interface InviteManualPresenterContract {

    interface View extends BaseView {

        ArrayList<ManageUserModel> getInvitationList();

        String getChannelId();

        String getOwnerId();

        String getUserId();

        void emptyUserList();

        void onInviteFailure(String msg);

        void onInviteSuccess(ArrayList<NewUser> invitesList, int invitedCount);

        /**
         * Scrolls to the first row with an error.
         */
        void showErrorAt(int position);

        void showErrorEmptyField(int position, String fieldType);

        void showErrorInvalidField(int position, String fieldType);
    }

    interface Presenter extends BasePresenter {

        void sendInvitation();
    }
}

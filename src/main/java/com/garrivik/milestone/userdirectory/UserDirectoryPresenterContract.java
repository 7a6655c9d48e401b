/*
 * MVP contract for the user directory. The View exposes the channel and user ids, and receives the
 * pending approval count, one boolean per permission, the admin changes, list removals and toast
 * messages. The Presenter fetches the count and admin details and carries out admin changes,
 * blocking and deletion for a given NewUser.
 */
package com.garrivik.milestone.userdirectory;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.NewUser;

/**
 * Between the user directory screen and its presenter: the admin's permissions decide which
 * actions (block, delete, role change, invite, manage) the screen offers.
 */
public interface UserDirectoryPresenterContract {

    interface View extends BaseView {

        /**
         * fetchPendingApprovalCount and getAdminDetails take no arguments, so the channel and user
         * they act on come from these two getters.
         */
        String getChannelId();

        String getUserId();

        void makeUserAdmin();

        void removeUserAdmin();

        void showPendingApprovalCount(int pendingApproverCount);

        void hasBlockPermission(boolean hasBlockPermission);

        void hasDeletePermission(boolean hasDeletePermission);

        void hasRoleChangePermission(boolean hasRoleChangePermission);

        /**
         * The boolean is passed through as given; the contract sets no rule for when it is true.
         */
        void deleteUserFromList(boolean isDeleteMember);

        void displayInviteUser(boolean hasInvitePermission);

        void displayManageUser(boolean hasManageUserPermission);

        void displayToastMsg(String msg);
    }

    interface Presenter extends BasePresenter {

        void fetchPendingApprovalCount();

        void getAdminDetails();

        void makeAdmin(NewUser user);

        void removeAdmin(NewUser user);

        void blockUser(NewUser userToBeBlocked);

        void deleteUser(NewUser userToBeDeleted);
    }
}

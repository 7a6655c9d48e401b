/*
 * The presenter adds a list of user ids to a group and loads pages of users who are not members,
 * filtered by search text. The view receives each page together with its page number and search
 * text, a notice when there is no one to add, the number added, or an error, and shows progress
 * for each page.
 */
package com.garrivik.milestone.home.groups.interfaces;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.NewUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the add-users-to-group screen and its presenter.
 */
public interface AddGroupUsersPresenterContract {

    interface View extends BaseView {

        void onAddUsersError(String message);

        void onGroupNonMemberList(ArrayList<NewUser> users, int page, String searchText);

        void onNoNewUsersToAdd();

        void onUsersAdded(int count);

        void showProgress(int page);
    }

    interface Presenter extends BasePresenter {

        void addUsers(String groupId, List<String> newUsers);

        void loadNonGroupMembers(String groupId, int pageNumber, String searchText);
    }
}

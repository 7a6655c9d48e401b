/*
 * Declares the view and presenter roles for a list of groups the user can join: the presenter
 * loads pages of groups and decides when to load more, and the view receives group lists,
 * pagination loader changes, single-group updates and join failures.
 */
package com.garrivik.milestone.home.chats.groups.interfaces;

import android.content.Context;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.response.Groups;

import java.util.List;

public interface ChatGroupListFragmentPresenterContract {
    interface FragmentView extends BaseView {
        void showGroupsList(List<Groups> groupList);

        void showHidePaginationLoader(boolean shouldShow);

        void updateGroup(Groups group , int position);

        void onUserGroupJoinFailed(String message);
    }

    interface Presenter extends BasePresenter {

        void fetchExploreChatGroups(int page);

        /**
         * Takes the list's visible window and total item count, and returns whether a new page
         * request was started.
         */
        boolean checkForLoadMore(int firstVisibleItemPosition, int visibleItemCount, int totalItemCount, Context context);

        List<Groups> getChatGroups();
    }
}

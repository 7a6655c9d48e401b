/*
 * The presenter asks for the joined groups through the FeedGroupService that the fragment exposes.
 * The fragment then receives a full list, a replacement list after a group is left, or a newly
 * created group to add to the list or to open in chat.
 */
package com.garrivik.milestone.home.groups.interfaces;

import androidx.fragment.app.Fragment;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.models.response.Groups;

import java.util.List;

/**
 * Contract between the joined-groups tab and its presenter.
 */
public interface JoinedGroupListFragmentPresenterContract {

    interface FragmentView extends BaseView {

        void addNewCreatedGroup(Groups group);

        void openNewCreatedChatGroup(Groups group);

        Fragment getCurrentFragment();

        FeedGroupService getFeedGroupService();

        void hideProgressLoader();

        void setJoinListData(List<Groups> groupList);

        void updateJoinedList(List<Groups> groupList);

        void updateJoinedListOnLatestActivity();
    }

    interface Presenter extends BasePresenter {

        void fetchJoinedListData();
    }
}

package com.garrivik.milestone.home.feedslist.group;

import com.garrivik.milestone.home.feedslist.base.BasePostListFragmentViewContract;
import com.garrivik.milestone.home.feedslist.base.BasePostListPresenterContract;
import com.garrivik.milestone.models.response.Groups;

/**
 * Between a group's post list and its presenter.
 */
public interface GroupPostListPresenterContract {

    interface Presenter extends BasePostListPresenterContract {
        Groups getGroups();

        void setGroups(Groups groups);

        /**
         * @return the stored group with this id in the current spot, or null
         */
        Groups getGroupById(String groupId);

        /**
         * Tells the view whether the user may post in the group.
         */
        void shouldUserPostContent();

        /**
         * @return whether the user posts as the group's admin (who gets the choice of post kinds)
         */
        boolean shouldAdminPostContent();
    }

    interface FragmentView extends BasePostListFragmentViewContract {
        void allowUserToPostContent();

        void dontAllowUserToPostContent();
    }
}

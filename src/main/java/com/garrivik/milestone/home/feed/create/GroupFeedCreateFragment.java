/*
 * Sets up post creation inside a single group. Group selection is turned off and the title is the
 * group's name. A saved post is pushed to both the activity feed and the group feed state
 * managers, each only when its singleton instance exists.
 */
package com.garrivik.milestone.home.feed.create;

import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.FeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.models.Post;

public final class GroupFeedCreateFragment extends BaseFeedCreateFragment {

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setGroupTitle(getGroupName());
    }

    @Override
    public boolean enableGroupSelection() {
        return false;
    }

    @Override
    public void displayInFeed(Post post) {
        FeedListStateManager feedListStateManager = ActivityFeedListStateManager.getInstance();
        if (feedListStateManager != null) {
            feedListStateManager.editPost(post);
        }
        // The group feed is updated on its own, so a missing activity feed manager does not stop
        // this update.
        FeedListStateManager groupFeedListStateManager = GroupFeedListStateManager.getInstance();
        if (groupFeedListStateManager != null) {
            groupFeedListStateManager.editPost(post);
        }
    }
}

/*
 * Sets up the post-creation screen for the main activity feed, where the author may pick a target
 * group. The action bar title comes from the edited post's group, then from the previously
 * selected group, and otherwise from a generic "to everyone" label. onCreate calls setGroups after
 * the base setup runs. A saved post goes to the activity feed state manager. Closing the screen
 * after writing a new post asks for the feed tab to be selected through the event bus.
 */
package com.garrivik.milestone.home.feed.create;

import android.os.Bundle;

import com.garrivik.R;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.SelectFeedTabEvent;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.FeedListStateManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

public final class FeedCreateFragment extends BaseFeedCreateFragment {

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        if (isEdit() && getPost() != null) {
            // groupName is null when the post carries no group info, and a null or empty name
            // falls through to the "to everyone" title.
            String groupName = getPost() != null && getPost().getGroupInfo() != null ? getPost().getGroupInfo().getName() : null;
            if (ObjectHelper.isNotEmpty(groupName)) {
                setGroupTitle(groupName);
            } else {
                setGroupTitle(getString(R.string.to_everyone));
            }
        } else if (getPreviousSelectedGroupPosition() != -1 && getPreviousSelectedGroupPosition() < getGroupsModelList().size()) {
            // The stored position is used only when it is not -1 and lies inside the current group
            // list, so an index left over from a longer list falls through to the "to everyone"
            // title.
            String groupName = getGroupsModelList().get(getPreviousSelectedGroupPosition()).getGroupName();
            setGroupTitle(groupName);
        } else {
            setGroupTitle(getResources().getString(R.string.to_everyone));
        }
    }

    @Override
    public boolean enableGroupSelection() {
        return true;
    }

    @Override
    public void displayInFeed(Post post) {
        // getInstance can return null, and then the post is not pushed to any list.
        FeedListStateManager feedListStateManager = ActivityFeedListStateManager.getInstance();
        if (feedListStateManager != null) {
            feedListStateManager.editPost(post);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGroups();
    }

    @Override
    public void onDestroyView() {
        // The tab switch is requested only for a new post that was not opened from the pinned feed
        // list, and only when the screen asked for it. Editing a post closes without changing
        // tabs. The event is posted before super.onDestroyView runs.
        if (getNeedToShowActivityTab() && !getFromPinnedFeedList() && !isEdit()) {
            BusProvider.getInstance().post(new SelectFeedTabEvent());
        }
        super.onDestroyView();
    }
}

/*
 * Keeps the adapter's post list in step with a list given by the caller. Most methods replace the
 * whole contents and then send a narrow change notice for only the rows affected. editPost with
 * REMOVE is the only method that removes a row by itself.
 */
package com.garrivik.milestone.home.feedslist.userfeed;

import com.garrivik.milestone.home.feedslist.base.BaseFeedRecyclerAdapter;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.List;

/**
 * Adapter of a user's own posts: the posts alone, with no header, bot or sticky rows in front,
 * so list indexes and adapter positions are the same.
 */
public class UserFeedRecyclerAdapter extends BaseFeedRecyclerAdapter {

    public UserFeedRecyclerAdapter(List<Post> postList, boolean isGroupFeed) {
        super(postList, isGroupFeed);
    }

    @Override
    public synchronized void setPostsList(List<Post> newPostsList) {
        // Sends no change notice; the caller must refresh the view.
        postList.clear();
        postList.addAll(newPostsList);
    }

    @Override
    public void insertPostList(List<Post> newPostsList, int index) {
        int oldSize = postList.size();
        postList.clear();
        postList.addAll(newPostsList);
        // The inserted count is the new size minus the old size: old 10, new 15 and index 10 give
        // 5 rows inserted at positions 10 to 14.
        notifyItemRangeInserted(index, ObjectHelper.getSize(postList) - oldSize);
    }

    @Override
    public void refreshPost(List<Post> newPostList, int index) {
        postList.clear();
        postList.addAll(newPostList);
        notifyItemChanged(index);
    }

    @Override
    public void removeAndInsertPost(List<Post> newPostList, int removeItem, int addItem) {
        postList.clear();
        postList.addAll(newPostList);
        // The removal is announced before the insertion, so addItem is read as a position in the
        // list after the removal.
        notifyItemRemoved(removeItem);
        notifyItemInserted(addItem);
    }

    @Override
    public synchronized void editPost(int index, String editCode) {
        // An index at or past the end is ignored.
        if (ObjectHelper.getSize(postList) <= index) {
            return;
        }
        if ("REMOVE".equalsIgnoreCase(editCode)) {
            postList.remove(index);
            notifyItemRemoved(index);
            // Rows after the removed one are rebound with their new positions; with 8 items and
            // index 3, 7 remain and positions 3 to 6 are rebound.
            notifyItemRangeChanged(index, getItemCount() - index);
        } else {
            // Any other code is sent as a partial-update payload for that one row.
            notifyItemChanged(index, editCode);
        }
    }

    @Override
    public void editPost(int index, Object payload) {
        if (ObjectHelper.getSize(postList) > index) {
            notifyItemChanged(index, payload);
        }
    }

    @Override
    public boolean isFromGroup() {
        return isGroupFeed;
    }
}

/*
 * Keeps the adapter's rows in step with the presenter's post list while an optional placeholder
 * row for pinned posts sits at position 0. Bulk updates rebuild the whole row list from the
 * presenter's list and add the placeholder offset to presenter indexes before notifying. Removing
 * the container through editPost clears that offset for later calls.
 */
package com.garrivik.milestone.home.feedslist.group;

import com.garrivik.milestone.home.feedslist.base.BaseFeedRecyclerAdapter;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.StickyPayLoad;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.List;

/**
 * Adapter of a group's posts. The only row in front of the posts is the sticky (pinned) posts
 * container, once inserted, so real post indexes shift by one while it is there.
 */
public class GroupFeedRecyclerAdaptor extends BaseFeedRecyclerAdapter {

    public GroupFeedRecyclerAdaptor(List<Post> postList, boolean isGroupFeed) {
        super(postList, isGroupFeed);
    }

    @Override
    public boolean isFromGroup() {
        return true;
    }

    /**
     * Puts the sticky posts container in front of the posts, when it is not there yet. No change
     * is notified here.
     */
    public void insertStickyPostView() {
        // -1 marks no container; the check keeps a second call from adding a second placeholder.
        if (stickyContainerPosition == -1) {
            stickyContainerPosition = 0;
            isStickyPostsContainerPresent = true;
            // An empty Post fills the container row, so the list size counts it like any other
            // row.
            postList.add(stickyContainerPosition, new Post());
        }
    }

    @Override
    protected boolean isStickyPostContainerType(int position) {
        return position == stickyContainerPosition;
    }

    private int shift() {
        // Offset from a presenter index to an adapter position: with the container present,
        // presenter index 3 is row 4.
        return isStickyPostsContainerPresent ? 1 : 0;
    }

    /**
     * The placeholder goes back in first, so rebuilt rows keep the same offset; nothing is
     * notified here.
     */
    private void rebuild(List<Post> newPostList) {
        postList.clear();
        if (isStickyPostsContainerPresent) {
            stickyContainerPosition = 0;
            postList.add(new Post());
        }
        postList.addAll(newPostList);
    }

    @Override
    public synchronized void setPostsList(List<Post> newPostsList) {
        int existingSize = postList.size();
        rebuild(newPostsList);
        // The size is taken before the rebuild. With the container and no posts it is 1, so ten
        // new posts are reported as inserted at rows 1 to 10; a fuller list gets a full refresh.
        if (existingSize <= shift()) {
            notifyItemRangeInserted(shift(), newPostsList.size());
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void insertPostList(List<Post> newPostsList, int index) {
        int existingSize = postList.size();
        rebuild(newPostsList);
        // The presenter's list may have lost the "no posts" row meanwhile, so the size need not grow.
        if (ObjectHelper.getSize(postList) > existingSize) {
            // Example: 6 rows before (placeholder and 5 posts) and 8 posts after give 9 rows, so 3
            // rows are reported from index plus one.
            notifyItemRangeInserted(index + shift(), ObjectHelper.getSize(postList) - existingSize);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void refreshPost(List<Post> newPostList, int index) {
        rebuild(newPostList);
        notifyItemChanged(index + shift());
    }

    @Override
    public void removeAndInsertPost(List<Post> newPostList, int removeItem, int addItem) {
        rebuild(newPostList);
        notifyItemRemoved(removeItem + shift());
        notifyItemInserted(addItem + shift());
    }

    @Override
    public synchronized void editPost(int index, String editCode) {
        if ("PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED".equalsIgnoreCase(editCode)) {
            if (isStickyPostsContainerPresent && stickyContainerPosition >= 0) {
                postList.remove(stickyContainerPosition);
                notifyItemRemoved(stickyContainerPosition);
                // getItemCount is read after the removal, so the range covers every row from the
                // old container position to the end.
                notifyItemRangeChanged(stickyContainerPosition, getItemCount() - stickyContainerPosition);
            }
            isStickyPostsContainerPresent = false;
            stickyContainerPosition = -1;
            return;
        }
        int position = index + shift();
        // An index whose shifted position is past the last row is ignored without notifying.
        if (ObjectHelper.getSize(postList) <= position) {
            return;
        }
        if ("REMOVE".equalsIgnoreCase(editCode)) {
            postList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        } else {
            // Any other code goes to the row as a partial-change payload.
            notifyItemChanged(position, editCode);
        }
    }

    @Override
    public void editPost(int index, Object payload) {
        if (ObjectHelper.getSize(postList) <= index) {
            return;
        }
        if (payload instanceof StickyPayLoad) {
            notifyItemChanged(stickyContainerPosition, payload);
        } else {
            notifyItemChanged(index + shift(), payload);
        }
    }
}

/*
 * Keeps the pinned-post list that the base feed adapter renders, and tells the view which rows
 * changed after each update. For a reset, refresh or move, callers pass a whole new list. The
 * adapter copies its contents into the inherited postList and then sends the matching notify call,
 * so the held data and the announced changes stay in step. insertPostList instead appends to what
 * is already held. Only setPostsList and the string form of editPost are synchronized.
 */
package com.garrivik.milestone.home.feedslist.pinposts;

import com.garrivik.milestone.home.feedslist.base.BaseFeedRecyclerAdapter;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class PinPostsRecyclerAdapter extends BaseFeedRecyclerAdapter {


    public PinPostsRecyclerAdapter(List<Post> postList, boolean isGroupFeed) {
        super(postList, isGroupFeed);
        // The null check runs after super, so the base constructor has already been given the list
        // by the time a null is rejected.
        Intrinsics.checkParameterIsNotNull(postList, "postList");
    }

    @Override
    public synchronized void setPostsList(List<Post> postList) {
        Intrinsics.checkParameterIsNotNull(postList, "postList");
        // Clearing and then adding all keeps the same list object the base class holds while
        // replacing its contents.
        this.postList.clear();
        this.postList.addAll(postList);
        notifyDataSetChanged();
    }

    @Override
    public void insertPostList(List<Post> list, int pos) {
        if (list == null)
            return;
        int oldSize = this.postList.size();
        this.postList.addAll(list);
        // The count is the growth in size. For example, 5 posts plus 3 new gives 3 rows announced
        // at the old end of the list, where they were appended.
        notifyItemRangeInserted(oldSize, ObjectHelper.getSize(postList) - oldSize);
    }

    @Override
    public void refreshPost(List<Post> postList, int pos) {
        Intrinsics.checkParameterIsNotNull(postList, "postList");
        this.postList.clear();
        this.postList.addAll(postList);
        // The whole list is replaced, but only the row at pos is redrawn, so any other differences
        // in the new list are not announced.
        notifyItemChanged(pos);
    }

    @Override
    public void removeAndInsertPost(List<Post> postList, int previousPos, int newPos) {
        Intrinsics.checkParameterIsNotNull(postList, "postList");
        this.postList.clear();
        this.postList.addAll(postList);
        // Announcing a removal followed by an insertion shows a post moving from previousPos to
        // newPos in the newly copied list.
        notifyItemRemoved(previousPos);
        notifyItemInserted(newPos);
    }

    @Override
    public synchronized void editPost(int position, String pString) {
        Intrinsics.checkParameterIsNotNull(pString, "pString");
        // Positions at or past the list size are ignored; with 4 posts, position 4 returns with no
        // change.
        if (ObjectHelper.getSize(this.postList) <= position)
            return;
        // "REMOVE", matched ignoring case, deletes the row. Any other string is passed as the
        // payload of notifyItemChanged.
        if (StringsKt.equals("REMOVE", pString, true)) {
            this.postList.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one each move up by one, so their positions are rebound. With
            // 6 posts, removing at 2 leaves 5, giving a range starting at 2 with count 3.
            notifyItemRangeChanged(position, getItemCount() - position);
        } else {
            notifyItemChanged(position, pString);
        }
    }

    @Override
    public void editPost(int position, Object object) {

    }

    @Override
    public boolean isFromGroup() {
        return isGroupFeed;
    }
}

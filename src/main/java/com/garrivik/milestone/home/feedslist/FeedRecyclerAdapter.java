/*
 * Adds up to three extra rows, stored as empty Post objects inside postList itself, to the base
 * feed adapter: a spot header row, an ask-bot row and a sticky-posts container. All three are left
 * out when the appearance type is MICROAPPS. Because these rows share the list with real posts,
 * methods that take a post index shift it by the number of leading rows present before notifying
 * RecyclerView. Rebuild methods clear postList, re-add the extra rows and then append the new
 * posts. This keeps isHeaderPresent, isBotPresent and isStickyPostsContainerPresent in step with
 * the list contents.
 */
package com.garrivik.milestone.home.feedslist;

import android.view.View;

import com.garrivik.milestone.adapters.viewholder.AskBotViewHolder;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feedslist.base.BaseFeedRecyclerAdapter;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.StickyPayLoad;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.List;

public class FeedRecyclerAdapter extends BaseFeedRecyclerAdapter {
    private View mHeaderView;
    private boolean isHeaderPresent;
    private boolean isBotPresent;
    /**
     * Stays -1 until setPageNumber is called, and is read only by the bind log.
     */
    int pageNumber = -1;
    int previousBindViewPosition;
    int bindingViewPosition;
    AskBotViewHolder askBotViewHolder;

    public FeedRecyclerAdapter(List<Post> postList, View headerView, boolean isFromGroup) {
        super(postList, isFromGroup);
        mHeaderView = headerView;
        // Order matters. The bot row is inserted at 0 and then the header is inserted at 0 above
        // it. The sticky container is appended at the current end. With an empty postList this
        // gives header 0, bot 1 and sticky container 2.
        addAskBotViewHeaderItemObj();
        addSpotImageViewHeaderItemObj();
        addStickyPostsView();
    }

    private void addAskBotViewHeaderItemObj() {
        if (displayBotButton() && !ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS")) {
            // An empty Post marks the bot row. It is later pushed to index 1 if a header row is
            // inserted.
            postList.add(0, new Post());
            isBotPresent = true;
        } else {
            isBotPresent = false;
        }
    }

    @Override
    public boolean isFromGroup() {
        return false;
    }

    private void addSpotImageViewHeaderItemObj() {
        if (mHeaderView != null && !ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS")) {
            postList.add(0, new Post());
            isHeaderPresent = true;
        } else {
            isHeaderPresent = false;
        }
    }

    private boolean displayBotButton() {
        return SpotHomeUtilsMemoryCache.getInstance().displayAskBotInPostList();
    }

    public void addProgressBar(Post post) {
        // An empty list gets no progress row. The position counts only the header and bot rows, so
        // with both present the base method receives position 2.
        if (postList != null && !postList.isEmpty() && post != null) {
            int position = 0;
            if (isHeaderPresent) {
                position++;
            }
            if (isBotPresent) {
                position++;
            }
            addProgressBar(post, position);
        }
    }

    public void addStickyPostsView() {
        // stickyContainerPosition becomes the list size at call time. It is correct only when this
        // runs after the header and bot rows are added and before posts are appended, which is the
        // order the rebuild methods follow.
        isStickyPostsContainerPresent = !ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS");
        if (isStickyPostsContainerPresent) {
            stickyContainerPosition = postList.size();
            postList.add(new Post());
        }
    }

    @Override
    public synchronized void editPost(int index, String editCode) {
        Logger.d("OnBindViewHolder", "BeforeeditmPostList");
        // The rows after the removed container shift up, so they are rebound. A position of -1
        // marks the container as absent, which insertStickyPostView checks; a repeated removal
        // then changes nothing.
        if ("PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED".equalsIgnoreCase(editCode)) {
            if (stickyContainerPosition == -1) {
                return;
            }
            postList.remove(stickyContainerPosition);
            notifyItemRemoved(stickyContainerPosition);
            notifyItemRangeChanged(stickyContainerPosition, getItemCount() - stickyContainerPosition);
            isStickyPostsContainerPresent = false;
            stickyContainerPosition = -1;
            return;
        } else {
            // count is the number of leading rows, and index is a post index. With header, bot and
            // sticky container all present, post 0 maps to row 3.
            int count = 0;

            if (isHeaderPresent) {
                count++;
            }

            if (isBotPresent) {
                count++;
            }

            if (isStickyPostsContainerPresent) {
                count++;
            }

            // An index past the end is ignored instead of throwing.
            if (ObjectHelper.getSize(postList) <= index + count) {
                return;
            }

            if ("REMOVE".equalsIgnoreCase(editCode)) {
                postList.remove(index + count);
                notifyItemRemoved(index + count);
                // Rows after the removed one are rebound so they pick up their new positions.
                notifyItemRangeChanged(index + count, getItemCount() - index - count);
            } else {
                // Any other code is passed to notifyItemChanged as a payload string for a partial
                // rebind.
                notifyItemChanged(index + count, editCode);
            }
        }
        Logger.d("OnBindViewHolder", "AftereditmPostList");
    }

    @Override
    public void editPost(int index, Object payload) {
        // This overload checks bounds against the raw index and shifts the target by one for the
        // sticky container only, not for the header or bot rows.
        if (ObjectHelper.getSize(postList) <= index) {
            return;
        }
        if (payload instanceof StickyPayLoad) {
            // A StickyPayLoad goes to the container row whatever index was passed.
            notifyItemChanged(stickyContainerPosition, payload);
        } else {
            notifyItemChanged(isStickyPostsContainerPresent ? index + 1 : index, payload);
        }
    }

    @Override
    public void removeAndInsertPost(List<Post> newPostList, int removeItem, int addItem) {
        // Rebuilds in the same order as the constructor. removeItem and addItem arrive as post
        // indexes and shift once for each leading row present. For example, with header and bot
        // present and the sticky container absent, 0 and 4 become 2 and 6.
        postList.clear();
        addAskBotViewHeaderItemObj();
        addSpotImageViewHeaderItemObj();

        // The sticky branch runs only if the container existed before the rebuild, so after the
        // container is removed, rebuilds leave it out.
        if (isStickyPostsContainerPresent) {
            addStickyPostsView();
            addItem = addItem + 1;
            removeItem = removeItem + 1;
        }
        postList.addAll(newPostList);
        if (isHeaderPresent) {
            addItem = addItem + 1;
            removeItem = removeItem + 1;
        }
        if (isBotPresent) {
            addItem = addItem + 1;
            removeItem = removeItem + 1;
        }
        notifyItemRemoved(removeItem);
        notifyItemInserted(addItem);
    }


    @Override
    public void refreshPost(List<Post> newPostList, int index) {
        // Only the one row at the shifted index is notified. With all three leading rows present,
        // post 0 becomes row 3.
        postList.clear();
        addAskBotViewHeaderItemObj();
        addSpotImageViewHeaderItemObj();
        if (isStickyPostsContainerPresent) {
            addStickyPostsView();
            index = index + 1;
        }
        postList.addAll(newPostList);
        if (isHeaderPresent)//update header items also
            index = index + 1;
        if (isBotPresent)//update header items also
            index = index + 1;

        notifyItemChanged(index);
    }

    @Override
    public synchronized void setPostsList(List<Post> newPostsList) {
        // The size before clearing decides between announcing an insert and a full refresh.
        int existingPostsListSize = postList.size();
        //remove all existing posts not just previous loaded posts
        postList.clear();
        addAskBotViewHeaderItemObj();
        addSpotImageViewHeaderItemObj();
        int index = 0;
        if (isHeaderPresent) {
            index++;
        }
        if (isBotPresent) {
            index++;
        }
        if (isStickyPostsContainerPresent) {
            addStickyPostsView();
            index++;
        }
        postList.addAll(newPostsList);
        // Example: with header, bot and sticky container present, index is 3. If the old list held
        // only those 3 rows, the new posts are announced as inserted starting at 3.
        if (existingPostsListSize <= index) {//add only newly added feeds, existing feeds contains empty posts such as sticky post etc.
            notifyItemRangeInserted(index, newPostsList.size());
        } else {// update whole feed
            notifyDataSetChanged();
        }
    }

    @Override
    public void insertPostList(List<Post> newPostsList, int index) {
        // The inserted count is how much the whole list grew, with the re-added leading rows
        // included, and the range starts at the shifted index.
        int existingPostsListSize = postList.size();
        postList.clear();
        addAskBotViewHeaderItemObj();
        addSpotImageViewHeaderItemObj();

        if (isStickyPostsContainerPresent) {
            addStickyPostsView();
            index = index + 1;
        }

        if (isHeaderPresent) {
            index = index + 1;
        }

        if (isBotPresent) {
            index = index + 1;
        }

        postList.addAll(newPostsList);
        notifyItemRangeInserted(index, ObjectHelper.getSize(postList) - existingPostsListSize);
    }

    @Override
    public boolean isSpotImageViewHeaderType(int position) {
        // The header and bot checks work from position and settings, not from the stored flags.
        if (ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS")) {
            return false;
        }
        return mHeaderView != null && position == 0;
    }

    @Override
    public boolean isAskBotViewType(int position) {
        if (ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS")) {
            return false;
        }
        if (mHeaderView != null) {
            // When a header view exists, the bot row sits at 1, matching the insertion order in
            // the constructor.
            return position == 1 && displayBotButton();
        }
        return position == 0 && displayBotButton();
    }

    public boolean isHeaderPresent() {
        return isHeaderPresent;
    }

    public boolean isBotPresent() {
        return isBotPresent;
    }

    @Override
    protected boolean isStickyPostContainerType(int position) {
        return position == stickyContainerPosition;
    }

    public void insertStickyPostView() {
        // Runs only while the container is absent. It reinserts the container right after the
        // header and bot rows, at 2 when both are present, and makes no notify call.
        if (stickyContainerPosition == -1) {
            stickyContainerPosition = 0;
            if (isHeaderPresent) {
                stickyContainerPosition++;
            }
            if (isBotPresent) {
                stickyContainerPosition++;
            }
            isStickyPostsContainerPresent = true;
            postList.add(stickyContainerPosition, new Post());
        }
    }

    @Override
    public void onBindViewHolderForChilds(int position) {
        super.onBindViewHolderForChilds(position);
        // The log shows the previous position next to the new one. After the call both fields hold
        // the same value.
        bindingViewPosition = position;
        SCLogsManager.getSCLogger().logInfo("pageNumber " + pageNumber + ", bindingViewPosition" + bindingViewPosition + ", previousBindViewPosition " + previousBindViewPosition);
        previousBindViewPosition = position;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public void setAskBotViewHolder(AskBotViewHolder askBotViewHolder) {
        this.askBotViewHolder = askBotViewHolder;
    }

    public void setBotButtonColor() {
        if (askBotViewHolder != null) {
            // Does nothing until setAskBotViewHolder has supplied a holder.
            askBotViewHolder.postCardView.setMerchantCard();
        }
    }
}

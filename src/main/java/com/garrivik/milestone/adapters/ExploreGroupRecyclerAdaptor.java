/*
 * Feeds a RecyclerView whose first row is a search box and whose other rows are groups, so list
 * index i appears at adapter position i + 1 and every notify call adds that offset. A null entry
 * at the end of the list stands for a loading row: addLoader appends it, removeLoader takes it
 * off, and getItemViewType maps it to the progress view type. setmGroups replaces the contents,
 * appendGroups adds a page after them, and updateGroup changes one group's status in place. A tap
 * on the search row is passed to the OnItemClickListener.
 */
package com.garrivik.milestone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.ExploreCardView;
import com.garrivik.milestone.views.custom.SCTextView;

import kotlin.collections.CollectionsKt;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExploreGroupRecyclerAdaptor extends
        RecyclerView.Adapter<ExploreGroupRecyclerAdaptor.ExploreBaseViewHolder> {
    public static final int VIEW_TYPE_SEARCH = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_PROGRESS = 2;

    /**
     * A CopyOnWriteArrayList accepts null elements, which the loader row needs, and lets readers
     * iterate while another call changes the list.
     */
    private CopyOnWriteArrayList<Groups> mGroups;

    // Define listener member variable
    private OnItemClickListener listener;

    public ExploreGroupRecyclerAdaptor(OnItemClickListener listener) {
        mGroups = new CopyOnWriteArrayList<>();
        this.listener = listener;
    }

    public void setmGroups(List<? extends Groups> mGroups) {
        // The incoming list is copied first, so later changes to the caller's list do not reach
        // the adapter unless setmGroups is called again.
        List<Groups> groupList = new CopyOnWriteArrayList<>(mGroups);
        // Same elements in the same order means nothing is refreshed. Any other change refreshes
        // the whole list.
        if (this.mGroups.containsAll(groupList) && groupList.containsAll(this.mGroups)) {
            // For example, holding [A, B] and receiving [B, A] passes both containsAll checks but
            // fails equals, so the list is still replaced and redrawn; receiving [A, B] again
            // changes nothing.
            if (!this.mGroups.equals(groupList)) {
                this.mGroups.clear();
                this.mGroups.addAll(groupList);
                notifyDataSetChanged();
            }
        } else {
            this.mGroups.clear();
            this.mGroups.addAll(groupList);
            notifyDataSetChanged();
        }
    }

    public void updateGroup(Groups group) {
        int selectedIndex = -1;

        if (mGroups != null) {
            for (int i = 0; i < mGroups.size(); i++) {
                // Groups are matched by get_id ignoring case; only the first match is changed,
                // taking the new status and the current time as its join time.
                if (mGroups.get(i) != null && mGroups.get(i).get_id().equalsIgnoreCase(group.get_id())) {
                    mGroups.get(i).setStatus(group.getStatus());
                    mGroups.get(i).setJoinedAt(new Date());
                    selectedIndex = i;
                    break;
                }
            }
        }
        //Update only the matching row if an entry was found
        if (selectedIndex != -1) {
            // The plus one skips the search row at position 0.
            notifyItemChanged(selectedIndex + 1);
        } else {
            // If no group matched, the whole list is redrawn.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(mGroups) + 1;
    }

    public void addLoader() {
        // getLastIndex gives size minus one, or -1 for an empty list, so an empty list never gets
        // a loader.
        int index = CollectionsKt.getLastIndex(mGroups);
        if (index != -1) {
            // A null last entry is already a loader, so a second one is not added.
            if (mGroups.get(index) != null) {
                mGroups.add(null);
                // After the append the list holds n + 1 entries; the new null sits at index n,
                // which is adapter position n + 1, the new size.
                notifyItemInserted(ObjectHelper.getSize(mGroups));
            }
        }
    }

    public void removeLoader() {
        int index = CollectionsKt.getLastIndex(mGroups);
        if (index != -1) {
            if (mGroups.get(index) == null) {
                mGroups.remove(index);
                // The removed null was at index n - 1, adapter position n, which equals the new
                // size plus one.
                notifyItemRemoved(ObjectHelper.getSize(mGroups) + 1);
            }
        }
    }

    public void appendGroups(List<Groups> groups) {
        int lastIndex = ObjectHelper.getSize(mGroups);
        mGroups.addAll(groups);
        // New groups start at list index lastIndex, which is adapter position lastIndex + 1; for
        // example, appending 3 groups to 10 inserts positions 11 to 13.
        notifyItemRangeInserted(lastIndex + 1, ObjectHelper.getSize(groups));
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreBaseViewHolder holder, int position) {
        if (mGroups == null) {
            return;
        }
        if (holder instanceof ExploreCardViewHolder) {
            // Position 0 is the search row, so card rows read the group one index earlier.
            Groups groups = mGroups.get(position - 1);
            if (groups != null) {
                // Every group is bound, so a recycled card shows the data of its current group.
                ExploreCardViewHolder viewHolder = (ExploreCardViewHolder) holder;
                viewHolder.exploreCardView.setExploreCardView(groups);
            }
        }
    }

    @NonNull
    @Override
    public ExploreBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The search row is an inflated layout whose whole view opens search on tap.
        if (viewType == VIEW_TYPE_SEARCH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_view, parent, false);
            SCTextView hintTextView = view.findViewById(R.id.tv_hint);
            hintTextView.setText(R.string.search_groups);
            view.setOnClickListener(this::onSearchClicked);
            return new SearchViewHolder(view);
        }
        if (viewType == VIEW_TYPE_PROGRESS) {
            ProgressCardView cardView = new ProgressCardView(parent.getContext(), null);
            return new ProgressViewHolder2(cardView);
        }
        ExploreCardView view = new ExploreCardView(parent.getContext(), null);
        return new ExploreCardViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public interface OnItemClickListener {
        void onSearchClick();
    }

    private void onSearchClicked(View view) {
        Logger.d("Search clicked");
        if (listener == null) {
            Logger.d("Listener not attached");
        } else {
            listener.onSearchClick();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return VIEW_TYPE_SEARCH;
        if (ObjectHelper.getSize(mGroups) > 0) {
            // A null entry, which is the loader, gets the progress row type.
            Groups group = mGroups.get(position - 1);
            if (group == null) {
                return VIEW_TYPE_PROGRESS;
            } else {
                return VIEW_TYPE_ITEM;
            }
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    class ExploreBaseViewHolder extends RecyclerView.ViewHolder {
        public ExploreBaseViewHolder(View view) {
            super(view);
        }
    }

    class SearchViewHolder extends ExploreBaseViewHolder {
        SearchViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ProgressViewHolder2 extends ExploreBaseViewHolder {
        ProgressViewHolder2(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ExploreCardViewHolder extends ExploreBaseViewHolder {

        ExploreCardView exploreCardView;

        ExploreCardViewHolder(@NonNull ExploreCardView view) {
            super(view);
            exploreCardView = view;
        }
    }
}

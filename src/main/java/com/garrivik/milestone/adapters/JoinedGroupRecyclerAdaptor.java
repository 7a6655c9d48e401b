package com.garrivik.milestone.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.JoinCardView;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Row 0 is always the search entry. Group rows follow, so adapter position p shows mGroups.get(p -
 * 1).
 */
public class JoinedGroupRecyclerAdaptor extends RecyclerView.Adapter<JoinedGroupRecyclerAdaptor.BaseViewHolder> {

    public static final int VIEW_TYPE_SEARCH = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private List<Groups> mGroups = new ArrayList<>();
    private OnItemClickListener listener;

    public JoinedGroupRecyclerAdaptor(OnItemClickListener listener, List<Groups> groups) {
        this.listener = listener;
        // Copies the given groups into the adapter's own list, so later changes to the caller's
        // list are not seen. The argument must be non-null.
        mGroups.clear();
        mGroups.addAll(groups);
        notifyDataSetChanged();
    }

    public void addGroup(Groups group) {
        if (null == mGroups) {
            mGroups = new ArrayList<>();
        }

        // A newly added group goes to the front of the group list.
        mGroups.add(0, group);
        notifyItemInserted(1);
    }

    @Override
    public int getItemCount() {
        // The extra row is the search entry, so an empty group list still shows one row.
        return ObjectHelper.getSize(mGroups) + 1;
    }

    public void setmGroups(List<Groups> groups) {
        // Snapshot of the incoming list. It is what mGroups is compared against and copied from.
        CopyOnWriteArrayList<Groups> tempGroups = new CopyOnWriteArrayList<>(groups);

        // Both lists have the same members in each direction, but duplicate counts are ignored.
        // Order or duplicate counts can differ here, so any difference replaces the list and
        // rebinds every row. Example: [A, B] replaced by [B, A] is redrawn.
        if (mGroups.containsAll(tempGroups) && tempGroups.containsAll(mGroups)) {
            // The both list contains same data but the order of data may be changed so updating the list if it is different
            if (!mGroups.equals(tempGroups)) {
                mGroups.clear();
                mGroups.addAll(tempGroups);
                notifyDataSetChanged();
            }
            return;
        }
        // Any change in membership replaces the list and rebinds every row.
        mGroups.clear();
        mGroups.addAll(tempGroups);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_SEARCH;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SEARCH) {
            View searchView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_view, parent, false);
            ((SCTextView) searchView.findViewById(R.id.tv_hint)).setText(R.string.search_groups);
            searchView.setOnClickListener(this::onSearchClicked);
            return new SearchViewHolder(searchView);
        } else {
            // Join cards are built in code rather than inflated from a layout.
            JoinCardView joinCardView = new JoinCardView(parent.getContext(), null);
            return new JoinCardViewHolder(joinCardView);
        }
    }

    private void onSearchClicked(View view) {
        Logger.d("Search clicked");
        if (null == listener) {
            Logger.d("Listener not attached");
            return;
        }
        listener.onSearchClick();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The search row has nothing to bind.
        if (null == mGroups || !(holder instanceof JoinCardViewHolder)) {
            return;
        }
        // Position 0 is the search view, so groups start at position 1
        Groups group = mGroups.get(position - 1);
        if (null == group) {
            // Group does not exist so skip
            return;
        }
        JoinCardView cardView = ((JoinCardViewHolder) holder).joinCardView;
        cardView.setMerchantCard(group);
    }

    /**
     * Binds the whole item when there is no payload, otherwise updates the card from the Bundle payload
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            //Non empty payload
            Object object = payloads.get(0);
            // Only the first payload is read. A Bundle payload updates the card in place, and the
            // cast assumes such payloads never target the search row.
            if (object instanceof Bundle) {
                Bundle diffBundle = (Bundle) object;
                JoinCardView cardView = ((JoinCardViewHolder) holder).joinCardView;
                cardView.updateUI(diffBundle);

            }
        }
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class SearchViewHolder extends BaseViewHolder {
        SearchViewHolder(View itemView) {
            super(itemView);
        }
    }

    class JoinCardViewHolder extends BaseViewHolder {
        JoinCardView joinCardView;

        JoinCardViewHolder(JoinCardView joinView) {
            super(joinView);
            this.joinCardView = joinView;
        }
    }

    /**
     * Receives taps on the search row. Taps are logged and dropped while no listener is set.
     */
    public interface OnItemClickListener {
        void onSearchClick();
    }
}

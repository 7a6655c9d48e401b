/*
 * Feeds spots to a RecyclerView, with each row a SpotsSearchCardView built in code and filled from
 * the spot at its position. addItem only appends to the list and sends no change notification, so
 * new rows show once the adapter is notified or redrawn.
 */
package com.garrivik.milestone.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.views.SpotsSearchCardView;

import java.util.ArrayList;
import java.util.List;

public class SpotsSearchAdapter extends RecyclerView.Adapter<SpotsSearchAdapter.SpotsViewHolder> {
    List<Spot> spotList = new ArrayList<>();

    public void addItem(final Spot cue) {
        spotList.add(cue);
    }

    /**
     * Ids are the row position, so an id follows the slot rather than the spot held in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Guards against spotList having been set to null, reporting zero rows in that case.
     */
    public int getItemCount() {
        return spotList != null ? spotList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final SpotsViewHolder holder, int position) {
        // A null entry is skipped, leaving the card with whatever it showed when last bound.
        if (spotList.get(position) != null) {
            holder.spotsSearchCardView.setSpotsSearchViewCard(spotList.get(position));
        }
    }

    @Override
    public SpotsViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        // The card is created with no attribute set rather than inflated from an XML layout.
        final SpotsSearchCardView spotsSearchCardView = new SpotsSearchCardView(parent.getContext(), null);
        SpotsViewHolder viewHolder = new SpotsViewHolder(spotsSearchCardView);
        return viewHolder;
    }

    public class SpotsViewHolder extends RecyclerView.ViewHolder {
        SpotsSearchCardView spotsSearchCardView;

        SpotsViewHolder(SpotsSearchCardView itemView) {
            super(itemView);
            spotsSearchCardView = itemView;
        }

    }
}

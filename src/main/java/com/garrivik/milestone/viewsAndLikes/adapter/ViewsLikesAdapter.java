/*
 * Shows a list of ViewsLikesData rows in a RecyclerView, using a progress card for rows whose item
 * type is 12 and a ViewsLikesCardView for every other row. getItemViewType reads each row's type,
 * onCreateViewHolder builds the matching card for that view type, and onBindViewHolder fills only
 * the views-likes holders, so progress rows get no data. setmViewsLikes replaces the whole list
 * and redraws it.
 */
package com.garrivik.milestone.viewsAndLikes.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.ProgressCardView;
import com.garrivik.milestone.adapters.viewholder.ProgressViewHolder;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;
import com.garrivik.milestone.viewsAndLikes.view.ViewsLikesCardView;

import java.util.ArrayList;
import java.util.List;

public class ViewsLikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for every row that is not type 12; any value other than 12 reaching
     * onCreateViewHolder yields a ViewsLikesCardView.
     */
    private static final int DEFAULT = 0;
    /**
     * The adapter owns this list: setmViewsLikes copies the caller's rows into it, so later
     * changes to the caller's list only show after the next call.
     */
    private List<ViewsLikesData> viewsLikesData = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must stay in step with the 12 returned by getItemViewType, or progress rows would be
        // built as views-likes cards.
        if (viewType != 12){
            ViewsLikesCardView card = new ViewsLikesCardView(parent.getContext());
            return new ViewsLikesViewHolder(card);
        }else{
            ProgressCardView card = new ProgressCardView(parent.getContext(),null);
            return new ProgressViewHolder(card);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (viewsLikesData != null) {
            ViewsLikesData data = viewsLikesData.get(position);
            if(holder instanceof ViewsLikesViewHolder){
                ViewsLikesViewHolder viewsLikesViewHolder = (ViewsLikesViewHolder) holder;
                viewsLikesViewHolder.exploreCardView.inflateCardView(data);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (viewsLikesData != null){
            ViewsLikesData item = viewsLikesData.get(position);
            // item type 12 is shown as a progress card
            if (item.getItemType() == 12) {
                return 12;
            }
        }
        return DEFAULT;
    }

    @Override
    public int getItemCount() {
        return viewsLikesData != null ? viewsLikesData.size() : 0;
    }

    public void setmViewsLikes(List<ViewsLikesData> viewsLikesData) {
        // Clear comes first, so a null argument leaves the list empty before addAll throws
        // NullPointerException.
        this.viewsLikesData.clear();
        this.viewsLikesData.addAll(viewsLikesData);
        notifyDataSetChanged();
    }

    public class ViewsLikesViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindViewHolder can call inflateCardView directly instead of casting itemView.
         */
        ViewsLikesCardView exploreCardView;

        ViewsLikesViewHolder(ViewsLikesCardView exploreCardView) {
            super(exploreCardView);
            this.exploreCardView = exploreCardView;
        }
    }
}

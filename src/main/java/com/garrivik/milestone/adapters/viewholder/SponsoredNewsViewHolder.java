/*
 * Holds a SponsoredNewsPostCardView as a RecyclerView row, storing the same view in a typed field
 * so binding code can use it directly.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.SponsoredNewsPostCardView;

public class SponsoredNewsViewHolder extends RecyclerView.ViewHolder {
    public SponsoredNewsPostCardView postCardView;

    public SponsoredNewsViewHolder(@NonNull SponsoredNewsPostCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

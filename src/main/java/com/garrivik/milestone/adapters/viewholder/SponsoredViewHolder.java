/*
 * Holds a SponsoredPostCardView as a RecyclerView row and keeps it in a typed public field that
 * points at the same object as itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.SponsoredPostCardView;

public class SponsoredViewHolder extends RecyclerView.ViewHolder {
    public SponsoredPostCardView postCardView;

    public SponsoredViewHolder(@NonNull SponsoredPostCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

/*
 * Wraps a SponsoredRecoginitionCardView as a RecyclerView row; the typed postCardView field refers
 * to the same object the base holder keeps as itemView, avoiding casts during binding.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.SponsoredRecoginitionCardView;

public class SponsoredRecoginitionViewHolder extends RecyclerView.ViewHolder {
    public SponsoredRecoginitionCardView postCardView;

    public SponsoredRecoginitionViewHolder(@NonNull SponsoredRecoginitionCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

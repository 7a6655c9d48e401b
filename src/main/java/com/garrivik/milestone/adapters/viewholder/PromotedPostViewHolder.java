/*
 * Wraps a PromotedPostCardView as a RecyclerView row, passing it to the base holder and keeping it
 * in a typed field for binding without casts.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.PromotedPostCardView;

public class PromotedPostViewHolder extends RecyclerView.ViewHolder {
    public PromotedPostCardView postCardView;

    public PromotedPostViewHolder(@NonNull PromotedPostCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

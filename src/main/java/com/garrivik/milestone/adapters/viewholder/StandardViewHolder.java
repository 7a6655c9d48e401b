/*
 * Wraps a StandardBasePostCardView as a RecyclerView row, passing it to the base holder and
 * storing it in a typed field for binding without casts.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.StandardBasePostCardView;

public class StandardViewHolder extends RecyclerView.ViewHolder {
    public StandardBasePostCardView postCardView;

    public StandardViewHolder(@NonNull StandardBasePostCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

/*
 * Wraps a LinkPostCardView as a RecyclerView row, keeping it in a typed public field that refers
 * to the same object as itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.LinkPostCardView;

public class LinkViewHolder extends RecyclerView.ViewHolder {
    public LinkPostCardView postCardView;

    public LinkViewHolder(@NonNull LinkPostCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

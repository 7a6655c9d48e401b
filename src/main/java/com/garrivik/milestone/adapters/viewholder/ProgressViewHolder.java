/*
 * Holds a ProgressCardView as a RecyclerView row and exposes it through a typed public field, the
 * same object as itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.ProgressCardView;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressCardView postCardView;

    public ProgressViewHolder(@NonNull ProgressCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

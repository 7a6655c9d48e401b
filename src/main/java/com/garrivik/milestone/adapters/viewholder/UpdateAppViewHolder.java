/*
 * Wraps an UpdateAppCardView as a RecyclerView row and exposes it through a typed public field,
 * the same object as itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.UpdateAppCardView;

public class UpdateAppViewHolder extends RecyclerView.ViewHolder {
    public UpdateAppCardView postCardView;

    public UpdateAppViewHolder(@NonNull UpdateAppCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

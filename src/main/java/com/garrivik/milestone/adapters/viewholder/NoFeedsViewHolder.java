/*
 * Wraps a NoFeedsCardView as a RecyclerView row and keeps the same instance in a typed public
 * field for direct access during binding.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.NoFeedsCardView;

public class NoFeedsViewHolder extends RecyclerView.ViewHolder {
    public NoFeedsCardView postCardView;

    public NoFeedsViewHolder(@NonNull NoFeedsCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

/*
 * Holds one BotFeedPostCardView as a RecyclerView row; the same view is both itemView and the
 * typed postCardView field used when binding.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.BotFeedPostCardView;

public class BotFeedViewHolder extends RecyclerView.ViewHolder {
    public BotFeedPostCardView postCardView;

    public BotFeedViewHolder(@NonNull BotFeedPostCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

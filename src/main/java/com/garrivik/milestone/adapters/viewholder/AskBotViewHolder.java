/*
 * Wraps an AskBotCardView as a RecyclerView row and keeps it in a typed public field, so callers
 * reach the card without casting itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.AskBotCardView;

public class AskBotViewHolder extends RecyclerView.ViewHolder {
    public AskBotCardView postCardView;

    public AskBotViewHolder(@NonNull AskBotCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

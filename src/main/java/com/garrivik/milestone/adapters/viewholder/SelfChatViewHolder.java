/*
 * Wraps a SelfChatCard as a RecyclerView row and keeps it in a typed public field so binding code
 * can call card methods directly.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.SelfChatCard;

public class SelfChatViewHolder extends RecyclerView.ViewHolder {
    public SelfChatCard postCardView;

    public SelfChatViewHolder(@NonNull SelfChatCard itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

/*
 * Wraps a SelfChatLocationCard as a RecyclerView row; postCardView gives typed access to the card
 * that the base holder also keeps as itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.SelfChatLocationCard;

public class SelfChatViewLocationHolder extends RecyclerView.ViewHolder {
    public SelfChatLocationCard postCardView;

    public SelfChatViewLocationHolder(@NonNull SelfChatLocationCard itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

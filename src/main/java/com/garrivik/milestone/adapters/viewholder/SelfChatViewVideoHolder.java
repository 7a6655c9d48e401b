/*
 * Holds a SelfChatVideoCard as a RecyclerView row and exposes it through a typed public field
 * pointing at the same object as itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.SelfChatVideoCard;

public class SelfChatViewVideoHolder extends RecyclerView.ViewHolder {
    public SelfChatVideoCard postCardView;

    public SelfChatViewVideoHolder(@NonNull SelfChatVideoCard itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

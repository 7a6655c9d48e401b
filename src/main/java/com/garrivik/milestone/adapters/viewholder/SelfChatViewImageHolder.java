/*
 * Holds a SelfChatImageCard as a RecyclerView row, storing the same instance in a typed field
 * alongside the base holder's itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.SelfChatImageCard;

public class SelfChatViewImageHolder extends RecyclerView.ViewHolder {
    public SelfChatImageCard postCardView;

    public SelfChatViewImageHolder(@NonNull SelfChatImageCard itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

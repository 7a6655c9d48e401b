/*
 * Wraps a SelfContactChatView as a RecyclerView row, keeping it in a typed public field so binding
 * code needs no cast from itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.SelfContactChatView;

public class SelfContactViewHolder extends RecyclerView.ViewHolder {
    public SelfContactChatView postCardView;

    public SelfContactViewHolder(@NonNull SelfContactChatView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

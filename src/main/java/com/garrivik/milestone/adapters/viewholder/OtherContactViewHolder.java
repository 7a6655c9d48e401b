/*
 * Wraps an OtherContactChatView as a RecyclerView row, storing the same instance in a typed public
 * field so binding code needs no cast from itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.OtherContactChatView;

public class OtherContactViewHolder extends RecyclerView.ViewHolder {
    public OtherContactChatView postCardView;

    public OtherContactViewHolder(@NonNull OtherContactChatView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

/*
 * Holds an OtherChatDeleteInfoCard as a RecyclerView row and keeps it in a typed public field that
 * points at the same object as itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.OtherChatDeleteInfoCard;

public class OthersChatDeleteInfoViewHolder extends RecyclerView.ViewHolder {
    public OtherChatDeleteInfoCard postCardView;

    public OthersChatDeleteInfoViewHolder(@NonNull OtherChatDeleteInfoCard itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

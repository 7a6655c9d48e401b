/*
 * Wraps an OthersChatImageCard as a RecyclerView row, storing it in a typed field so binding code
 * can call card methods without casting itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.OthersChatImageCard;

public class ChatOthersImageViewHolder extends RecyclerView.ViewHolder {
    public OthersChatImageCard postCardView;

    public ChatOthersImageViewHolder(@NonNull OthersChatImageCard itemView) {
        super(itemView);
        postCardView = itemView;
    }

}

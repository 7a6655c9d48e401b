/*
 * Wraps an OthersChatLocationCard as a RecyclerView row; postCardView and itemView refer to the
 * same object, giving binding code typed access to the card.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.OthersChatLocationCard;

public class ChatOthersLocationViewHolder extends RecyclerView.ViewHolder {
    public OthersChatLocationCard postCardView;

    public ChatOthersLocationViewHolder(@NonNull OthersChatLocationCard itemView) {
        super(itemView);
        postCardView = itemView;
    }

}

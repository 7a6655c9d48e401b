/*
 * Wraps a ChatOthersCard as a RecyclerView row; the constructor passes it to the base holder and
 * also keeps it in the typed postCardView field.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatOthersCard;

public class ChatOthersViewHolder extends RecyclerView.ViewHolder {
    public ChatOthersCard postCardView;

    public ChatOthersViewHolder(@NonNull ChatOthersCard itemView) {
        super(itemView);
        postCardView = itemView;
    }

}

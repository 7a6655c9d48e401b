/*
 * Holds an OthersChatVideoCard as a RecyclerView row and keeps it in a typed public field, so
 * binding code avoids casting the generic itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.OthersChatVideoCard;

public class ChatOthersVideoViewHolder extends RecyclerView.ViewHolder {
    public OthersChatVideoCard postCardView;

    public ChatOthersVideoViewHolder(@NonNull OthersChatVideoCard itemView) {
        super(itemView);
        postCardView = itemView;
    }

}

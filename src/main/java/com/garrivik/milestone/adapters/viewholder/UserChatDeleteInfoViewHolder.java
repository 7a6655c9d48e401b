/*
 * Holds a UserChatDeleteInfoCard as a RecyclerView row, keeping the same instance in a typed
 * public field so binding code needs no cast.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.UserChatDeleteInfoCard;

public class UserChatDeleteInfoViewHolder extends RecyclerView.ViewHolder{
    public UserChatDeleteInfoCard postCardView;

    public UserChatDeleteInfoViewHolder(@NonNull UserChatDeleteInfoCard itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

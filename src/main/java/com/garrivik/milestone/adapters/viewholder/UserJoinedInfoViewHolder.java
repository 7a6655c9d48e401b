/*
 * Holds a UserJoinedInfoCard as a RecyclerView row and stores it in a typed public field alongside
 * the base holder's itemView reference.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.UserJoinedInfoCard;

public class UserJoinedInfoViewHolder extends RecyclerView.ViewHolder {
    public UserJoinedInfoCard postCardView;
    public UserJoinedInfoViewHolder(@NonNull UserJoinedInfoCard itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

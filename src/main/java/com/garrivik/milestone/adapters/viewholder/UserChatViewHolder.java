/*
 * Wraps a UserChatFeedCardView as a RecyclerView row; postCardView and itemView are the same view,
 * giving typed access during binding.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.UserChatFeedCardView;

public class UserChatViewHolder extends RecyclerView.ViewHolder {
    public UserChatFeedCardView postCardView;

    public UserChatViewHolder(@NonNull UserChatFeedCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

/*
 * Wraps a VideoBasePostCardView as a RecyclerView row, keeping it in a typed public field so
 * binding code can call the card's methods directly.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.VideoBasePostCardView;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public VideoBasePostCardView postCardView;

    public VideoViewHolder(@NonNull VideoBasePostCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

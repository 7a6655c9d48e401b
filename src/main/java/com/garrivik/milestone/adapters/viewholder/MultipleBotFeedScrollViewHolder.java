/*
 * Holds a BotPostSingle view as a RecyclerView row; the typed postCardView field lets binding code
 * call the view's own methods without a cast.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.BotPostSingle;

public class MultipleBotFeedScrollViewHolder extends RecyclerView.ViewHolder {
    public BotPostSingle postCardView;

    public MultipleBotFeedScrollViewHolder(@NonNull BotPostSingle itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

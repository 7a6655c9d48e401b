/*
 * Holds one BotPostSingle as a RecyclerView row, exposing it as postCardView so an adapter can
 * bind post data straight to it.
 */
package com.garrivik.milestone.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.BotPostSingle;

public class TypingBotFeedScrollViewHolder extends RecyclerView.ViewHolder {


    public BotPostSingle postCardView;

    public TypingBotFeedScrollViewHolder(BotPostSingle itemView) {
        super(itemView);
        postCardView = itemView;
    }


}

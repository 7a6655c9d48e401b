/*
 * Holds a NoInternetCardView as a RecyclerView row; the constructor registers it with the base
 * holder and stores it in the typed postCardView field.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.NoInternetCardView;

public class NoInternetViewHolder extends RecyclerView.ViewHolder {
    public NoInternetCardView postCardView;
    public NoInternetViewHolder(@NonNull NoInternetCardView itemView) {
        super(itemView);
        postCardView = itemView;

    }
}

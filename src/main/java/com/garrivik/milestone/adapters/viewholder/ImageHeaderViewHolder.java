/*
 * Wraps an ImageHeaderCardView as a RecyclerView row and exposes it through a typed field that
 * points at the same object as itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ImageHeaderCardView;

public class ImageHeaderViewHolder extends RecyclerView.ViewHolder {
    public ImageHeaderCardView postCardView;

    public ImageHeaderViewHolder(@NonNull ImageHeaderCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

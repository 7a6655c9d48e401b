/*
 * Holds a FileBasePostCardView as a RecyclerView row, keeping the same instance in a typed public
 * field so binding code can use card methods directly.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.FileBasePostCardView;

public class FileViewHolder extends RecyclerView.ViewHolder {
    public FileBasePostCardView postCardView;

    public FileViewHolder(@NonNull FileBasePostCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}

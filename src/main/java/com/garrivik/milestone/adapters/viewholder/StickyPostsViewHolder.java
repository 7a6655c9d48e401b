/*
 * Holds a StickyPostsCardView as a RecyclerView row behind a getter and setter instead of a public
 * field; the constructor sets both itemView and the private field to the same view.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.StickyPostsCardView;

import org.jetbrains.annotations.NotNull;

public final class StickyPostsViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private StickyPostsCardView postCardView;

    @NotNull
    public final StickyPostsCardView getPostCardView() {
        return this.postCardView;
    }

    /**
     * Replacing this field does not touch itemView, which stays the view given to the constructor,
     * so after a call the getter and itemView can return different views.
     */
    public final void setPostCardView(@NotNull StickyPostsCardView postCardView) {
        this.postCardView = postCardView;
    }

    public StickyPostsViewHolder(@NotNull StickyPostsCardView postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }
}

/*
 * Wraps a LikedTextCardView as a RecyclerView row and implements the liked-list interactor
 * interface, so the row can be filled without knowing its concrete holder type.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.LikedRecyclerAdaptor;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.views.LikedTextCardView;

public class LikedTextViewHolder extends RecyclerView.ViewHolder implements LikedRecyclerAdaptor.LikedAdaptorViewHolderInteractor{

    LikedTextCardView likedTextCardView;

    public LikedTextViewHolder(@NonNull LikedTextCardView itemView) {
        super(itemView);
        likedTextCardView = itemView;
    }

    /**
     * Passes the LikesData unchanged to the card, which does all the field-to-widget work; this
     * holder adds no logic of its own.
     */
    @Override
    public void setData(LikesData likesData) {
        likedTextCardView.setCardViewData(likesData);
    }
}

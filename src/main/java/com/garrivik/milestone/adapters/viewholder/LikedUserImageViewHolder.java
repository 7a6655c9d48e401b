/*
 * Wraps a LikedUserImageCardView as a RecyclerView row; setData from the liked-list interactor
 * interface lets any of the liked rows be bound the same way.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.LikedRecyclerAdaptor;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.views.LikedUserImageCardView;

public class LikedUserImageViewHolder extends RecyclerView.ViewHolder implements LikedRecyclerAdaptor.LikedAdaptorViewHolderInteractor{

    LikedUserImageCardView likedUserImageCardView;

    public LikedUserImageViewHolder(@NonNull LikedUserImageCardView itemView) {
        super(itemView);
        likedUserImageCardView = itemView;
    }

    /**
     * Hands the LikesData straight to the card; the card view, not this holder, decides how the
     * record is shown.
     */
    @Override
    public void setData(LikesData likesData) {
        likedUserImageCardView.setCardViewData(likesData);
    }
}

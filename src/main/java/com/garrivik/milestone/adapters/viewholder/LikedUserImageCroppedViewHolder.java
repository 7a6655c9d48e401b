/*
 * Holds a LikedUserImageCroppedCardView as a RecyclerView row and implements
 * LikedRecyclerAdaptor.LikedAdaptorViewHolderInteractor, so code holding only that interface type
 * can bind LikesData to this row.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.LikedRecyclerAdaptor;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.views.LikedUserImageCroppedCardView;

public class LikedUserImageCroppedViewHolder extends RecyclerView.ViewHolder implements LikedRecyclerAdaptor.LikedAdaptorViewHolderInteractor{

    LikedUserImageCroppedCardView likedUserImageCroppedCardView;

    public LikedUserImageCroppedViewHolder(@NonNull LikedUserImageCroppedCardView itemView) {
        super(itemView);
        likedUserImageCroppedCardView = itemView;
    }

    /**
     * Forwards the whole LikesData to the card's setCardViewData, leaving all parsing and display
     * of the record to the card view.
     */
    @Override
    public void setData(LikesData likesData) {
        likedUserImageCroppedCardView.setCardViewData(likesData);
    }
}

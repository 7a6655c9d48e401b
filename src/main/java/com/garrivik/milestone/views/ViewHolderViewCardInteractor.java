package com.garrivik.milestone.views;

/**
 * A card view that a view holder hands its item to.
 */
public interface ViewHolderViewCardInteractor<T> {

    void setCardViewData(T data);
}

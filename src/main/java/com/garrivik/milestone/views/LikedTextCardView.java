/*
 * A card that shows the text of one like entry: the constructor inflates the layout into this
 * frame, and setCardViewData copies the like's text into its label.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garrivik.R;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * <p>
 * Card view for show likes data
 */

public class LikedTextCardView extends FrameLayout implements ViewHolderViewCardInteractor<LikesData> {

    SCTextView likedTextView;

    public LikedTextCardView(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_liked_textview, this);
        likedTextView = (SCTextView) rootView.findViewById(R.id.tv_liked_text);
    }

    @Override
    public void setCardViewData(LikesData likesData) {
        // The like data must not be null, because its text is read directly.
        likedTextView.setText(likesData.getText());
    }
}

/*
 * A card for a liked user's picture that inflates the circular-image layout into itself. It then
 * passes the circular image view to BaseLikedUserImageCardView through setUserProfilePic.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;

/**
 * <p>
 * Card view for show likes data
 */

public class LikedUserImageCardView extends BaseLikedUserImageCardView {


    public LikedUserImageCardView(Context context) {
        super(context);
        // Inflation runs only after the base constructor has returned.
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_liked_circle_image_root, this);
        CircularImageView circularImageView = (CircularImageView) rootView.findViewById(R.id.user_profile_pic);
        setUserProfilePic(circularImageView);
    }
}

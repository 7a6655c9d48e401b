package com.garrivik.milestone.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.utils.GlideUtils;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * A round picture of a user who liked something; the subclasses give the layout and its picture
 * view.
 */
public abstract class BaseLikedUserImageCardView extends FrameLayout implements ViewHolderViewCardInteractor<LikesData> {
    private CircularImageView userProfilePic;

    public BaseLikedUserImageCardView(Context context) {
        super(context);
    }

    protected void setUserProfilePic(CircularImageView userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    /**
     * Shows the user's thumbnail, or the full picture when there is no thumbnail.
     */
    @Override
    public void setCardViewData(LikesData likesData) {
        NewUser user = likesData != null ? likesData.get_user() : null;
        if (userProfilePic == null || user == null) {
            return;
        }
        String image = user.getThumbNailImage() != null ? user.getThumbNailImage() : user.getProfileImage();
        GlideUtils.loadProfileImage(image, null, userProfilePic);
    }
}

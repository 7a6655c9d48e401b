/*
 * Builds a row of three reactor avatars and a caption for a post's reactions, from a layout whose
 * three avatar containers share the same child ids. The constructor inflates that layout, picks
 * out each slot's picture and initial views, and hides the initials. setData then fills each slot
 * with the user's profile image. When the image path is missing, the slot gets a secondary-colour
 * circle with the first letter of the name instead. When the post counts more than three
 * reactions, the caption reports how many users lie beyond the three shown.
 */
package com.garrivik.milestone.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

public class ThreeUserLikedView extends LinearLayout {

    SCTextView likedTextView;
    View rootView;
    FrameLayout userProfileCircleImageViewRoot;
    CircularImageView userProfileCircleImageView;
    SCTextView senderInitial;

    FrameLayout userProfileCroppedCircleImageViewRoot1;
    CircularImageView userProfileCroppedCircleImageView1;
    SCTextView senderInitialCropped1;

    FrameLayout userProfileCroppedCircleImageViewRoot2;
    CircularImageView userProfileCroppedCircleImageView2;
    SCTextView senderInitialCropped2;

    public ThreeUserLikedView(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context) {
        // The layout is inflated with no parent, so the tree is not attached to this LinearLayout;
        // it is reached through _getRootView().
        rootView =  LayoutInflater.from(context).inflate(R.layout.view_liked_three,null);
        // Each lookup goes through its container first because image_0, image_1 and image_2 all
        // hold children with the same ids, and a lookup from the root would stop at the first
        // match.
        userProfileCircleImageViewRoot = rootView.findViewById(R.id.image_0).findViewById(R.id.fl_circle_image_root);
        userProfileCircleImageView = rootView.findViewById(R.id.image_0).findViewById(R.id.user_profile_pic);
        senderInitial = rootView.findViewById(R.id.image_0).findViewById(R.id.sender_name);
        // Initials start hidden; setData shows one only for a slot that falls back to the letter.
        senderInitial.setVisibility(GONE);
        userProfileCroppedCircleImageViewRoot1 = rootView.findViewById(R.id.image_1).findViewById(R.id.fl_circle_image_root);
        userProfileCroppedCircleImageView1 = rootView.findViewById(R.id.image_1).findViewById(R.id.user_profile_pic);
        senderInitialCropped1 = rootView.findViewById(R.id.image_1).findViewById(R.id.sender_name);
        senderInitialCropped1.setVisibility(GONE);
        userProfileCroppedCircleImageViewRoot2 = rootView.findViewById(R.id.image_2).findViewById(R.id.fl_circle_image_root);
        userProfileCroppedCircleImageView2 = rootView.findViewById(R.id.image_2).findViewById(R.id.user_profile_pic);
        senderInitialCropped2 = rootView.findViewById(R.id.image_2).findViewById(R.id.sender_name);
        senderInitialCropped2.setVisibility(GONE);
        likedTextView = rootView.findViewById(R.id.tv_liked_text);
        ColoriseUtil.coloriseText(likedTextView, AppTheme.getInstance(getContext()).getGreyTextColor());
    }

    /**
     * Puts a reactor's picture in the given circle; does nothing when the entry or its user is
     * null.
     */
    private void loadProfilePic(LikesData data, ImageView userProfileCircleImage) {
        if(data == null || data.get_user() == null)
            return;
        // Removes the secondary-colour tint that an earlier letter fallback may have left on this
        // circle, otherwise the loaded photo would stay tinted.
        userProfileCircleImage.clearColorFilter();
        GlideUtils.loadImage(data.get_user().getProfileImage(), userProfileCircleImage);
    }

    /**
     * Returns the inflated layout tree, not this view; setRootView replaces what is returned.
     */
    public View _getRootView() {
        return rootView;
    }

    public SCTextView getLikedTextView() {
        return likedTextView;
    }

    public CircularImageView getUserProfileCircleImageView() {
        return userProfileCircleImageView;
    }

    public CircularImageView getUserProfileCroppedCircleImageView1() {
        return userProfileCroppedCircleImageView1;
    }

    public CircularImageView getUserProfileCroppedCircleImageView2() {
        return userProfileCroppedCircleImageView2;
    }

    @SuppressLint("StringFormatMatches")
    public void setData(Post post) {
        // Only a null or empty list is screened out, yet the reads below use indexes 2, 1 and 0,
        // so the list must hold at least three entries.
        if(post == null || post.get_reactions() == null || post.get_reactions().isEmpty())
            return;

        // Entries are placed in reverse: index 2 fills the uncropped circle, index 1 the first
        // cropped circle and index 0 the second.
        LikesData data = post.get_reactions().get(2);
        // With no profile image, the first letter of the name is shown over a circle tinted with
        // the secondary colour. An empty, blank or missing name shows no initial.
        if(data == null || data.get_user() == null || ObjectHelper.isEmpty(data.get_user().getProfileImage())) {

            senderInitial.setVisibility(VISIBLE);
            // With a null entry or user the initial is still shown and tinted, but its text is not
            // set, so it keeps whatever letter it held before.
            if(data != null && data.get_user() != null)
                senderInitial.setText(data.get_user().getName() == null || data.get_user().getName().trim().isEmpty()
                        ? "" : data.get_user().getName().trim().toUpperCase().charAt(0) + "");
            ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
            userProfileCircleImageView.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
        }
        else {
            // Hiding the initial here matters when setData runs again on the same view after an
            // earlier fallback left it visible.
            senderInitial.setVisibility(GONE);
            loadProfilePic(data, userProfileCircleImageView);
        }

        data = post.get_reactions().get(1);
        if(data == null || data.get_user() == null || ObjectHelper.isEmpty(data.get_user().getProfileImage())) {
            senderInitialCropped1.setVisibility(VISIBLE);
            if(data != null && data.get_user() != null)
                senderInitialCropped1.setText(data.get_user().getName() == null || data.get_user().getName().trim().isEmpty()
                        ? "" : data.get_user().getName().trim().toUpperCase().charAt(0) + "");
            ColoriseUtil.coloriseText(senderInitialCropped1, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
            userProfileCroppedCircleImageView1.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
        }
        else {
            senderInitialCropped1.setVisibility(GONE);
            loadProfilePic(data, userProfileCroppedCircleImageView1);
        }

        data = post.get_reactions().get(0);
        if(data == null || data.get_user() == null || ObjectHelper.isEmpty(data.get_user().getProfileImage())) {
            senderInitialCropped2.setVisibility(VISIBLE);
            if(data != null && data.get_user() != null)
                senderInitialCropped2.setText(data.get_user().getName() == null || data.get_user().getName().trim().isEmpty()
                        ? "" : data.get_user().getName().trim().toUpperCase().charAt(0) + "");
            ColoriseUtil.coloriseText(senderInitialCropped2, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
            userProfileCroppedCircleImageView2.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
        }
        else {
            senderInitialCropped2.setVisibility(GONE);
            loadProfilePic(data, userProfileCroppedCircleImageView2);
        }

        // Three reactors are already pictured, so only the rest are counted: 5 reactions put 2 in
        // the caption. At three or fewer the caption text is left as it was.
        if(post.getReactions() > 3){
            int moreUsers = post.getReactions() - 3;
            likedTextView.setText(String.format(likedTextView.getContext().getString(R.string.more_users_reacted), moreUsers));
        }

    }

    /**
     * Setters only swap the stored references; they do not touch the inflated layout, and setData
     * writes to whatever views they hold at that time.
     */
    public void setLikedTextView(SCTextView likedTextView) {
        this.likedTextView = likedTextView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setUserProfileCircleImageView(CircularImageView userProfileCircleImageView) {
        this.userProfileCircleImageView = userProfileCircleImageView;
    }

    public void setUserProfileCroppedCircleImageView1(CircularImageView userProfileCroppedCircleImageView1) {
        this.userProfileCroppedCircleImageView1 = userProfileCroppedCircleImageView1;
    }

    public void setUserProfileCroppedCircleImageView2(CircularImageView userProfileCroppedCircleImageView2) {
        this.userProfileCroppedCircleImageView2 = userProfileCroppedCircleImageView2;
    }
}

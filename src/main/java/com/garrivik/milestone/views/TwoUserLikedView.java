/*
 * Builds a pair of reactor avatars for a post, from a layout with two avatar containers that share
 * the same child ids. The constructor inflates the layout, picks out each container's picture and
 * initial views, and hides the initials. setData fills each slot with the user's profile image.
 * When no image path is set, the slot gets a secondary-colour tint and the first letter of the
 * name instead. Unlike the three-avatar row, it leaves the caption text untouched.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.text.TextUtils;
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
import com.garrivik.milestone.views.custom.SCTextView;

public class TwoUserLikedView extends LinearLayout {

    SCTextView likedTextView;
    View rootView;
    FrameLayout userProfileCircleImageViewRoot;
    CircularImageView userProfileCircleImageView;
    SCTextView senderInitial;

    FrameLayout userProfileCroppedCircleImageViewRoot;
    CircularImageView userProfileCroppedCircleImageView;
    SCTextView senderInitialCropped;

    public TwoUserLikedView(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context) {
            // Inflated without a parent, so the tree is not attached to this LinearLayout;
            // _getRootView() hands it out.
            rootView =  LayoutInflater.from(context).inflate(R.layout.view_liked_two,null);
            // Lookups are scoped to image_0 or image_1 because both containers reuse the ids
            // fl_circle_image_root, user_profile_pic and sender_name.
            userProfileCircleImageViewRoot = rootView.findViewById(R.id.image_0).findViewById(R.id.fl_circle_image_root);
            userProfileCircleImageView = rootView.findViewById(R.id.image_0).findViewById(R.id.user_profile_pic);
            senderInitial = rootView.findViewById(R.id.image_0).findViewById(R.id.sender_name);
            senderInitial.setVisibility(GONE);
            userProfileCroppedCircleImageViewRoot = rootView.findViewById(R.id.image_1).findViewById(R.id.fl_circle_image_root);
            userProfileCroppedCircleImageView = rootView.findViewById(R.id.image_1).findViewById(R.id.user_profile_pic);
            senderInitialCropped = rootView.findViewById(R.id.image_1).findViewById(R.id.sender_name);
            senderInitialCropped.setVisibility(GONE);
            likedTextView = rootView.findViewById(R.id.tv_liked_text);
            ColoriseUtil.coloriseText(likedTextView, AppTheme.getInstance(getContext()).getGreyTextColor());
    }

    private void loadProfilePic(LikesData data, ImageView userProfileCircleImage) {
        if(data == null || data.get_user() == null)
            return;
        // Clears the tint set by the letter fallback so the loaded photo is not shown through it.
        userProfileCircleImage.clearColorFilter();
        GlideUtils.loadImage(data.get_user().getProfileImage(), userProfileCircleImage);
    }

    public View _getRootView() {
        return rootView;
    }

    public SCTextView getLikedTextView() {
        return likedTextView;
    }

    public CircularImageView getUserProfileCircleImageView() {
        return userProfileCircleImageView;
    }

    public CircularImageView getUserProfileCroppedCircleImageView() {
        return userProfileCroppedCircleImageView;
    }

    public void setData(Post post) {
        // Indexes 1 and 0 are read below, so the list must hold at least two entries; only a null
        // or empty list is screened out.
        if(post == null || post.get_reactions() == null || post.get_reactions().isEmpty())
            return;

        // Index 1 fills the uncropped circle and index 0 the cropped one.
        LikesData data = post.get_reactions().get(1);
        // TextUtils.isEmpty treats only a null or zero-length path as missing; a path of spaces
        // still goes to loadProfilePic.
        if(data == null || data.get_user() == null || TextUtils.isEmpty(data.get_user().getProfileImage())) {

            senderInitial.setVisibility(VISIBLE);
            if(data != null && data.get_user() != null)
            senderInitial.setText(data.get_user().getName() == null || data.get_user().getName().trim().isEmpty()
                    ? "" : data.get_user().getName().trim().toUpperCase().charAt(0) + "");
                // Despite the indentation, this line sits outside the if above: the initial is
                // tinted even when the entry or user is null, and then its text keeps its earlier
                // value.
                ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
            userProfileCircleImageView.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
        }
        else {
            senderInitial.setVisibility(GONE);
            loadProfilePic(data, userProfileCircleImageView);
        }

        // An empty, blank or missing name shows no initial.
        data = post.get_reactions().get(0);
        if(data == null || data.get_user() == null || TextUtils.isEmpty(data.get_user().getProfileImage())) {
            senderInitialCropped.setVisibility(VISIBLE);
            if(data != null && data.get_user() != null)
                senderInitialCropped.setText(data.get_user().getName() == null || data.get_user().getName().trim().isEmpty()
                        ? "" : data.get_user().getName().trim().toUpperCase().charAt(0) + "");
                // Also runs whatever the null check above decides, as in the first slot.
                ColoriseUtil.coloriseText(senderInitialCropped, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
            userProfileCroppedCircleImageView.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
        }
        else {
            senderInitialCropped.setVisibility(GONE);
            loadProfilePic(data, userProfileCroppedCircleImageView);
        }

    }

    /**
     * Setters only swap stored references; the inflated layout is not changed.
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

    public void setUserProfileCroppedCircleImageView(CircularImageView userProfileCroppedCircleImageView) {
        this.userProfileCroppedCircleImageView = userProfileCroppedCircleImageView;
    }
}

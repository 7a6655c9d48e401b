/*
 * Shows the first reaction on a post: the reacting user's profile picture, or the user's initial
 * over a tinted circle when no picture is set. The layout is inflated without a parent and is not
 * added to this LinearLayout. _getRootView hands it out so it can be placed elsewhere, and the
 * getters expose the label and image for callers. setData does nothing for a null post, null
 * reactions or an empty reaction list.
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

import java.util.List;

public class OneUserLikedView extends LinearLayout {

    CircularImageView userProfileCircleImageView;
    SCTextView likedTextView;
    View rootView;
    FrameLayout userProfileCircleImageViewRoot;
    SCTextView senderInitial;

    public OneUserLikedView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent. The initial starts hidden, and the label takes the grey text
        // color.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_liked_one, null);
        userProfileCircleImageViewRoot = (FrameLayout) rootView.findViewById(R.id.fl_circle_image_root);
        userProfileCircleImageView = (CircularImageView) rootView.findViewById(R.id.user_profile_pic);
        likedTextView = (SCTextView) rootView.findViewById(R.id.tv_liked_text);
        ColoriseUtil.coloriseText(likedTextView, AppTheme.getInstance(getContext()).getGreyTextColor());
        senderInitial = (SCTextView) rootView.findViewById(R.id.sender_name);
        senderInitial.setVisibility(GONE);
    }

    /**
     * loads the profile picture of the user who liked the post
     *
     * @param likesData -> like whose user's picture is shown
     * @param imageView -> For which image viw the data should load
     */
    private void loadProfilePic(LikesData likesData, ImageView imageView) {
        // Removes any tint the fallback branch left on this image, then loads the picture and
        // hides the initial.
        if (likesData != null && likesData.get_user() != null) {
            imageView.clearColorFilter();
            GlideUtils.loadImage(likesData.get_user().getProfileImage(), imageView);
            senderInitial.setVisibility(GONE);
        }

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

    public void setData(Post post) {
        if ((post == null) || (post != null && post.get_reactions() == null)) {
            return;
        }

        List<?> likesDataList = post.get_reactions();
        if (likesDataList.isEmpty())
            return;

        // Only the first reaction is used, and the cast throws unless that element is LikesData.
        LikesData likesData = (LikesData) likesDataList.get(0);
        // The picture path needs a user with a non-empty image. Every other case, including a null
        // like or null user, shows the initial instead.
        if (likesData != null && likesData.get_user() != null && !TextUtils.isEmpty(likesData.get_user().getProfileImage()))
            loadProfilePic(likesData, userProfileCircleImageView);
        else {
            senderInitial.setVisibility(VISIBLE);
            // With no user, the initial view is shown but keeps whatever text it already had.
            if (likesData != null && likesData.get_user() != null) {
                // First character of the trimmed, upper-cased name, e.g. " ann" gives "A". An
                // empty, blank or missing name shows no initial.
                String name = likesData.get_user().getName() == null ? "" : likesData.get_user().getName().trim();
                senderInitial.setText(name.isEmpty() ? "" : name.toUpperCase().charAt(0) + "");
            }
            // The circle gets the secondary theme color as a filter, and the initial is drawn over
            // it in primary dark.
            userProfileCircleImageView.setVisibility(VISIBLE);
            ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
            userProfileCircleImageView.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
        }
    }

    /**
     * The setters only swap references; nothing is inflated or bound again, and a replaced label
     * does not get the coloring that init applies.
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
}

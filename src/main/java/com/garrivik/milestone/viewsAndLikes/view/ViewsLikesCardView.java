/*
 * Binds one ViewsLikesData entry to a card showing the user's name, an optional job title, time or
 * contact details, and an avatar. The constructor inflates the layout and caches its child views,
 * and inflateCardView then fills them. setProfileImage loads the photo with Glide and switches to
 * a tinted initial letter when there is no image URL or the load fails. Tapping either the photo
 * or the initial opens that user's profile.
 */
package com.garrivik.milestone.viewsAndLikes.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;

/**
 * Card showing a user who viewed or reacted to a post; tapping the photo opens the user's profile.
 */
public class ViewsLikesCardView extends FrameLayout {

    /**
     * Child views are looked up once in the constructor and reused on every bind.
     */
    SCTextView timediff;
    SCTextView userContact;
    SCTextView userDesignation;
    View dotSeperator;
    SCTextView userName;
    SCTextView individualName;
    CircularImageView userPhoto;
    CircularImageView individualNamePhoto;
    FrameLayout userContainer;



    public ViewsLikesCardView(Context context) {
        super(context, null);
        // Takes the full width, with the height sized to the inflated content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         LayoutInflater inflater = LayoutInflater.from(context);
         inflater.inflate(R.layout.like_view_card_ui, this);
         timediff = findViewById(R.id.timeDiff);
         userContact = findViewById(R.id.userContact);
         dotSeperator = findViewById(R.id.simple_dot_seperator);
         userDesignation = findViewById(R.id.user_designation);
         userName = findViewById(R.id.user_name);

         individualName = findViewById(R.id.individual_name);
         individualNamePhoto = findViewById(R.id.individual_name_photo);
        userContainer = findViewById(R.id.fl_user_photo);
        userPhoto = findViewById(R.id.user_photo);

        // Stays hidden until a bind decides whether the initial letter is needed.
        individualName.setVisibility(GONE);


    }

    /**
     * Passes the entry's user to the profile screen under "extra_user_info". The card's context
     * must be an Activity, because it is cast to one.
     */
    private void openUserPhotoProfile(ViewsLikesData comment , View view) {
        Bundle extras = new Bundle();
        extras.putParcelable("extra_user_info", comment.get_user());
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), extras);
    }


    /**
     * Behaves the same as openUserPhotoProfile but is wired to the initial-letter avatar.
     */
    private void openIndividualPhotoProfile(ViewsLikesData comment , View view) {
        Bundle extras = new Bundle();
        extras.putParcelable("extra_user_info", comment.get_user());
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), extras);
    }

    /**
     * Does nothing for a null entry. Each view's visibility is set on every branch, so a card
     * reused for another entry does not keep the previous entry's visibilities.
     */
    public void inflateCardView(ViewsLikesData comment) {
        if (comment != null) {
            if (comment.getCreatedAt() != null) {
                timediff.setVisibility(VISIBLE);
                timediff.setText(GarriVikUtils.getTimeDiffText(getContext(), comment.getCreatedAt().getTime()));
            } else
                timediff.setVisibility(GONE);

            // userDesignation is job title of a user
            if (ObjectHelper.isEmpty(comment.get_user().getJobTitle())) {
                // The dot separator is shown and hidden together with the job title.
                dotSeperator.setVisibility(GONE);
                userDesignation.setVisibility(GONE);
            } else {
                userDesignation.setText(comment.get_user().getJobTitle());
                dotSeperator.setVisibility(VISIBLE);
                userDesignation.setVisibility(VISIBLE);
            }

            // Contact details appear only for entries without a creation time, and email is
            // preferred over mobile number. With both set, the email is shown; with neither, the
            // field is hidden.
            if (comment.get_user() != null && comment.getCreatedAt() == null) {
                userContact.setVisibility(VISIBLE);
                if (ObjectHelper.isNotEmpty(comment.get_user().getEmail())) {
                    userContact.setText(comment.get_user().getEmail());
                } else if (ObjectHelper.isNotEmpty(comment.get_user().getMobileNumber())) {
                    userContact.setText(comment.get_user().getMobileNumber());
                } else {
                    userContact.setVisibility(GONE);
                }
            } else {
                userContact.setVisibility(GONE);
            }
            userName.setText(comment.get_user().getName());

            NewUser postedUser = comment.get_user();
            // A missing, empty or literal "null" image URL counts as no photo.
            if (comment.get_user().getProfileImage() == null || comment.get_user().getProfileImage().isEmpty() || comment.get_user().getProfileImage().equalsIgnoreCase("null")) {
                // INVISIBLE rather than GONE keeps the photo's layout space reserved.
                userPhoto.setVisibility(View.INVISIBLE);
                individualName.setVisibility(VISIBLE);
                // The initial is the first character of the trimmed, upper-cased name, so " alice"
                // gives "A".
                individualName.setText(String.valueOf(postedUser.getName().trim().toUpperCase().charAt(0)));
                ColoriseUtil.coloriseText(individualName, AppTheme.getInstance(individualName.getContext()).getPrimaryDarkColor());
                individualNamePhoto.setVisibility(VISIBLE);
                individualNamePhoto.setColorFilter(AppTheme.getInstance(individualNamePhoto.getContext()).getSecondaryColor());

            } else {
                individualName.setVisibility(View.INVISIBLE);
                individualNamePhoto.setVisibility(GONE);
                userPhoto.setVisibility(VISIBLE);
                setProfileImage(comment, comment.get_user().getProfileImage());
            }



            // The listeners are replaced on each bind, so taps always use the current entry.
            userPhoto.setOnClickListener((view) -> {openUserPhotoProfile(comment, view);});
            individualNamePhoto.setOnClickListener((view) -> {openIndividualPhotoProfile(comment, view);});
        }
    }

    /**
     * Loads imageUrl into userPhoto and shows a placeholder meanwhile. The listener's callbacks
     * adjust the avatar views once the load finishes.
     */
    public void setProfileImage(ViewsLikesData comment, String imageUrl) {

        GlideListener<Bitmap> listener = new GlideListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                SCLogsManager.getSCLogger().logWarn(e);
                // fall back to the user's initial when the image cannot be loaded
                userPhoto.setVisibility(View.INVISIBLE);
                individualName.setVisibility(VISIBLE);
                individualName.setText(String.valueOf(comment.get_user().getName().trim().toUpperCase().charAt(0)));
                ColoriseUtil.coloriseText(individualName, AppTheme.getInstance(individualName.getContext()).getPrimaryDarkColor());
                individualNamePhoto.setVisibility(VISIBLE);
                // Also clears the background, which the no-URL path in inflateCardView does not
                // do.
                individualNamePhoto.setBackground(null);
                individualNamePhoto.setColorFilter(AppTheme.getInstance(individualNamePhoto.getContext()).getSecondaryColor());

                // The failure result is left to the base listener.
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                // Removes any tint so the loaded photo shows in its own colours.
                userPhoto.clearColorFilter();

                // Under Glide's request-listener contract, returning false lets Glide still put
                // the bitmap into userPhoto.
                return false;
            }
        };
        GlideUtils.loadImage(imageUrl, R.drawable.group_placeholder, listener, userPhoto);
    }
}

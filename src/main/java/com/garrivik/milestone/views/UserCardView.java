/*
 * Renders one user as a list row: photo or initial, name, admin label, presence icon, and chat,
 * video and menu icons. The constructor inflates the row into this FrameLayout and caches its
 * children. setViewCard stores the NewUser that the click handlers, isAdminUser and
 * setIvThreeDotVisibility read, so it must run before them. Profile pictures load through
 * GlideUtils with a listener that switches between the photo and a tinted initial. A chat tap
 * opens ChatFragment for the bound user.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

public class UserCardView extends FrameLayout {

    private NewUser user;

    private CircularImageView circleImageView;
    private SCTextView tvAdminLabel;
    private SCTextView userName;
    private SCTextView initialName;
    protected ImageView ivVideo;
    protected ImageView ivChat;
    public ImageView ivThreeDot;
    private ImageView onlineStatus;

    public UserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Width fills the parent and height wraps the row; inflating with this as root attaches
        // list_user directly under the card.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.list_user, this);
        circleImageView = findViewById(R.id.user_photo1);
        circleImageView.setVisibility(VISIBLE);
        userName       = findViewById(R.id.user_name3);
        initialName    = findViewById(R.id.individual_name1);
        tvAdminLabel = findViewById(R.id.tv_admin_label);
        ivChat         = findViewById(R.id.iv_chat);
        ivVideo        = findViewById(R.id.iv_video);
        ivThreeDot        = findViewById(R.id.iv_three_dot);
        onlineStatus = findViewById(R.id.online_status);
        ConstraintLayout topRl = findViewById(R.id.top_rl);
        ColoriseUtil.coloriseBackgroundView(topRl, AppTheme.getInstance(getContext()).getLightColor());
    }

    /**
     * Reads the user field at click time, so it acts on whichever user the latest setViewCard
     * bound.
     */
    private void onChatClicked(View view) {
        openChatProfile(user);
    }

    private void onVideoClicked(View view) {
        openVideo(user);
    }

    // Video calls are disabled; ivVideo is always hidden.
    private void openVideo(NewUser user) {
    }

    /**
     * Starts an asynchronous load and hides the initial at once. The listener later shows the
     * initial on failure, or keeps it hidden once the bitmap arrives. A null user skips
     * everything.
     */
    private void loadProfilePic(NewUser user, ImageView circleImage, SCTextView initials) {
        if (user == null)
            return;
        GlideUtils.loadImage(user.getProfileImage(), new GlideListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // The fallback letter here comes from the first name, not the full name used in
                // setViewCard. With no first name the initial is still made visible, but it keeps
                // its earlier text and the circle is not tinted.
                if (!ObjectHelper.isEmpty(user.getFirstName())) {
                    initials.setText(String.valueOf(StringExtKt.upperCaseFirstLetter(user.getFirstName()).charAt(0)));
                    ColoriseUtil.coloriseText(initials, AppTheme.getInstance(initials.getContext()).getPrimaryDarkColor());
                    circleImage.setColorFilter(AppTheme.getInstance(circleImage.getContext()).getSecondaryColor());
                }
                initials.setVisibility(VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if(UserCardView.this.getContext() != null) {
                    // Drops the fallback tint and puts the circle_bg background behind the photo,
                    // coloured with the theme's light and primary dark colours.
                    circleImage.clearColorFilter();
                    circleImage.setBackground(ContextCompat.getDrawable(UserCardView.this.getContext(), R.drawable.circle_bg));
                    ColoriseUtil.coloriseShapeDrawable(circleImage, AppTheme.getInstance(circleImage.getContext()).getLightColor(),
                            AppTheme.getInstance(circleImage.getContext()).getPrimaryDarkColor(), 0);
                    initials.setVisibility(GONE);
                }
                return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
        }, circleImage);
        // Runs as soon as the request is issued, before either callback fires.
        initials.setVisibility(GONE);

    }

    private void openChatProfile(NewUser user) {
        Bundle bundle = new Bundle();
        // ChatFragment receives the target id, the display name and the whole user; isBlocked is
        // always false here and fromDirectory always true.
        bundle.putString("targetUsersId", user.get_id());
        bundle.putString("groupName", user.getName());
        bundle.putParcelable("newUserObject", user);
        bundle.putBoolean("isBlocked", false);
        bundle.putBoolean("fromDirectory", true);
        // The view's context is cast to Activity, so a card built with any other context throws
        // ClassCastException here.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), ChatFragment.class, bundle, true, false);
    }

    public boolean isAdminUser() {
        // Throws NullPointerException until setViewCard has stored a user.
        return user.isOrgAdmin();
    }

    /**
     * Checks run in order and the first match wins. The signed-in user never gets the menu. A user
     * with a mobile number that the spot allows shown, or with an email, always gets it. Otherwise
     * any of the three flags shows it, unless the user owns the spot. Example: no phone, no email,
     * shouldDisplaySpotMods true and the user is the owner gives INVISIBLE.
     */
    public void setIvThreeDotVisibility(boolean shouldDisplaySpotMembers, boolean shouldDisplaySpotImportantMembers, boolean shouldDisplaySpotMods) {
        // The current spot info is read before any branch, so it must be present even for the
        // signed-in user.
        String ownerIdOfSpot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getOwner();
        if (ObjectHelper.isExactlySame(user.get_id(), PreferenceManager.getUserId())) {
            ivThreeDot.setVisibility(View.GONE);
        }
        else if(!ObjectHelper.isEmpty(user.getMobileNumber()) && SpotHomeUtilsMemoryCache.getInstance().shouldDisplayMobileNumber()) {
            ivThreeDot.setVisibility(View.VISIBLE);
        }
        else if(!ObjectHelper.isEmpty(user.getEmail())) {
            ivThreeDot.setVisibility(View.VISIBLE);
        }
        else{
            if (shouldDisplaySpotMembers && !ObjectHelper.isSame(user.get_id(), ownerIdOfSpot)) {
                ivThreeDot.setVisibility(View.VISIBLE);
            }
            else if (shouldDisplaySpotImportantMembers && !ObjectHelper.isSame(user.get_id(), ownerIdOfSpot)) {
                ivThreeDot.setVisibility(View.VISIBLE);
            }
            else if (shouldDisplaySpotMods && !ObjectHelper.isSame(user.get_id(), ownerIdOfSpot)) {
                ivThreeDot.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the
                // signed-in user.
                ivThreeDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    void setUiThemeColor() {
        ColoriseUtil.coloriseText(userName, AppTheme.getInstance(userName.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(tvAdminLabel, AppTheme.getInstance(tvAdminLabel.getContext()).getGreyTextColor());
        ColoriseUtil.coloriseImageView(ivChat, AppTheme.getInstance(ivChat.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(ivVideo, AppTheme.getInstance(ivVideo.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(ivThreeDot, AppTheme.getInstance(ivThreeDot.getContext()).getPrimaryColor());
    }

    public void setViewCard(NewUser user) {
        this.user = user;
        userName.setText(user.getName());
        if (!ObjectHelper.isEmpty(this.user.getProfileImage()))
            loadProfilePic(this.user, this.circleImageView, this.initialName);
        else {
            // Cancels any pending load on this circle and clears its image, so a reused card shows
            // neither the previous user's photo nor a late result from that load.
            Glide.with(circleImageView).clear(circleImageView);
            initialName.setVisibility(VISIBLE);
            String name;
            // An empty name shows a single space; otherwise the first character after trimming is
            // shown upper-cased: "  maria" gives "M".
            if(ObjectHelper.isEmpty(this.user.getName())) {
                name = " ";
            } else {
                name = String.valueOf(this.user.getName().trim().toUpperCase().charAt(0));
            }
            initialName.setText(name);
            circleImageView.setVisibility(VISIBLE);
            ColoriseUtil.coloriseText(initialName, AppTheme.getInstance(initialName.getContext()).getPrimaryDarkColor());
            circleImageView.setColorFilter(AppTheme.getInstance(circleImageView.getContext()).getSecondaryColor());
        }

        // Presence needs both the web and status values; if either is missing, the icon is hidden.
        if(ObjectHelper.isEmpty(user.getWeb()) || ObjectHelper.isEmpty(user.getStatus())){
            onlineStatus.setVisibility(GONE);
        }
        else{
            onlineStatus.setVisibility(VISIBLE);
            // The second half of this condition already requires web to be ONLINE, so the desktop
            // icon shows whenever web is ONLINE. Example: web OFFLINE with status ONLINE gives the
            // mobile icon; both OFFLINE hides it.
            if((ObjectHelper.isExactlySame(user.getWeb(), "ONLINE")) ||
                    (ObjectHelper.isExactlySame(user.getStatus(), "ONLINE") && ObjectHelper.isExactlySame(user.getWeb(), "ONLINE"))){
                onlineStatus.setImageResource(R.drawable.ic_desktop);
            }
            else if(ObjectHelper.isExactlySame(user.getStatus(), "ONLINE")){
                onlineStatus.setImageResource(R.drawable.ic_mobile);
            }
            else{
                onlineStatus.setVisibility(GONE);
            }
        }

        if (user.isOrgAdmin()) {
            tvAdminLabel.setVisibility(VISIBLE);
        } else {
            tvAdminLabel.setVisibility(GONE);
        }

        // For the signed-in user, chat and video are hidden and the name gets " (You)". For
        // everyone else, chat follows the global chat switch and video stays hidden.
        if(ObjectHelper.isExactlySame(user.get_id(),PreferenceManager.getUserId())){
            ivChat.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
            userName.setText(this.user.getName() + " (You)");
        }
        else{
            if (GarriVikUtils.isChatEnabled()) {
                ivChat.setVisibility(VISIBLE);
            } else {
                ivChat.setVisibility(GONE);
            }
            ivVideo.setVisibility(GONE);
        }

        // Listeners are replaced on every bind rather than added.
        ivChat.setOnClickListener(view -> {
            onChatClicked(view);
        });
        ivVideo.setOnClickListener(view -> {
            onVideoClicked(view);
        });

        setUiThemeColor();

    }
}

/*
 * Wraps an inflated search_post_card layout whose root is a ConstraintLayout, holding direct
 * references to seventeen of its views so callers skip repeated findViewById lookups. Instances
 * come only from the static factories. inflate builds the view tree from the layout resource and
 * hands its root to bind, and bind can also be called on a tree inflated elsewhere. bind looks up
 * each required id in a fixed order and either returns a fully populated binding or throws on the
 * first id it cannot find. All references are final and are set once in the private constructor.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Use the static factory methods to create instances of this class.
 */
@SuppressWarnings("CanBeFinal")
public final class SearchPostCardBinding {
    /**
     * The same object that was passed to bind, after being cast to ConstraintLayout; getRoot and
     * getRootLayout both return it.
     */
    private final ConstraintLayout rootView;

    /**
     * Every public view field is non-null once an instance exists, because bind throws before
     * construction if any of these ids is missing from the tree.
     */
    public final View appNameSeparator;

    public final Group grpAppName;

    public final Group grpImage;

    public final Group grpUserInfo;

    public final ImageView ivPlay;

    public final RoundedCornerImageView ivPostImage;

    public final CircularImageView ivUserProfile;

    public final SCTextView tvAppName;

    public final SCTextView tvGroupName;

    public final SCTextView tvImageCount;

    public final SCTextView tvTextContent;

    public final SCTextView tvTimeDiff;

    public final SCTextView tvUserDesignation;

    public final SCTextView tvUserInitial;

    public final SCTextView tvUserName;

    public final View viewBg;

    public final View viewSeparatorDot;

    private SearchPostCardBinding(ConstraintLayout rootView, View appNameSeparator, Group grpAppName,
            Group grpImage, Group grpUserInfo, ImageView ivPlay, RoundedCornerImageView ivPostImage,
            CircularImageView ivUserProfile, SCTextView tvAppName, SCTextView tvGroupName,
            SCTextView tvImageCount, SCTextView tvTextContent, SCTextView tvTimeDiff,
            SCTextView tvUserDesignation, SCTextView tvUserInitial, SCTextView tvUserName, View viewBg,
            View viewSeparatorDot) {
        this.rootView = rootView;
        this.appNameSeparator = appNameSeparator;
        this.grpAppName = grpAppName;
        this.grpImage = grpImage;
        this.grpUserInfo = grpUserInfo;
        this.ivPlay = ivPlay;
        this.ivPostImage = ivPostImage;
        this.ivUserProfile = ivUserProfile;
        this.tvAppName = tvAppName;
        this.tvGroupName = tvGroupName;
        this.tvImageCount = tvImageCount;
        this.tvTextContent = tvTextContent;
        this.tvTimeDiff = tvTimeDiff;
        this.tvUserDesignation = tvUserDesignation;
        this.tvUserInitial = tvUserInitial;
        this.tvUserName = tvUserName;
        this.viewBg = viewBg;
        this.viewSeparatorDot = viewSeparatorDot;
    }

    /**
     * Returns the same object as getRootLayout, typed as a plain View for callers that only need
     * to add or show it.
     */
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere; the caller must add it to a hierarchy itself.
     */
    public static SearchPostCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it
     * directly.
     */
    public static SearchPostCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and then calling addView keeps the returned view the layout root,
        // which bind needs; LayoutInflater returns the parent instead when asked to attach.
        // Passing parent still lets the inflater build layout params suited to that container.
        View root = inflater.inflate(R.layout.search_post_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("NullableProblems")
    public static SearchPostCardBinding bind(View rootView) {
        // id always holds the id of the lookup in progress, so a break out of the labelled block
        // leaves it pointing at the first view that was not found.
        int id;
        // Lookups run in a fixed order and stop at the first null. For example, if
        // app_name_separator is found but grp_app_name is not, the block breaks with id equal to
        // R.id.grp_app_name, and the fifteen later ids are never checked.
        missingId: {
            id = R.id.app_name_separator;
            View appNameSeparator = rootView.findViewById(id);
            if (appNameSeparator == null) {
                break missingId;
            }

            id = R.id.grp_app_name;
            Group grpAppName = rootView.findViewById(id);
            if (grpAppName == null) {
                break missingId;
            }

            id = R.id.grp_image;
            Group grpImage = rootView.findViewById(id);
            if (grpImage == null) {
                break missingId;
            }

            id = R.id.grp_user_info;
            Group grpUserInfo = rootView.findViewById(id);
            if (grpUserInfo == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = rootView.findViewById(id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.iv_post_image;
            RoundedCornerImageView ivPostImage = rootView.findViewById(id);
            if (ivPostImage == null) {
                break missingId;
            }

            id = R.id.iv_user_profile;
            CircularImageView ivUserProfile = rootView.findViewById(id);
            if (ivUserProfile == null) {
                break missingId;
            }

            id = R.id.tv_app_name;
            SCTextView tvAppName = rootView.findViewById(id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tv_group_name;
            SCTextView tvGroupName = rootView.findViewById(id);
            if (tvGroupName == null) {
                break missingId;
            }

            id = R.id.tv_image_count;
            SCTextView tvImageCount = rootView.findViewById(id);
            if (tvImageCount == null) {
                break missingId;
            }

            id = R.id.tv_text_content;
            SCTextView tvTextContent = rootView.findViewById(id);
            if (tvTextContent == null) {
                break missingId;
            }

            id = R.id.tv_time_diff;
            SCTextView tvTimeDiff = rootView.findViewById(id);
            if (tvTimeDiff == null) {
                break missingId;
            }

            id = R.id.tv_user_designation;
            SCTextView tvUserDesignation = rootView.findViewById(id);
            if (tvUserDesignation == null) {
                break missingId;
            }

            id = R.id.tv_user_initial;
            SCTextView tvUserInitial = rootView.findViewById(id);
            if (tvUserInitial == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            SCTextView tvUserName = rootView.findViewById(id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.view_bg;
            View viewBg = rootView.findViewById(id);
            if (viewBg == null) {
                break missingId;
            }

            id = R.id.view_separator_dot;
            View viewSeparatorDot = rootView.findViewById(id);
            if (viewSeparatorDot == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed to bind is not a
            // ConstraintLayout, even when every child id was found.
            return new SearchPostCardBinding((ConstraintLayout) rootView, appNameSeparator,
                    grpAppName, grpImage, grpUserInfo, ivPlay, ivPostImage, ivUserProfile,
                    tvAppName, tvGroupName, tvImageCount, tvTextContent, tvTimeDiff,
                    tvUserDesignation, tvUserInitial, tvUserName, viewBg, viewSeparatorDot);
        }
        // Reached only through a break; turns the numeric id left in id into its resource name so
        // the exception message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

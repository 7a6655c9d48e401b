/*
 * Binds the promoted_feed_post_card layout, a RelativeLayout root whose children include a tooltip
 * layout, app name and post time texts, an expandable sub-head, an image area with a video
 * overlay, and a text for a missing thumbnail. The inflate overloads build the view tree and pass
 * it to bind, which also accepts a tree inflated elsewhere. bind makes twenty id lookups in a
 * fixed order and either returns a fully populated binding or throws, naming the first id it could
 * not find. Callers then reach the root through getRoot and every child through final public
 * fields that never change after construction.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;

/**
 * Includes root element {@link #rootView}.
 */
public final class PromotedFeedPostCardBinding {
    /**
     * The root RelativeLayout
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every view field here is non-null on a constructed binding, because bind returns only after
     * each lookup has passed its null check.
     */
    public final ToolTipRelativeLayout activityMainTooltipframelayout;

    /**
     * Typed as plain View, so bind accepts any view class under this id; the same holds for
     * seprator.
     */
    public final View appHeaderSeparator;

    public final SCTextView appName;

    public final RelativeLayout appNameContainer;

    public final RelativeLayout appNameLayout;

    public final SCTextView appPostTime;

    public final SCTextView embedlyText;

    public final SCTextView embedlyTitle;

    public final SCTextView expandCollapse;

    public final NoScrollTextView expandableText;

    public final RelativeLayout imageContainer;

    public final ImageView postImage1;

    public final RelativeLayout postImageContainer;

    public final View seprator;

    public final ExpandableTextView subHead;

    public final RelativeLayout subHeadRl;

    public final SCTextView thumbnailUrlNotFound;

    /**
     * Holds the same object as the root, not a separate child: bind assigns it from the root view
     * without any lookup.
     */
    public final RelativeLayout txtFeed;

    public final RelativeLayout txtFeedPost;

    public final RelativeLayout videoOverlayLayout1;

    public final ImageView videoOverlayPostImage1;

    /**
     * Private, so the only way to get an instance is through bind, which has already checked each
     * argument against null.
     */
    private PromotedFeedPostCardBinding(@NonNull RelativeLayout rootView,
            ToolTipRelativeLayout activityMainTooltipframelayout, View appHeaderSeparator,
            SCTextView appName, RelativeLayout appNameContainer, RelativeLayout appNameLayout,
            SCTextView appPostTime, SCTextView embedlyText, SCTextView embedlyTitle,
            SCTextView expandCollapse, NoScrollTextView expandableText,
            RelativeLayout imageContainer, ImageView postImage1, RelativeLayout postImageContainer,
            View seprator, ExpandableTextView subHead, RelativeLayout subHeadRl,
            SCTextView thumbnailUrlNotFound, RelativeLayout txtFeed, RelativeLayout txtFeedPost,
            RelativeLayout videoOverlayLayout1, ImageView videoOverlayPostImage1) {
        this.rootView = rootView;
        this.activityMainTooltipframelayout = activityMainTooltipframelayout;
        this.appHeaderSeparator = appHeaderSeparator;
        this.appName = appName;
        this.appNameContainer = appNameContainer;
        this.appNameLayout = appNameLayout;
        this.appPostTime = appPostTime;
        this.embedlyText = embedlyText;
        this.embedlyTitle = embedlyTitle;
        this.expandCollapse = expandCollapse;
        this.expandableText = expandableText;
        this.imageContainer = imageContainer;
        this.postImage1 = postImage1;
        this.postImageContainer = postImageContainer;
        this.seprator = seprator;
        this.subHead = subHead;
        this.subHeadRl = subHeadRl;
        this.thumbnailUrlNotFound = thumbnailUrlNotFound;
        this.txtFeed = txtFeed;
        this.txtFeedPost = txtFeedPost;
        this.videoOverlayLayout1 = videoOverlayLayout1;
        this.videoOverlayPostImage1 = videoOverlayPostImage1;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PromotedFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PromotedFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; parent is passed only so layout params can be
        // generated from it. Attaching happens by hand below, so a true attachToParent needs a
        // non-null parent or addView throws.
        View root = inflater.inflate(R.layout.promoted_feed_post_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PromotedFeedPostCardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Each lookup stores its id before searching, so after a break id names the view that
            // was missing. Because lookups follow this order, when both app_name and sub_head are
            // absent, id still holds R.id.app_name and only that view is reported.
            id = R.id.activity_main_tooltipframelayout;
            ToolTipRelativeLayout activityMainTooltipframelayout = rootView.findViewById(id);
            if (activityMainTooltipframelayout == null) {
                break missingId;
            }

            id = R.id.app_header_separator;
            View appHeaderSeparator = rootView.findViewById(id);
            if (appHeaderSeparator == null) {
                break missingId;
            }

            id = R.id.app_name;
            // findViewById returns its result with an unchecked cast, so a view under this id that
            // is not an SCTextView fails here with ClassCastException rather than through the
            // missing-view path.
            SCTextView appName = rootView.findViewById(id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.app_name_container;
            RelativeLayout appNameContainer = rootView.findViewById(id);
            if (appNameContainer == null) {
                break missingId;
            }

            id = R.id.app_name_layout;
            RelativeLayout appNameLayout = rootView.findViewById(id);
            if (appNameLayout == null) {
                break missingId;
            }

            id = R.id.app_post_time;
            SCTextView appPostTime = rootView.findViewById(id);
            if (appPostTime == null) {
                break missingId;
            }

            id = R.id.embedly_text;
            SCTextView embedlyText = rootView.findViewById(id);
            if (embedlyText == null) {
                break missingId;
            }

            id = R.id.embedly_title;
            SCTextView embedlyTitle = rootView.findViewById(id);
            if (embedlyTitle == null) {
                break missingId;
            }

            id = R.id.expand_collapse;
            SCTextView expandCollapse = rootView.findViewById(id);
            if (expandCollapse == null) {
                break missingId;
            }

            id = R.id.expandable_text;
            NoScrollTextView expandableText = rootView.findViewById(id);
            if (expandableText == null) {
                break missingId;
            }

            id = R.id.image_container;
            RelativeLayout imageContainer = rootView.findViewById(id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.post_image_1;
            ImageView postImage1 = rootView.findViewById(id);
            if (postImage1 == null) {
                break missingId;
            }

            id = R.id.post_image_container;
            RelativeLayout postImageContainer = rootView.findViewById(id);
            if (postImageContainer == null) {
                break missingId;
            }

            id = R.id.seprator;
            View seprator = rootView.findViewById(id);
            if (seprator == null) {
                break missingId;
            }

            id = R.id.sub_head;
            ExpandableTextView subHead = rootView.findViewById(id);
            if (subHead == null) {
                break missingId;
            }

            id = R.id.sub_head_rl;
            RelativeLayout subHeadRl = rootView.findViewById(id);
            if (subHeadRl == null) {
                break missingId;
            }

            id = R.id.thumbnail_url_not_found;
            SCTextView thumbnailUrlNotFound = rootView.findViewById(id);
            if (thumbnailUrlNotFound == null) {
                break missingId;
            }

            // The root itself serves as txt_feed, so there is no lookup or null check and id keeps
            // R.id.thumbnail_url_not_found. The next step reassigns id before it can break, so
            // that stale value is never reported. The cast throws ClassCastException if the root
            // is not a RelativeLayout.
            RelativeLayout txtFeed = (RelativeLayout) rootView;

            id = R.id.txt_feed_post;
            RelativeLayout txtFeedPost = rootView.findViewById(id);
            if (txtFeedPost == null) {
                break missingId;
            }

            id = R.id.video_overlay_layout1;
            RelativeLayout videoOverlayLayout1 = rootView.findViewById(id);
            if (videoOverlayLayout1 == null) {
                break missingId;
            }

            id = R.id.video_overlay_post_image_1;
            ImageView videoOverlayPostImage1 = rootView.findViewById(id);
            if (videoOverlayPostImage1 == null) {
                break missingId;
            }

            // rootView goes in twice, as the root and as txtFeed, so getRoot() and the txtFeed
            // field return the same object.
            return new PromotedFeedPostCardBinding((RelativeLayout) rootView,
                    activityMainTooltipframelayout, appHeaderSeparator, appName, appNameContainer,
                    appNameLayout, appPostTime, embedlyText, embedlyTitle, expandCollapse,
                    expandableText, imageContainer, postImage1, postImageContainer, seprator,
                    subHead, subHeadRl, thumbnailUrlNotFound, txtFeed, txtFeedPost,
                    videoOverlayLayout1, videoOverlayPostImage1);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message, so the failure names the layout id rather than an int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

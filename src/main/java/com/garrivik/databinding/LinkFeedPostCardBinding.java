/*
 * Wraps the link_feed_post_card tree, whose RelativeLayout root holds a tooltip layout, four
 * SCTextViews, a NoScrollTextView, an ExpandableTextView, five nested RelativeLayouts and two
 * ImageViews. inflate builds the tree and passes it to bind, which resolves fourteen children by
 * id in a fixed order and uses the root itself for txtFeed. The result is a holder of final
 * references. A missing child ends bind with an exception naming it, and a child of the wrong type
 * ends it with ClassCastException.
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

public final class LinkFeedPostCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ToolTipRelativeLayout, so bind's cast requires that class or a subclass at this id.
   */
  @NonNull
  public final ToolTipRelativeLayout activityMainTooltipframelayout;

  @NonNull
  public final SCTextView embedlyText;

  @NonNull
  public final SCTextView embedlyTitle;

  @NonNull
  public final SCTextView expandCollapse;

  /**
   * Declared as NoScrollTextView while subHead is an ExpandableTextView; each cast in bind must
   * match the layout's widget class for that id.
   */
  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final RelativeLayout postImageContainer;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  @NonNull
  public final SCTextView thumbnailUrlNotFound;

  /**
   * Same object as the root returned by getRoot, filled by a cast rather than an id lookup.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  @NonNull
  public final RelativeLayout videoOverlayLayout1;

  @NonNull
  public final ImageView videoOverlayPostImage1;

  private LinkFeedPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipRelativeLayout activityMainTooltipframelayout, @NonNull SCTextView embedlyText,
      @NonNull SCTextView embedlyTitle, @NonNull SCTextView expandCollapse,
      @NonNull NoScrollTextView expandableText, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView postImage1, @NonNull RelativeLayout postImageContainer,
      @NonNull ExpandableTextView subHead, @NonNull RelativeLayout subHeadRl,
      @NonNull SCTextView thumbnailUrlNotFound, @NonNull RelativeLayout txtFeed,
      @NonNull RelativeLayout txtFeedPost, @NonNull RelativeLayout videoOverlayLayout1,
      @NonNull ImageView videoOverlayPostImage1) {
    this.rootView = rootView;
    this.activityMainTooltipframelayout = activityMainTooltipframelayout;
    this.embedlyText = embedlyText;
    this.embedlyTitle = embedlyTitle;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.imageContainer = imageContainer;
    this.postImage1 = postImage1;
    this.postImageContainer = postImageContainer;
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
  public static LinkFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. attachToRoot false keeps the return
    // value as this layout's root, and addView attaches it when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.link_feed_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkFeedPostCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow the field order but skip txtFeed. For example, if only
    // video_overlay_post_image_1 is missing, all thirteen earlier lookups succeed and id ends at
    // R.id.video_overlay_post_image_1 for the message.
    missingId: {
      id = R.id.activity_main_tooltipframelayout;
      // findViewById searches the root and its descendants, so these ids may sit at any depth of
      // the card.
      ToolTipRelativeLayout activityMainTooltipframelayout = (ToolTipRelativeLayout) rootView.findViewById(id);
      if (activityMainTooltipframelayout == null) {
        break missingId;
      }

      id = R.id.embedly_text;
      SCTextView embedlyText = (SCTextView) rootView.findViewById(id);
      if (embedlyText == null) {
        break missingId;
      }

      id = R.id.embedly_title;
      SCTextView embedlyTitle = (SCTextView) rootView.findViewById(id);
      if (embedlyTitle == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      SCTextView expandCollapse = (SCTextView) rootView.findViewById(id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = (NoScrollTextView) rootView.findViewById(id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = (RelativeLayout) rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.post_image_1;
      ImageView postImage1 = (ImageView) rootView.findViewById(id);
      if (postImage1 == null) {
        break missingId;
      }

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = (RelativeLayout) rootView.findViewById(id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.sub_head;
      ExpandableTextView subHead = (ExpandableTextView) rootView.findViewById(id);
      if (subHead == null) {
        break missingId;
      }

      id = R.id.sub_head_rl;
      RelativeLayout subHeadRl = (RelativeLayout) rootView.findViewById(id);
      if (subHeadRl == null) {
        break missingId;
      }

      id = R.id.thumbnail_url_not_found;
      SCTextView thumbnailUrlNotFound = (SCTextView) rootView.findViewById(id);
      if (thumbnailUrlNotFound == null) {
        break missingId;
      }

      // No id lookup and no break here. A root that is not a RelativeLayout fails with
      // ClassCastException, and id keeps R.id.thumbnail_url_not_found until the next assignment.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = (RelativeLayout) rootView.findViewById(id);
      if (txtFeedPost == null) {
        break missingId;
      }

      id = R.id.video_overlay_layout1;
      RelativeLayout videoOverlayLayout1 = (RelativeLayout) rootView.findViewById(id);
      if (videoOverlayLayout1 == null) {
        break missingId;
      }

      id = R.id.video_overlay_post_image_1;
      ImageView videoOverlayPostImage1 = (ImageView) rootView.findViewById(id);
      if (videoOverlayPostImage1 == null) {
        break missingId;
      }

      // rootView is cast a second time, so rootView and txtFeed hold one object.
      return new LinkFeedPostCardBinding((RelativeLayout) rootView, activityMainTooltipframelayout,
          embedlyText, embedlyTitle, expandCollapse, expandableText, imageContainer, postImage1,
          postImageContainer, subHead, subHeadRl, thumbnailUrlNotFound, txtFeed, txtFeedPost,
          videoOverlayLayout1, videoOverlayPostImage1);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated video post card in an object that holds final, non-null references to its
 * seventeen named views, so callers reach them without repeated lookups. Both inflate overloads
 * inflate the layout and pass its root to bind. bind searches the tree once per id, then either
 * builds the object or throws naming the missing id. bind can also be called alone on a tree
 * inflated elsewhere. The root must be a RelativeLayout, and it is stored twice: as the private
 * root returned by getRoot and as txtFeed.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;

public final class VideoPostCardBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value of getRoot; bind assigns the same instance to txtFeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipRelativeLayout activityMainTooltipframelayout;

  @NonNull
  public final View bgGradient;

  @NonNull
  public final SCTextView embedlyText;

  @NonNull
  public final SCTextView embedlyTitle;

  @NonNull
  public final SCTextView expandCollapse;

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

  @NonNull
  public final TextView tvVideoDuration;

  /**
   * Not found by id: bind fills it with the root view itself, so it is always the same object as
   * getRoot().
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  @NonNull
  public final RelativeLayout videoOverlayLayout1;

  @NonNull
  public final ImageView videoOverlayPostImage1;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup has
   * returned a non-null view.
   */
  private VideoPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipRelativeLayout activityMainTooltipframelayout, @NonNull View bgGradient,
      @NonNull SCTextView embedlyText, @NonNull SCTextView embedlyTitle,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout imageContainer, @NonNull ImageView postImage1,
      @NonNull RelativeLayout postImageContainer, @NonNull ExpandableTextView subHead,
      @NonNull RelativeLayout subHeadRl, @NonNull SCTextView thumbnailUrlNotFound,
      @NonNull TextView tvVideoDuration, @NonNull RelativeLayout txtFeed,
      @NonNull RelativeLayout txtFeedPost, @NonNull RelativeLayout videoOverlayLayout1,
      @NonNull ImageView videoOverlayPostImage1) {
    this.rootView = rootView;
    this.activityMainTooltipframelayout = activityMainTooltipframelayout;
    this.bgGradient = bgGradient;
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
    this.tvVideoDuration = tvVideoDuration;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
    this.videoOverlayLayout1 = videoOverlayLayout1;
    this.videoOverlayPostImage1 = videoOverlayPostImage1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so layout_ attributes on the root get no
   * LayoutParams from a container.
   */
  @NonNull
  public static VideoPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, so the parent only supplies LayoutParams and the
   * inflater returns the card root rather than the parent; the root is then added by hand when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static VideoPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the exception is thrown with the
    // root already attached to the parent.
    return bind(root);
  }

  /**
   * Returns a binding only when every required id resolves; the lookups run in a fixed order, so
   * if both embedly_text and sub_head are absent, id still holds R.id.embedly_text when the block
   * is left and only that name reaches the message.
   */
  @NonNull
  public static VideoPostCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activity_main_tooltipframelayout;
      // findViewById matches the root and its descendants at any depth; the generic result is cast
      // to the declared type, so a view with this id of another class fails with
      // ClassCastException rather than the missing-view error.
      ToolTipRelativeLayout activityMainTooltipframelayout = rootView.findViewById(id);
      if (activityMainTooltipframelayout == null) {
        break missingId;
      }

      id = R.id.bg_gradient;
      View bgGradient = rootView.findViewById(id);
      if (bgGradient == null) {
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

      id = R.id.tv_video_duration;
      TextView tvVideoDuration = rootView.findViewById(id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // No id check here: the root itself fills txtFeed, and a root that is not a RelativeLayout
      // throws ClassCastException at this cast.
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

      // Reached only after all sixteen lookups succeed; the root is cast again for the private
      // field, so rootView and txtFeed hold the same RelativeLayout.
      return new VideoPostCardBinding((RelativeLayout) rootView, activityMainTooltipframelayout,
          bgGradient, embedlyText, embedlyTitle, expandCollapse, expandableText, imageContainer,
          postImage1, postImageContainer, subHead, subHeadRl, thumbnailUrlNotFound, tvVideoDuration,
          txtFeed, txtFeedPost, videoOverlayLayout1, videoOverlayPostImage1);
    }
    // Reached only through a break, with id set to the failed lookup; getResourceName turns it
    // into a package:type/entry string, such as one ending in id/bg_gradient.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces here, at bind time, so a binding with a null field is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pin_promoted_post_card layout. It is a ConstraintLayout card with title and
 * description text, a feed text view, an image container, and a video thumbnail area with a play
 * button and fallback text. Callers either use inflate, which creates the tree and delegates to
 * bind, or call bind on a tree they already hold. bind checks each required child, so all public
 * fields are non-null, and pinPromotedPostCard is the root itself, the same object getRoot
 * returns.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PinPromotedPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView embedlyDescription;

  @NonNull
  public final SCTextView embedlyTitle;

  @NonNull
  public final SCTextView feedTextView;

  /**
   * Set from the root cast in bind rather than from a lookup, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout pinPromotedPostCard;

  @NonNull
  public final ConstraintLayout postImageContainer;

  @NonNull
  public final SCTextView thumbnailNotFound;

  @NonNull
  public final ImageView videoPlayButton;

  @NonNull
  public final RelativeLayout videoPlayContainer;

  @NonNull
  public final ImageView videoThumbnailImage;

  /**
   * Reached only from bind after every lookup has succeeded. It stores the references and does no
   * checking.
   */
  private PinPromotedPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView embedlyDescription, @NonNull SCTextView embedlyTitle,
      @NonNull SCTextView feedTextView, @NonNull ConstraintLayout pinPromotedPostCard,
      @NonNull ConstraintLayout postImageContainer, @NonNull SCTextView thumbnailNotFound,
      @NonNull ImageView videoPlayButton, @NonNull RelativeLayout videoPlayContainer,
      @NonNull ImageView videoThumbnailImage) {
    this.rootView = rootView;
    this.embedlyDescription = embedlyDescription;
    this.embedlyTitle = embedlyTitle;
    this.feedTextView = feedTextView;
    this.pinPromotedPostCard = pinPromotedPostCard;
    this.postImageContainer = postImageContainer;
    this.thumbnailNotFound = thumbnailNotFound;
    this.videoPlayButton = videoPlayButton;
    this.videoPlayContainer = videoPlayContainer;
    this.videoThumbnailImage = videoThumbnailImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPromotedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPromotedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pin_promoted_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPromotedPostCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so breaking out of this block leaves id pointing at the
    // first absent view. No later views are searched after that.
    missingId: {
      id = R.id.embedly_description;
      SCTextView embedlyDescription = rootView.findViewById(id);
      if (embedlyDescription == null) {
        break missingId;
      }

      id = R.id.embedly_title;
      SCTextView embedlyTitle = rootView.findViewById(id);
      if (embedlyTitle == null) {
        break missingId;
      }

      id = R.id.feed_text_view;
      SCTextView feedTextView = rootView.findViewById(id);
      if (feedTextView == null) {
        break missingId;
      }

      // The root cast comes before post_image_container is checked. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, even when a later child is also
      // missing.
      ConstraintLayout pinPromotedPostCard = (ConstraintLayout) rootView;

      id = R.id.post_image_container;
      ConstraintLayout postImageContainer = rootView.findViewById(id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.thumbnail_not_found;
      SCTextView thumbnailNotFound = rootView.findViewById(id);
      if (thumbnailNotFound == null) {
        break missingId;
      }

      id = R.id.video_play_button;
      ImageView videoPlayButton = rootView.findViewById(id);
      if (videoPlayButton == null) {
        break missingId;
      }

      id = R.id.video_play_container;
      RelativeLayout videoPlayContainer = rootView.findViewById(id);
      if (videoPlayContainer == null) {
        break missingId;
      }

      id = R.id.video_thumbnail_image;
      ImageView videoThumbnailImage = rootView.findViewById(id);
      if (videoThumbnailImage == null) {
        break missingId;
      }

      return new PinPromotedPostCardBinding((ConstraintLayout) rootView, embedlyDescription,
          embedlyTitle, feedTextView, pinPromotedPostCard, postImageContainer, thumbnailNotFound,
          videoPlayButton, videoPlayContainer, videoThumbnailImage);
    }
    // getResourceName turns the numeric id into a readable name such as
    // package:id/thumbnail_not_found for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

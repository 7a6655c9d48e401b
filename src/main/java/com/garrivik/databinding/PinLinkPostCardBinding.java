/*
 * Binds the pin link post card layout to typed public fields: link and feed text, an image
 * container and video thumbnail views. The inflate overloads build the view hierarchy and hand its
 * root to bind. bind resolves nine children by id, one after another, and builds the binding only
 * once all of them are found. A single missing view aborts with an exception naming it, so no
 * partial binding is returned.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PinLinkPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView feedTextView;

  @NonNull
  public final SCTextView linkDescription;

  @NonNull
  public final SCTextView linkTitle;

  /**
   * Refers to the root view itself, not to a child, and is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout pinLinkPostCard;

  /**
   * Found by id as a child ConstraintLayout, so it is separate from the root even though both have
   * the same type.
   */
  @NonNull
  public final ConstraintLayout postImageContainer;

  @NonNull
  public final CardView recognitionCardImageContainer;

  @NonNull
  public final SCTextView thumbnailNotFound;

  @NonNull
  public final ImageView videoPlayButton;

  @NonNull
  public final RelativeLayout videoPlayContainer;

  @NonNull
  public final ImageView videoThumbnailImage;

  private PinLinkPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView feedTextView, @NonNull SCTextView linkDescription,
      @NonNull SCTextView linkTitle, @NonNull ConstraintLayout pinLinkPostCard,
      @NonNull ConstraintLayout postImageContainer,
      @NonNull CardView recognitionCardImageContainer, @NonNull SCTextView thumbnailNotFound,
      @NonNull ImageView videoPlayButton, @NonNull RelativeLayout videoPlayContainer,
      @NonNull ImageView videoThumbnailImage) {
    this.rootView = rootView;
    this.feedTextView = feedTextView;
    this.linkDescription = linkDescription;
    this.linkTitle = linkTitle;
    this.pinLinkPostCard = pinLinkPostCard;
    this.postImageContainer = postImageContainer;
    this.recognitionCardImageContainer = recognitionCardImageContainer;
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
  public static PinLinkPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent. The root stays detached, and its XML layout_
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinLinkPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, and adding happens in the next step, so bind runs the same way whether
    // or not the root goes into parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pin_link_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinLinkPostCardBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the resource just looked up, so a break leaves the failing id for the message
    // built after the block.
    missingId: {
      id = R.id.feed_text_view;
      SCTextView feedTextView = rootView.findViewById(id);
      if (feedTextView == null) {
        break missingId;
      }

      id = R.id.link_description;
      SCTextView linkDescription = rootView.findViewById(id);
      if (linkDescription == null) {
        break missingId;
      }

      id = R.id.link_title;
      SCTextView linkTitle = rootView.findViewById(id);
      if (linkTitle == null) {
        break missingId;
      }

      // The root becomes the card view by cast alone. A root of the wrong class throws
      // ClassCastException after the first three lookups and before the rest.
      ConstraintLayout pinLinkPostCard = (ConstraintLayout) rootView;

      id = R.id.post_image_container;
      ConstraintLayout postImageContainer = rootView.findViewById(id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.recognition_card_image_container;
      CardView recognitionCardImageContainer = rootView.findViewById(id);
      if (recognitionCardImageContainer == null) {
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

      // Reached only when all nine lookups returned views. The root is cast again for the rootView
      // argument, which gives the same object as pinLinkPostCard.
      return new PinLinkPostCardBinding((ConstraintLayout) rootView, feedTextView, linkDescription,
          linkTitle, pinLinkPostCard, postImageContainer, recognitionCardImageContainer,
          thumbnailNotFound, videoPlayButton, videoPlayContainer, videoThumbnailImage);
    }
    // Example: with video_play_button absent, the first six lookups succeed and the seventh breaks
    // out with id set to that resource. The thrown message then ends in that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

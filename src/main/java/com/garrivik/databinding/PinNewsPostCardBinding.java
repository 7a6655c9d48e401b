/*
 * Gives typed access to the pin news post card: its root layout plus two children, a text view and
 * an image. inflate creates the layout and delegates to bind. bind looks up both children by id
 * and throws naming the first one absent, so a constructed binding holds no nulls.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PinNewsPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView newsContent;

  @NonNull
  public final ImageView newsImage;

  /**
   * Holds the root view itself, the same object as rootView, set from the cast in bind.
   */
  @NonNull
  public final ConstraintLayout pinSponsoredPostCard;

  private PinNewsPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView newsContent, @NonNull ImageView newsImage,
      @NonNull ConstraintLayout pinSponsoredPostCard) {
    this.rootView = rootView;
    this.newsContent = newsContent;
    this.newsImage = newsImage;
    this.pinSponsoredPostCard = pinSponsoredPostCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinNewsPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinNewsPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params for that parent.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pin_news_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinNewsPostCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.news_content;
      SCTextView newsContent = rootView.findViewById(id);
      if (newsContent == null) {
        break missingId;
      }

      id = R.id.news_image;
      ImageView newsImage = rootView.findViewById(id);
      if (newsImage == null) {
        break missingId;
      }

      // Only the two id lookups come before this cast. A root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      ConstraintLayout pinSponsoredPostCard = (ConstraintLayout) rootView;

      return new PinNewsPostCardBinding((ConstraintLayout) rootView, newsContent, newsImage,
          pinSponsoredPostCard);
    }
    // id is news_content or news_image, whichever lookup failed first, turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

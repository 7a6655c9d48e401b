/*
 * Binds the pin_sponsored_post_card layout, a ConstraintLayout card with an action button row, an
 * image container, and sponsored title and description text. inflate creates the tree and calls
 * bind. bind looks up each required child by id and either builds the binding or throws
 * NullPointerException naming the first missing one. pinSponsoredPostCard is the root itself.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PinSponsoredPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionButtonContainer;

  /**
   * Taken from the root by a cast in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout pinSponsoredPostCard;

  @NonNull
  public final RelativeLayout postImageContainer;

  @NonNull
  public final SCTextView sponsoredDescription;

  @NonNull
  public final SCTextView sponsoredTitle;

  private PinSponsoredPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionButtonContainer, @NonNull ConstraintLayout pinSponsoredPostCard,
      @NonNull RelativeLayout postImageContainer, @NonNull SCTextView sponsoredDescription,
      @NonNull SCTextView sponsoredTitle) {
    this.rootView = rootView;
    this.actionButtonContainer = actionButtonContainer;
    this.pinSponsoredPostCard = pinSponsoredPostCard;
    this.postImageContainer = postImageContainer;
    this.sponsoredDescription = sponsoredDescription;
    this.sponsoredTitle = sponsoredTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinSponsoredPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinSponsoredPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below rather than to the inflater, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pin_sponsored_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinSponsoredPostCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view. Because id is set before each search, it still holds
    // that view's id when break exits the block.
    missingId: {
      id = R.id.action_button_container;
      LinearLayout actionButtonContainer = rootView.findViewById(id);
      if (actionButtonContainer == null) {
        break missingId;
      }

      // Cast before the remaining lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here, even if post_image_container is also missing.
      ConstraintLayout pinSponsoredPostCard = (ConstraintLayout) rootView;

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = rootView.findViewById(id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.sponsored_description;
      SCTextView sponsoredDescription = rootView.findViewById(id);
      if (sponsoredDescription == null) {
        break missingId;
      }

      id = R.id.sponsored_title;
      SCTextView sponsoredTitle = rootView.findViewById(id);
      if (sponsoredTitle == null) {
        break missingId;
      }

      return new PinSponsoredPostCardBinding((ConstraintLayout) rootView, actionButtonContainer,
          pinSponsoredPostCard, postImageContainer, sponsoredDescription, sponsoredTitle);
    }
    // Example: if every child exists except sponsored_title, id holds R.id.sponsored_title, and
    // the exception message ends with a name like package:id/sponsored_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the like_view_card_ui tree: a LinearLayout root with a CardView, two CircularImageViews,
 * five text views and a plain separator View. inflate creates the tree and delegates to bind,
 * which resolves all nine children in a fixed order and stops at the first one missing. The
 * resulting holder keeps only final references to views inside that one tree.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LikeViewCardUiBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final CircularImageView individualNamePhoto;

  /**
   * Typed as plain View, so bind does no cast on it and any widget type with this id is accepted.
   */
  @NonNull
  public final View simpleDotSeperator;

  @NonNull
  public final SCTextView timeDiff;

  @NonNull
  public final SCTextView userContact;

  @NonNull
  public final SCTextView userDesignation;

  @NonNull
  public final SCTextView userName;

  @NonNull
  public final CircularImageView userPhoto;

  private LikeViewCardUiBinding(@NonNull LinearLayout rootView, @NonNull CardView cv,
      @NonNull SCTextView individualName, @NonNull CircularImageView individualNamePhoto,
      @NonNull View simpleDotSeperator, @NonNull SCTextView timeDiff,
      @NonNull SCTextView userContact, @NonNull SCTextView userDesignation,
      @NonNull SCTextView userName, @NonNull CircularImageView userPhoto) {
    this.rootView = rootView;
    this.cv = cv;
    this.individualName = individualName;
    this.individualNamePhoto = individualNamePhoto;
    this.simpleDotSeperator = simpleDotSeperator;
    this.timeDiff = timeDiff;
    this.userContact = userContact;
    this.userDesignation = userDesignation;
    this.userName = userName;
    this.userPhoto = userPhoto;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikeViewCardUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikeViewCardUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching is done by addView below, so the method
    // returns this layout's root, not the parent.
    View root = inflater.inflate(R.layout.like_view_card_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikeViewCardUiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups go cv, individual_name, individual_name_photo, simple_dot_seperator, timeDiff,
    // userContact, user_designation, user_name, user_photo. With individual_name_photo missing,
    // the first two succeed, id is left at R.id.individual_name_photo, and the last six are never
    // looked up.
    missingId: {
      id = R.id.cv;
      CardView cv = (CardView) rootView.findViewById(id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.individual_name;
      SCTextView individualName = (SCTextView) rootView.findViewById(id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.individual_name_photo;
      // The cast throws ClassCastException if the view with this id is not a CircularImageView,
      // which is a different failure from the missing-view exception below.
      CircularImageView individualNamePhoto = (CircularImageView) rootView.findViewById(id);
      if (individualNamePhoto == null) {
        break missingId;
      }

      id = R.id.simple_dot_seperator;
      // No cast here, matching the plain View field.
      View simpleDotSeperator = rootView.findViewById(id);
      if (simpleDotSeperator == null) {
        break missingId;
      }

      id = R.id.timeDiff;
      SCTextView timeDiff = (SCTextView) rootView.findViewById(id);
      if (timeDiff == null) {
        break missingId;
      }

      id = R.id.userContact;
      SCTextView userContact = (SCTextView) rootView.findViewById(id);
      if (userContact == null) {
        break missingId;
      }

      id = R.id.user_designation;
      SCTextView userDesignation = (SCTextView) rootView.findViewById(id);
      if (userDesignation == null) {
        break missingId;
      }

      id = R.id.user_name;
      SCTextView userName = (SCTextView) rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      CircularImageView userPhoto = (CircularImageView) rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      return new LikeViewCardUiBinding((LinearLayout) rootView, cv, individualName,
          individualNamePhoto, simpleDotSeperator, timeDiff, userContact, userDesignation, userName,
          userPhoto);
    }
    // Builds the message from the id left by the break; for example, it names user_photo when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

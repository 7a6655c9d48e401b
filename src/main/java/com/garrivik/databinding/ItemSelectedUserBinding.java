/*
 * Binds the item_selected_user layout: two circular images, a name text and an image text under a
 * ConstraintLayout root that is also exposed as parentLayout. inflate creates the view and hands
 * it to bind. bind fills every field or throws, naming the first absent ID.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemSelectedUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularImageView ivClose;

  @NonNull
  public final CircularImageView ivUserImage;

  /**
   * This is not a child view. bind assigns the root itself here, so parentLayout and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView tvUserName;

  @NonNull
  public final SCTextView userImageTxt;

  private ItemSelectedUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularImageView ivClose, @NonNull CircularImageView ivUserImage,
      @NonNull ConstraintLayout parentLayout, @NonNull SCTextView tvUserName,
      @NonNull SCTextView userImageTxt) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivUserImage = ivUserImage;
    this.parentLayout = parentLayout;
    this.tvUserName = tvUserName;
    this.userImageTxt = userImageTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root because attachToRoot is false; bind relies on that for both of its
    // casts.
    View root = inflater.inflate(R.layout.item_selected_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedUserBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_close;
      CircularImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_user_image;
      CircularImageView ivUserImage = rootView.findViewById(id);
      if (ivUserImage == null) {
        break missingId;
      }

      // The root is assigned here, between lookups, following field order, and needs no null
      // check. Because the cast comes after the iv_close and iv_user_image lookups, a missing
      // iv_close is reported before a wrong root type would be.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_user_name;
      SCTextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.user_image_txt;
      SCTextView userImageTxt = rootView.findViewById(id);
      if (userImageTxt == null) {
        // user_image_txt is checked last, so it is reported only when every other child is
        // present.
        break missingId;
      }

      return new ItemSelectedUserBinding((ConstraintLayout) rootView, ivClose, ivUserImage,
          parentLayout, tvUserName, userImageTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

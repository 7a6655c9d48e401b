/*
 * Gives typed access to the views of the live-camera top action bar: three image views, a text
 * view, and the RelativeLayout root itself. inflate and bind both finish in bind. bind finds each
 * child by id in a fixed order and throws a NullPointerException naming the first absent one. The
 * root also serves as the topActionBar field.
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
import com.garrivik.milestone.views.custom.SCTextView;

public final class TopActionBarInLiveCameraBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final ImageView galleryButton;

  /**
   * Same object that getRoot returns, taken by cast rather than by id.
   */
  @NonNull
  public final RelativeLayout topActionBar;

  @NonNull
  public final SCTextView tvJoin;

  private TopActionBarInLiveCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView flashButton,
      @NonNull ImageView galleryButton, @NonNull RelativeLayout topActionBar,
      @NonNull SCTextView tvJoin) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.flashButton = flashButton;
    this.galleryButton = galleryButton;
    this.topActionBar = topActionBar;
    this.tvJoin = tvJoin;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopActionBarInLiveCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the view is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopActionBarInLiveCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root and only borrows the parent's
    // layout parameters. addView attaches the root afterwards, and it fails when attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.top_action_bar_in_live_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopActionBarInLiveCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.flash_button;
      ImageView flashButton = rootView.findViewById(id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.gallery_button;
      ImageView galleryButton = rootView.findViewById(id);
      if (galleryButton == null) {
        break missingId;
      }

      // The cast precedes the tv_join lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even if tv_join is also missing.
      RelativeLayout topActionBar = (RelativeLayout) rootView;

      id = R.id.tv_join;
      SCTextView tvJoin = rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      return new TopActionBarInLiveCameraBinding((RelativeLayout) rootView, closeButton, flashButton,
          galleryButton, topActionBar, tvJoin);
    }
    // If gallery_button is absent, id holds R.id.gallery_button here and the message ends with
    // that resource's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated post_image_view_2 tree and keeps references to its two image views. The
 * inflate overloads build the tree and pass it to bind, which looks up both images by ID and
 * throws if either is missing.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class PostImageView2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ImageView postImage2;

  private PostImageView2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView postImage1,
      @NonNull ImageView postImage2) {
    this.rootView = rootView;
    this.postImage1 = postImage1;
    this.postImage2 = postImage2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostImageView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostImageView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets this layout's root, not the parent; adding to the parent
    // happens only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.post_image_view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostImageView2Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // post_image_1 is searched first, so if both images are absent only post_image_1 is reported.
    missingId: {
      id = R.id.post_image_1;
      ImageView postImage1 = rootView.findViewById(id);
      if (postImage1 == null) {
        break missingId;
      }

      id = R.id.post_image_2;
      ImageView postImage2 = rootView.findViewById(id);
      if (postImage2 == null) {
        break missingId;
      }

      return new PostImageView2Binding((RelativeLayout) rootView, postImage1, postImage2);
    }
    // For example, with post_image_1 present and post_image_2 absent, id is R.id.post_image_2 and
    // the message ends with package:id/post_image_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated post_image_view_3_landscape tree and keeps references to its three image
 * views, their two frame containers and the image count label. The inflate overloads create the
 * tree and pass it to bind, which resolves each of the six children by ID and hands them to the
 * private constructor. bind throws on the first absent child, so a returned binding has every
 * field set.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PostImageView3LandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout firstImageContainer;

  @NonNull
  public final SCTextView imageCount;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ImageView postImage2;

  @NonNull
  public final ImageView postImage3;

  @NonNull
  public final FrameLayout secondaryImageContainer;

  private PostImageView3LandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout firstImageContainer, @NonNull SCTextView imageCount,
      @NonNull ImageView postImage1, @NonNull ImageView postImage2, @NonNull ImageView postImage3,
      @NonNull FrameLayout secondaryImageContainer) {
    this.rootView = rootView;
    this.firstImageContainer = firstImageContainer;
    this.imageCount = imageCount;
    this.postImage1 = postImage1;
    this.postImage2 = postImage2;
    this.postImage3 = postImage3;
    this.secondaryImageContainer = secondaryImageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostImageView3LandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostImageView3LandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind always receives this layout's root; a non-null
    // parent, if passed, still supplies its layout params.
    View root = inflater.inflate(R.layout.post_image_view_3_landscape, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostImageView3LandscapeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup, so the break leaves it naming the first child absent in this
    // order.
    missingId: {
      id = R.id.first_image_container;
      FrameLayout firstImageContainer = rootView.findViewById(id);
      if (firstImageContainer == null) {
        break missingId;
      }

      id = R.id.image_count;
      SCTextView imageCount = rootView.findViewById(id);
      if (imageCount == null) {
        break missingId;
      }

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

      id = R.id.post_image_3;
      ImageView postImage3 = rootView.findViewById(id);
      if (postImage3 == null) {
        break missingId;
      }

      id = R.id.secondary_image_container;
      FrameLayout secondaryImageContainer = rootView.findViewById(id);
      if (secondaryImageContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new PostImageView3LandscapeBinding((RelativeLayout) rootView, firstImageContainer,
          imageCount, postImage1, postImage2, postImage3, secondaryImageContainer);
    }
    // For example, if post_image_3 is the only absent child, id is R.id.post_image_3 and the
    // message ends with package:id/post_image_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

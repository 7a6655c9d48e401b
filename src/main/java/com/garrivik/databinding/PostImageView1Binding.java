/*
 * Wraps one inflated post_image_view_1 tree and keeps a reference to its single image view. The
 * inflate overloads build the tree and pass it to bind, which finds the image by ID and throws if
 * it is absent.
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

public final class PostImageView1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView postImage;

  private PostImageView1Binding(@NonNull RelativeLayout rootView, @NonNull ImageView postImage) {
    this.rootView = rootView;
    this.postImage = postImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostImageView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostImageView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is this layout's root; a non-null parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.post_image_view_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostImageView1Binding bind(@NonNull View rootView) {
    // Looks up the required child view; if it is missing it is reported by its ID.
    int id;
    // With one lookup, a break here always means post_image was not found.
    missingId: {
      id = R.id.post_image;
      ImageView postImage = rootView.findViewById(id);
      if (postImage == null) {
        break missingId;
      }

      return new PostImageView1Binding((RelativeLayout) rootView, postImage);
    }
    // The message ends with the full resource name of post_image, in the form
    // package:id/post_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

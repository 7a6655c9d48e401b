/*
 * Wraps a row of two avatar slots under a LinearLayout root. The first slot is bound through
 * ViewLikedCircleImageRootBinding and the second through ViewLikedCircleImageCroppedRootBinding.
 * inflate builds the tree, bind resolves image_0 and then image_1 and wraps each in its nested
 * binding, and the constructor stores the results.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class ViewLikedTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewLikedCircleImageRootBinding image0;

  @NonNull
  public final ViewLikedCircleImageCroppedRootBinding image1;

  private ViewLikedTwoBinding(@NonNull LinearLayout rootView,
      @NonNull ViewLikedCircleImageRootBinding image0,
      @NonNull ViewLikedCircleImageCroppedRootBinding image1) {
    this.rootView = rootView;
    this.image0 = image0;
    this.image1 = image1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikedTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikedTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the row root. Attaching is done by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_liked_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikedTwoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.image_0;
      // Example: if image_0 is present but image_1 is absent, binding_image0 has already been
      // built when the block breaks. The exception names image_1, and the nested binding built for
      // image_0 is simply dropped.
      View image0 = rootView.findViewById(id);
      if (image0 == null) {
        break missingId;
      }
      ViewLikedCircleImageRootBinding binding_image0 = ViewLikedCircleImageRootBinding.bind(image0);

      id = R.id.image_1;
      View image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }
      ViewLikedCircleImageCroppedRootBinding binding_image1 = ViewLikedCircleImageCroppedRootBinding.bind(image1);

      // A root that is not a LinearLayout throws ClassCastException here, after both slots have
      // been bound.
      return new ViewLikedTwoBinding((LinearLayout) rootView, binding_image0, binding_image1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

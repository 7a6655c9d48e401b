/*
 * Wraps a row of three avatar slots under a LinearLayout root. bind finds each slot by id and
 * hands it to a nested binding: ViewLikedCircleImageRootBinding for the first slot and
 * ViewLikedCircleImageCroppedRootBinding for the other two. Callers reach the views inside each
 * slot through image0, image1 and image2. Slots are handled strictly in order, and each nested
 * bind runs before the next slot is looked up.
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

public final class ViewLikedThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * image0 uses a different binding class from image1 and image2, so code that works on all three
   * slots must treat the first one separately.
   */
  @NonNull
  public final ViewLikedCircleImageRootBinding image0;

  @NonNull
  public final ViewLikedCircleImageCroppedRootBinding image1;

  @NonNull
  public final ViewLikedCircleImageCroppedRootBinding image2;

  private ViewLikedThreeBinding(@NonNull LinearLayout rootView,
      @NonNull ViewLikedCircleImageRootBinding image0,
      @NonNull ViewLikedCircleImageCroppedRootBinding image1,
      @NonNull ViewLikedCircleImageCroppedRootBinding image2) {
    this.rootView = rootView;
    this.image0 = image0;
    this.image1 = image1;
    this.image2 = image2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikedThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikedThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_liked_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikedThreeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.image_0;
      // Typed as plain View, because only the nested binding needs the slot's concrete type.
      View image0 = rootView.findViewById(id);
      if (image0 == null) {
        break missingId;
      }
      // Any check inside the slot happens in the nested class's bind; this method's missingId path
      // covers only the slot ids themselves. Because the nested bind runs here, image_0's contents
      // are handled before image_1 is even looked up.
      ViewLikedCircleImageRootBinding binding_image0 = ViewLikedCircleImageRootBinding.bind(image0);

      id = R.id.image_1;
      View image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }
      // image_1 and image_2 go through the same nested class, so both slots must contain the same
      // set of child views.
      ViewLikedCircleImageCroppedRootBinding binding_image1 = ViewLikedCircleImageCroppedRootBinding.bind(image1);

      id = R.id.image_2;
      View image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }
      ViewLikedCircleImageCroppedRootBinding binding_image2 = ViewLikedCircleImageCroppedRootBinding.bind(image2);

      // The LinearLayout cast runs only after all three slots are bound. A root of another class
      // therefore throws ClassCastException at this point.
      return new ViewLikedThreeBinding((LinearLayout) rootView, binding_image0, binding_image1,
          binding_image2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pin_post_image_view_2 layout. It has a ConstraintLayout root and four children: an
 * image count TextView, two ImageViews, and a FrameLayout around the second image. inflate builds
 * the tree and passes it to bind, which finds every child by id and throws if any is absent, so
 * each public field is non-null once the object exists.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class PinPostImageView2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ImageView postImage2;

  @NonNull
  public final FrameLayout postImage2Container;

  private PinPostImageView2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView imageCount,
      @NonNull ImageView postImage1, @NonNull ImageView postImage2,
      @NonNull FrameLayout postImage2Container) {
    this.rootView = rootView;
    this.imageCount = imageCount;
    this.postImage1 = postImage1;
    this.postImage2 = postImage2;
    this.postImage2Container = postImage2Container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPostImageView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPostImageView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when attaching is requested, because the root is
    // added by hand next. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.pin_post_image_view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPostImageView2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id always holds the id of the view being fetched. A break
    // therefore leaves the missing view's id for the error below.
    missingId: {
      id = R.id.image_count;
      TextView imageCount = rootView.findViewById(id);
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

      id = R.id.post_image_2_container;
      FrameLayout postImage2Container = rootView.findViewById(id);
      if (postImage2Container == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. Here it runs
      // only after all four children were found.
      return new PinPostImageView2Binding((ConstraintLayout) rootView, imageCount, postImage1,
          postImage2, postImage2Container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

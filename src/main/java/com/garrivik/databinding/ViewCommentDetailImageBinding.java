/*
 * Holds typed references to two Guideline children, three ImageView thumbnails and a count text
 * from the view_comment_detail_image layout, which is rooted at a ConstraintLayout. inflate
 * creates the layout and delegates to bind, which looks up all six children and returns a holder
 * only when each one is found. A missing child stops binding with a NullPointerException that
 * carries the resource name, so no holder is ever returned with a null field.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ViewCommentDetailImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageThumbnail1;

  @NonNull
  public final ImageView imageThumbnail2;

  @NonNull
  public final ImageView imageThumbnail3;

  @NonNull
  public final SCTextView tvImageCount;

  private ViewCommentDetailImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull ImageView imageThumbnail1, @NonNull ImageView imageThumbnail2,
      @NonNull ImageView imageThumbnail3, @NonNull SCTextView tvImageCount) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.imageThumbnail1 = imageThumbnail1;
    this.imageThumbnail2 = imageThumbnail2;
    this.imageThumbnail3 = imageThumbnail3;
    this.tvImageCount = tvImageCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentDetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params to the root here. Attaching is done below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_comment_detail_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentDetailImageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Guidelines are required like the other children, so a layout without guideline_1 or
      // guideline_2 fails to bind.
      Guideline guideline1 = rootView.findViewById(R.id.guideline_1);
      if (guideline1 == null) {
        id = R.id.guideline_1;
        break missingId;
      }

      Guideline guideline2 = rootView.findViewById(R.id.guideline_2);
      if (guideline2 == null) {
        id = R.id.guideline_2;
        break missingId;
      }

      // The three thumbnails are checked in numeric order. If image_thumbnail_2 and
      // image_thumbnail_3 are both absent, image_thumbnail_2 is the one reported.
      ImageView imageThumbnail1 = rootView.findViewById(R.id.image_thumbnail_1);
      if (imageThumbnail1 == null) {
        id = R.id.image_thumbnail_1;
        break missingId;
      }

      ImageView imageThumbnail2 = rootView.findViewById(R.id.image_thumbnail_2);
      if (imageThumbnail2 == null) {
        id = R.id.image_thumbnail_2;
        break missingId;
      }

      ImageView imageThumbnail3 = rootView.findViewById(R.id.image_thumbnail_3);
      if (imageThumbnail3 == null) {
        id = R.id.image_thumbnail_3;
        break missingId;
      }

      SCTextView tvImageCount = rootView.findViewById(R.id.tv_image_count);
      if (tvImageCount == null) {
        id = R.id.tv_image_count;
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout root is of
      // another type.
      return new ViewCommentDetailImageBinding((ConstraintLayout) rootView, guideline1, guideline2,
          imageThumbnail1, imageThumbnail2, imageThumbnail3, tvImageCount);
    }
    // Reached only through a break, with id naming the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

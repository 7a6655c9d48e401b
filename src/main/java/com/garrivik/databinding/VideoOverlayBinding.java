/*
 * Binds the video_overlay tree into one object: a RelativeLayout holding a background view, two
 * custom text views and an image view. Either inflate path ends in bind, which looks up the four
 * children in order. It aliases the root as videoOverlayLayout1 and throws naming the first id it
 * cannot find.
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
import com.garrivik.milestone.views.custom.SCTextView;

public final class VideoOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class under bg_gradient is accepted without a cast failure.
   */
  @NonNull
  public final View bgGradient;

  @NonNull
  public final SCTextView thumbnailUrlNotFound;

  @NonNull
  public final SCTextView tvVideoDuration;

  /**
   * Same instance as rootView, assigned by cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout videoOverlayLayout1;

  @NonNull
  public final ImageView videoOverlayPostImage1;

  private VideoOverlayBinding(@NonNull RelativeLayout rootView, @NonNull View bgGradient,
      @NonNull SCTextView thumbnailUrlNotFound, @NonNull SCTextView tvVideoDuration,
      @NonNull RelativeLayout videoOverlayLayout1, @NonNull ImageView videoOverlayPostImage1) {
    this.rootView = rootView;
    this.bgGradient = bgGradient;
    this.thumbnailUrlNotFound = thumbnailUrlNotFound;
    this.tvVideoDuration = tvVideoDuration;
    this.videoOverlayLayout1 = videoOverlayLayout1;
    this.videoOverlayPostImage1 = videoOverlayPostImage1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This call only creates the tree, using the parent's layout parameters if a parent is given.
    // addView below attaches it, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.video_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bg_gradient;
      View bgGradient = rootView.findViewById(id);
      if (bgGradient == null) {
        break missingId;
      }

      id = R.id.thumbnail_url_not_found;
      SCTextView thumbnailUrlNotFound = rootView.findViewById(id);
      if (thumbnailUrlNotFound == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      SCTextView tvVideoDuration = rootView.findViewById(id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      RelativeLayout videoOverlayLayout1 = (RelativeLayout) rootView;

      id = R.id.video_overlay_post_image_1;
      ImageView videoOverlayPostImage1 = rootView.findViewById(id);
      if (videoOverlayPostImage1 == null) {
        break missingId;
      }

      // rootView is passed twice here, once as the binding root and once as videoOverlayLayout1.
      // Both casts throw ClassCastException if the layout's root is not a RelativeLayout.
      return new VideoOverlayBinding((RelativeLayout) rootView, bgGradient, thumbnailUrlNotFound,
          tvVideoDuration, videoOverlayLayout1, videoOverlayPostImage1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the play icon and thumbnail images in the view_comment_detail_video
 * layout, which is rooted at a ConstraintLayout. inflate builds the layout and delegates to bind.
 * bind requires both images and throws a NullPointerException naming the first one not found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class ViewCommentDetailVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView videoThumbnail;

  private ViewCommentDetailVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPlay,
      @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentDetailVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params at this step. Attaching is done below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_comment_detail_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentDetailVideoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // iv_play is checked first, so when both images are missing the message names iv_play, not
      // video_thumbnail.
      ImageView ivPlay = rootView.findViewById(R.id.iv_play);
      if (ivPlay == null) {
        id = R.id.iv_play;
        break missingId;
      }

      ImageView videoThumbnail = rootView.findViewById(R.id.video_thumbnail);
      if (videoThumbnail == null) {
        id = R.id.video_thumbnail;
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the root is another view type.
      return new ViewCommentDetailVideoBinding((ConstraintLayout) rootView, ivPlay, videoThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

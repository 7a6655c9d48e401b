/*
 * Binds the pin_post_image_view layout, whose root is a FrameLayout holding a post image and a
 * video play button. inflate creates the views, and bind fetches both children by id. If either is
 * absent, bind throws NullPointerException with the missing id's resource name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class PinPostImageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView postImage;

  @NonNull
  public final ImageView videoPlayButton;

  private PinPostImageViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView postImage,
      @NonNull ImageView videoPlayButton) {
    this.rootView = rootView;
    this.postImage = postImage;
    this.videoPlayButton = videoPlayButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPostImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPostImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached only by the explicit addView below. Passing parent here still lets the
    // inflater build layout params for the root.
    View root = inflater.inflate(R.layout.pin_post_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPostImageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.post_image;
      ImageView postImage = rootView.findViewById(id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.video_play_button;
      ImageView videoPlayButton = rootView.findViewById(id);
      if (videoPlayButton == null) {
        break missingId;
      }

      // This binding requires a FrameLayout root, not a ConstraintLayout; any other root type
      // makes this cast throw ClassCastException.
      return new PinPostImageViewBinding((FrameLayout) rootView, postImage, videoPlayButton);
    }
    // Example: when post_image exists but video_play_button does not, id is still
    // R.id.video_play_button, and its name, in the form package:id/video_play_button, ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

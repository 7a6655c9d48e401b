/*
 * Binds the cue_video_preview layout and exposes its two image children as final fields; inflate
 * only creates the tree, and bind confirms both children exist beneath a RelativeLayout root
 * before building the binding.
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

public final class CueVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRemoveVideo;

  @NonNull
  public final ImageView videoPreview;

  private CueVideoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRemoveVideo, @NonNull ImageView videoPreview) {
    this.rootView = rootView;
    this.ivRemoveVideo = ivRemoveVideo;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CueVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CueVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create suitable LayoutParams; attaching happens
    // separately below, so the returned root is the same whether or not attachToParent is set.
    View root = inflater.inflate(R.layout.cue_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CueVideoPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, so when both children are absent the exception names
      // iv_remove_Video, the first one checked.
      id = R.id.iv_remove_Video;
      ImageView ivRemoveVideo = rootView.findViewById(id);
      if (ivRemoveVideo == null) {
        break missingId;
      }

      id = R.id.videoPreview;
      ImageView videoPreview = rootView.findViewById(id);
      if (videoPreview == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires the root passed to bind to be
      // a RelativeLayout.
      return new CueVideoPreviewBinding((RelativeLayout) rootView, ivRemoveVideo, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

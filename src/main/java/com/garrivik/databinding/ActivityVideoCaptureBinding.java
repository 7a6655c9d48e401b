/*
 * Binds the activity_video_capture layout, a ConstraintLayout tree that must hold a
 * K4LVideoTrimmer with the ID timeLine. inflate creates the tree and delegates to bind, which
 * finds the trimmer once and keeps it in a final field. A missing trimmer ends in a
 * NullPointerException carrying its resource name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public final class ActivityVideoCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child view this binding exposes. It is found anywhere under the root by its ID.
   */
  @NonNull
  public final K4LVideoTrimmer timeLine;

  private ActivityVideoCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull K4LVideoTrimmer timeLine) {
    this.rootView = rootView;
    this.timeLine = timeLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters here; addView below attaches the root
    // only when asked.
    View root = inflater.inflate(R.layout.activity_video_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCaptureBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.timeLine;
      K4LVideoTrimmer timeLine = rootView.findViewById(id);
      if (timeLine == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws a ClassCastException instead of
      // the missing-view error.
      return new ActivityVideoCaptureBinding((ConstraintLayout) rootView, timeLine);
    }
    // Here id is always R.id.timeLine, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

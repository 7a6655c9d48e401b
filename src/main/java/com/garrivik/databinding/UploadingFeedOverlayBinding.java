/*
 * Gives typed access to the uploading_feed_overlay tree: a RelativeLayout root with cancel and
 * retry image views, a circular progress bar from an external library, and a FrameLayout. inflate
 * creates the tree detached, optionally adds it to a parent, then delegates to bind. bind resolves
 * the four child ids in order and stops at the first missing one by throwing with its resource
 * name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.garrivik.R;

public final class UploadingFeedOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancelProgress;

  @NonNull
  public final CircularProgressBar circularProgress;

  @NonNull
  public final FrameLayout overlayRootview;

  @NonNull
  public final ImageView retryUpload;

  /**
   * Holds the root view itself, so this field and getRoot return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlOverlay;

  private UploadingFeedOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cancelProgress, @NonNull CircularProgressBar circularProgress,
      @NonNull FrameLayout overlayRootview, @NonNull ImageView retryUpload,
      @NonNull RelativeLayout rlOverlay) {
    this.rootView = rootView;
    this.cancelProgress = cancelProgress;
    this.circularProgress = circularProgress;
    this.overlayRootview = overlayRootview;
    this.retryUpload = retryUpload;
    this.rlOverlay = rlOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingFeedOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingFeedOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument false keeps the inflater from attaching; the parent, when given, only
    // supplies layout parameters. Attachment is done below, so the single return path through bind
    // works the same either way.
    View root = inflater.inflate(R.layout.uploading_feed_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingFeedOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cancel_progress;
      ImageView cancelProgress = rootView.findViewById(id);
      if (cancelProgress == null) {
        break missingId;
      }

      id = R.id.circular_progress;
      CircularProgressBar circularProgress = rootView.findViewById(id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.overlay_rootview;
      FrameLayout overlayRootview = rootView.findViewById(id);
      if (overlayRootview == null) {
        break missingId;
      }

      id = R.id.retry_upload;
      ImageView retryUpload = rootView.findViewById(id);
      if (retryUpload == null) {
        break missingId;
      }

      // Cast rather than looked up, so it needs no null check. If the tree's root is not a
      // RelativeLayout, this cast throws ClassCastException instead of the missing-view exception.
      RelativeLayout rlOverlay = (RelativeLayout) rootView;

      return new UploadingFeedOverlayBinding((RelativeLayout) rootView, cancelProgress,
          circularProgress, overlayRootview, retryUpload, rlOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

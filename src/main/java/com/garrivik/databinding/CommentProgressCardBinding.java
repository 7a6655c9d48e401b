/*
 * Binds the comment_progress_card layout, whose root is a ConstraintLayout, to typed references
 * for eight views. Two of these are ConstraintLayout Groups. Both inflate overloads inflate
 * without attaching, optionally add the root to the parent, and pass it to bind. bind resolves
 * each id in a fixed order and throws at the first one that is missing. When every view is
 * present, bind hands them to the private constructor. The fields are final and non-null, so
 * callers can switch between the views through these references alone.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Binding for comment_progress_card.xml.
 */
public final class CommentProgressCardBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A ConstraintLayout Group applies the visibility set on it to the views it references, rather
   * than laying them out as a container.
   */
  @NonNull
  public final Group progressBarLayout;

  @NonNull
  public final SCTextView tvTapToRetry;

  @NonNull
  public final SCTextView tvUploadFailed;

  @NonNull
  public final SCTextView tvUploadStatus;

  /**
   * Also a Group, so changing its visibility shows or hides every view it references together.
   */
  @NonNull
  public final Group uploadFailedLayout;

  /**
   * Private, so instances come only from bind, once all eight views have been found.
   */
  private CommentProgressCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivError,
      @NonNull ImageView ivRemove, @NonNull ProgressBar progressBar,
      @NonNull Group progressBarLayout, @NonNull SCTextView tvTapToRetry,
      @NonNull SCTextView tvUploadFailed, @NonNull SCTextView tvUploadStatus,
      @NonNull Group uploadFailedLayout) {
    this.rootView = rootView;
    this.ivError = ivError;
    this.ivRemove = ivRemove;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.tvTapToRetry = tvTapToRetry;
    this.tvUploadFailed = tvUploadFailed;
    this.tvUploadStatus = tvUploadStatus;
    this.uploadFailedLayout = uploadFailedLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentProgressCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards a null parent and no attachment, so the root's layout params get no parent to build
    // from.
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; the parent, if given, only shapes the root's layout params. A true
   * attachToParent needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static CommentProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_progress_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentProgressCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before each lookup. If progress_bar_layout is missing, id stays
    // R.id.progress_bar_layout, and the four lookups after it are skipped.
    missingId: {
      id = R.id.iv_error;
      ImageView ivError = rootView.findViewById(id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = rootView.findViewById(id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_layout;
      // The found view must be a Group, or the assignment fails with a ClassCastException before
      // the null check.
      Group progressBarLayout = rootView.findViewById(id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.tv_tap_to_retry;
      SCTextView tvTapToRetry = rootView.findViewById(id);
      if (tvTapToRetry == null) {
        break missingId;
      }

      id = R.id.tv_upload_failed;
      SCTextView tvUploadFailed = rootView.findViewById(id);
      if (tvUploadFailed == null) {
        break missingId;
      }

      id = R.id.tv_upload_status;
      SCTextView tvUploadStatus = rootView.findViewById(id);
      if (tvUploadStatus == null) {
        break missingId;
      }

      id = R.id.upload_failed_layout;
      Group uploadFailedLayout = rootView.findViewById(id);
      if (uploadFailedLayout == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout, even after every lookup has
      // passed.
      return new CommentProgressCardBinding((ConstraintLayout) rootView, ivError, ivRemove,
          progressBar, progressBarLayout, tvTapToRetry, tvUploadFailed, tvUploadStatus,
          uploadFailedLayout);
    }
    // getResourceName converts the failed id to package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the video progress card, whose root is a
 * ConstraintLayout. Either inflate overload inflates the layout and hands the root to bind. bind
 * looks up nine children by id, uses the root itself as rlContainer, and throws on the first
 * missing child. VideoProgressCardChatBinding also calls bind directly on a card it finds inside
 * its own layout, so every check here runs again for each chat card it binds.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class VideoProgessCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView PostStatus;

  @NonNull
  public final AppCompatImageView cancelVideo;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar imageDownloadProgressBar;

  @NonNull
  public final ProgressBar progressVideo;

  /**
   * Set from the root in bind and never looked up by id.
   */
  @NonNull
  public final ConstraintLayout rlContainer;

  @NonNull
  public final SCTextView tapRetry;

  @NonNull
  public final SCTextView tvAttachmentCount;

  @NonNull
  public final ImageView videoIcon;

  @NonNull
  public final ConstraintLayout videoIconContainer;

  /**
   * Called only from bind, after each view argument has been checked for null.
   */
  private VideoProgessCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView PostStatus, @NonNull AppCompatImageView cancelVideo,
      @NonNull Guideline guideline, @NonNull ProgressBar imageDownloadProgressBar,
      @NonNull ProgressBar progressVideo, @NonNull ConstraintLayout rlContainer,
      @NonNull SCTextView tapRetry, @NonNull SCTextView tvAttachmentCount,
      @NonNull ImageView videoIcon, @NonNull ConstraintLayout videoIconContainer) {
    this.rootView = rootView;
    this.PostStatus = PostStatus;
    this.cancelVideo = cancelVideo;
    this.guideline = guideline;
    this.imageDownloadProgressBar = imageDownloadProgressBar;
    this.progressVideo = progressVideo;
    this.rlContainer = rlContainer;
    this.tapRetry = tapRetry;
    this.tvAttachmentCount = tvAttachmentCount;
    this.videoIcon = videoIcon;
    this.videoIconContainer = videoIconContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams and nothing is
   * attached.
   */
  @NonNull
  public static VideoProgessCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the card root; attaching happens
   * separately and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static VideoProgessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_progess_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides which id is reported when several are missing: PostStatus is
   * checked first and video_icon_container last.
   */
  @NonNull
  public static VideoProgessCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.PostStatus;
      SCTextView PostStatus = rootView.findViewById(id);
      if (PostStatus == null) {
        break missingId;
      }

      id = R.id.cancel_video;
      AppCompatImageView cancelVideo = rootView.findViewById(id);
      if (cancelVideo == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_download_progress_bar;
      ProgressBar imageDownloadProgressBar = rootView.findViewById(id);
      if (imageDownloadProgressBar == null) {
        break missingId;
      }

      id = R.id.progressVideo;
      ProgressBar progressVideo = rootView.findViewById(id);
      if (progressVideo == null) {
        break missingId;
      }

      // The root stands in for rlContainer, so the passed view must be a ConstraintLayout; any
      // other type throws ClassCastException here, after five lookups have already passed.
      ConstraintLayout rlContainer = (ConstraintLayout) rootView;

      id = R.id.tap_retry;
      SCTextView tapRetry = rootView.findViewById(id);
      if (tapRetry == null) {
        break missingId;
      }

      id = R.id.tv_attachment_count;
      SCTextView tvAttachmentCount = rootView.findViewById(id);
      if (tvAttachmentCount == null) {
        break missingId;
      }

      id = R.id.video_icon;
      ImageView videoIcon = rootView.findViewById(id);
      if (videoIcon == null) {
        break missingId;
      }

      id = R.id.video_icon_container;
      ConstraintLayout videoIconContainer = rootView.findViewById(id);
      if (videoIconContainer == null) {
        break missingId;
      }

      // The second cast of the root fills the private field, so rlContainer and rootView are one
      // instance.
      return new VideoProgessCardBinding((ConstraintLayout) rootView, PostStatus, cancelVideo,
          guideline, imageDownloadProgressBar, progressVideo, rlContainer, tapRetry,
          tvAttachmentCount, videoIcon, videoIconContainer);
    }
    // id holds the lookup that failed, for example R.id.tap_retry when only that view is absent,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

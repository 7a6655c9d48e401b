/*
 * Binds the approval_feed_loading_button layout, a FrameLayout holding a MaterialButton and a
 * ProgressBar. inflate builds the tree and hands it to bind, which finds the button first and the
 * progress bar second. bind returns a binding only when both exist. Otherwise it throws a
 * NullPointerException naming the first one it failed to find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;

public final class ApprovalFeedLoadingButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton approvalFeedActionButton;

  /**
   * Found by the ID pb anywhere under the FrameLayout root.
   */
  @NonNull
  public final ProgressBar pb;

  private ApprovalFeedLoadingButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton approvalFeedActionButton, @NonNull ProgressBar pb) {
    this.rootView = rootView;
    this.approvalFeedActionButton = approvalFeedActionButton;
    this.pb = pb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApprovalFeedLoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApprovalFeedLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root is what bind receives. A parent, if given,
    // only supplies layout parameters here.
    View root = inflater.inflate(R.layout.approval_feed_loading_button, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApprovalFeedLoadingButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.approval_feed_action_button;
      MaterialButton approvalFeedActionButton = rootView.findViewById(id);
      if (approvalFeedActionButton == null) {
        break missingId;
      }

      // Looked up only after the button is found. If both are missing, the error names
      // approval_feed_action_button.
      id = R.id.pb;
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      // If the layout root is not a FrameLayout, this cast throws a ClassCastException.
      return new ApprovalFeedLoadingButtonBinding((FrameLayout) rootView, approvalFeedActionButton,
          pb);
    }
    // When only the progress bar is absent, id is R.id.pb and the message ends in ":id/pb".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

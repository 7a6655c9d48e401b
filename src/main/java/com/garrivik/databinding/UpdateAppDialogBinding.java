/*
 * Binds the update-app dialog layout to a holder with a field per view. The layout has a
 * FrameLayout root with an overlay RelativeLayout and three text views. Inflation and binding both
 * finish in bind. bind looks up the four ids in order and builds the holder only when all are
 * present. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class UpdateAppDialogBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id like the text views. It is a separate child, not the FrameLayout root.
   */
  @NonNull
  public final RelativeLayout rootOverLay;

  @NonNull
  public final SCTextView updateMessage;

  @NonNull
  public final SCTextView updateTitle;

  @NonNull
  public final SCTextView updateView;

  private UpdateAppDialogBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout rootOverLay, @NonNull SCTextView updateMessage,
      @NonNull SCTextView updateTitle, @NonNull SCTextView updateView) {
    this.rootView = rootView;
    this.rootOverLay = rootOverLay;
    this.updateMessage = updateMessage;
    this.updateTitle = updateTitle;
    this.updateView = updateView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false, and the parent only
    // supplies layout parameters. addView attaches the root when requested, and it fails if parent
    // is null.
    View root = inflater.inflate(R.layout.update_app_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAppDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.root_over_lay;
      RelativeLayout rootOverLay = rootView.findViewById(id);
      if (rootOverLay == null) {
        break missingId;
      }

      id = R.id.update_message;
      SCTextView updateMessage = rootView.findViewById(id);
      if (updateMessage == null) {
        break missingId;
      }

      id = R.id.update_title;
      SCTextView updateTitle = rootView.findViewById(id);
      if (updateTitle == null) {
        break missingId;
      }

      id = R.id.update_view;
      SCTextView updateView = rootView.findViewById(id);
      if (updateView == null) {
        break missingId;
      }

      // The root type is checked only here, after all four lookups. A root that is not a
      // FrameLayout throws ClassCastException.
      return new UpdateAppDialogBinding((FrameLayout) rootView, rootOverLay, updateMessage,
          updateTitle, updateView);
    }
    // id holds the first absent view's id. For example, R.id.update_title is reported if
    // root_over_lay and update_message were found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

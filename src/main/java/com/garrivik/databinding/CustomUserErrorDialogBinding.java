/*
 * Gives typed access to the custom_user_error_dialog layout: a button, two text views and four
 * guidelines under a ConstraintLayout root. inflate builds the view tree and hands it to bind.
 * bind finds each of the seven children by ID and passes them to the private constructor, or
 * throws naming the first one that is absent. Guidelines count as required children, so a layout
 * lacking any of the four cannot be bound.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class CustomUserErrorDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton dialogButton;

  @NonNull
  public final SCTextView dialogSubtitle;

  @NonNull
  public final SCTextView dialogTitle;

  /**
   * Guidelines are looked up and stored like the visible children, so bind fails if any one of the
   * four is missing from the layout.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  private CustomUserErrorDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton dialogButton, @NonNull SCTextView dialogSubtitle,
      @NonNull SCTextView dialogTitle, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop) {
    this.rootView = rootView;
    this.dialogButton = dialogButton;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomUserErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree with no parent and no attachment, so the root can be handed to
    // whichever container the caller picks.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomUserErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added with
    // addView afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_user_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomUserErrorDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The search follows field order, so when several children are missing the error names
      // dialog_button before any guideline.
      id = R.id.dialog_button;
      LoadingButton dialogButton = rootView.findViewById(id);
      if (dialogButton == null) {
        break missingId;
      }

      id = R.id.dialog_subtitle;
      SCTextView dialogSubtitle = rootView.findViewById(id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      SCTextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = rootView.findViewById(id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      return new CustomUserErrorDialogBinding((ConstraintLayout) rootView, dialogButton,
          dialogSubtitle, dialogTitle, guidelineBottom, guidelineEnd, guidelineStart, guidelineTop);
    }
    // Reachable only through a break, when id is the last ID tried and its lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

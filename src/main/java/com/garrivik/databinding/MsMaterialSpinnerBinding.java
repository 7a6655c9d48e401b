/*
 * Inflates or wraps the ms_material_spinner layout and holds final references to its arrow image,
 * hint text, line image and spinner. inflate creates the view tree with the inflater, adds it to
 * the parent only when asked and passes the root to bind. bind resolves the four ids in order and
 * builds the holder only when every lookup succeeds. Otherwise it throws NullPointerException
 * naming the first absent id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;

public final class MsMaterialSpinnerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView msHint;

  @NonNull
  public final ImageView msLine;

  /**
   * Only the view reference is held; this class sets no adapter or listener on it.
   */
  @NonNull
  public final Spinner msSpinner;

  private MsMaterialSpinnerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextView msHint, @NonNull ImageView msLine, @NonNull Spinner msSpinner) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.msHint = msHint;
    this.msLine = msLine;
    this.msSpinner = msSpinner;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsMaterialSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsMaterialSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not the parent.
    View root = inflater.inflate(R.layout.ms_material_spinner, parent, false);
    // The parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsMaterialSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If iv_arrow and ms_spinner are both missing, only iv_arrow is reported, because lookups stop
    // at the first failure.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ms_hint;
      TextView msHint = rootView.findViewById(id);
      if (msHint == null) {
        break missingId;
      }

      id = R.id.ms_line;
      ImageView msLine = rootView.findViewById(id);
      if (msLine == null) {
        break missingId;
      }

      id = R.id.ms_spinner;
      Spinner msSpinner = rootView.findViewById(id);
      if (msSpinner == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only after all four children are found, and
      // throws ClassCastException for any other root type.
      return new MsMaterialSpinnerBinding((LinearLayout) rootView, ivArrow, msHint, msLine,
          msSpinner);
    }
    // Converts the failing id to its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

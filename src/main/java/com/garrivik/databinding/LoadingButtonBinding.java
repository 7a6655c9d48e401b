/*
 * Binds the loading_button layout, a FrameLayout root that holds the btn button and the pb
 * progress bar. inflate builds the tree, and bind requires both children, checking btn first,
 * before it hands out a binding. If either child is missing, bind throws with that view's resource
 * name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;

public final class LoadingButtonBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btn;

  @NonNull
  public final ProgressBar pb;

  private LoadingButtonBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btn,
      @NonNull ProgressBar pb) {
    this.rootView = rootView;
    this.btn = btn;
    this.pb = pb;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout root is returned to bind. The parent, if any,
    // supplies LayoutParams, and addView attaches the root when asked.
    View root = inflater.inflate(R.layout.loading_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      MaterialButton btn = (MaterialButton) rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      // This is reached only when btn was found. If pb is missing, id now names pb, so the error
      // reports pb rather than btn.
      id = R.id.pb;
      ProgressBar pb = (ProgressBar) rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed; a root of another type
      // then fails with ClassCastException.
      return new LoadingButtonBinding((FrameLayout) rootView, btn, pb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

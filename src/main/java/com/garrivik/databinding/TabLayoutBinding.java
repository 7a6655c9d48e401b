/*
 * Binds the tab_layout layout, rooted at a ConstraintLayout, to final fields for a nested
 * ConstraintLayout, a divider view, a Lottie animation view and a text view. inflate creates the
 * tree and hands its root to bind. bind finds four children by id, reuses the root as layout, and
 * throws a NullPointerException naming the first missing id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.garrivik.R;

public final class TabLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctxLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final LottieAnimationView icon;

  /**
   * The same view that getRoot returns, taken from rootView without a lookup, so it never triggers
   * the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView title;

  private TabLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout ctxLayout,
      @NonNull View divider, @NonNull LottieAnimationView icon, @NonNull ConstraintLayout layout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.ctxLayout = ctxLayout;
    this.divider = divider;
    this.icon = icon;
    this.layout = layout;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; bind
   * runs after the root is attached.
   */
  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ctx_layout;
      ConstraintLayout ctxLayout = (ConstraintLayout) rootView.findViewById(id);
      if (ctxLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      // Held as a plain View without a cast, so any view class with this id is accepted.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      LottieAnimationView icon = (LottieAnimationView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The root layout itself is the layout view
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new TabLayoutBinding((ConstraintLayout) rootView, ctxLayout, divider, icon, layout,
          title);
    }
    // Example: if icon is absent, ctx_layout and divider were found, id was left at R.id.icon, and
    // the message ends with id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

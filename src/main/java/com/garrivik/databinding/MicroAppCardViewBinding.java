/*
 * Inflates or wraps the micro_app_card_view layout and holds final references to its count,
 * description, icon, name, inner layout and menu selector. inflate produces the view tree with the
 * inflater and optionally adds it to the parent by hand, then passes the root to bind. bind looks
 * the six ids up one after another and builds the holder only when all of them resolve. Otherwise
 * it throws, naming the first absent id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class MicroAppCardViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other children, this is not null once bind has returned, because bind refuses to
   * build the holder without it.
   */
  @NonNull
  public final SCTextView appCount;

  @NonNull
  public final SCTextView appDesc;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final SCTextView appName;

  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final ImageView menuSelector;

  private MicroAppCardViewBinding(@NonNull ConstraintLayout rootView, @NonNull SCTextView appCount,
      @NonNull SCTextView appDesc, @NonNull ImageView appIcon, @NonNull SCTextView appName,
      @NonNull ConstraintLayout baseLayout, @NonNull ImageView menuSelector) {
    this.rootView = rootView;
    this.appCount = appCount;
    this.appDesc = appDesc;
    this.appIcon = appIcon;
    this.appName = appName;
    this.baseLayout = baseLayout;
    this.menuSelector = menuSelector;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MicroAppCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicroAppCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the inflated view, not the parent, is returned; the
    // optional attach follows.
    View root = inflater.inflate(R.layout.micro_app_card_view, parent, false);
    // The caller must pass a non-null parent whenever attachToParent is true, otherwise addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroAppCardViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, so if app_count and menu_selector are both missing, only
    // app_count is reported.
    missingId: {
      id = R.id.app_count;
      SCTextView appCount = rootView.findViewById(id);
      if (appCount == null) {
        break missingId;
      }

      id = R.id.app_desc;
      SCTextView appDesc = rootView.findViewById(id);
      if (appDesc == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      SCTextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.base_layout;
      // The assignment narrows to ConstraintLayout, so a view with this id of another type fails
      // with ClassCastException instead of the missing-id message.
      ConstraintLayout baseLayout = rootView.findViewById(id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.menu_selector;
      ImageView menuSelector = rootView.findViewById(id);
      if (menuSelector == null) {
        break missingId;
      }

      // The root is cast last, after all six children are found; a non-ConstraintLayout root
      // throws ClassCastException here.
      return new MicroAppCardViewBinding((ConstraintLayout) rootView, appCount, appDesc, appIcon,
          appName, baseLayout, menuSelector);
    }
    // The message carries the full package:type/name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

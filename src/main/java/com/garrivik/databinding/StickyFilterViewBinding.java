/*
 * Binds the sticky_filter_view layout, a ConstraintLayout root holding two CheckBox views, to
 * final fields. inflate builds the tree and passes its root to bind. bind looks up cardBtn and
 * listBtn by id, reuses the root itself as filterView, and throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;

public final class StickyFilterViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cardBtn;

  /**
   * The same object as the view returned by getRoot; bind assigns it from rootView without a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout filterView;

  @NonNull
  public final CheckBox listBtn;

  private StickyFilterViewBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cardBtn,
      @NonNull ConstraintLayout filterView, @NonNull CheckBox listBtn) {
    this.rootView = rootView;
    this.cardBtn = cardBtn;
    this.filterView = filterView;
    this.listBtn = listBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it after
   * inflating.
   */
  @NonNull
  public static StickyFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticky_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickyFilterViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardBtn;
      CheckBox cardBtn = (CheckBox) rootView.findViewById(id);
      if (cardBtn == null) {
        break missingId;
      }

      // The root layout itself is the filter view
      ConstraintLayout filterView = (ConstraintLayout) rootView;

      id = R.id.listBtn;
      CheckBox listBtn = (CheckBox) rootView.findViewById(id);
      if (listBtn == null) {
        break missingId;
      }

      return new StickyFilterViewBinding((ConstraintLayout) rootView, cardBtn, filterView, listBtn);
    }
    // Only cardBtn and listBtn can lead here; e.g. if listBtn is absent, id was last set to
    // R.id.listBtn and the message ends with id/listBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

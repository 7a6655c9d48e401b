/*
 * Binds the list_item_alert_header layout, whose only required child is the tv_alert_header text
 * view. inflate produces the tree, and bind checks for that view before returning a binding,
 * throwing with the view's resource name if it is absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ListItemAlertHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView tvAlertHeader;

  private ListItemAlertHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView tvAlertHeader) {
    this.rootView = rootView;
    this.tvAlertHeader = tvAlertHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAlertHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAlertHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. addView does the attaching, so bind always gets
    // the layout root.
    View root = inflater.inflate(R.layout.list_item_alert_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAlertHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_alert_header;
      SCTextView tvAlertHeader = (SCTextView) rootView.findViewById(id);
      if (tvAlertHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout after the lookup, so a root of another type raises
      // ClassCastException, not the missing-view error.
      return new ListItemAlertHeaderBinding((ConstraintLayout) rootView, tvAlertHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

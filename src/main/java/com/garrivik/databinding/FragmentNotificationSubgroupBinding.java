/*
 * Binds the fragment_notification_subgroup layout, a ConstraintLayout root with one text view for
 * a subgroup name. Both inflate overloads inflate the layout and pass its root to bind. bind finds
 * sub_group_name beneath the root and either wraps both views or throws with the missing ID's
 * resource name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentNotificationSubgroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView subGroupName;

  private FragmentNotificationSubgroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView subGroupName) {
    this.rootView = rootView;
    this.subGroupName = subGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationSubgroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationSubgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below so that bind receives the layout's root; passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_notification_subgroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationSubgroupBinding bind(@NonNull View rootView) {
    // A missing required view is reported by its ID.
    int id;
    missingId: {
      // Because findViewById searches the root and all its descendants, sub_group_name may sit at
      // any depth of the layout.
      id = R.id.sub_group_name;
      SCTextView subGroupName = rootView.findViewById(id);
      if (subGroupName == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new FragmentNotificationSubgroupBinding((ConstraintLayout) rootView, subGroupName);
    }
    // Any missing view is reported by its full package:id/entry name in a NullPointerException, so
    // bind never returns a binding with an empty field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

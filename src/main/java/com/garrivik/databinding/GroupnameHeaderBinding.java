/*
 * Binds the groupname_header layout, a RelativeLayout root with one text view and one nested
 * RelativeLayout, to typed fields. inflate builds the tree and calls bind, which looks up the two
 * child ids, reuses the root as groupPostHeader, and throws a NullPointerException naming the
 * first id not found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class GroupnameHeaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView groupName;

  @NonNull
  public final RelativeLayout groupPostHeader;

  @NonNull
  public final RelativeLayout groupPostName;

  private GroupnameHeaderBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView groupName,
      @NonNull RelativeLayout groupPostHeader, @NonNull RelativeLayout groupPostName) {
    this.rootView = rootView;
    this.groupName = groupName;
    this.groupPostHeader = groupPostHeader;
    this.groupPostName = groupPostName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupnameHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupnameHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams. The optional attach follows through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.groupname_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupnameHeaderBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.groupName;
      SCTextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      // The root itself serves as groupPostHeader, so no lookup or missing-id check applies to it.
      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      RelativeLayout groupPostHeader = (RelativeLayout) rootView;

      // This lookup comes after groupName, so if both views are absent the error names groupName.
      id = R.id.groupPostName;
      RelativeLayout groupPostName = rootView.findViewById(id);
      if (groupPostName == null) {
        break missingId;
      }

      return new GroupnameHeaderBinding((RelativeLayout) rootView, groupName, groupPostHeader,
          groupPostName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

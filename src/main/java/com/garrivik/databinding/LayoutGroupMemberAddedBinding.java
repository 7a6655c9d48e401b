/*
 * Wraps the member-added layout, exposing a text view and a done-circle image under a LinearLayout
 * root. Inflation and binding work as a pair: inflate creates the tree, and bind looks up both ids
 * and either returns the binding or throws naming the missing one.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutGroupMemberAddedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView addUsersTxt;

  @NonNull
  public final ImageView doneCircle;

  private LayoutGroupMemberAddedBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView addUsersTxt, @NonNull ImageView doneCircle) {
    this.rootView = rootView;
    this.addUsersTxt = addUsersTxt;
    this.doneCircle = doneCircle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupMemberAddedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupMemberAddedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attach is false; the explicit addView
    // below then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_group_member_added, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupMemberAddedBinding bind(@NonNull View rootView) {
    int id;
    // With two lookups, if the text view is missing, the image is never searched and the error
    // names the text view's id.
    missingId: {
      id = R.id.add_users_txt;
      SCTextView addUsersTxt = rootView.findViewById(id);
      if (addUsersTxt == null) {
        break missingId;
      }

      id = R.id.done_circle;
      ImageView doneCircle = rootView.findViewById(id);
      if (doneCircle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new LayoutGroupMemberAddedBinding((LinearLayout) rootView, addUsersTxt, doneCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

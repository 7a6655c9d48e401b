/*
 * Binds the list_item_username layout, whose one required child is the tv_username text view.
 * inflate builds the tree, and bind checks for that view. If it is absent, bind throws with its
 * resource name; otherwise bind wraps it together with the root, cast to ConstraintLayout.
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

public final class ListItemUsernameBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView tvUsername;

  private ListItemUsernameBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView tvUsername) {
    this.rootView = rootView;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not the parent, is returned. A non-null parent
    // still supplies LayoutParams, and addView attaches the root when asked.
    View root = inflater.inflate(R.layout.list_item_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUsernameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_username;
      SCTextView tvUsername = (SCTextView) rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root cast runs only after tv_username is found, so a root of another type fails here
      // with ClassCastException instead of the missing-view error.
      return new ListItemUsernameBinding((ConstraintLayout) rootView, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

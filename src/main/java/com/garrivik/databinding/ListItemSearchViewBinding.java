/*
 * Binds the list_item_search_view layout, whose single required child is the tv_hint text view.
 * inflate builds the tree and bind looks up tv_hint. If it is absent, bind throws with its
 * resource name; otherwise bind returns a binding whose root is cast to ConstraintLayout.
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

public final class ListItemSearchViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView tvHint;

  private ListItemSearchViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView tvHint) {
    this.rootView = rootView;
    this.tvHint = tvHint;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and stays detached until the
    // caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout root; the parent only
    // supplies LayoutParams, and attaching is done by addView.
    View root = inflater.inflate(R.layout.list_item_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_hint;
      SCTextView tvHint = (SCTextView) rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      return new ListItemSearchViewBinding((ConstraintLayout) rootView, tvHint);
    }
    // There is only one lookup, so reaching this line means tv_hint was not found. getResourceName
    // gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

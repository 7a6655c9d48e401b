/*
 * Gives typed access to the fragment_pin_post_list layout, whose only required child is a
 * RecyclerView. Both inflate overloads build the view tree and pass its root to bind. bind finds
 * the child and returns the binding, or throws naming the missing ID. bind can also wrap a tree
 * that was inflated elsewhere.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class FragmentPinPostListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView pinPostRecyclerView;

  private FragmentPinPostListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView pinPostRecyclerView) {
    this.rootView = rootView;
    this.pinPostRecyclerView = pinPostRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinPostListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinPostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, even when a parent is given, so the parent only supplies layout
    // parameters and bind always receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_pin_post_list, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinPostListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      RecyclerView pinPostRecyclerView = rootView.findViewById(R.id.pin_post_recycler_view);
      if (pinPostRecyclerView == null) {
        id = R.id.pin_post_recycler_view;
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new FragmentPinPostListBinding((ConstraintLayout) rootView, pinPostRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

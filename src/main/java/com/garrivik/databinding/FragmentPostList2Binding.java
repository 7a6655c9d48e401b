/*
 * Wraps the fragment_post_list2 layout, whose root is a SwipeRefreshLayout holding a
 * ConstraintLayout and a RecyclerView. Both inflate overloads funnel into bind. bind looks up the
 * two children in a fixed order and exposes the root a second time as swipeContainer. A binding is
 * created only when both lookups succeed, so every public field is non-null.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class FragmentPostList2Binding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView postListRecylerView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentPostList2Binding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView postListRecylerView,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.container = container;
    this.postListRecylerView = postListRecylerView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_list2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostList2Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The container is checked before the list. If both are missing, the exception names
      // container, and the list lookup never runs.
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        id = R.id.container;
        break missingId;
      }
      RecyclerView postListRecylerView = rootView.findViewById(R.id.post_list_recyler_view);
      if (postListRecylerView == null) {
        id = R.id.post_list_recyler_view;
        break missingId;
      }

      // swipeContainer is the root itself, cast rather than searched for. It is the same object
      // that getRoot() returns, so a refresh listener set through either reference applies to
      // both.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      // The root is cast twice, and both casts need a SwipeRefreshLayout root. Any other root type
      // throws a ClassCastException here, after both child lookups have already passed.
      return new FragmentPostList2Binding((SwipeRefreshLayout) rootView, container,
          postListRecylerView, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

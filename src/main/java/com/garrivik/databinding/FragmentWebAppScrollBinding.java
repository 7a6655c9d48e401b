/*
 * Gives typed access to the fragment_web_app_scroll layout: a CoordinatorLayout root holding a
 * Material floating action button, a SwipeRefreshLayout and a RecyclerView. Inflation and binding
 * are split so that bind can also wrap a tree created elsewhere. bind looks up the three children
 * in order and throws with the first missing ID's resource name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivik.R;

public final class FragmentWebAppScrollBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The material FloatingActionButton type. It shares the action_button ID with the web-app
   * layout's movable button, so each binding must cast to its own layout's class.
   */
  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final SwipeRefreshLayout swipeRoot;

  @NonNull
  public final RecyclerView webAppGridView;

  /**
   * Private, so only bind constructs instances, after confirming that each child exists.
   */
  private FragmentWebAppScrollBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton, @NonNull SwipeRefreshLayout swipeRoot,
      @NonNull RecyclerView webAppGridView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.swipeRoot = swipeRoot;
    this.webAppGridView = webAppGridView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebAppScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the CoordinatorLayout's layout_* attributes are not applied during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebAppScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the CoordinatorLayout itself, which bind
    // casts.
    View root = inflater.inflate(R.layout.fragment_web_app_scroll, parent, false);
    // A true flag with a null parent throws when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebAppScrollBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out to the throw, with id naming the view that was not found.
    missingId: {
      id = R.id.action_button;
      FloatingActionButton actionButton = (FloatingActionButton) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.swipe_root;
      SwipeRefreshLayout swipeRoot = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRoot == null) {
        break missingId;
      }

      id = R.id.web_app_grid_view;
      RecyclerView webAppGridView = (RecyclerView) rootView.findViewById(id);
      if (webAppGridView == null) {
        break missingId;
      }

      // The root is cast only after all three children resolve, so a wrong root type shows up as
      // ClassCastException at this point.
      return new FragmentWebAppScrollBinding((CoordinatorLayout) rootView, actionButton, swipeRoot,
          webAppGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the five required children of the view_action_search layout, whose
 * root is a RelativeLayout. inflate creates the layout and returns the result of bind. bind finds
 * each child by ID under the root and builds the holder only once all five are present. Otherwise
 * it throws a NullPointerException that names the missing resource.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ViewActionSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dummyView;

  @NonNull
  public final LinearLayout microappContainer;

  @NonNull
  public final SCTextView multipleApp;

  @NonNull
  public final RelativeLayout multipleappContainer;

  @NonNull
  public final RecyclerView rvSearchAction;

  private ViewActionSearchBinding(@NonNull RelativeLayout rootView, @NonNull View dummyView,
      @NonNull LinearLayout microappContainer, @NonNull SCTextView multipleApp,
      @NonNull RelativeLayout multipleappContainer, @NonNull RecyclerView rvSearchAction) {
    this.rootView = rootView;
    this.dummyView = dummyView;
    this.microappContainer = microappContainer;
    this.multipleApp = multipleApp;
    this.multipleappContainer = multipleappContainer;
    this.rvSearchAction = rvSearchAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the root here. Attaching is done separately below,
    // so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_action_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionSearchBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Checks run in field order, from dummyView to rvSearchAction, so when several views are
    // missing only the earliest is named. For example, with both multiple_app and rv_search_action
    // absent, the message names multiple_app.
    missingId: {
      View dummyView = rootView.findViewById(R.id.dummyView);
      if (dummyView == null) {
        id = R.id.dummyView;
        break missingId;
      }

      LinearLayout microappContainer = rootView.findViewById(R.id.microapp_container);
      if (microappContainer == null) {
        id = R.id.microapp_container;
        break missingId;
      }

      SCTextView multipleApp = rootView.findViewById(R.id.multiple_app);
      if (multipleApp == null) {
        id = R.id.multiple_app;
        break missingId;
      }

      RelativeLayout multipleappContainer = rootView.findViewById(R.id.multipleapp_container);
      if (multipleappContainer == null) {
        id = R.id.multipleapp_container;
        break missingId;
      }

      RecyclerView rvSearchAction = rootView.findViewById(R.id.rv_search_action);
      if (rvSearchAction == null) {
        id = R.id.rv_search_action;
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ViewActionSearchBinding((RelativeLayout) rootView, dummyView, microappContainer,
          multipleApp, multipleappContainer, rvSearchAction);
    }
    // Runs only after a break, with id set to the resource that was not found. getResourceName
    // turns that id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

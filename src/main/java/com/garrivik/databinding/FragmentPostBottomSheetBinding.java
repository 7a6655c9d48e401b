/*
 * Wraps the fragment_post_bottom_sheet layout, whose LinearLayout root holds one required
 * RecyclerView. Callers use either inflate overload or call bind on an existing tree. Both paths
 * end in bind, which looks up the list and builds the binding, or throws when the list is absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class FragmentPostBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contentAppsList;

  private FragmentPostBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contentAppsList) {
    this.rootView = rootView;
    this.contentAppsList = contentAppsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container, and nothing is
    // attached, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches the root and its descendants. If the view with this ID is not a
      // RecyclerView, the assignment throws a ClassCastException instead of returning null.
      RecyclerView contentAppsList = rootView.findViewById(R.id.content_apps_list);
      if (contentAppsList == null) {
        id = R.id.content_apps_list;
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws a ClassCastException.
      return new FragmentPostBottomSheetBinding((LinearLayout) rootView, contentAppsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_spots_search layout and exposes its RelativeLayout root, the searchText
 * EditText and the spots_search_list_recyler_view RecyclerView as final fields. The inflate
 * overloads create the view tree and hand it to bind. Bind resolves both children in a fixed order
 * and either returns a complete holder or throws, so a returned binding never has a null field.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class FragmentSpotsSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final RecyclerView spotsSearchListRecylerView;

  private FragmentSpotsSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText searchText, @NonNull RecyclerView spotsSearchListRecylerView) {
    this.rootView = rootView;
    this.searchText = searchText;
    this.spotsSearchListRecylerView = spotsSearchListRecylerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_spots_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotsSearchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the throw while id still holds
    // the id that failed. For example, if searchText is found but the RecyclerView is not, the
    // message names spots_search_list_recyler_view.
    missingId: {
      id = R.id.searchText;
      EditText searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.spots_search_list_recyler_view;
      RecyclerView spotsSearchListRecylerView = rootView.findViewById(id);
      if (spotsSearchListRecylerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new FragmentSpotsSearchBinding((RelativeLayout) rootView, searchText,
          spotsSearchListRecylerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

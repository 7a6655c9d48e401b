/*
 * Binds the fragment_likes_views_info layout. inflate creates the tree, and bind fetches the pager
 * and then the tab layout by id before wrapping them with the root. A layout lacking either id
 * yields a NullPointerException naming that id instead of a binding with a null field.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.garrivik.R;
import com.garrivik.milestone.views.GarrivikViewPager;

/**
 * Handles for fragment_likes_views_info: a GarrivikViewPager and a TabLayout under a
 * RelativeLayout root.
 */
public final class FragmentLikesViewsInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GarrivikViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentLikesViewsInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull GarrivikViewPager pager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLikesViewsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLikesViewsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root. When attachToParent
    // is true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_likes_views_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLikesViewsInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    missingId: {
      // pager is checked first, so if both views are absent the error names pager.
      id = R.id.pager;
      GarrivikViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both lookups succeed; a root of another type then
      // fails with ClassCastException.
      return new FragmentLikesViewsInfoBinding((RelativeLayout) rootView, pager, tabLayout);
    }
    // Only reached through a break, with id holding whichever of the two ids was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

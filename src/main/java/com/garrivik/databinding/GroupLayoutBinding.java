/*
 * Wraps group_layout by resolving a Chip, a GarrivikViewPager and a TabLayout under a
 * RelativeLayout root. Either inflate overload ends in bind, which looks up the three views in
 * order and throws before construction if any is absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.garrivik.R;
import com.garrivik.milestone.views.GarrivikViewPager;

public final class GroupLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Chip loaderChip;

  @NonNull
  public final GarrivikViewPager pager;

  @NonNull
  public final TabLayout tabs;

  private GroupLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Chip loaderChip,
      @NonNull GarrivikViewPager pager, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.loaderChip = loaderChip;
    this.pager = pager;
    this.tabs = tabs;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params. Attaching is left
    // to addView, which throws NullPointerException if attachToParent is true and the parent is
    // null.
    View root = inflater.inflate(R.layout.group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this block it names the first missing
    // view. If loader_chip is missing, pager and tabs are never searched.
    missingId: {
      id = R.id.loader_chip;
      Chip loaderChip = (Chip) rootView.findViewById(id);
      if (loaderChip == null) {
        break missingId;
      }

      id = R.id.pager;
      GarrivikViewPager pager = (GarrivikViewPager) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root must be a RelativeLayout for the
      // cast to succeed.
      return new GroupLayoutBinding((RelativeLayout) rootView, loaderChip, pager, tabs);
    }
    // Converts the ID left by the break into its resource name, so the exception message
    // identifies which of the three views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

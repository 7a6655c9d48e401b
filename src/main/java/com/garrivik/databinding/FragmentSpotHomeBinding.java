/*
 * Inflates fragment_spot_home and binds its one looked-up view, a GarrivikViewPager, together with
 * the root RelativeLayout. Unlike the other fields, coordinator is not looked up but is the root
 * itself, so coordinator and getRoot() return the same object.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.GarrivikViewPager;

public final class FragmentSpotHomeBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout coordinator;

  @NonNull
  public final GarrivikViewPager viewpager;

  private FragmentSpotHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout coordinator, @NonNull GarrivikViewPager viewpager) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.viewpager = viewpager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentSpotHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_spot_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before viewpager is checked.
      RelativeLayout coordinator = (RelativeLayout) rootView;

      id = R.id.viewpager;
      // The only lookup, so a missing view here is the sole cause of the NullPointerException
      // below.
      GarrivikViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new FragmentSpotHomeBinding((RelativeLayout) rootView, coordinator, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

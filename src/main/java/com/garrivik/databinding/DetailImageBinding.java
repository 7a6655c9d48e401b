/*
 * Binds the detail_image layout, whose one required child is a ViewPager; the root is kept as a
 * plain View, so bind accepts any root type without a cast.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.garrivik.R;

public final class DetailImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager pager;

  private DetailImageBinding(@NonNull View rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get LayoutParams; the separate addView call is what attaches
    // the tree when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailImageBinding bind(@NonNull View rootView) {
    // findViewById also matches the view it is called on, so a root that is itself a ViewPager
    // with the pager ID binds to itself.
    ViewPager pager = rootView.findViewById(R.id.pager);
    if (pager == null) {
      String missingId = rootView.getResources().getResourceName(R.id.pager);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DetailImageBinding(rootView, pager);
  }
}

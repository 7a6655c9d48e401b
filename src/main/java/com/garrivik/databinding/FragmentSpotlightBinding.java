/*
 * Wraps the fragment_spotlight layout so callers get its root ConstraintLayout and the
 * cv_spotlight view as typed fields instead of repeated lookups. Both inflate overloads lead into
 * bind, which does the single lookup and builds the holder. A caller that already has an inflated
 * view can call bind directly.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.StickyPostsCardView;

public final class FragmentSpotlightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StickyPostsCardView cvSpotlight;

  private FragmentSpotlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull StickyPostsCardView cvSpotlight) {
    this.rootView = rootView;
    this.cvSpotlight = cvSpotlight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false here lets the inflater use the parent's layout params without
    // attaching. Attaching is done explicitly below, so a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_spotlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotlightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_spotlight;
      StickyPostsCardView cvSpotlight = rootView.findViewById(id);
      if (cvSpotlight == null) {
        break missingId;
      }

      return new FragmentSpotlightBinding((ConstraintLayout) rootView, cvSpotlight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the fragment_post_list_no_feeds layout: a RelativeLayout root with an ImageView and an
 * SCTextView. Callers either inflate it or call bind on an existing view. bind checks both
 * children in order and returns a binding holding them, or throws with the resource name of the
 * first child it could not find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentPostListNoFeedsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView noCues;

  @NonNull
  public final SCTextView noCuesRectShape;

  private FragmentPostListNoFeedsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView noCues, @NonNull SCTextView noCuesRectShape) {
    this.rootView = rootView;
    this.noCues = noCues;
    this.noCuesRectShape = noCuesRectShape;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostListNoFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostListNoFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters here. Attaching waits until after
    // inflation so that bind sees the layout's own root.
    View root = inflater.inflate(R.layout.fragment_post_list_no_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostListNoFeedsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      ImageView noCues = rootView.findViewById(R.id.no_cues);
      if (noCues == null) {
        id = R.id.no_cues;
        break missingId;
      }
      // The found view is assigned straight to SCTextView, so a view with this ID of another class
      // throws a ClassCastException rather than being reported as missing.
      SCTextView noCuesRectShape = rootView.findViewById(R.id.no_cues_rect_shape);
      if (noCuesRectShape == null) {
        id = R.id.no_cues_rect_shape;
        break missingId;
      }

      // Needs a RelativeLayout root. Both children are known to be non-null at this point, which
      // keeps the @NonNull fields honest.
      return new FragmentPostListNoFeedsBinding((RelativeLayout) rootView, noCues, noCuesRectShape);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

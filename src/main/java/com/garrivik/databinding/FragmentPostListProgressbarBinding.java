/*
 * Wraps the fragment_post_list_progressbar layout, whose RelativeLayout root holds a ProgressBar
 * and a LinearLayout. Either inflate overload hands the tree to bind. bind looks up the two
 * children, then reuses the root as progressRootview. A missing child becomes an exception that
 * names its ID, instead of a null field.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class FragmentPostListProgressbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Despite its name, this field is the LinearLayout with ID progressBar. The ProgressBar widget
   * is pbLoading.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final RelativeLayout progressRootview;

  private FragmentPostListProgressbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull LinearLayout progressBar,
      @NonNull RelativeLayout progressRootview) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.progressBar = progressBar;
    this.progressRootview = progressRootview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostListProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and no attaching. The caller must place getRoot() into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostListProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_list_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostListProgressbarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // pbLoading is checked first. If both pbLoading and progressBar are absent, the message
      // names pbLoading.
      ProgressBar pbLoading = rootView.findViewById(R.id.pbLoading);
      if (pbLoading == null) {
        id = R.id.pbLoading;
        break missingId;
      }
      // The ID is looked up as a LinearLayout. A view with this ID of another class throws a
      // ClassCastException here instead of being reported as missing.
      LinearLayout progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }

      // Takes the root itself rather than a searched child, so this field and getRoot() return the
      // same RelativeLayout. A non-RelativeLayout root throws a ClassCastException here.
      RelativeLayout progressRootview = (RelativeLayout) rootView;

      return new FragmentPostListProgressbarBinding((RelativeLayout) rootView, pbLoading,
          progressBar, progressRootview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

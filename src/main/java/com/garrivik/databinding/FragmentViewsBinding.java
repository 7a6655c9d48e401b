/*
 * Gives typed access to the three child views of the fragment_views layout under a FrameLayout
 * root. inflate creates the tree and calls bind; bind can also wrap a tree created elsewhere. bind
 * looks up the children in order and throws on the first missing ID, naming it by resource name.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentViewsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView likeViewCount;

  @NonNull
  public final RelativeLayout rlNoInteractions;

  @NonNull
  public final SCTextView tvNoInteractions;

  /**
   * Private, so instances come only from bind, which has null-checked each child.
   */
  private FragmentViewsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView likeViewCount, @NonNull RelativeLayout rlNoInteractions,
      @NonNull SCTextView tvNoInteractions) {
    this.rootView = rootView;
    this.likeViewCount = likeViewCount;
    this.rlNoInteractions = rlNoInteractions;
    this.tvNoInteractions = tvNoInteractions;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* XML attributes are discarded during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind always receives the FrameLayout root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_views, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewsBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here and falls to the throw with id still set to the failing ID.
    missingId: {
      // The only ID here written in camel case; it must match the layout's android:id exactly.
      id = R.id.likeViewCount;
      RecyclerView likeViewCount = (RecyclerView) rootView.findViewById(id);
      if (likeViewCount == null) {
        break missingId;
      }

      id = R.id.rl_no_interactions;
      RelativeLayout rlNoInteractions = (RelativeLayout) rootView.findViewById(id);
      if (rlNoInteractions == null) {
        break missingId;
      }

      id = R.id.tv_no_interactions;
      SCTextView tvNoInteractions = (SCTextView) rootView.findViewById(id);
      if (tvNoInteractions == null) {
        break missingId;
      }

      // The root is cast last, so a wrong root type is noticed only after all three children are
      // found.
      return new FragmentViewsBinding((FrameLayout) rootView, likeViewCount, rlNoInteractions,
          tvNoInteractions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates fragment_spot_bot_list and binds its three views under a RelativeLayout root. bind
 * looks them up in order; the first missing ID ends the search with a NullPointerException naming
 * it. Otherwise the private constructor stores all three, so each field of an instance is
 * non-null.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.adapters.ProgressCardView;
import com.garrivik.milestone.utils.RecycleEmptyErrorView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentSpotBotListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressCardView progressView;

  /**
   * Must be a RecycleEmptyErrorView; a plain view under this ID makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final RecycleEmptyErrorView recyclerviewSpotbotlist;

  @NonNull
  public final SCTextView tvNoResult;

  private FragmentSpotBotListBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressCardView progressView,
      @NonNull RecycleEmptyErrorView recyclerviewSpotbotlist, @NonNull SCTextView tvNoResult) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.recyclerviewSpotbotlist = recyclerviewSpotbotlist;
    this.tvNoResult = tvNoResult;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotBotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotBotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root; if attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_spot_bot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotBotListBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return, leaving id set to the lookup that failed.
    missingId: {
      id = R.id.progress_view;
      ProgressCardView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recyclerview_spotbotlist;
      RecycleEmptyErrorView recyclerviewSpotbotlist = rootView.findViewById(id);
      if (recyclerviewSpotbotlist == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      SCTextView tvNoResult = rootView.findViewById(id);
      if (tvNoResult == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new FragmentSpotBotListBinding((RelativeLayout) rootView, progressView,
          recyclerviewSpotbotlist, tvNoResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the no-network layout: its ConstraintLayout root plus two required text views,
 * noInternetText and tvTryAgain. inflate hands the new root to bind, which finds both text views
 * and either returns a binding or throws naming the first missing id. The root is exposed twice,
 * as getRoot() and as clNoNetwork, and both return the same object.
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
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field equals getRoot().
   */
  @NonNull
  public final ConstraintLayout clNoNetwork;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final SCTextView tvTryAgain;

  private LayoutNoNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNoNetwork, @NonNull SCTextView noInternetText,
      @NonNull SCTextView tvTryAgain) {
    this.rootView = rootView;
    this.clNoNetwork = clNoNetwork;
    this.noInternetText = noInternetText;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoNetworkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before a missing child could be reported.
      ConstraintLayout clNoNetwork = (ConstraintLayout) rootView;

      id = R.id.no_internet_text;
      SCTextView noInternetText = rootView.findViewById(id);
      if (noInternetText == null) {
        break missingId;
      }

      // Checked after no_internet_text, so when both views are missing, the exception names
      // no_internet_text.
      id = R.id.tv_try_again;
      SCTextView tvTryAgain = rootView.findViewById(id);
      if (tvTryAgain == null) {
        break missingId;
      }

      return new LayoutNoNetworkBinding((ConstraintLayout) rootView, clNoNetwork, noInternetText,
          tvTryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

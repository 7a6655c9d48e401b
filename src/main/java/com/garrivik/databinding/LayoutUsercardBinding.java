/*
 * Wraps the layout_usercard tree, whose LinearLayout root holds a RelativeLayout and a text view.
 * The inflate overloads build the tree and call bind, which resolves both children by id and
 * stores them in final fields. bind alone can wrap a view that is already inflated.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutUsercardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView tvUsercardResponse;

  @NonNull
  public final RelativeLayout userCard;

  private LayoutUsercardBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView tvUsercardResponse, @NonNull RelativeLayout userCard) {
    this.rootView = rootView;
    this.tvUsercardResponse = tvUsercardResponse;
    this.userCard = userCard;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUsercardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUsercardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. The parent, if any, only
    // shapes its LayoutParams, and addView does the attaching.
    View root = inflater.inflate(R.layout.layout_usercard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUsercardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run tv_usercard_response then user_card. If both are absent, only
    // tv_usercard_response is reported, because the first break ends the block.
    missingId: {
      id = R.id.tv_usercard_response;
      SCTextView tvUsercardResponse = (SCTextView) rootView.findViewById(id);
      if (tvUsercardResponse == null) {
        break missingId;
      }

      id = R.id.user_card;
      RelativeLayout userCard = (RelativeLayout) rootView.findViewById(id);
      if (userCard == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; otherwise ClassCastException is thrown, even
      // though both children were found.
      return new LayoutUsercardBinding((LinearLayout) rootView, tvUsercardResponse, userCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

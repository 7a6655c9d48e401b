/*
 * Gives typed access to the views of the fragment_no_cues layout: a FrameLayout root, a
 * no-internet RelativeLayout with its text, a timer interval text with its LinearLayout, and a
 * try-again LinearLayout. Both inflate overloads inflate that layout and pass its root to bind.
 * bind looks up the five views by ID and either builds the binding or throws, naming the first
 * missing ID.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentNoCuesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  private FragmentNoCuesBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout noInternetRelativeLayout, @NonNull SCTextView noInternetText,
      @NonNull SCTextView timerInterval, @NonNull LinearLayout timerIntervalLayout,
      @NonNull LinearLayout tryAgainLayout) {
    this.rootView = rootView;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoCuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoCuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand below so that bind
    // receives the layout's root and not the parent. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_no_cues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoCuesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups follow ID order, so if both timer_interval and try_again_layout are missing, only
      // timer_interval is reported.
      id = R.id.no_internet_relative_layout;
      RelativeLayout noInternetRelativeLayout = rootView.findViewById(id);
      if (noInternetRelativeLayout == null) {
        break missingId;
      }

      id = R.id.no_internet_text;
      SCTextView noInternetText = rootView.findViewById(id);
      if (noInternetText == null) {
        break missingId;
      }

      id = R.id.timer_interval;
      SCTextView timerInterval = rootView.findViewById(id);
      if (timerInterval == null) {
        break missingId;
      }

      id = R.id.timer_interval_layout;
      LinearLayout timerIntervalLayout = rootView.findViewById(id);
      if (timerIntervalLayout == null) {
        break missingId;
      }

      id = R.id.try_again_layout;
      LinearLayout tryAgainLayout = rootView.findViewById(id);
      if (tryAgainLayout == null) {
        break missingId;
      }

      return new FragmentNoCuesBinding((FrameLayout) rootView, noInternetRelativeLayout,
          noInternetText, timerInterval, timerIntervalLayout, tryAgainLayout);
    }
    // The numeric ID is turned into its package:id/entry name for the message, and the
    // NullPointerException keeps bind from ever returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

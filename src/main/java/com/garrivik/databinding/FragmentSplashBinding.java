/*
 * Inflates the fragment_splash layout and holds final references to eight of its views under a
 * ConstraintLayout root. The inflate overloads delegate to bind, which looks up each ID in order,
 * stops at the first one not found and throws a NullPointerException naming it. Otherwise bind
 * passes them all to the private constructor, so every field of a returned instance is non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentSplashBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  @NonNull
  public final SCTextView userInfoText;

  /**
   * Only bind calls this, with arguments in the same order as its lookups; a new view must be
   * added to the fields, this signature and bind together.
   */
  private FragmentSplashBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull RelativeLayout noInternetRelativeLayout, @NonNull SCTextView noInternetText,
      @NonNull ProgressBar progressBar, @NonNull SCTextView timerInterval,
      @NonNull LinearLayout timerIntervalLayout, @NonNull LinearLayout tryAgainLayout,
      @NonNull SCTextView userInfoText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.progressBar = progressBar;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
    this.userInfoText = userInfoText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself; parent only lends layout
    // params, and attachment happens on the next line when requested.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    // True with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Tracks the last ID tried, so the message after a break names the view that was not found.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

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

      // This ID is spelled progressBar, unlike progressbar in the sign-in layout; the two names
      // are separate resource IDs and cannot be swapped.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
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

      id = R.id.user_info_text;
      SCTextView userInfoText = rootView.findViewById(id);
      if (userInfoText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, after all eight
      // lookups have succeeded.
      return new FragmentSplashBinding((ConstraintLayout) rootView, guideline,
          noInternetRelativeLayout, noInternetText, progressBar, timerInterval, timerIntervalLayout,
          tryAgainLayout, userInfoText);
    }
    // The thrown message holds the full resource name of the first missing ID, such as one ending
    // in id/timer_interval.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

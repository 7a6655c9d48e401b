/*
 * Wraps the inflated fragment_cordova_webview layout so callers reach its web view, progress bar,
 * no-internet panel, timer views and try-again area through typed fields instead of repeated
 * lookups. Both inflate overloads end in bind, which finds each child by id under the given root
 * and builds an immutable holder only when all seven are present. The constructor is private, so
 * bind is the only way an instance is made, and every public field is non-null once one exists.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

import org.apache.cordova.engine.SystemWebView;

public final class FragmentCordovaWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SystemWebView myWebView;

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

  private FragmentCordovaWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull SystemWebView myWebView, @NonNull RelativeLayout noInternetRelativeLayout,
      @NonNull SCTextView noInternetText, @NonNull ProgressBar progressBar,
      @NonNull SCTextView timerInterval, @NonNull LinearLayout timerIntervalLayout,
      @NonNull LinearLayout tryAgainLayout) {
    this.rootView = rootView;
    this.myWebView = myWebView;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.progressBar = progressBar;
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
  public static FragmentCordovaWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root's layout_* attributes have no parent to resolve
    // against; use the three-argument form when the parent's params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCordovaWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so the inflater returns the layout root itself; if it attached
    // here it would return the parent, and bind would then search and cast the wrong view. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_cordova_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCordovaWebviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup so that after a break it still holds the id that came back
    // null.
    missingId: {
      id = R.id.myWebView;
      SystemWebView myWebView = rootView.findViewById(id);
      if (myWebView == null) {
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

      // The layout's root element must be a FrameLayout, or this cast throws ClassCastException
      // after all lookups have passed.
      return new FragmentCordovaWebviewBinding((FrameLayout) rootView, myWebView,
          noInternetRelativeLayout, noInternetText, progressBar, timerInterval,
          timerIntervalLayout, tryAgainLayout);
    }
    // Lookups run in a fixed order, so only the first absent view is named: if both
    // no_internet_text and progressBar are missing, the message ends in id/no_internet_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

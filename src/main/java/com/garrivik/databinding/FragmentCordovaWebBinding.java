/*
 * Gives typed access to the web view, progress bar and swipe-refresh container of the
 * fragment_cordova_web layout, whose root must be a FrameLayout. The inflate overloads inflate
 * that layout and call bind, which looks up the three views in order and throws on the first one
 * absent, naming its resource.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrivik.R;
import com.garrivik.milestone.home.actions.views.ObservableWebView;

public final class FragmentCordovaWebBinding {
  private final FrameLayout rootView;

  public final ObservableWebView cordovaWebView;

  public final ProgressBar progressBar;

  public final SwipeRefreshLayout swipeRefreshContainer;

  private FragmentCordovaWebBinding(FrameLayout rootView, ObservableWebView cordovaWebView,
      ProgressBar progressBar, SwipeRefreshLayout swipeRefreshContainer) {
    this.rootView = rootView;
    this.cordovaWebView = cordovaWebView;
    this.progressBar = progressBar;
    this.swipeRefreshContainer = swipeRefreshContainer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentCordovaWebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCordovaWebBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cordova_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCordovaWebBinding bind(View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cordova_web_view;
      ObservableWebView cordovaWebView = rootView.findViewById(id);
      if (cordovaWebView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_container;
      SwipeRefreshLayout swipeRefreshContainer = rootView.findViewById(id);
      if (swipeRefreshContainer == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all three lookups succeed, so a missing ID is
      // reported first, and a root of another class that has every ID fails here with
      // ClassCastException.
      return new FragmentCordovaWebBinding((FrameLayout) rootView, cordovaWebView, progressBar,
          swipeRefreshContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

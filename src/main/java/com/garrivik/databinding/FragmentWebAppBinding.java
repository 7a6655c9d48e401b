/*
 * Gives typed access to the views of the fragment_web_app layout under a RelativeLayout root.
 * These include a Cordova SystemWebView, two progress bars, a movable action button, and layouts
 * for the no-internet and timer states. The inflate overloads create the tree and pass its root to
 * bind, which resolves ten children by ID in a fixed order. bind throws on the first one missing,
 * so a returned binding always has every field set. All references are final.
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

import com.garrivik.R;
import com.garrivik.milestone.utils.MovableFloatingActionButton;
import com.garrivik.milestone.views.custom.SCTextView;

import org.apache.cordova.engine.SystemWebView;

public final class FragmentWebAppBinding {
  /**
   * The layout root, exposed through getRoot; it is cast, not looked up by ID.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MovableFloatingActionButton actionButton;

  /**
   * Typed as Cordova's SystemWebView, so the layout must declare that class here; a plain WebView
   * would fail the cast in bind.
   */
  @NonNull
  public final SystemWebView cordovaWebView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout noInternetRelativeLayout;

  @NonNull
  public final SCTextView noInternetText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar roundProgressBar;

  @NonNull
  public final SCTextView timerInterval;

  @NonNull
  public final LinearLayout timerIntervalLayout;

  @NonNull
  public final LinearLayout tryAgainLayout;

  /**
   * Private, so every field has passed a null check in bind before it is assigned.
   */
  private FragmentWebAppBinding(@NonNull RelativeLayout rootView,
      @NonNull MovableFloatingActionButton actionButton, @NonNull SystemWebView cordovaWebView,
      @NonNull FrameLayout fragmentContainer, @NonNull RelativeLayout noInternetRelativeLayout,
      @NonNull SCTextView noInternetText, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar roundProgressBar, @NonNull SCTextView timerInterval,
      @NonNull LinearLayout timerIntervalLayout, @NonNull LinearLayout tryAgainLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cordovaWebView = cordovaWebView;
    this.fragmentContainer = fragmentContainer;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.progressBar = progressBar;
    this.roundProgressBar = roundProgressBar;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so LayoutInflater ignores the root's layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, so the return value is the RelativeLayout root that
    // bind casts.
    View root = inflater.inflate(R.layout.fragment_web_app, parent, false);
    // addView needs a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebAppBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception names the failed view.
    int id;
    // A null result breaks out to the code after this block, which builds the error message.
    missingId: {
      id = R.id.action_button;
      // Cast to the project's own button class. The same ID in another layout is a different type,
      // so each binding casts against its own layout.
      MovableFloatingActionButton actionButton =
          (MovableFloatingActionButton) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cordovaWebView;
      SystemWebView cordovaWebView = (SystemWebView) rootView.findViewById(id);
      if (cordovaWebView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.no_internet_relative_layout;
      RelativeLayout noInternetRelativeLayout = (RelativeLayout) rootView.findViewById(id);
      if (noInternetRelativeLayout == null) {
        break missingId;
      }

      id = R.id.no_internet_text;
      SCTextView noInternetText = (SCTextView) rootView.findViewById(id);
      if (noInternetText == null) {
        break missingId;
      }

      // Kept apart from roundProgressBar: both are ProgressBar fields and are told apart only by
      // their IDs.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.round_progress_bar;
      ProgressBar roundProgressBar = (ProgressBar) rootView.findViewById(id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.timer_interval;
      SCTextView timerInterval = (SCTextView) rootView.findViewById(id);
      if (timerInterval == null) {
        break missingId;
      }

      id = R.id.timer_interval_layout;
      LinearLayout timerIntervalLayout = (LinearLayout) rootView.findViewById(id);
      if (timerIntervalLayout == null) {
        break missingId;
      }

      id = R.id.try_again_layout;
      LinearLayout tryAgainLayout = (LinearLayout) rootView.findViewById(id);
      if (tryAgainLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root cast comes after them.
      return new FragmentWebAppBinding((RelativeLayout) rootView, actionButton, cordovaWebView,
          fragmentContainer, noInternetRelativeLayout, noInternetText, progressBar,
          roundProgressBar, timerInterval, timerIntervalLayout, tryAgainLayout);
    }
    // Only reached after a break; the integer ID becomes its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

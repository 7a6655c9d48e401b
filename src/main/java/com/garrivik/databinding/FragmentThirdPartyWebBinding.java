/*
 * Wraps the fragment_third_party_web layout and exposes eight child views under its RelativeLayout
 * root: the webAppContainer WebView, a ProgressBar, the noInternetRelativeLayout panel and its
 * text, the timerInterval text and its layout, tryAgainLayout and tvTpwaSocketStatus. Both inflate
 * overloads produce the view tree and pass it to bind. Bind resolves each id in a fixed sequence
 * and constructs the holder only when every lookup succeeds. The holder keeps no other state; it
 * is a set of final references into one inflated tree.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentThirdPartyWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
  public final SCTextView tvTpwaSocketStatus;

  @NonNull
  public final WebView webAppContainer;

  /**
   * Private, so the only way to get an instance is through bind, which makes sure each argument
   * was found in the same tree.
   */
  private FragmentThirdPartyWebBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout noInternetRelativeLayout, @NonNull SCTextView noInternetText,
      @NonNull ProgressBar progressBar, @NonNull SCTextView timerInterval,
      @NonNull LinearLayout timerIntervalLayout, @NonNull LinearLayout tryAgainLayout,
      @NonNull SCTextView tvTpwaSocketStatus, @NonNull WebView webAppContainer) {
    this.rootView = rootView;
    this.noInternetRelativeLayout = noInternetRelativeLayout;
    this.noInternetText = noInternetText;
    this.progressBar = progressBar;
    this.timerInterval = timerInterval;
    this.timerIntervalLayout = timerIntervalLayout;
    this.tryAgainLayout = tryAgainLayout;
    this.tvTpwaSocketStatus = tvTpwaSocketStatus;
    this.webAppContainer = webAppContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThirdPartyWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThirdPartyWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. Attaching is done in the next step, before bind runs,
    // and attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_third_party_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThirdPartyWebBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in declaration order. The first null breaks out with id set to that
    // lookup's id, so a tree missing both progressBar and web_app_container reports only
    // progressBar.
    missingId: {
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

      id = R.id.tv_tpwa_socketStatus;
      SCTextView tvTpwaSocketStatus = rootView.findViewById(id);
      if (tvTpwaSocketStatus == null) {
        break missingId;
      }

      id = R.id.web_app_container;
      WebView webAppContainer = rootView.findViewById(id);
      if (webAppContainer == null) {
        break missingId;
      }

      // Reached only if all eight lookups returned views. The root is cast to RelativeLayout, so a
      // layout with a different root type fails here with ClassCastException.
      return new FragmentThirdPartyWebBinding((RelativeLayout) rootView, noInternetRelativeLayout,
          noInternetText, progressBar, timerInterval, timerIntervalLayout, tryAgainLayout,
          tvTpwaSocketStatus, webAppContainer);
    }
    // getResourceName turns the failing int id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

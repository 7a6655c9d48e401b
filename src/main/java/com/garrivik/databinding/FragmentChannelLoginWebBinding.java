/*
 * Binds one layout resource's views to typed fields. inflate builds the view tree and hands its
 * root to bind, which finds each required child by id and passes them to the private constructor,
 * so an instance exists only once every lookup has succeeded.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentChannelLoginWebBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar circleProgressBar;

  @NonNull
  public final WebView corridorWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SCTextView userInfoText;

  private FragmentChannelLoginWebBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar circleProgressBar, @NonNull WebView corridorWebView,
      @NonNull ProgressBar progressBar, @NonNull SCTextView userInfoText) {
    this.rootView = rootView;
    this.circleProgressBar = circleProgressBar;
    this.corridorWebView = corridorWebView;
    this.progressBar = progressBar;
    this.userInfoText = userInfoText;
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, typed as a plain View.
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelLoginWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelLoginWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the new root rather than the parent, so the
    // binding wraps the inflated layout. The parent is joined by hand below, which means
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_channel_login_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelLoginWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // A break leaves this block with id still holding the lookup that failed and lands on the
    // throw below. Only when all four views are found does the block return.
    missingId: {
      id = R.id.circle_progressBar;
      ProgressBar circleProgressBar = (ProgressBar) rootView.findViewById(id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.corridorWebView;
      WebView corridorWebView = (WebView) rootView.findViewById(id);
      if (corridorWebView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.user_info_text;
      SCTextView userInfoText = (SCTextView) rootView.findViewById(id);
      if (userInfoText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a tree with another root type fails here with
      // ClassCastException.
      return new FragmentChannelLoginWebBinding((RelativeLayout) rootView, circleProgressBar,
          corridorWebView, progressBar, userInfoText);
    }
    // getResourceName gives the id's package:type/entry form, so the message names the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

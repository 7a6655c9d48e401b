/*
 * Binds the views of the action_search_webview layout to typed fields: a RelativeLayout root
 * holding a ShimmerFrameLayout and a WebView. Callers can inflate the layout through either
 * inflate overload or pass an already inflated view to bind. Both inflate paths end in bind, which
 * looks up each child by id and fails fast if one is absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garrivik.R;

public final class ActionSearchWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final WebView webviewSearch;

  private ActionSearchWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull WebView webviewSearch) {
    this.rootView = rootView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.webviewSearch = webviewSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSearchWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSearchWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is done
    // by hand below. When attachToParent is true, parent must be non-null, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.action_search_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSearchWebviewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id of the view that
    // was missing.
    missingId: {
      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = rootView.findViewById(id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.webview_search;
      WebView webviewSearch = rootView.findViewById(id);
      if (webviewSearch == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of any other type fails here with a
      // ClassCastException.
      return new ActionSearchWebviewBinding((RelativeLayout) rootView, shimmerViewContainer,
          webviewSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

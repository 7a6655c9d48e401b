/*
 * Wraps the multiple-bot-feed layout, a LinearLayout root holding one required RecyclerView.
 * inflate builds the tree and hands its root to bind, which finds multiple_bot_feed and either
 * returns a binding with both references or throws naming the missing id. Setting an adapter or
 * layout manager on the list is left to callers.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class LayoutMultipleBotFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView multipleBotFeed;

  private LayoutMultipleBotFeedBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView multipleBotFeed) {
    this.rootView = rootView;
    this.multipleBotFeed = multipleBotFeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultipleBotFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultipleBotFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_multiple_bot_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultipleBotFeedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.multiple_bot_feed;
      // findViewById searches the whole subtree under rootView, so the list need not be a direct
      // child of the LinearLayout.
      RecyclerView multipleBotFeed = rootView.findViewById(id);
      if (multipleBotFeed == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type fails with ClassCastException.
      return new LayoutMultipleBotFeedBinding((LinearLayout) rootView, multipleBotFeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

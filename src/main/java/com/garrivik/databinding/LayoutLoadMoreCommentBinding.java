/*
 * Wraps the load-more-comment layout, a LinearLayout root with one required text view,
 * tvShowPrevious. inflate builds the view tree and passes it to bind, which looks up the text view
 * and either returns a binding holding both references or throws naming the missing id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutLoadMoreCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView tvShowPrevious;

  private LayoutLoadMoreCommentBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView tvShowPrevious) {
    this.rootView = rootView;
    this.tvShowPrevious = tvShowPrevious;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadMoreCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadMoreCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that root is the layout's LinearLayout; if
    // attachToParent is true, it is added to the parent afterwards.
    View root = inflater.inflate(R.layout.layout_load_more_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadMoreCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_show_previous;
      SCTextView tvShowPrevious = rootView.findViewById(id);
      if (tvShowPrevious == null) {
        break missingId;
      }

      // The cast ties bind to views whose root is a LinearLayout; any other root type fails with
      // ClassCastException.
      return new LayoutLoadMoreCommentBinding((LinearLayout) rootView, tvShowPrevious);
    }
    // Only tv_show_previous is looked up, so when this throws, the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

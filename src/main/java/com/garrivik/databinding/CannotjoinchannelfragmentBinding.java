/*
 * Holds the RelativeLayout root of the cannotjoinchannelfragment resource and its two SCTextView
 * children. inflate builds the tree, and bind checks the children by id, throwing with the name of
 * the first absent one.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class CannotjoinchannelfragmentBinding {
  /**
   * The root returned by getRoot. The public rootView field refers to the same view, since bind
   * passes the root for both arguments.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SCTextView sorry;

  @NonNull
  public final SCTextView sorryTextView;

  private CannotjoinchannelfragmentBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout rootView, @NonNull SCTextView sorry,
      @NonNull SCTextView sorryTextView) {
    this.root = root;
    this.rootView = rootView;
    this.sorry = sorry;
    this.sorryTextView = sorryTextView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static CannotjoinchannelfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannotjoinchannelfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. When attachToParent is true it must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.cannotjoinchannelfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannotjoinchannelfragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself, obtained by cast rather than lookup, so it has no id check. A root of any
      // other type throws ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.sorry;
      SCTextView sorry = rootView.findViewById(id);
      if (sorry == null) {
        break missingId;
      }

      id = R.id.sorryTextView;
      SCTextView sorryTextView = rootView.findViewById(id);
      if (sorryTextView == null) {
        break missingId;
      }

      return new CannotjoinchannelfragmentBinding((RelativeLayout) rootView, rootLayout, sorry,
          sorryTextView);
    }
    // Reached only through a break, with id left at sorry or sorryTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

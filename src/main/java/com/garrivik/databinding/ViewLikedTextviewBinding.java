/*
 * Wraps a layout with a RelativeLayout root and one SCTextView, tv_liked_text. Either inflate
 * overload builds the tree and passes it to bind. If the text view is absent, bind throws a
 * NullPointerException naming its id; otherwise it stores both views.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ViewLikedTextviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found through findViewById, which searches the root and all of its descendants. The text view
   * can therefore sit at any depth under the root.
   */
  @NonNull
  public final SCTextView tvLikedText;

  private ViewLikedTextviewBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView tvLikedText) {
    this.rootView = rootView;
    this.tvLikedText = tvLikedText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikedTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikedTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is always the layout root, which is what bind and
    // the RelativeLayout cast expect.
    View root = inflater.inflate(R.layout.view_liked_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikedTextviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.tv_liked_text;
      SCTextView tvLikedText = rootView.findViewById(id);
      if (tvLikedText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Any other root class throws ClassCastException
      // even though the text view was found.
      return new ViewLikedTextviewBinding((RelativeLayout) rootView, tvLikedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

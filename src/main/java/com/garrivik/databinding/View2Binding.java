/*
 * Binds the view_2 layout: a RelativeLayout root, returned by getRoot() and also stored as
 * channelViewContainer, with one required LinearLayout child found by id circle. Both inflate
 * overloads call bind, which throws with circle's resource name if the child is absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class View2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout channelViewContainer;

  @NonNull
  public final LinearLayout circle;

  private View2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout channelViewContainer, @NonNull LinearLayout circle) {
    this.rootView = rootView;
    this.channelViewContainer = channelViewContainer;
    this.circle = circle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static View2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static View2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told never to attach; addView below does it when attachToParent is true,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static View2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Not looked up: the root itself is the container, and this cast throws ClassCastException
      // if it is not a RelativeLayout.
      RelativeLayout channelViewContainer = (RelativeLayout) rootView;

      id = R.id.circle;
      LinearLayout circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      // Casting the root again for rootView leaves both fields pointing at one object.
      return new View2Binding((RelativeLayout) rootView, channelViewContainer, circle);
    }
    // The single lookup means id can only be R.id.circle on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

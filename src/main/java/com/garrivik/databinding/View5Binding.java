/*
 * Holds typed references to the views of the view_5 layout. The inflate overloads create the
 * layout and pass it to bind, which can also wrap a view inflated elsewhere. bind requires a
 * circle child and reuses the root RelativeLayout as channelViewContainer, so both fields name one
 * object.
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

public final class View5Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout channelViewContainer;

  @NonNull
  public final LinearLayout circle;

  private View5Binding(@NonNull RelativeLayout rootView,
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
  public static View5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static View5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for its layout params and is not attached at this point. Attaching
    // happens below, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.view_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static View5Binding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a RelativeLayout.
    RelativeLayout channelViewContainer = (RelativeLayout) rootView;

    LinearLayout circle = rootView.findViewById(R.id.circle);
    if (circle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.circle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new View5Binding((RelativeLayout) rootView, channelViewContainer, circle);
  }
}

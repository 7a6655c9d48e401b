/*
 * Wraps a RelativeLayout layout that holds a single ImageView, app_pin. inflate builds the tree
 * and hands it to bind, which checks for app_pin. If it is absent, bind throws a
 * NullPointerException naming that id; otherwise the constructor stores both views.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class ViewPinMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Never null on a built instance, because the constructor is reached only after the app_pin
   * lookup succeeds.
   */
  @NonNull
  public final ImageView appPin;

  private ViewPinMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appPin) {
    this.rootView = rootView;
    this.appPin = appPin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root. A true attachToParent
    // with a null parent throws in addView.
    View root = inflater.inflate(R.layout.view_pin_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinMenuBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.app_pin;
      ImageView appPin = rootView.findViewById(id);
      if (appPin == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other class throws ClassCastException after
      // app_pin was found.
      return new ViewPinMenuBinding((RelativeLayout) rootView, appPin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

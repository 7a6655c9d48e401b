/*
 * Inflates or wraps the micro_app_card layout and exposes its description, icon, name, inner
 * layout and pin views as final fields. inflate runs the inflater, attaches the result to the
 * parent only on request, and then hands off to bind. bind resolves each id in order and either
 * returns the holder or throws NullPointerException naming the first view that is absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class MicroAppCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView appDesc;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final SCTextView appName;

  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final ImageView microAppPin;

  private MicroAppCardBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView appDesc,
      @NonNull ImageView appIcon, @NonNull SCTextView appName, @NonNull RelativeLayout baseLayout,
      @NonNull ImageView microAppPin) {
    this.rootView = rootView;
    this.appDesc = appDesc;
    this.appIcon = appIcon;
    this.appName = appName;
    this.baseLayout = baseLayout;
    this.microAppPin = microAppPin;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MicroAppCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicroAppCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; inflating with attachToRoot false keeps the
    // returned value the card's own root.
    View root = inflater.inflate(R.layout.micro_app_card, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroAppCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // findViewById also checks the root itself, so an id carried by the root resolves to it. When
    // several views are missing, the lookup order decides which id is reported.
    missingId: {
      id = R.id.app_desc;
      SCTextView appDesc = rootView.findViewById(id);
      if (appDesc == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      SCTextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.base_layout;
      RelativeLayout baseLayout = rootView.findViewById(id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.micro_app_pin;
      ImageView microAppPin = rootView.findViewById(id);
      if (microAppPin == null) {
        break missingId;
      }

      // This cast runs after all five lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new MicroAppCardBinding((RelativeLayout) rootView, appDesc, appIcon, appName,
          baseLayout, microAppPin);
    }
    // The message uses the full package:type/name of the id, not its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

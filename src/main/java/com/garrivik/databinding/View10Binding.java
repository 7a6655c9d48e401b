/*
 * Binds the view_10 layout: a RelativeLayout root with ten required children found by id. Most of
 * them form two parallel groups, one suffixed SpotCueSupport and one SpotCueTour, each with a name
 * text, an online count text, a circle LinearLayout and a security icon. The other two are
 * button_more_spot and ripple_button_more_spot. Unlike the smaller bindings here, the root is not
 * exposed under a second field name. Both inflate overloads feed bind, which fails on the first
 * absent id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LayoutRipple;
import com.garrivik.milestone.views.custom.SCTextView;

public final class View10Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView buttonMoreSpot;

  @NonNull
  public final SCTextView channelNameSpotCueSupport;

  @NonNull
  public final SCTextView channelNameSpotCueTour;

  @NonNull
  public final LinearLayout circleSpotCueSupport;

  @NonNull
  public final LinearLayout circleSpotCueTour;

  @NonNull
  public final SCTextView onlineCountSpotCueSupport;

  @NonNull
  public final SCTextView onlineCountSpotCueTour;

  @NonNull
  public final LayoutRipple rippleButtonMoreSpot;

  @NonNull
  public final ImageView securityIconSpotCueSupport;

  @NonNull
  public final ImageView securityIconSpotCueTour;

  /**
   * Private, reached only from bind once all ten lookups have returned views.
   */
  private View10Binding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView buttonMoreSpot, @NonNull SCTextView channelNameSpotCueSupport,
      @NonNull SCTextView channelNameSpotCueTour, @NonNull LinearLayout circleSpotCueSupport,
      @NonNull LinearLayout circleSpotCueTour, @NonNull SCTextView onlineCountSpotCueSupport,
      @NonNull SCTextView onlineCountSpotCueTour, @NonNull LayoutRipple rippleButtonMoreSpot,
      @NonNull ImageView securityIconSpotCueSupport, @NonNull ImageView securityIconSpotCueTour) {
    this.rootView = rootView;
    this.buttonMoreSpot = buttonMoreSpot;
    this.channelNameSpotCueSupport = channelNameSpotCueSupport;
    this.channelNameSpotCueTour = channelNameSpotCueTour;
    this.circleSpotCueSupport = circleSpotCueSupport;
    this.circleSpotCueTour = circleSpotCueTour;
    this.onlineCountSpotCueSupport = onlineCountSpotCueSupport;
    this.onlineCountSpotCueTour = onlineCountSpotCueTour;
    this.rippleButtonMoreSpot = rippleButtonMoreSpot;
    this.securityIconSpotCueSupport = securityIconSpotCueSupport;
    this.securityIconSpotCueTour = securityIconSpotCueTour;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root's layout_ attributes get no LayoutParams and the card is left detached.
   */
  @NonNull
  public static View10Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the root is added by hand when attachToParent is true, so parent
   * must then be non-null.
   */
  @NonNull
  public static View10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_10, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order below: if circleSpotCueSupport and security_iconSpotCueTour are
   * both missing, the fourth lookup breaks first and the message names circleSpotCueSupport only.
   */
  @NonNull
  public static View10Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_more_spot;
      // The generic findViewById result is cast to the declared type, so a view with a matching id
      // but another class throws ClassCastException instead of the missing-view error.
      SCTextView buttonMoreSpot = rootView.findViewById(id);
      if (buttonMoreSpot == null) {
        break missingId;
      }

      id = R.id.channel_nameSpotCueSupport;
      SCTextView channelNameSpotCueSupport = rootView.findViewById(id);
      if (channelNameSpotCueSupport == null) {
        break missingId;
      }

      id = R.id.channel_nameSpotCueTour;
      SCTextView channelNameSpotCueTour = rootView.findViewById(id);
      if (channelNameSpotCueTour == null) {
        break missingId;
      }

      id = R.id.circleSpotCueSupport;
      LinearLayout circleSpotCueSupport = rootView.findViewById(id);
      if (circleSpotCueSupport == null) {
        break missingId;
      }

      id = R.id.circleSpotCueTour;
      LinearLayout circleSpotCueTour = rootView.findViewById(id);
      if (circleSpotCueTour == null) {
        break missingId;
      }

      id = R.id.online_countSpotCueSupport;
      SCTextView onlineCountSpotCueSupport = rootView.findViewById(id);
      if (onlineCountSpotCueSupport == null) {
        break missingId;
      }

      id = R.id.online_countSpotCueTour;
      SCTextView onlineCountSpotCueTour = rootView.findViewById(id);
      if (onlineCountSpotCueTour == null) {
        break missingId;
      }

      id = R.id.ripple_button_more_spot;
      // The same cast applies to the custom LayoutRipple type: the view with this id must be a
      // LayoutRipple or a subclass.
      LayoutRipple rippleButtonMoreSpot = rootView.findViewById(id);
      if (rippleButtonMoreSpot == null) {
        break missingId;
      }

      id = R.id.security_iconSpotCueSupport;
      ImageView securityIconSpotCueSupport = rootView.findViewById(id);
      if (securityIconSpotCueSupport == null) {
        break missingId;
      }

      id = R.id.security_iconSpotCueTour;
      ImageView securityIconSpotCueTour = rootView.findViewById(id);
      if (securityIconSpotCueTour == null) {
        break missingId;
      }

      // The root is cast only here, since no field aliases it; a root that is not a RelativeLayout
      // passes all ten lookups and then fails at this cast.
      return new View10Binding((RelativeLayout) rootView, buttonMoreSpot,
          channelNameSpotCueSupport, channelNameSpotCueTour, circleSpotCueSupport,
          circleSpotCueTour, onlineCountSpotCueSupport, onlineCountSpotCueTour, rippleButtonMoreSpot,
          securityIconSpotCueSupport, securityIconSpotCueTour);
    }
    // id is the last value assigned before the break, so it names the failed lookup;
    // getResourceName gives its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the five child views of the view_spot_item_info layout, whose root is a
 * LinearLayout. Both inflate overloads create the view tree and pass it to bind. bind finds each
 * child by ID in a fixed order and builds the binding only when every one is present.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ViewSpotItemInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final SCTextView channelName;

  @NonNull
  public final SCTextView onlineCount;

  @NonNull
  public final ImageView securityIcon;

  @NonNull
  public final SCTextView spotAlertCount;

  private ViewSpotItemInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView categoryIcon, @NonNull SCTextView channelName,
      @NonNull SCTextView onlineCount, @NonNull ImageView securityIcon,
      @NonNull SCTextView spotAlertCount) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.channelName = channelName;
    this.onlineCount = onlineCount;
    this.securityIcon = securityIcon;
    this.spotAlertCount = spotAlertCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpotItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpotItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout root itself; attaching is done by the
    // addView call only when requested.
    View root = inflater.inflate(R.layout.view_spot_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpotItemInfoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the ID that was not found, so
    // the code below can report that ID.
    missingId: {
      id = R.id.category_icon;
      ImageView categoryIcon = rootView.findViewById(id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.channel_name;
      SCTextView channelName = rootView.findViewById(id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.online_count;
      SCTextView onlineCount = rootView.findViewById(id);
      if (onlineCount == null) {
        break missingId;
      }

      id = R.id.security_icon;
      ImageView securityIcon = rootView.findViewById(id);
      if (securityIcon == null) {
        break missingId;
      }

      id = R.id.spot_alert_count;
      SCTextView spotAlertCount = rootView.findViewById(id);
      if (spotAlertCount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type throws ClassCastException
      // even after every child was found.
      return new ViewSpotItemInfoBinding((LinearLayout) rootView, categoryIcon, channelName,
          onlineCount, securityIcon, spotAlertCount);
    }
    // Turns the numeric ID of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

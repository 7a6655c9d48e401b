/*
 * Binds the spots_search_card_view layout, whose root is a LinearLayout, to six final child-view
 * fields. inflate creates the tree from the layout resource, optionally attaches it, and then
 * calls bind. bind finds each child by id in a fixed order and either builds the binding or throws
 * a NullPointerException naming the first missing id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LayoutRipple;
import com.garrivik.milestone.views.custom.SCTextView;

public final class SpotsSearchCardViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView channelName;

  @NonNull
  public final ImageView channelPhoto;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView moreSpotLock;

  @NonNull
  public final LayoutRipple rippleChannelCardView;

  @NonNull
  public final SCTextView usersCount;

  /**
   * Private; only bind calls it, after every argument has passed its null check.
   */
  private SpotsSearchCardViewBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView channelName, @NonNull ImageView channelPhoto, @NonNull CardView cv,
      @NonNull ImageView moreSpotLock, @NonNull LayoutRipple rippleChannelCardView,
      @NonNull SCTextView usersCount) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.channelPhoto = channelPhoto;
    this.cv = cv;
    this.moreSpotLock = moreSpotLock;
    this.rippleChannelCardView = rippleChannelCardView;
    this.usersCount = usersCount;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotsSearchCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it; it is
   * also handed to the inflater so the root gets layout parameters suited to that parent.
   */
  @NonNull
  public static SpotsSearchCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spots_search_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to LinearLayout, so it must be this layout's root; a child whose id matches
   * but whose class differs fails its cast with ClassCastException rather than the null check.
   */
  @NonNull
  public static SpotsSearchCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.channel_name;
      SCTextView channelName = (SCTextView) rootView.findViewById(id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_photo;
      ImageView channelPhoto = (ImageView) rootView.findViewById(id);
      if (channelPhoto == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = (CardView) rootView.findViewById(id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.more_spot_lock;
      ImageView moreSpotLock = (ImageView) rootView.findViewById(id);
      if (moreSpotLock == null) {
        break missingId;
      }

      // This id and usersCount are written in camel case as R.id.rippleChannelCardView and
      // R.id.usersCount, so renaming them in the layout breaks these references.
      id = R.id.rippleChannelCardView;
      LayoutRipple rippleChannelCardView = (LayoutRipple) rootView.findViewById(id);
      if (rippleChannelCardView == null) {
        break missingId;
      }

      id = R.id.usersCount;
      SCTextView usersCount = (SCTextView) rootView.findViewById(id);
      if (usersCount == null) {
        break missingId;
      }

      return new SpotsSearchCardViewBinding((LinearLayout) rootView, channelName, channelPhoto, cv,
          moreSpotLock, rippleChannelCardView, usersCount);
    }
    // Example: if more_spot_lock is absent, id was last set to R.id.more_spot_lock, the break
    // skips construction, and the message ends with id/more_spot_lock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the chat_location_self layout, which has a RelativeLayout root, to typed references for
 * eleven descendant views, including a Google Maps MapView. Each inflate overload inflates without
 * attaching, adds the root to the parent only when asked, and then calls bind. bind looks up every
 * id in order and stops at the first absent one with an exception naming it. If all are found, it
 * builds the instance through the private constructor. Every field is final and non-null once the
 * binding exists.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ChatLocationSelfBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView address;

  @NonNull
  public final SCTextView addressTitle;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final LinearLayout llChatContainer;

  /**
   * Only held here. Forwarding the activity or fragment lifecycle to this MapView is left to
   * whoever uses the binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final FrameLayout postImageContainer;

  @NonNull
  public final RelativeLayout readStatus;

  @NonNull
  public final SCImageView readStatusView;

  @NonNull
  public final RelativeLayout rootSelftext;

  @NonNull
  public final SCTextView tvTimestamp;

  /**
   * Private, so only bind can create an instance, and only once all eleven views have been found.
   */
  private ChatLocationSelfBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView address,
      @NonNull SCTextView addressTitle, @NonNull RelativeLayout chatTextContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull LinearLayout llChatContainer,
      @NonNull MapView mapView, @NonNull FrameLayout postImageContainer,
      @NonNull RelativeLayout readStatus, @NonNull SCImageView readStatusView,
      @NonNull RelativeLayout rootSelftext, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.address = address;
    this.addressTitle = addressTitle;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.llChatContainer = llChatContainer;
    this.mapView = mapView;
    this.postImageContainer = postImageContainer;
    this.readStatus = readStatus;
    this.readStatusView = readStatusView;
    this.rootSelftext = rootSelftext;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatLocationSelfBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards a null parent with no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout params during inflation; attaching is a separate addView. A
   * true attachToParent needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ChatLocationSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_location_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLocationSelfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is reassigned before each search, so a break leaves it on the lookup that failed. For
    // example, if address through ll_chat_container are found but mapView is not, id is
    // R.id.mapView, and the five lookups after it are skipped.
    missingId: {
      id = R.id.address;
      // findViewById also matches rootView itself and any of its descendants, taking the first
      // view that has the id.
      SCTextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_title;
      SCTextView addressTitle = rootView.findViewById(id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.chat_text_container;
      RelativeLayout chatTextContainer = rootView.findViewById(id);
      if (chatTextContainer == null) {
        break missingId;
      }

      id = R.id.chat_timestamp;
      RelativeLayout chatTimestamp = rootView.findViewById(id);
      if (chatTimestamp == null) {
        break missingId;
      }

      id = R.id.ll_chat_container;
      LinearLayout llChatContainer = rootView.findViewById(id);
      if (llChatContainer == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.post_image_container;
      FrameLayout postImageContainer = rootView.findViewById(id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.readStatus;
      RelativeLayout readStatus = rootView.findViewById(id);
      if (readStatus == null) {
        break missingId;
      }

      id = R.id.readStatusView;
      SCImageView readStatusView = rootView.findViewById(id);
      if (readStatusView == null) {
        break missingId;
      }

      id = R.id.root_selftext;
      RelativeLayout rootSelftext = rootView.findViewById(id);
      if (rootSelftext == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      SCTextView tvTimestamp = rootView.findViewById(id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; another root type fails here after all the
      // lookups have passed.
      return new ChatLocationSelfBinding((RelativeLayout) rootView, address, addressTitle,
          chatTextContainer, chatTimestamp, llChatContainer, mapView, postImageContainer,
          readStatus, readStatusView, rootSelftext, tvTimestamp);
    }
    // The resource name in the message has the form package:id/name, which identifies the failing
    // view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

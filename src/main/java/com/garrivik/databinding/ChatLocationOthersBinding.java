/*
 * Binds the chat_location_others layout, whose root is a LinearLayout, to typed references for
 * twelve descendant views. These include a Google Maps MapView and a CircularImageView. Both
 * inflate overloads inflate without attaching, optionally add the root to the parent, and hand the
 * root to bind. bind resolves every id in a fixed order, throwing at the first one that is absent,
 * and only a complete set reaches the private constructor. The fields are final and set once, so a
 * binding always refers to one root and the views found under it.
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
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ChatLocationOthersBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns this object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView address;

  @NonNull
  public final SCTextView addressTitle;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final FrameLayout flSenderPhoto;

  /**
   * Only the reference is stored here. MapView needs its owner's lifecycle calls forwarded to it,
   * and nothing in this class forwards them.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout rlContainerMessage;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final CircularImageView senderPhoto;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTimestamp;

  /**
   * Reachable only from bind, after each of the twelve lookups has returned a view.
   */
  private ChatLocationOthersBinding(@NonNull LinearLayout rootView, @NonNull SCTextView address,
      @NonNull SCTextView addressTitle, @NonNull LinearLayout chatContainer,
      @NonNull RelativeLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull FrameLayout flSenderPhoto, @NonNull MapView mapView,
      @NonNull LinearLayout rlContainerMessage, @NonNull SCTextView senderName,
      @NonNull CircularImageView senderPhoto, @NonNull SCTextView tvChatReceiverInfo,
      @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.address = address;
    this.addressTitle = addressTitle;
    this.chatContainer = chatContainer;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.flSenderPhoto = flSenderPhoto;
    this.mapView = mapView;
    this.rlContainerMessage = rlContainerMessage;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatLocationOthersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout params declared on the root view have no parent to build
    // from and are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachment off still lets a non-null parent create layout params for the root.
   * If attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ChatLocationOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_location_others, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLocationOthersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run in declaration order, and id always holds the one being tried. If
    // chat_container is absent, id stays R.id.chat_container, and the nine lookups after it never
    // run.
    missingId: {
      id = R.id.address;
      // findViewById searches rootView and its descendants. If several views share an id, the
      // first match found is the one kept.
      SCTextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_title;
      SCTextView addressTitle = rootView.findViewById(id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.chat_container;
      LinearLayout chatContainer = rootView.findViewById(id);
      if (chatContainer == null) {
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

      id = R.id.fl_sender_photo;
      FrameLayout flSenderPhoto = rootView.findViewById(id);
      if (flSenderPhoto == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_container_message;
      LinearLayout rlContainerMessage = rootView.findViewById(id);
      if (rlContainerMessage == null) {
        break missingId;
      }

      id = R.id.sender_name;
      SCTextView senderName = rootView.findViewById(id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.sender_photo;
      // The result is assigned to a CircularImageView, so a view with this id but of another type
      // fails with a ClassCastException rather than reaching the null check.
      CircularImageView senderPhoto = rootView.findViewById(id);
      if (senderPhoto == null) {
        break missingId;
      }

      id = R.id.tv_chat_receiver_info;
      SCTextView tvChatReceiverInfo = rootView.findViewById(id);
      if (tvChatReceiverInfo == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      SCTextView tvTimestamp = rootView.findViewById(id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout, even if every child lookup has
      // succeeded.
      return new ChatLocationOthersBinding((LinearLayout) rootView, address, addressTitle,
          chatContainer, chatTextContainer, chatTimestamp, flSenderPhoto, mapView,
          rlContainerMessage, senderName, senderPhoto, tvChatReceiverInfo, tvTimestamp);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Caches the views of the chat_delete_others layout, a card with the sender's name and photo, a
 * deleted-message text, receiver info and a timestamp. inflate builds that layout and always
 * delegates to bind, which also accepts an existing tree. bind finds each required view in order
 * and throws at the first missing one, so a returned binding has no null field. The root must be a
 * LinearLayout, returned by getRoot and also stored as rootOtherText.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * All view fields are public final and set once by the private constructor.
 */
public final class ChatDeleteOthersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final FrameLayout flSenderPhoto;

  /**
   * Holds the root view itself, not a child found by ID, so it is always the same object as
   * getRoot.
   */
  @NonNull
  public final LinearLayout rootOtherText;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final CircularImageView senderPhoto;

  @NonNull
  public final SCTextView tvChatDeleted;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTimestamp;

  /**
   * Private so that only bind creates instances, after each argument has been checked for null.
   */
  private ChatDeleteOthersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chatContainer, @NonNull FrameLayout flSenderPhoto,
      @NonNull LinearLayout rootOtherText, @NonNull SCTextView senderName,
      @NonNull CircularImageView senderPhoto, @NonNull SCTextView tvChatDeleted,
      @NonNull SCTextView tvChatReceiverInfo, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.chatContainer = chatContainer;
    this.flSenderPhoto = flSenderPhoto;
    this.rootOtherText = rootOtherText;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.tvChatDeleted = tvChatDeleted;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDeleteOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDeleteOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the card root is returned, with the parent used only to build
    // its LayoutParams.
    View root = inflater.inflate(R.layout.chat_delete_others, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDeleteOthersBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a failure reports the first view that was
    // missing.
    int id;
    missingId: {
      id = R.id.chat_container;
      LinearLayout chatContainer = rootView.findViewById(id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.fl_sender_photo;
      FrameLayout flSenderPhoto = rootView.findViewById(id);
      if (flSenderPhoto == null) {
        break missingId;
      }

      // Cast without any null check; throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rootOtherText = (LinearLayout) rootView;

      id = R.id.sender_name;
      SCTextView senderName = rootView.findViewById(id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.sender_photo;
      CircularImageView senderPhoto = rootView.findViewById(id);
      if (senderPhoto == null) {
        break missingId;
      }

      id = R.id.tv_chat_deleted;
      SCTextView tvChatDeleted = rootView.findViewById(id);
      if (tvChatDeleted == null) {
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

      // rootView and rootOtherText receive the same cast root, so both fields point at one view.
      return new ChatDeleteOthersBinding((LinearLayout) rootView, chatContainer, flSenderPhoto,
          rootOtherText, senderName, senderPhoto, tvChatDeleted, tvChatReceiverInfo, tvTimestamp);
    }
    // Reached only through a break; getResourceName turns the failed ID into package:type/name
    // text, e.g. naming tv_chat_deleted when that view alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

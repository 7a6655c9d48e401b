/*
 * Holds direct references to the views of the chat_card_layout layout, so callers reach its
 * translate button, text views, sender photo and containers without searching the tree again.
 * Instances come only from bind: inflate builds the view tree and hands it to bind, or bind runs
 * on a tree the caller already has. bind looks up each required view in a fixed order and throws
 * at the first one that is absent, so a returned binding has no null field. The root must be a
 * LinearLayout; getRoot returns it and rootOtherText holds the same object.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Every field is assigned once, in the private constructor, and exposed as public final, so
 * callers read views as fields rather than through getters.
 */
public final class ChatCardLayoutBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnTranslate;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final LinearLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final View divider;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final NoScrollTextView expandableTextTranslate;

  @NonNull
  public final FrameLayout flSenderPhoto;

  /**
   * Not found by ID: bind stores the root view itself here, so this field and getRoot always
   * return the same object.
   */
  @NonNull
  public final LinearLayout rootOtherText;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final CircularImageView senderPhoto;

  @NonNull
  public final ImageView translateBranding;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTimestamp;

  @NonNull
  public final DetailTextView tvTitle;

  @NonNull
  public final DetailTextView tvTitleTranslate;

  /**
   * Private so that bind is the only way in; bind has already null-checked every argument, and
   * this constructor checks nothing.
   */
  private ChatCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnTranslate, @NonNull LinearLayout chatContainer,
      @NonNull LinearLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull View divider, @NonNull NoScrollTextView expandableText,
      @NonNull NoScrollTextView expandableTextTranslate, @NonNull FrameLayout flSenderPhoto,
      @NonNull LinearLayout rootOtherText, @NonNull SCTextView senderName,
      @NonNull CircularImageView senderPhoto, @NonNull ImageView translateBranding,
      @NonNull SCTextView tvChatReceiverInfo, @NonNull SCTextView tvTimestamp,
      @NonNull DetailTextView tvTitle, @NonNull DetailTextView tvTitleTranslate) {
    this.rootView = rootView;
    this.btnTranslate = btnTranslate;
    this.chatContainer = chatContainer;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.divider = divider;
    this.expandableText = expandableText;
    this.expandableTextTranslate = expandableTextTranslate;
    this.flSenderPhoto = flSenderPhoto;
    this.rootOtherText = rootOtherText;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.translateBranding = translateBranding;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTimestamp = tvTimestamp;
    this.tvTitle = tvTitle;
    this.tvTitleTranslate = tvTitleTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout root's layout_* attributes have no parent to build
    // LayoutParams from; use the three-argument form when the eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the layout root
    // rather than the parent, while the parent still supplies matching LayoutParams.
    View root = inflater.inflate(R.layout.chat_card_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCardLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID last looked up, so when the block is left early it still names the first view
    // that was not found.
    int id;
    // Every break jumps past the constructor call to the error code below; falling through to the
    // return means all lookups succeeded.
    missingId: {
      id = R.id.btn_translate;
      MaterialButton btnTranslate = rootView.findViewById(id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.chat_container;
      LinearLayout chatContainer = rootView.findViewById(id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.chat_text_container;
      LinearLayout chatTextContainer = rootView.findViewById(id);
      if (chatTextContainer == null) {
        break missingId;
      }

      id = R.id.chat_timestamp;
      RelativeLayout chatTimestamp = rootView.findViewById(id);
      if (chatTimestamp == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = rootView.findViewById(id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.expandable_text_translate;
      NoScrollTextView expandableTextTranslate = rootView.findViewById(id);
      if (expandableTextTranslate == null) {
        break missingId;
      }

      id = R.id.fl_sender_photo;
      FrameLayout flSenderPhoto = rootView.findViewById(id);
      if (flSenderPhoto == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, so no null check applies; a root that is not a
      // LinearLayout throws ClassCastException here.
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

      id = R.id.translate_branding;
      ImageView translateBranding = rootView.findViewById(id);
      if (translateBranding == null) {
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

      id = R.id.tv_title;
      DetailTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_translate;
      DetailTextView tvTitleTranslate = rootView.findViewById(id);
      if (tvTitleTranslate == null) {
        break missingId;
      }

      // rootView gets the same cast root as rootOtherText, so the two fields refer to one view.
      return new ChatCardLayoutBinding((LinearLayout) rootView, btnTranslate, chatContainer,
          chatTextContainer, chatTimestamp, divider, expandableText, expandableTextTranslate,
          flSenderPhoto, rootOtherText, senderName, senderPhoto, translateBranding,
          tvChatReceiverInfo, tvTimestamp, tvTitle, tvTitleTranslate);
    }
    // Reached only after a break; getResourceName turns the numeric ID into its package:type/name
    // form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only tv_title_translate is absent, every earlier lookup passes and this
    // throws naming that ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

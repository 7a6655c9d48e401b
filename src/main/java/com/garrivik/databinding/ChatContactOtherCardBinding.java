/*
 * Caches the views of the chat_contact_other_card layout, a card with a sender part (name and
 * photo), a contact part (name, photo, save action, arrow) and a timestamp. inflate builds the
 * tree from that layout and always delegates to bind; bind can also be called on a tree that
 * already exists. bind fetches each required view by ID in a fixed order, stops at the first
 * missing one and throws, so a binding that is returned has every field set. The root must be a
 * RelativeLayout, which getRoot returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * An immutable holder: the private constructor is its only writer, and callers read the public
 * final view fields directly.
 */
public final class ChatContactOtherCardBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot can return that narrower type instead of plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bottomRl;

  @NonNull
  public final LinearLayout chatContactContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final SCTextView contactName;

  @NonNull
  public final CircularImageView contactPhoto;

  @NonNull
  public final FrameLayout flContactPhoto;

  @NonNull
  public final FrameLayout flSenderPhoto;

  /**
   * Found and checked like any other view, so a layout without guideline_end fails bind even
   * though the guideline draws nothing itself.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Found with findViewById, which also tests the view it is called on, so this could be the root
   * itself if the root carries root_self_layout; nothing here requires it to be a child.
   */
  @NonNull
  public final RelativeLayout rootSelfLayout;

  @NonNull
  public final SCTextView saveContact;

  @NonNull
  public final SCTextView senderName;

  @NonNull
  public final CircularImageView senderPhoto;

  @NonNull
  public final ConstraintLayout topRl;

  @NonNull
  public final SCTextView tvChatReceiverInfo;

  @NonNull
  public final SCTextView tvTimestamp;

  @NonNull
  public final View viewSeparatorLine;

  /**
   * Private so that every instance comes through bind, which has already verified that none of the
   * nineteen arguments is null.
   */
  private ChatContactOtherCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomRl, @NonNull LinearLayout chatContactContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull SCTextView contactName,
      @NonNull CircularImageView contactPhoto, @NonNull FrameLayout flContactPhoto,
      @NonNull FrameLayout flSenderPhoto, @NonNull Guideline guidelineEnd,
      @NonNull SCTextView individualName, @NonNull ImageView ivArrow,
      @NonNull RelativeLayout rootSelfLayout, @NonNull SCTextView saveContact,
      @NonNull SCTextView senderName, @NonNull CircularImageView senderPhoto,
      @NonNull ConstraintLayout topRl, @NonNull SCTextView tvChatReceiverInfo,
      @NonNull SCTextView tvTimestamp, @NonNull View viewSeparatorLine) {
    this.rootView = rootView;
    this.bottomRl = bottomRl;
    this.chatContactContainer = chatContactContainer;
    this.chatTimestamp = chatTimestamp;
    this.contactName = contactName;
    this.contactPhoto = contactPhoto;
    this.flContactPhoto = flContactPhoto;
    this.flSenderPhoto = flSenderPhoto;
    this.guidelineEnd = guidelineEnd;
    this.individualName = individualName;
    this.ivArrow = ivArrow;
    this.rootSelfLayout = rootSelfLayout;
    this.saveContact = saveContact;
    this.senderName = senderName;
    this.senderPhoto = senderPhoto;
    this.topRl = topRl;
    this.tvChatReceiverInfo = tvChatReceiverInfo;
    this.tvTimestamp = tvTimestamp;
    this.viewSeparatorLine = viewSeparatorLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatContactOtherCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, LayoutParams from the layout root's layout_* attributes
    // are not created; the caller attaches the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatContactOtherCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the card root itself; the parent is still
    // used to build its LayoutParams.
    View root = inflater.inflate(R.layout.chat_contact_other_card, parent, false);
    if (attachToParent) {
      // Attaching needs a real parent: attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatContactOtherCardBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a failed one it still holds that view's ID for the
    // message below.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor; only when all
    // eighteen child lookups succeed is the return reached.
    missingId: {
      id = R.id.bottom_rl;
      ConstraintLayout bottomRl = rootView.findViewById(id);
      if (bottomRl == null) {
        break missingId;
      }

      id = R.id.chat_contact_container;
      LinearLayout chatContactContainer = rootView.findViewById(id);
      if (chatContactContainer == null) {
        break missingId;
      }

      id = R.id.chat_timestamp;
      RelativeLayout chatTimestamp = rootView.findViewById(id);
      if (chatTimestamp == null) {
        break missingId;
      }

      id = R.id.contact_name;
      SCTextView contactName = rootView.findViewById(id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_photo;
      CircularImageView contactPhoto = rootView.findViewById(id);
      if (contactPhoto == null) {
        break missingId;
      }

      id = R.id.fl_contact_photo;
      FrameLayout flContactPhoto = rootView.findViewById(id);
      if (flContactPhoto == null) {
        break missingId;
      }

      id = R.id.fl_sender_photo;
      FrameLayout flSenderPhoto = rootView.findViewById(id);
      if (flSenderPhoto == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.individual_name;
      SCTextView individualName = rootView.findViewById(id);
      if (individualName == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.root_self_layout;
      RelativeLayout rootSelfLayout = rootView.findViewById(id);
      if (rootSelfLayout == null) {
        break missingId;
      }

      id = R.id.save_contact;
      SCTextView saveContact = rootView.findViewById(id);
      if (saveContact == null) {
        break missingId;
      }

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

      id = R.id.top_rl;
      ConstraintLayout topRl = rootView.findViewById(id);
      if (topRl == null) {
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

      id = R.id.view_separator_line;
      View viewSeparatorLine = rootView.findViewById(id);
      if (viewSeparatorLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a RelativeLayout; it runs
      // only after every lookup has succeeded.
      return new ChatContactOtherCardBinding((RelativeLayout) rootView, bottomRl,
          chatContactContainer, chatTimestamp, contactName, contactPhoto, flContactPhoto,
          flSenderPhoto, guidelineEnd, individualName, ivArrow, rootSelfLayout, saveContact,
          senderName, senderPhoto, topRl, tvChatReceiverInfo, tvTimestamp, viewSeparatorLine);
    }
    // Only reached via a break; getResourceName converts the stored ID into its package:type/name
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a tree missing both iv_arrow and save_contact reports iv_arrow, because lookups
    // run in this order and stop at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

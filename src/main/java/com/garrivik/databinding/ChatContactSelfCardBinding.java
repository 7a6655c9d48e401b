/*
 * Caches the views of the chat_contact_self_card layout: contact name, photo and save action, an
 * arrow, a timestamp and a read-status area. inflate creates the tree from that layout and always
 * passes it to bind; bind also accepts a tree made elsewhere. bind resolves every view by ID in a
 * set order and throws at the first one it cannot find, so a binding it returns has all fields
 * set. The root must be a RelativeLayout and is what getRoot returns. Unlike the card for other
 * senders, this one has no sender name or photo.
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
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * All fields are written once, by the private constructor, and read by callers as public final
 * fields.
 */
public final class ChatContactSelfCardBinding implements ViewBinding {
  /**
   * Private, with getRoot returning it as a RelativeLayout rather than a plain View.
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
  public final Guideline guidelineEnd;

  @NonNull
  public final SCTextView individualName;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Container for the read-status image held in readStatusView; both are required, so a layout
   * lacking either one fails bind.
   */
  @NonNull
  public final RelativeLayout readStatus;

  @NonNull
  public final SCImageView readStatusView;

  @NonNull
  public final RelativeLayout rootSelfLayout;

  @NonNull
  public final SCTextView saveContact;

  @NonNull
  public final ConstraintLayout topRl;

  @NonNull
  public final SCTextView tvTimestamp;

  @NonNull
  public final View viewSeparatorLine;

  /**
   * Private so that only bind creates instances, after it has confirmed that each of the seventeen
   * arguments is non-null.
   */
  private ChatContactSelfCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomRl, @NonNull LinearLayout chatContactContainer,
      @NonNull RelativeLayout chatTimestamp, @NonNull SCTextView contactName,
      @NonNull CircularImageView contactPhoto, @NonNull FrameLayout flContactPhoto,
      @NonNull Guideline guidelineEnd, @NonNull SCTextView individualName,
      @NonNull ImageView ivArrow, @NonNull RelativeLayout readStatus,
      @NonNull SCImageView readStatusView, @NonNull RelativeLayout rootSelfLayout,
      @NonNull SCTextView saveContact, @NonNull ConstraintLayout topRl,
      @NonNull SCTextView tvTimestamp, @NonNull View viewSeparatorLine) {
    this.rootView = rootView;
    this.bottomRl = bottomRl;
    this.chatContactContainer = chatContactContainer;
    this.chatTimestamp = chatTimestamp;
    this.contactName = contactName;
    this.contactPhoto = contactPhoto;
    this.flContactPhoto = flContactPhoto;
    this.guidelineEnd = guidelineEnd;
    this.individualName = individualName;
    this.ivArrow = ivArrow;
    this.readStatus = readStatus;
    this.readStatusView = readStatusView;
    this.rootSelfLayout = rootSelfLayout;
    this.saveContact = saveContact;
    this.topRl = topRl;
    this.tvTimestamp = tvTimestamp;
    this.viewSeparatorLine = viewSeparatorLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatContactSelfCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the layout root's layout_* attributes yield no
    // LayoutParams until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatContactSelfCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the card root and not the parent; the parent only
    // informs the LayoutParams.
    View root = inflater.inflate(R.layout.chat_contact_self_card, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatContactSelfCardBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so on failure it identifies exactly the view that was not
    // found.
    int id;
    // A break from any lookup jumps past the return to the error code; the return runs only if no
    // lookup came back null.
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

      // IDs here are camelCase while the others use underscores, but all are resolved the same
      // way, by findViewById on the root.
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

      id = R.id.top_rl;
      ConstraintLayout topRl = rootView.findViewById(id);
      if (topRl == null) {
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

      // The cast runs only after all lookups pass, and throws ClassCastException if the root is
      // not a RelativeLayout.
      return new ChatContactSelfCardBinding((RelativeLayout) rootView, bottomRl, chatContactContainer,
          chatTimestamp, contactName, contactPhoto, flContactPhoto, guidelineEnd, individualName,
          ivArrow, readStatus, readStatusView, rootSelfLayout, saveContact, topRl, tvTimestamp,
          viewSeparatorLine);
    }
    // Only reached via a break; getResourceName gives the stored ID's package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a tree lacking readStatus but containing everything before it in this order
    // reports readStatus.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the chat_self_layout_card layout, whose root is a RelativeLayout, to typed references for
 * eight descendant views. These include a NoScrollTextView and a DetailTextView. Both inflate
 * overloads inflate without attaching, optionally add the root to the parent, and then call bind.
 * bind resolves every id in a fixed order and throws at the first one that is absent. Only a
 * complete set reaches the private constructor, so every field is non-null once the binding
 * exists.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ChatSelfLayoutCardBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as LinearLayout here, while ChatImageSelfBinding types the same id as a RelativeLayout;
   * each class follows its own layout.
   */
  @NonNull
  public final LinearLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout readStatus;

  @NonNull
  public final SCImageView readStatusView;

  @NonNull
  public final RelativeLayout rootSelftext;

  @NonNull
  public final SCTextView tvTimestamp;

  @NonNull
  public final DetailTextView tvTitle;

  /**
   * Private; bind is the only caller, after all eight lookups have returned views.
   */
  private ChatSelfLayoutCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull NoScrollTextView expandableText, @NonNull RelativeLayout readStatus,
      @NonNull SCImageView readStatusView, @NonNull RelativeLayout rootSelftext,
      @NonNull SCTextView tvTimestamp, @NonNull DetailTextView tvTitle) {
    this.rootView = rootView;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.expandableText = expandableText;
    this.readStatus = readStatus;
    this.readStatusView = readStatusView;
    this.rootSelftext = rootSelftext;
    this.tvTimestamp = tvTimestamp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSelfLayoutCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params while inflating; attaching is a later addView. If
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ChatSelfLayoutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_self_layout_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a failed lookup throws with the root possibly already
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static ChatSelfLayoutCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order, and id always holds the current one. If expandable_text is
    // missing, the message names expandable_text, and the five lookups after it never run.
    missingId: {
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

      id = R.id.expandable_text;
      // The found view is assigned to a NoScrollTextView, so a view with this id but of another
      // type fails with a ClassCastException instead of reaching the null check.
      NoScrollTextView expandableText = rootView.findViewById(id);
      if (expandableText == null) {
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

      id = R.id.tv_title;
      DetailTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root itself to be a RelativeLayout.
      return new ChatSelfLayoutCardBinding((RelativeLayout) rootView, chatTextContainer,
          chatTimestamp, expandableText, readStatus, readStatusView, rootSelftext, tvTimestamp,
          tvTitle);
    }
    // The package:id/name string from getResourceName is what the exception message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

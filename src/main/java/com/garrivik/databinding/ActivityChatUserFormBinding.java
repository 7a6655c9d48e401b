/*
 * Binds the activity_chat_user_form layout: a RelativeLayout root with a submit SCTextView, a
 * LinearLayout and a status SCTextView. The constructor is private, so instances come only from
 * inflate or bind. bind checks the three children in the order submit button, bv_userform, status
 * text, and returns a binding only when all three are found.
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
import com.garrivik.milestone.views.custom.SCTextView;

public final class ActivityChatUserFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView btnUserformSubmit;

  @NonNull
  public final LinearLayout bvUserform;

  @NonNull
  public final SCTextView tvChatBotSocketStatus;

  private ActivityChatUserFormBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView btnUserformSubmit, @NonNull LinearLayout bvUserform,
      @NonNull SCTextView tvChatBotSocketStatus) {
    this.rootView = rootView;
    this.btnUserformSubmit = btnUserformSubmit;
    this.bvUserform = bvUserform;
    this.tvChatBotSocketStatus = tvChatBotSocketStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatUserFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatUserFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat_user_form, parent, false);
    // The root is added only when attachToParent is true, which requires a non-null parent. With
    // the no-parent overload this branch is skipped.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatUserFormBinding bind(@NonNull View rootView) {
    int id;
    // The first missing child ends the search. If both bv_userform and tv_chat_bot_socketStatus
    // are absent, the exception reports bv_userform, the earlier one.
    missingId: {
      id = R.id.btn_userform_submit;
      SCTextView btnUserformSubmit = rootView.findViewById(id);
      if (btnUserformSubmit == null) {
        break missingId;
      }

      id = R.id.bv_userform;
      LinearLayout bvUserform = rootView.findViewById(id);
      if (bvUserform == null) {
        break missingId;
      }

      id = R.id.tv_chat_bot_socketStatus;
      SCTextView tvChatBotSocketStatus = rootView.findViewById(id);
      if (tvChatBotSocketStatus == null) {
        break missingId;
      }

      return new ActivityChatUserFormBinding((RelativeLayout) rootView, btnUserformSubmit,
          bvUserform, tvChatBotSocketStatus);
    }
    // getResourceName turns the stored int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

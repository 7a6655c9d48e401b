/*
 * Wraps the invite-add layout, a FrameLayout root holding one button for adding another user. Both
 * inflate overloads delegate to bind, which finds the button by id and throws naming that id if it
 * is absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;

public final class LayoutInviteUserAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAddAnotherUser;

  private LayoutInviteUserAddBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnAddAnotherUser) {
    this.rootView = rootView;
    this.btnAddAnotherUser = btnAddAnotherUser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInviteUserAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInviteUserAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attach is false; attaching is done by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_invite_user_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInviteUserAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_add_another_user;
      MaterialButton btnAddAnotherUser = rootView.findViewById(id);
      if (btnAddAnotherUser == null) {
        break missingId;
      }

      // Reached only when the button was found; the cast fails if the root is not a FrameLayout.
      return new LayoutInviteUserAddBinding((FrameLayout) rootView, btnAddAnotherUser);
    }
    // id still holds the button's id here, the only one looked up, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

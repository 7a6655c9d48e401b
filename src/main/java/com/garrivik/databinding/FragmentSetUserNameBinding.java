/*
 * Binds the fragment_set_user_name layout, rooted in a ConstraintLayout, to typed fields for its
 * guidelines, image views, text views, spacer and submit button. Both inflate overloads end in
 * bind, which checks each id in turn. If an id is absent, bind throws a NullPointerException
 * naming the first one it could not find, so any binding it returns has every field filled.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentSetUserNameBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout and stores it here, so this is the same object
   * getRoot returns; a root of another class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final SCTextView messageTextView;

  @NonNull
  public final Space space;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final SCTextView titleTextView;

  @NonNull
  public final SCTextView usernameTextView;

  /**
   * Only bind calls this, after confirming that each argument is non-null.
   */
  private FragmentSetUserNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ImageView ivArrow, @NonNull ImageView ivLine,
      @NonNull SCTextView messageTextView, @NonNull Space space,
      @NonNull LoadingButton submitButton, @NonNull SCTextView titleTextView,
      @NonNull SCTextView usernameTextView) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivArrow = ivArrow;
    this.ivLine = ivLine;
    this.messageTextView = messageTextView;
    this.space = space;
    this.submitButton = submitButton;
    this.titleTextView = titleTextView;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies matching LayoutParams; attachToRoot is false, so attaching is left
    // to the explicit step below.
    View root = inflater.inflate(R.layout.fragment_set_user_name, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException, and the view is
    // attached before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetUserNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Any break skips the constructor and falls to the error code with id set to the failed
    // lookup; if only iv_line is absent, the first four lookups pass and id ends as R.id.iv_line.
    missingId: {
      id = R.id.guideline_end;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = (Guideline) rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = (ImageView) rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = (ImageView) rootView.findViewById(id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.message_text_view;
      SCTextView messageTextView = (SCTextView) rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = (Space) rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingButton submitButton = (LoadingButton) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      SCTextView titleTextView = (SCTextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.username_text_view;
      SCTextView usernameTextView = (SCTextView) rootView.findViewById(id);
      if (usernameTextView == null) {
        break missingId;
      }

      // Reached only once every lookup above has found its view.
      return new FragmentSetUserNameBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, guidelineTop, ivArrow, ivLine, messageTextView, space, submitButton,
          titleTextView, usernameTextView);
    }
    // getResourceName turns the int id into a readable package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

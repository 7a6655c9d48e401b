/*
 * Exposes the pin post bottom bar views as typed fields over a ConstraintLayout root: comment and
 * like buttons, translation containers and an untranslated image. Inflation goes through bind,
 * which casts the root first, then resolves five children in order and throws at the first missing
 * one. The binding holds only references into the inflated hierarchy and no other state.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;

public final class PinPostBottomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root cast to ConstraintLayout, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout pinPostBottomView;

  @NonNull
  public final MaterialButton pinPostComment;

  @NonNull
  public final MaterialButton pinPostLike;

  @NonNull
  public final FrameLayout pinPostTranslatedImageContainer;

  @NonNull
  public final FrameLayout pinPostTranslationContainer;

  @NonNull
  public final ImageView pinPostUntranslatedImageView;

  /**
   * Private; bind is the only caller, after every lookup has returned a view.
   */
  private PinPostBottomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pinPostBottomView, @NonNull MaterialButton pinPostComment,
      @NonNull MaterialButton pinPostLike,
      @NonNull FrameLayout pinPostTranslatedImageContainer,
      @NonNull FrameLayout pinPostTranslationContainer,
      @NonNull ImageView pinPostUntranslatedImageView) {
    this.rootView = rootView;
    this.pinPostBottomView = pinPostBottomView;
    this.pinPostComment = pinPostComment;
    this.pinPostLike = pinPostLike;
    this.pinPostTranslatedImageContainer = pinPostTranslatedImageContainer;
    this.pinPostTranslationContainer = pinPostTranslationContainer;
    this.pinPostUntranslatedImageView = pinPostUntranslatedImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPostBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPostBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build matching layout params. Attaching is done separately,
    // so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pin_post_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPostBottomViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here the root is cast before any lookup, so a root of another class throws
      // ClassCastException before id is ever set. id is then assigned before every break, so it
      // always names the lookup that failed.
      ConstraintLayout pinPostBottomView = (ConstraintLayout) rootView;

      id = R.id.pin_post_comment;
      // The generic findViewById result is cast to MaterialButton on assignment, so a view of
      // another class under this id throws ClassCastException instead of reaching the null check.
      MaterialButton pinPostComment = rootView.findViewById(id);
      if (pinPostComment == null) {
        break missingId;
      }

      id = R.id.pin_post_like;
      MaterialButton pinPostLike = rootView.findViewById(id);
      if (pinPostLike == null) {
        break missingId;
      }

      id = R.id.pin_post_translated_image_container;
      FrameLayout pinPostTranslatedImageContainer = rootView.findViewById(id);
      if (pinPostTranslatedImageContainer == null) {
        break missingId;
      }

      id = R.id.pin_post_translation_container;
      FrameLayout pinPostTranslationContainer = rootView.findViewById(id);
      if (pinPostTranslationContainer == null) {
        break missingId;
      }

      id = R.id.pin_post_untranslated_image_view;
      ImageView pinPostUntranslatedImageView = rootView.findViewById(id);
      if (pinPostUntranslatedImageView == null) {
        break missingId;
      }

      return new PinPostBottomViewBinding((ConstraintLayout) rootView, pinPostBottomView,
          pinPostComment, pinPostLike, pinPostTranslatedImageContainer,
          pinPostTranslationContainer, pinPostUntranslatedImageView);
    }
    // Example: a layout without pin_post_translation_container passes the first three lookups and
    // breaks on the fourth. The message then carries that id's package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

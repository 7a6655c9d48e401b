/*
 * Binds the thumb-registration layout's views to typed fields, for callers that inflate it or
 * already hold its view tree. Every path ends in bind. It looks up six views by id in a fixed
 * order and throws on the first one absent. It reuses the RelativeLayout root as rrTopLayout.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ThumbsigninRegisterBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView dismissText;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Refers to the root itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rrTopLayout;

  @NonNull
  public final SCTextView skipThumblogin;

  @NonNull
  public final SCTextView tvThumb;

  @NonNull
  public final SCTextView tvYes;

  private ThumbsigninRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView dismissText, @NonNull ImageView ivThumb, @NonNull ProgressBar progressbar,
      @NonNull RelativeLayout rrTopLayout, @NonNull SCTextView skipThumblogin,
      @NonNull SCTextView tvThumb, @NonNull SCTextView tvYes) {
    this.rootView = rootView;
    this.dismissText = dismissText;
    this.ivThumb = ivThumb;
    this.progressbar = progressbar;
    this.rrTopLayout = rrTopLayout;
    this.skipThumblogin = skipThumblogin;
    this.tvThumb = tvThumb;
    this.tvYes = tvYes;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbsigninRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbsigninRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Attaching is left to addView, so both
    // inflate overloads return the layout root rather than the parent. attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.thumbsignin_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbsigninRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dismiss_text;
      SCTextView dismissText = rootView.findViewById(id);
      if (dismissText == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = rootView.findViewById(id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // rrTopLayout needs no lookup. The cast throws ClassCastException if the root is not a
      // RelativeLayout, and it does so before skip_thumblogin, tv_thumb and tv_yes are checked.
      RelativeLayout rrTopLayout = (RelativeLayout) rootView;

      id = R.id.skip_thumblogin;
      SCTextView skipThumblogin = rootView.findViewById(id);
      if (skipThumblogin == null) {
        break missingId;
      }

      id = R.id.tv_thumb;
      SCTextView tvThumb = rootView.findViewById(id);
      if (tvThumb == null) {
        break missingId;
      }

      id = R.id.tv_yes;
      SCTextView tvYes = rootView.findViewById(id);
      if (tvYes == null) {
        break missingId;
      }

      return new ThumbsigninRegisterBinding((RelativeLayout) rootView, dismissText, ivThumb,
          progressbar, rrTopLayout, skipThumblogin, tvThumb, tvYes);
    }
    // Reached only through break, so id is the first missing view's id. For example, it holds
    // R.id.tv_yes when every other view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

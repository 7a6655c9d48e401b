/*
 * Holds typed references to the views of the fragment_change_language layout, so callers reach
 * them as fields instead of searching by id. Either inflate overload builds the layout and hands
 * its root to bind. bind looks up each required child once and throws with the resource name of
 * the first one it cannot find; otherwise it builds one holder with final fields, and getRoot
 * returns the layout's top ConstraintLayout.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.utils.RecycleEmptyErrorView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentChangeLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout applyLayout;

  @NonNull
  public final LoadingButton btnActionApply;

  @NonNull
  public final RecycleEmptyErrorView languageList;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SCTextView tvNoResult;

  /**
   * Private, so bind is the only way to build a holder, and bind passes only views it has already
   * checked are non-null.
   */
  private FragmentChangeLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout applyLayout, @NonNull LoadingButton btnActionApply,
      @NonNull RecycleEmptyErrorView languageList, @NonNull ProgressBar pbLoading,
      @NonNull SCTextView tvNoResult) {
    this.rootView = rootView;
    this.applyLayout = applyLayout;
    this.btnActionApply = btnActionApply;
    this.languageList = languageList;
    this.pbLoading = pbLoading;
    this.tvNoResult = tvNoResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a non-null parent only supplies layout params here, and
    // addView below does the attaching, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeLanguageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.apply_layout;
      LinearLayout applyLayout = rootView.findViewById(id);
      if (applyLayout == null) {
        break missingId;
      }

      id = R.id.btn_action_apply;
      LoadingButton btnActionApply = rootView.findViewById(id);
      if (btnActionApply == null) {
        break missingId;
      }

      id = R.id.language_list;
      RecycleEmptyErrorView languageList = rootView.findViewById(id);
      if (languageList == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      SCTextView tvNoResult = rootView.findViewById(id);
      if (tvNoResult == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, not the missing-view message.
      return new FragmentChangeLanguageBinding((ConstraintLayout) rootView, applyLayout,
          btnActionApply, languageList, pbLoading, tvNoResult);
    }
    // id still holds the lookup that failed: if language_list is absent, the message names
    // language_list, not apply_layout, which was found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

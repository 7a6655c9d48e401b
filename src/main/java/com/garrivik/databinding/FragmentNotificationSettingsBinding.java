/*
 * Binds the notification settings screen, a ConstraintLayout root holding a settings RecyclerView,
 * a progress bar, retry and save buttons, a fetch-failed Group with its message text, and a
 * background view. Both inflate overloads inflate the layout and end in bind, which resolves all
 * seven views by ID before the constructor stores them. A binding is returned only when every view
 * was found, so its fields are never null.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView notificationSettingsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final LoadingButton saveButton;

  /**
   * A ConstraintLayout Group, so setting its visibility shows or hides every view it references in
   * the layout together.
   */
  @NonNull
  public final Group settingFetchFailedGroup;

  @NonNull
  public final SCTextView settingsFetchFailedTextView;

  /**
   * Typed as plain View, so any widget class with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewBackground;

  private FragmentNotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView notificationSettingsRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton retryButton, @NonNull LoadingButton saveButton,
      @NonNull Group settingFetchFailedGroup, @NonNull SCTextView settingsFetchFailedTextView,
      @NonNull View viewBackground) {
    this.rootView = rootView;
    this.notificationSettingsRecyclerView = notificationSettingsRecyclerView;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.saveButton = saveButton;
    this.settingFetchFailedGroup = settingFetchFailedGroup;
    this.settingsFetchFailedTextView = settingsFetchFailedTextView;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching is done by hand below so
    // that bind gets the root and not the parent. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Views are looked up in alphabetical order of ID, so if both progress_bar and save_button
      // are missing, the error names progress_bar.
      id = R.id.notification_settings_recycler_view;
      RecyclerView notificationSettingsRecyclerView = rootView.findViewById(id);
      if (notificationSettingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_button;
      MaterialButton retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      LoadingButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.setting_fetch_failed_group;
      Group settingFetchFailedGroup = rootView.findViewById(id);
      if (settingFetchFailedGroup == null) {
        break missingId;
      }

      id = R.id.settings_fetch_failed_text_view;
      SCTextView settingsFetchFailedTextView = rootView.findViewById(id);
      if (settingsFetchFailedTextView == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = rootView.findViewById(id);
      if (viewBackground == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragmentNotificationSettingsBinding((ConstraintLayout) rootView,
          notificationSettingsRecyclerView, progressBar, retryButton, saveButton,
          settingFetchFailedGroup, settingsFetchFailedTextView, viewBackground);
    }
    // The failing ID is turned into its package:id/entry name so the exception message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

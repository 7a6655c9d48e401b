/*
 * Holds typed references to the views of the fragment_web_update layout, whose root is a
 * LinearLayout. Both inflate methods build the tree from that layout resource and pass its root to
 * bind. bind can also be called on a tree inflated elsewhere. It finds fourteen child views by ID
 * and calls the private constructor only once every one of them is present. All fields are final
 * and set once, so a binding always reflects the tree it was built from. A missing view makes bind
 * throw, so it never returns a partial binding.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentWebUpdateBinding {
  /**
   * The top-level LinearLayout, exposed only through getRoot. It comes from casting the view
   * passed to bind, not from an ID lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view found under the matching ID in bind. All are non-null once
   * construction succeeds, because bind refuses to construct while any lookup returned null.
   */
  @NonNull
  public final LinearLayout appUpdateButtonContainer;

  @NonNull
  public final MaterialButton appUpdateDownloadText;

  @NonNull
  public final LinearLayout appUpdateFailureButtonContainer;

  @NonNull
  public final MaterialButton appUpdateFailureDownloadText;

  @NonNull
  public final SCTextView appUpdateFailureSkipText;

  @NonNull
  public final SCTextView appUpdateFailureText;

  @NonNull
  public final LinearLayout appUpdateProgressBarContainer;

  @NonNull
  public final SCTextView appUpdateSkipText;

  @NonNull
  public final SCTextView appUpdateText;

  @NonNull
  public final Toolbar appUpdateToolbar;

  @NonNull
  public final SCTextView progressText;

  @NonNull
  public final ImageView toolbarBackPress;

  @NonNull
  public final SCTextView toolbarTitle;

  @NonNull
  public final SCTextView tvAllSocketStatus;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument; the
   * constructor only stores the references.
   */
  private FragmentWebUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appUpdateButtonContainer, @NonNull MaterialButton appUpdateDownloadText,
      @NonNull LinearLayout appUpdateFailureButtonContainer,
      @NonNull MaterialButton appUpdateFailureDownloadText,
      @NonNull SCTextView appUpdateFailureSkipText, @NonNull SCTextView appUpdateFailureText,
      @NonNull LinearLayout appUpdateProgressBarContainer,
      @NonNull SCTextView appUpdateSkipText, @NonNull SCTextView appUpdateText,
      @NonNull Toolbar appUpdateToolbar, @NonNull SCTextView progressText,
      @NonNull ImageView toolbarBackPress, @NonNull SCTextView toolbarTitle,
      @NonNull SCTextView tvAllSocketStatus) {
    this.rootView = rootView;
    this.appUpdateButtonContainer = appUpdateButtonContainer;
    this.appUpdateDownloadText = appUpdateDownloadText;
    this.appUpdateFailureButtonContainer = appUpdateFailureButtonContainer;
    this.appUpdateFailureDownloadText = appUpdateFailureDownloadText;
    this.appUpdateFailureSkipText = appUpdateFailureSkipText;
    this.appUpdateFailureText = appUpdateFailureText;
    this.appUpdateProgressBarContainer = appUpdateProgressBarContainer;
    this.appUpdateSkipText = appUpdateSkipText;
    this.appUpdateText = appUpdateText;
    this.appUpdateToolbar = appUpdateToolbar;
    this.progressText = progressText;
    this.toolbarBackPress = toolbarBackPress;
    this.toolbarTitle = toolbarTitle;
    this.tvAllSocketStatus = tvAllSocketStatus;
  }

  /**
   * Returns the same root instance on every call. This is the view a host places on screen, and
   * every public field points at a view inside it.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes are not resolved against any container and
   * the result stays detached; the caller must add getRoot to a hierarchy.
   */
  @NonNull
  public static FragmentWebUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. Passing parent still lets the inflater build
    // LayoutParams for the root from the parent's type. The call then returns the layout's own
    // LinearLayout, which is what bind needs; with attachToRoot true it would return the parent
    // instead.
    View root = inflater.inflate(R.layout.fragment_web_update, parent, false);
    // Attaching happens afterwards through addView on parent, so a true attachToParent requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a LinearLayout containing all fourteen IDs. A root of another
   * type fails with ClassCastException at the constructor call, not with a missing-view error.
   */
  @NonNull
  public static FragmentWebUpdateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the ID that failed, so the
    // code after the block runs only on a miss.
    missingId: {
      // Lookups go in ID-name order. For example, if both app_update_text and progress_text are
      // absent, the break happens at app_update_text, progress_text is never searched, and the
      // message names only app_update_text.
      id = R.id.app_update_button_container;
      // findViewById checks rootView and its descendants and returns the first match, so if an ID
      // appears twice in the tree, whichever view the traversal reaches first is bound.
      LinearLayout appUpdateButtonContainer = rootView.findViewById(id);
      if (appUpdateButtonContainer == null) {
        break missingId;
      }

      id = R.id.app_update_download_text;
      MaterialButton appUpdateDownloadText = rootView.findViewById(id);
      if (appUpdateDownloadText == null) {
        break missingId;
      }

      id = R.id.app_update_failure_button_container;
      LinearLayout appUpdateFailureButtonContainer = rootView.findViewById(id);
      if (appUpdateFailureButtonContainer == null) {
        break missingId;
      }

      id = R.id.app_update_failure_download_text;
      MaterialButton appUpdateFailureDownloadText = rootView.findViewById(id);
      if (appUpdateFailureDownloadText == null) {
        break missingId;
      }

      id = R.id.app_update_failure_skip_text;
      SCTextView appUpdateFailureSkipText = rootView.findViewById(id);
      if (appUpdateFailureSkipText == null) {
        break missingId;
      }

      id = R.id.app_update_failure_text;
      SCTextView appUpdateFailureText = rootView.findViewById(id);
      if (appUpdateFailureText == null) {
        break missingId;
      }

      id = R.id.app_update_progress_bar_container;
      LinearLayout appUpdateProgressBarContainer = rootView.findViewById(id);
      if (appUpdateProgressBarContainer == null) {
        break missingId;
      }

      id = R.id.app_update_skip_text;
      SCTextView appUpdateSkipText = rootView.findViewById(id);
      if (appUpdateSkipText == null) {
        break missingId;
      }

      id = R.id.app_update_text;
      SCTextView appUpdateText = rootView.findViewById(id);
      if (appUpdateText == null) {
        break missingId;
      }

      id = R.id.app_update_toolbar;
      Toolbar appUpdateToolbar = rootView.findViewById(id);
      if (appUpdateToolbar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      SCTextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.toolbar_back_press;
      ImageView toolbarBackPress = rootView.findViewById(id);
      if (toolbarBackPress == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      SCTextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_all_socketStatus;
      SCTextView tvAllSocketStatus = rootView.findViewById(id);
      if (tvAllSocketStatus == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. Only here is rootView cast to
      // LinearLayout.
      return new FragmentWebUpdateBinding((LinearLayout) rootView, appUpdateButtonContainer,
          appUpdateDownloadText, appUpdateFailureButtonContainer, appUpdateFailureDownloadText,
          appUpdateFailureSkipText, appUpdateFailureText, appUpdateProgressBarContainer,
          appUpdateSkipText, appUpdateText, appUpdateToolbar, progressText, toolbarBackPress,
          toolbarTitle, tvAllSocketStatus);
    }
    // Converts the failing integer ID into its full resource name, of the form package:id/name, so
    // the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported by throwing, and bind never returns null, so callers need no null check
    // on its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

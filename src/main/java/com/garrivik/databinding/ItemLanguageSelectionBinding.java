/*
 * Provides typed, non-null references to the views of the item_language_selection layout. The
 * inflate overloads build the hierarchy and pass its root to bind, which resolves three children
 * by id, reuses the root as parentLayout, and either returns a complete instance or throws naming
 * the first missing id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemLanguageSelectionBinding {
  /**
   * Root of the item; getRoot and getRootLayout return this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDone;

  /**
   * Same object as rootView, obtained by cast in bind.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView tvLanguage;

  @NonNull
  public final SCTextView tvScriptLanguage;

  private ItemLanguageSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDone, @NonNull ConstraintLayout parentLayout,
      @NonNull SCTextView tvLanguage, @NonNull SCTextView tvScriptLanguage) {
    this.rootView = rootView;
    this.ivDone = ivDone;
    this.parentLayout = parentLayout;
    this.tvLanguage = tvLanguage;
    this.tvScriptLanguage = tvScriptLanguage;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root; a requested attachment is done separately
    // below.
    View root = inflater.inflate(R.layout.item_language_selection, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out to report its id.
    int id;
    missingId: {
      id = R.id.iv_done;
      ImageView ivDone = rootView.findViewById(id);
      if (ivDone == null) {
        break missingId;
      }

      // Runs after iv_done is found, so a root that is not a ConstraintLayout throws
      // ClassCastException before tv_language is checked.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_language;
      SCTextView tvLanguage = rootView.findViewById(id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_script_language;
      SCTextView tvScriptLanguage = rootView.findViewById(id);
      if (tvScriptLanguage == null) {
        break missingId;
      }

      return new ItemLanguageSelectionBinding((ConstraintLayout) rootView, ivDone, parentLayout,
          tvLanguage, tvScriptLanguage);
    }
    // id holds the failed lookup's id; if iv_done passes but tv_language is absent, the message
    // names tv_language.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

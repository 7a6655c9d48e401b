/*
 * Exposes the translation view's button and branding image as typed fields. Its LinearLayout root
 * is available both through getRoot and as translationLayout. Callers inflate or bind. bind checks
 * the two ids in order and throws a NullPointerException naming the first missing one.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;

public final class TranslationViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnTranslate;

  @NonNull
  public final ImageView translateBranding;

  /**
   * Refers to the root itself, filled by cast rather than by lookup.
   */
  @NonNull
  public final LinearLayout translationLayout;

  private TranslationViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnTranslate, @NonNull ImageView translateBranding,
      @NonNull LinearLayout translationLayout) {
    this.rootView = rootView;
    this.btnTranslate = btnTranslate;
    this.translateBranding = translateBranding;
    this.translationLayout = translationLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root and uses the parent only for
    // layout parameters. addView attaches it afterwards, and it fails when parent is null.
    View root = inflater.inflate(R.layout.translation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_translate;
      MaterialButton btnTranslate = rootView.findViewById(id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.translate_branding;
      ImageView translateBranding = rootView.findViewById(id);
      if (translateBranding == null) {
        break missingId;
      }

      // Only two ids are looked up. This cast comes after both, so a wrong root type shows up only
      // once both children were found.
      LinearLayout translationLayout = (LinearLayout) rootView;

      return new TranslationViewBinding((LinearLayout) rootView, btnTranslate, translateBranding,
          translationLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

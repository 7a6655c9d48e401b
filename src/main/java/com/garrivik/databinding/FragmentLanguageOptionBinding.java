/*
 * Wraps the fragment_language_option layout in an object that holds typed references to its views,
 * so callers reach them through fields instead of repeated lookups. Callers either call inflate,
 * which builds the view tree and passes its root to bind, or call bind on a tree they already
 * have. bind checks each required id in a fixed order and fails on the first one that is absent.
 * On success every public field is non-null, and the object never changes afterwards because all
 * its fields are final.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentLanguageOptionBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the layout. bind casts the given root to this type, so a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout autoTranslate;

  @NonNull
  public final SCTextView autoTranslateText;

  @NonNull
  public final ConstraintLayout clRootLayout;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView ivDisplayLanguage;

  @NonNull
  public final ImageView ivInlineTranslation;

  @NonNull
  public final ConstraintLayout layoutDisplayLanguage;

  @NonNull
  public final ConstraintLayout layoutInlineTranslation;

  @NonNull
  public final SwitchCompat switchAutoTranslateChat;

  /**
   * Holds the same object as rootView. bind assigns the root itself here rather than looking it
   * up, so getRoot() and this field return one instance.
   */
  @NonNull
  public final ScrollView topViewOverlay;

  @NonNull
  public final SCTextView tvDisplayLanguage;

  @NonNull
  public final SCTextView tvDisplayLanguageDescription;

  @NonNull
  public final SCTextView tvInlineTranslation;

  @NonNull
  public final SCTextView tvInlineTranslationDescription;

  @NonNull
  public final SCTextView tvSelectedInlineTranslation;

  @NonNull
  public final SCTextView tvSelectedLanguage;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up argument
   * against null.
   */
  private FragmentLanguageOptionBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout autoTranslate, @NonNull SCTextView autoTranslateText,
      @NonNull ConstraintLayout clRootLayout, @NonNull View divider2,
      @NonNull ImageView ivDisplayLanguage, @NonNull ImageView ivInlineTranslation,
      @NonNull ConstraintLayout layoutDisplayLanguage,
      @NonNull ConstraintLayout layoutInlineTranslation,
      @NonNull SwitchCompat switchAutoTranslateChat, @NonNull ScrollView topViewOverlay,
      @NonNull SCTextView tvDisplayLanguage, @NonNull SCTextView tvDisplayLanguageDescription,
      @NonNull SCTextView tvInlineTranslation, @NonNull SCTextView tvInlineTranslationDescription,
      @NonNull SCTextView tvSelectedInlineTranslation, @NonNull SCTextView tvSelectedLanguage) {
    this.rootView = rootView;
    this.autoTranslate = autoTranslate;
    this.autoTranslateText = autoTranslateText;
    this.clRootLayout = clRootLayout;
    this.divider2 = divider2;
    this.ivDisplayLanguage = ivDisplayLanguage;
    this.ivInlineTranslation = ivInlineTranslation;
    this.layoutDisplayLanguage = layoutDisplayLanguage;
    this.layoutInlineTranslation = layoutInlineTranslation;
    this.switchAutoTranslateChat = switchAutoTranslateChat;
    this.topViewOverlay = topViewOverlay;
    this.tvDisplayLanguage = tvDisplayLanguage;
    this.tvDisplayLanguageDescription = tvDisplayLanguageDescription;
    this.tvInlineTranslation = tvInlineTranslation;
    this.tvInlineTranslationDescription = tvInlineTranslationDescription;
    this.tvSelectedInlineTranslation = tvSelectedInlineTranslation;
    this.tvSelectedLanguage = tvSelectedLanguage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrows the View return type declared by the ViewBinding interface to ScrollView, so callers
    // need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentLanguageOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no container to build layout
    // params from, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, because inflating with true would return
    // the parent rather than the layout root. The parent is used only to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_language_option, parent, false);
    // attachToParent true needs a non-null parent, since the root is then added with
    // parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageOptionBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    // Any break out of this labelled block skips the return and lands on the throw below the
    // block.
    missingId: {
      // Each id is set before its lookup so that, on a miss, id names the view that failed. The
      // order here decides which missing view is reported when several are absent.
      id = R.id.auto_translate;
      ConstraintLayout autoTranslate = rootView.findViewById(id);
      if (autoTranslate == null) {
        break missingId;
      }

      id = R.id.auto_translate_text;
      SCTextView autoTranslateText = rootView.findViewById(id);
      if (autoTranslateText == null) {
        break missingId;
      }

      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = rootView.findViewById(id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.iv_display_language;
      ImageView ivDisplayLanguage = rootView.findViewById(id);
      if (ivDisplayLanguage == null) {
        break missingId;
      }

      id = R.id.iv_inline_translation;
      ImageView ivInlineTranslation = rootView.findViewById(id);
      if (ivInlineTranslation == null) {
        break missingId;
      }

      id = R.id.layout_display_language;
      ConstraintLayout layoutDisplayLanguage = rootView.findViewById(id);
      if (layoutDisplayLanguage == null) {
        break missingId;
      }

      id = R.id.layout_inline_translation;
      ConstraintLayout layoutInlineTranslation = rootView.findViewById(id);
      if (layoutInlineTranslation == null) {
        break missingId;
      }

      id = R.id.switch_auto_translate_chat;
      SwitchCompat switchAutoTranslateChat = rootView.findViewById(id);
      if (switchAutoTranslateChat == null) {
        break missingId;
      }

      // The root is itself the overlay ScrollView, so no lookup or null check is done. This cast
      // runs before the later lookups, so a root of another type throws ClassCastException here
      // unless an earlier view was already missing.
      ScrollView topViewOverlay = (ScrollView) rootView;

      id = R.id.tv_display_language;
      SCTextView tvDisplayLanguage = rootView.findViewById(id);
      if (tvDisplayLanguage == null) {
        break missingId;
      }

      id = R.id.tv_display_language_description;
      SCTextView tvDisplayLanguageDescription = rootView.findViewById(id);
      if (tvDisplayLanguageDescription == null) {
        break missingId;
      }

      id = R.id.tv_inline_translation;
      SCTextView tvInlineTranslation = rootView.findViewById(id);
      if (tvInlineTranslation == null) {
        break missingId;
      }

      id = R.id.tv_inline_translation_description;
      SCTextView tvInlineTranslationDescription = rootView.findViewById(id);
      if (tvInlineTranslationDescription == null) {
        break missingId;
      }

      id = R.id.tv_selected_inline_translation;
      SCTextView tvSelectedInlineTranslation = rootView.findViewById(id);
      if (tvSelectedInlineTranslation == null) {
        break missingId;
      }

      id = R.id.tv_selected_language;
      SCTextView tvSelectedLanguage = rootView.findViewById(id);
      if (tvSelectedLanguage == null) {
        break missingId;
      }

      // Reached only when all fifteen looked-up views were found. The root is passed twice, once
      // as rootView and once as topViewOverlay.
      return new FragmentLanguageOptionBinding((ScrollView) rootView, autoTranslate,
          autoTranslateText, clRootLayout, divider2, ivDisplayLanguage, ivInlineTranslation,
          layoutDisplayLanguage, layoutInlineTranslation, switchAutoTranslateChat, topViewOverlay,
          tvDisplayLanguage, tvDisplayLanguageDescription, tvInlineTranslation,
          tvInlineTranslationDescription, tvSelectedInlineTranslation, tvSelectedLanguage);
    }
    // Turns the failing id into its full resource name. For example, if only auto_translate_text
    // is absent, id still holds R.id.auto_translate_text and the name has the form
    // package:id/auto_translate_text. This local missingId does not clash with the label of the
    // same name, because Java keeps labels and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view gives callers an unchecked exception rather than a
    // binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

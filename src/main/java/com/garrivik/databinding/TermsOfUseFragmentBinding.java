/*
 * Wraps the views of the terms-of-use layout in one object, with a typed field for each required
 * view. Callers either inflate the layout through an inflate overload or pass an existing view
 * tree to bind. Both paths end in bind, which looks up each view by id and builds an instance only
 * when every lookup succeeds.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Instances cannot change after creation: all fields are final, and the private constructor is
 * reached only from bind.
 */
public final class TermsOfUseFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView versionNumber;

  @NonNull
  public final RelativeLayout versionNumberContainer;

  @NonNull
  public final WebView webView1;

  private TermsOfUseFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView versionNumber, @NonNull RelativeLayout versionNumberContainer,
      @NonNull WebView webView1) {
    this.rootView = rootView;
    this.versionNumber = versionNumber;
    this.versionNumberContainer = versionNumberContainer;
    this.webView1 = webView1;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsOfUseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to take layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsOfUseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout parameters and the inflater
    // returns the layout root. Attaching is done by addView below, which fails if attachToParent
    // is true but parent is null.
    View root = inflater.inflate(R.layout.terms_of_use_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsOfUseFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.version_number;
      SCTextView versionNumber = rootView.findViewById(id);
      if (versionNumber == null) {
        break missingId;
      }

      id = R.id.version_number_container;
      RelativeLayout versionNumberContainer = rootView.findViewById(id);
      if (versionNumberContainer == null) {
        break missingId;
      }

      id = R.id.webView1;
      WebView webView1 = rootView.findViewById(id);
      if (webView1 == null) {
        break missingId;
      }

      return new TermsOfUseFragmentBinding((LinearLayout) rootView, versionNumber,
          versionNumberContainer, webView1);
    }
    // getResourceName gives the package:type/entry form of the id. For example, a missing webView1
    // yields a message ending in id/webView1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

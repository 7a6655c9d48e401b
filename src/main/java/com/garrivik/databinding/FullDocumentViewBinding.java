/*
 * Binds the full_document_view layout, which has a RelativeLayout root and a single RecyclerView
 * under rv_document. The inflate methods build the tree and pass its root to bind, which checks
 * for that one view before constructing the binding.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;

public final class FullDocumentViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvDocument;

  private FullDocumentViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvDocument) {
    this.rootView = rootView;
    this.rvDocument = rvDocument;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullDocumentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied and the result is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullDocumentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the RelativeLayout root is returned for bind. When attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.full_document_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullDocumentViewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, rv_document is the only ID that can ever be reported missing.
    missingId: {
      id = R.id.rv_document;
      RecyclerView rvDocument = rootView.findViewById(id);
      if (rvDocument == null) {
        break missingId;
      }

      // The root is cast only after rvDocument is found, so a non-RelativeLayout root fails here
      // with ClassCastException.
      return new FullDocumentViewBinding((RelativeLayout) rootView, rvDocument);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

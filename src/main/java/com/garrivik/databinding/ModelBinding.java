/*
 * Inflates or wraps the model layout, a card holding two text views, and keeps final references to
 * the card and both texts. inflate creates the tree, attaches it on request and passes the root to
 * bind. bind first casts the root, then looks up the two text ids and throws naming whichever is
 * missing first.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.garrivik.R;

public final class ModelBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as the root from getRoot; it is never looked up by id.
   */
  @NonNull
  public final CardView mCard;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final TextView urlTxt;

  private ModelBinding(@NonNull CardView rootView, @NonNull CardView mCard,
      @NonNull TextView nameTxt, @NonNull TextView urlTxt) {
    this.rootView = rootView;
    this.mCard = mCard;
    this.nameTxt = nameTxt;
    this.urlTxt = urlTxt;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params; the call returns the card itself, and attaching
    // happens by hand below.
    View root = inflater.inflate(R.layout.model, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any id is assigned, so a root that is not a CardView fails with
      // ClassCastException before any lookup. A break below is therefore always preceded by an
      // assignment to id.
      CardView mCard = (CardView) rootView;

      id = R.id.nameTxt;
      TextView nameTxt = rootView.findViewById(id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.urlTxt;
      TextView urlTxt = rootView.findViewById(id);
      if (urlTxt == null) {
        break missingId;
      }

      return new ModelBinding((CardView) rootView, mCard, nameTxt, urlTxt);
    }
    // Names nameTxt or urlTxt in package:type/name form, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

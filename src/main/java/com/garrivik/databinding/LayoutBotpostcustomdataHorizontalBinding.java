/*
 * Wraps the horizontal key/value row layout and gives typed access to its two text views. The
 * inflate overloads create the view tree and hand its root to bind, which looks up both views by
 * id and only then constructs the binding. bind can also wrap a tree that was inflated elsewhere.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutBotpostcustomdataHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView tvBotpostcustomhKey;

  @NonNull
  public final SCTextView tvBotpostcustomhValue;

  private LayoutBotpostcustomdataHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView tvBotpostcustomhKey, @NonNull SCTextView tvBotpostcustomhValue) {
    this.rootView = rootView;
    this.tvBotpostcustomhKey = tvBotpostcustomhKey;
    this.tvBotpostcustomhValue = tvBotpostcustomhValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBotpostcustomdataHorizontalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBotpostcustomdataHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, while the parent still
    // supplies matching layout parameters; attaching is then done by hand. If attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_botpostcustomdata_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBotpostcustomdataHorizontalBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id being searched, so
    // the exception names the first missing view; for example, it names the value id when only the
    // key is found.
    missingId: {
      id = R.id.tv_botpostcustomh_key;
      SCTextView tvBotpostcustomhKey = rootView.findViewById(id);
      if (tvBotpostcustomhKey == null) {
        break missingId;
      }

      id = R.id.tv_botpostcustomh_value;
      SCTextView tvBotpostcustomhValue = rootView.findViewById(id);
      if (tvBotpostcustomhValue == null) {
        break missingId;
      }

      return new LayoutBotpostcustomdataHorizontalBinding((LinearLayout) rootView,
          tvBotpostcustomhKey, tvBotpostcustomhValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

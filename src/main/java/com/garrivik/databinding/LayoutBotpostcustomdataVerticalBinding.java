/*
 * Wraps the vertical custom-data layout, exposing its input field and input layout, a spinner, a
 * key/value container, and its key and value text views. Inflation goes through the three-argument
 * inflate, which hands the root to bind. bind checks all six ids in a fixed order and constructs
 * the binding only when every one resolves. The root view must be a LinearLayout, since bind casts
 * it.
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
import com.garrivik.milestone.views.MaterialSpinner;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

// CHECKSTYLE:OFF
public final class LayoutBotpostcustomdataVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextInputEditText etBotpostcustomInput;

  @NonNull
  public final LinearLayout llBotpostKeyvalue;

  @NonNull
  public final MaterialSpinner spinner;

  @NonNull
  public final SCTextInputLayout tvBotpostcustomInput;

  @NonNull
  public final SCTextView tvBotpostcustomKey;

  @NonNull
  public final SCTextView tvBotpostcustomValue;

  private LayoutBotpostcustomdataVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextInputEditText etBotpostcustomInput, @NonNull LinearLayout llBotpostKeyvalue,
      @NonNull MaterialSpinner spinner, @NonNull SCTextInputLayout tvBotpostcustomInput,
      @NonNull SCTextView tvBotpostcustomKey, @NonNull SCTextView tvBotpostcustomValue) {
    this.rootView = rootView;
    this.etBotpostcustomInput = etBotpostcustomInput;
    this.llBotpostKeyvalue = llBotpostKeyvalue;
    this.spinner = spinner;
    this.tvBotpostcustomInput = tvBotpostcustomInput;
    this.tvBotpostcustomKey = tvBotpostcustomKey;
    this.tvBotpostcustomValue = tvBotpostcustomValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBotpostcustomdataVerticalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the layout attributes on the XML root are not turned into layout parameters,
    // so the root gets defaults when it is added to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBotpostcustomdataVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of the parent; a null
    // parent with attachToParent true would throw at addView.
    View root = inflater.inflate(R.layout.layout_botpostcustomdata_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBotpostcustomdataVerticalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and stop at the first null, and id keeps the failing value so
    // the message after the block names that view. For example, if the spinner is absent, the two
    // earlier lookups succeed, the error names the spinner id, and the last three are never
    // checked.
    missingId: {
      id = R.id.et_botpostcustom_input;
      SCTextInputEditText etBotpostcustomInput = rootView.findViewById(id);
      if (etBotpostcustomInput == null) {
        break missingId;
      }

      id = R.id.ll_botpost_keyvalue;
      LinearLayout llBotpostKeyvalue = rootView.findViewById(id);
      if (llBotpostKeyvalue == null) {
        break missingId;
      }

      id = R.id.spinner;
      MaterialSpinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tv_botpostcustom_input;
      SCTextInputLayout tvBotpostcustomInput = rootView.findViewById(id);
      if (tvBotpostcustomInput == null) {
        break missingId;
      }

      id = R.id.tv_botpostcustom_key;
      SCTextView tvBotpostcustomKey = rootView.findViewById(id);
      if (tvBotpostcustomKey == null) {
        break missingId;
      }

      id = R.id.tv_botpostcustom_value;
      SCTextView tvBotpostcustomValue = rootView.findViewById(id);
      if (tvBotpostcustomValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when all
      // six children were found.
      return new LayoutBotpostcustomdataVerticalBinding((LinearLayout) rootView,
          etBotpostcustomInput, llBotpostKeyvalue, spinner, tvBotpostcustomInput, tvBotpostcustomKey,
          tvBotpostcustomValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
// CHECKSTYLE:ON

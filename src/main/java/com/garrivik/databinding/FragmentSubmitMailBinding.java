/*
 * Holds typed references into the fragment_submit_mail layout, under a RelativeLayout root: an
 * email EditText, a submit_mail Button and an SCTextView. Either inflate overload builds the tree
 * and delegates to bind. Bind looks up the three ids in the listed order and throws on the first
 * one it cannot find, so all fields are non-null once construction succeeds.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentSubmitMailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button submitMail;

  @NonNull
  public final SCTextView textview;

  private FragmentSubmitMailBinding(@NonNull RelativeLayout rootView, @NonNull EditText email,
      @NonNull Button submitMail, @NonNull SCTextView textview) {
    this.rootView = rootView;
    this.email = email;
    this.submitMail = submitMail;
    this.textview = textview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubmitMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubmitMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_submit_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubmitMailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run email, then submit_mail, then textview. Only the first missing id is reported,
      // because the break leaves id at that value and skips the rest.
      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.submit_mail;
      Button submitMail = rootView.findViewById(id);
      if (submitMail == null) {
        break missingId;
      }

      id = R.id.textview;
      SCTextView textview = rootView.findViewById(id);
      if (textview == null) {
        break missingId;
      }

      return new FragmentSubmitMailBinding((RelativeLayout) rootView, email, submitMail, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_survey_web_view layout, whose FrameLayout root holds the WebView reached
 * through feedBackWebView. Both inflate overloads end in bind, which looks up that one id and
 * either returns the holder or throws a NullPointerException naming the missing resource.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class FragmentSurveyWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView feedBackWebView;

  private FragmentSurveyWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull WebView feedBackWebView) {
    this.rootView = rootView;
    this.feedBackWebView = feedBackWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveyWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveyWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params to the inflater. Attachment happens in
    // the next step, and requesting it with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_survey_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feedBackWebView;
      WebView feedBackWebView = rootView.findViewById(id);
      if (feedBackWebView == null) {
        break missingId;
      }

      return new FragmentSurveyWebViewBinding((FrameLayout) rootView, feedBackWebView);
    }
    // Reached only after a failed lookup; getResourceName turns the int id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

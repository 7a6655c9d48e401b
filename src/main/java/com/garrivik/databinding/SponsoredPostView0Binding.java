/*
 * Binds the five child views of the sponsored_post_view_0 layout to typed fields, behind a
 * RelativeLayout root. inflate builds the tree from that resource and passes its root to bind,
 * which checks each id in turn and throws at the first one absent. Only after every lookup has
 * succeeded does the private constructor run, so every field of a returned binding is non-null.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class SponsoredPostView0Binding implements ViewBinding {
  /**
   * Returned by getRoot. No public field duplicates it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView actionButton;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final ExpandableTextView selfieContestText;

  @NonNull
  public final SCTextView selfieContestTitle;

  /**
   * Reached only from bind, after each view has passed its null check.
   */
  private SponsoredPostView0Binding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView actionButton, @NonNull SCTextView expandCollapse,
      @NonNull NoScrollTextView expandableText, @NonNull ExpandableTextView selfieContestText,
      @NonNull SCTextView selfieContestTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.selfieContestText = selfieContestText;
    this.selfieContestTitle = selfieContestTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredPostView0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredPostView0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, which bind needs, instead of the
    // parent.
    View root = inflater.inflate(R.layout.sponsored_post_view_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredPostView0Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break jumps past the return to the throw, with id naming the failed lookup; for example,
    // R.id.selfie_contest_text when only that view is absent.
    missingId: {
      id = R.id.action_button;
      SCTextView actionButton = rootView.findViewById(R.id.action_button);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      SCTextView expandCollapse = rootView.findViewById(R.id.expand_collapse);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = rootView.findViewById(R.id.expandable_text);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.selfie_contest_text;
      ExpandableTextView selfieContestText = rootView.findViewById(R.id.selfie_contest_text);
      if (selfieContestText == null) {
        break missingId;
      }

      id = R.id.selfie_contest_title;
      SCTextView selfieContestTitle = rootView.findViewById(R.id.selfie_contest_title);
      if (selfieContestTitle == null) {
        break missingId;
      }

      // rootView is cast only here, so a root that is not a RelativeLayout throws
      // ClassCastException after all five lookups have succeeded.
      return new SponsoredPostView0Binding((RelativeLayout) rootView, actionButton, expandCollapse,
          expandableText, selfieContestText, selfieContestTitle);
    }
    // The last id set before the break is turned into its resource name, and the message reports
    // that name as the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

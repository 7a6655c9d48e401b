/*
 * Binds the fragment_search_in_group_chat layout, whose root must be a ConstraintLayout, to four
 * public fields. The inflate overloads build the tree and defer to bind, which looks up three IDs
 * in order and throws a NullPointerException naming the first one that is absent. svSearch is the
 * root itself, the same object getRoot returns.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * View binding class for fragment_search_in_group_chat.xml. Provides type-safe access to
 * its views.
 */
public final class FragmentSearchInGroupChatBinding {

  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final ConstraintLayout svSearch;

  @NonNull
  public final SCTextView tvNoResult;

  @NonNull
  public final View viewShadowBottom;

  private FragmentSearchInGroupChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSearchResult, @NonNull ConstraintLayout svSearch,
      @NonNull SCTextView tvNoResult, @NonNull View viewShadowBottom) {
    this.rootView = rootView;
    this.rvSearchResult = rvSearchResult;
    this.svSearch = svSearch;
    this.tvNoResult = tvNoResult;
    this.viewShadowBottom = viewShadowBottom;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchInGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchInGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately means parent only supplies layout params
    // unless attachToParent asks for attachment, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_search_in_group_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchInGroupChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = rootView.findViewById(id);
      if (rvSearchResult == null) {
        break missingId;
      }

      // This cast sits between lookups: a root that is not a ConstraintLayout throws
      // ClassCastException here, but only if rv_search_result was already found.
      ConstraintLayout svSearch = (ConstraintLayout) rootView;

      id = R.id.tv_no_result;
      SCTextView tvNoResult = rootView.findViewById(id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.view_shadow_bottom;
      View viewShadowBottom = rootView.findViewById(id);
      if (viewShadowBottom == null) {
        break missingId;
      }

      return new FragmentSearchInGroupChatBinding((ConstraintLayout) rootView, rvSearchResult,
          svSearch, tvNoResult, viewShadowBottom);
    }
    // id still holds the ID whose lookup failed, for example R.id.tv_no_result when only that view
    // is absent, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the ask_bot_layout resource so callers get typed references instead of
 * repeated lookups. Either inflate overload builds a view tree and hands it to bind. bind finds
 * each required child by id, throws naming the first one absent, and otherwise builds the holder
 * around the RelativeLayout root.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class AskBotLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llAskBotAction;

  @NonNull
  public final SCTextView tvAskBot;

  private AskBotLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llAskBotAction, @NonNull SCTextView tvAskBot) {
    this.rootView = rootView;
    this.llAskBotAction = llAskBotAction;
    this.tvAskBot = tvAskBot;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AskBotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskBotLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching happens
    // separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ask_bot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskBotLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check, so breaking out of this block leaves id set
    // to the first view that was not found.
    missingId: {
      id = R.id.ll_askBot_action;
      LinearLayout llAskBotAction = rootView.findViewById(id);
      if (llAskBotAction == null) {
        break missingId;
      }

      id = R.id.tv_askBot;
      SCTextView tvAskBot = rootView.findViewById(id);
      if (tvAskBot == null) {
        break missingId;
      }

      return new AskBotLayoutBinding((RelativeLayout) rootView, llAskBotAction, tvAskBot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

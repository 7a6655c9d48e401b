/*
 * Wraps the view tree of R.layout.fragment_group_fragment_version2 in a holder with final, typed
 * fields for ten views, one of which, topRl, is the root RelativeLayout itself. inflate creates
 * the tree and passes it to bind. bind looks up nine views by id, casts the root, and calls the
 * private constructor only when all were found. Otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentGroupFragmentVersion2Binding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Chip chatChip;

  @NonNull
  public final ImageView imagviewNomember;

  @NonNull
  public final ImageView ivContact;

  @NonNull
  public final SCTextView joinGrpTxt;

  @NonNull
  public final LinearLayout llStartConversation;

  @NonNull
  public final RecyclerView recyclerviewGroupslist;

  @NonNull
  public final RelativeLayout rlNoMembers;

  @NonNull
  public final SCTextView textviewNomember;

  /**
   * Not looked up by id: bind assigns the root view itself, so topRl and getRoot() return the same
   * object.
   */
  @NonNull
  public final RelativeLayout topRl;

  @NonNull
  public final SCTextView tvStartConversation;

  private FragmentGroupFragmentVersion2Binding(@NonNull RelativeLayout rootView,
      @NonNull Chip chatChip, @NonNull ImageView imagviewNomember, @NonNull ImageView ivContact,
      @NonNull SCTextView joinGrpTxt, @NonNull LinearLayout llStartConversation,
      @NonNull RecyclerView recyclerviewGroupslist, @NonNull RelativeLayout rlNoMembers,
      @NonNull SCTextView textviewNomember, @NonNull RelativeLayout topRl,
      @NonNull SCTextView tvStartConversation) {
    this.rootView = rootView;
    this.chatChip = chatChip;
    this.imagviewNomember = imagviewNomember;
    this.ivContact = ivContact;
    this.joinGrpTxt = joinGrpTxt;
    this.llStartConversation = llStartConversation;
    this.recyclerviewGroupslist = recyclerviewGroupslist;
    this.rlNoMembers = rlNoMembers;
    this.textviewNomember = textviewNomember;
    this.topRl = topRl;
    this.tvStartConversation = tvStartConversation;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupFragmentVersion2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupFragmentVersion2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent only shapes the root's layout params. A true
    // attachToParent then calls addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_group_fragment_version2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupFragmentVersion2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the first absent view,
    // and later views are not checked. For example, if iv_contact is missing, id holds
    // R.id.iv_contact and the message names it.
    missingId: {
      id = R.id.chat_chip;
      Chip chatChip = rootView.findViewById(id);
      if (chatChip == null) {
        break missingId;
      }

      id = R.id.imagview_nomember;
      ImageView imagviewNomember = rootView.findViewById(id);
      if (imagviewNomember == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      ImageView ivContact = rootView.findViewById(id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.join_grp_txt;
      SCTextView joinGrpTxt = rootView.findViewById(id);
      if (joinGrpTxt == null) {
        break missingId;
      }

      id = R.id.ll_start_conversation;
      LinearLayout llStartConversation = rootView.findViewById(id);
      if (llStartConversation == null) {
        break missingId;
      }

      id = R.id.recyclerview_groupslist;
      RecyclerView recyclerviewGroupslist = rootView.findViewById(id);
      if (recyclerviewGroupslist == null) {
        break missingId;
      }

      id = R.id.rl_no_members;
      RelativeLayout rlNoMembers = rootView.findViewById(id);
      if (rlNoMembers == null) {
        break missingId;
      }

      id = R.id.textview_nomember;
      SCTextView textviewNomember = rootView.findViewById(id);
      if (textviewNomember == null) {
        break missingId;
      }

      // The root is cast here, between two lookups. A root that is not a RelativeLayout throws
      // ClassCastException only after the first eight lookups passed. A missing view among those
      // eight is reported first, while a missing tv_start_conversation would go unreported behind
      // the cast error.
      RelativeLayout topRl = (RelativeLayout) rootView;

      id = R.id.tv_start_conversation;
      SCTextView tvStartConversation = rootView.findViewById(id);
      if (tvStartConversation == null) {
        break missingId;
      }

      // rootView is passed both as the private root and, already cast, as topRl, so the two fields
      // share one object.
      return new FragmentGroupFragmentVersion2Binding((RelativeLayout) rootView, chatChip,
          imagviewNomember, ivContact, joinGrpTxt, llStartConversation, recyclerviewGroupslist,
          rlNoMembers, textviewNomember, topRl, tvStartConversation);
    }
    // getResourceName converts the last stored id to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

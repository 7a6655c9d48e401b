/*
 * Binds the fragment_user_directory layout and exposes under its ConstraintLayout root a user
 * RecyclerView, two progress bars, a loading Group with its text, a pending-approval count layout
 * with its text and arrow image, and a no-member text. Both inflate overloads build the tree and
 * delegate to bind, which resolves nine ids in order and creates the holder only when all are
 * found. The fields are final, so the holder's references never change once bind returns.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentUserDirectoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bottomPbLoading;

  /**
   * A ConstraintLayout helper rather than a container of child views; bind finds it by id like any
   * other view.
   */
  @NonNull
  public final Group grpLoading;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final RelativeLayout layoutPendingApprovalCount;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvUserList;

  @NonNull
  public final SCTextView tvLoading;

  @NonNull
  public final SCTextView tvNoMember;

  @NonNull
  public final SCTextView tvPendingApprovalCount;

  /**
   * Private; bind is the sole caller, which ensures each argument is a non-null view from the same
   * tree.
   */
  private FragmentUserDirectoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bottomPbLoading, @NonNull Group grpLoading,
      @NonNull ImageView ivRightArrow, @NonNull RelativeLayout layoutPendingApprovalCount,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvUserList,
      @NonNull SCTextView tvLoading, @NonNull SCTextView tvNoMember,
      @NonNull SCTextView tvPendingApprovalCount) {
    this.rootView = rootView;
    this.bottomPbLoading = bottomPbLoading;
    this.grpLoading = grpLoading;
    this.ivRightArrow = ivRightArrow;
    this.layoutPendingApprovalCount = layoutPendingApprovalCount;
    this.pbLoading = pbLoading;
    this.rvUserList = rvUserList;
    this.tvLoading = tvLoading;
    this.tvNoMember = tvNoMember;
    this.tvPendingApprovalCount = tvPendingApprovalCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is created without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the explicit addView below does it. With attachToParent
    // true and a null parent, that call throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_user_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDirectoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from bottom_pb_loading to tv_pending_approval_count. A null at any step breaks
    // out with id left at that step's id, and the later searches are skipped.
    missingId: {
      id = R.id.bottom_pb_loading;
      ProgressBar bottomPbLoading = rootView.findViewById(id);
      if (bottomPbLoading == null) {
        break missingId;
      }

      // The Group is looked up the same way as the views. If the layout lacks grp_loading, the
      // exception names it even when later ids are also missing.
      id = R.id.grp_loading;
      Group grpLoading = rootView.findViewById(id);
      if (grpLoading == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.layout_pending_approval_count;
      RelativeLayout layoutPendingApprovalCount = rootView.findViewById(id);
      if (layoutPendingApprovalCount == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_user_list;
      RecyclerView rvUserList = rootView.findViewById(id);
      if (rvUserList == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      SCTextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_no_member;
      SCTextView tvNoMember = rootView.findViewById(id);
      if (tvNoMember == null) {
        break missingId;
      }

      id = R.id.tv_pending_approval_count;
      SCTextView tvPendingApprovalCount = rootView.findViewById(id);
      if (tvPendingApprovalCount == null) {
        break missingId;
      }

      // Only reached when all nine lookups succeeded. The cast to ConstraintLayout fails with
      // ClassCastException if the layout root is another type.
      return new FragmentUserDirectoryBinding((ConstraintLayout) rootView, bottomPbLoading,
          grpLoading, ivRightArrow, layoutPendingApprovalCount, pbLoading, rvUserList, tvLoading,
          tvNoMember, tvPendingApprovalCount);
    }
    // getResourceName converts the failing int id into its full resource name, which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Shows a list of user-management categories with counts for the current spot, and opens a detail
 * screen when one is tapped. When the view is created, the fragment builds and attaches a
 * presenter and asks it for counts. The presenter calls back `onManageUserData`, which keeps only
 * the rows allowed by the admin permissions in `SpotHomeUtilsMemoryCache` and hands them to the
 * adapter on the UI thread. Counts are fetched again whenever the fragment is shown after being
 * hidden. On view destruction the presenter is detached and the adapter dropped.
 */
package com.garrivik.milestone.manageuser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.databinding.FragmentManageUserBinding;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.extension.ArrayExtKt;
import com.garrivik.milestone.extension.OnItemClickListener;
import com.garrivik.milestone.extension.ViewExtKt;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.manageuser.interfaces.ManageUserPresenterContract;
import com.garrivik.milestone.manageuser.presenter.ManageUserPresenter;
import com.garrivik.milestone.models.ManageUserCount;
import com.garrivik.milestone.models.ManageUserData;
import com.garrivik.milestone.theme.GenericSpotThemeImpl;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.ArrayList;

public final class ManageUserFragment
        extends BaseFragment
        implements ManageUserPresenterContract.View, BackAndTitleOnly {
    private FragmentManageUserBinding mBinding;
    private ManageUserPresenter presenter;
    private ManageUserAdapter manageUserAdapter;

    /**
     * Builds the presenter only when none exists, so a recreated view reattaches the same
     * presenter instance instead of creating a second one.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new ManageUserPresenter(UserService.getInstance());
        }
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    private void setupView() {
        RecyclerView rvManageUser = mBinding.rvManageUser;
        rvManageUser.setItemAnimator(new DefaultItemAnimator());
        rvManageUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvManageUser.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Clicks are resolved by adapter position, so a tap before the first data arrives (adapter
        // still null) is ignored. The total-users row has no case below, so tapping it does
        // nothing.
        ViewExtKt.addOnItemClickListener(rvManageUser, new OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                ManageUserData data = manageUserAdapter != null ? manageUserAdapter.getDataAtPosition(position) : null;
                if (data != null) {
                    // Each row's label string resource id also serves as its identity, so the
                    // label decides which detail fragment `FragmentUtils` opens.
                    switch (data.getLabel()) {
                        case R.string.pending_approval: {
                            FragmentUtils.getInstance()
                                    .loadFragmentWithTagForAdd(getActivity(), PendingApprovalFragment.class, null, true, false);
                            break;
                        }
                        case R.string.open_invitations: {
                            FragmentUtils.getInstance()
                                    .loadFragmentWithTagForAdd(getActivity(), OpenInvitationFragment.class, null, true, false);
                            break;
                        }
                        case R.string.pending_verification: {
                            FragmentUtils.getInstance()
                                    .loadFragmentWithTagForAdd(getActivity(), PendingVerificationFragment.class, null, true, false);
                            break;
                        }
                        case R.string.blocked_users: {
                            FragmentUtils.getInstance()
                                    .loadFragmentWithTagForAdd(getActivity(), BlockedUserFragment.class, null, true, false);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * The presenter reads the spot and user ids from the shared memory cache, not from fragment
     * arguments.
     */
    @Override
    public String getSpotId() {
        return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
    }

    @Override
    public String getUserId() {
        return SpotHomeUtilsMemoryCache.getInstance().getUserId();
    }

    /**
     * Wrapped in `runOnUIThread` so the presenter can call it from any thread.
     */
    @Override
    public void hideProgress() {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                mBinding.pbLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentManageUserBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    /**
     * Detaching stops later results from reaching this view. Clearing the adapter makes the next
     * `onManageUserData` build a new one and attach it to the new `RecyclerView`.
     */
    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        manageUserAdapter = null;
        super.onDestroyView();
    }

    /**
     * Each time the fragment becomes visible again it refetches counts and restores the title,
     * since the numbers may have changed while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (presenter != null) {
                presenter.getManageUserCount();
            }
            setupActionBar();
        }
    }

    /**
     * The total-users row is always first. Pending approval, open invitations and pending
     * verification are added only with view permission and when app auth is not HYBRID. Blocked
     * users needs only its view permission. Example: a HYBRID spot with blocked-user view rights
     * gets two rows, Total users and Blocked users.
     */
    @Override
    public void onManageUserData(ManageUserCount manageUserCount) {
        SpotAdminDetail spotAdminDetail = SpotHomeUtilsMemoryCache.getInstance().getSpotAdminDetail();
        SpotAdminDetail.ConsolidatedPermissions consolidatedPermissions;
        // Any missing level (no admin detail, no consolidated permissions) gives null here,
        // leaving just the total-users row.
        SpotAdminDetail.ConsolidatedPermissions.Users userPermissions = spotAdminDetail != null
                && (consolidatedPermissions = spotAdminDetail.getConsolidatedPermissions()) != null
                ? consolidatedPermissions.getUsers() : null;
        ArrayList<ManageUserData> userDataList = new ArrayList<>();
        userDataList.add(new ManageUserData(R.string.total_users, R.string.pending_approval_description, manageUserCount.getTotalUserCount(), false));
        boolean isHybridSpot = BaseConstants.getAppAuth() == BaseConstants.appAuth.HYBRID;
        // Add only those labels whose permissions are given.
        if (userPermissions != null && userPermissions.getPendingAdminDetail() != null
                && userPermissions.getPendingAdminDetail().getView() && !isHybridSpot) {
            userDataList.add(new ManageUserData(R.string.pending_approval, R.string.pending_approval_description, manageUserCount.getPendingApprovalCount(), true));
        }
        if (userPermissions != null && userPermissions.getInvitation() != null
                && userPermissions.getInvitation().getView() && !isHybridSpot) {
            userDataList.add(new ManageUserData(R.string.open_invitations, R.string.open_invitations_description, manageUserCount.getOpenInvitationCount(), false));
        }
        if (userPermissions != null && userPermissions.getPendingVerification() != null
                && userPermissions.getPendingVerification().getView() && !isHybridSpot) {
            userDataList.add(new ManageUserData(R.string.pending_verification, R.string.pending_verification_description, manageUserCount.getPendingVerificationCount(), false));
        }
        if (userPermissions != null && userPermissions.getBlockedUsers() != null
                && userPermissions.getBlockedUsers().getView()) {
            userDataList.add(new ManageUserData(R.string.blocked_users, R.string.blocked_users_description, manageUserCount.getBlockedUserCount(), false));
        }
        // Adapter changes run on the UI thread. The first result creates the adapter and attaches
        // it. Later results with the same row count are compared by content. A different row count
        // replaces the list outright.
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                if (manageUserAdapter == null) {
                    manageUserAdapter = new ManageUserAdapter();
                    if (manageUserAdapter != null) {
                        manageUserAdapter.setDataList(userDataList);
                    }
                    mBinding.rvManageUser.setAdapter(manageUserAdapter);
                } else if (ObjectHelper.getSize(userDataList) == ObjectHelper.getSize(
                        manageUserAdapter != null ? manageUserAdapter.getDataList() : null)) {
                    // Refresh only when the contents changed
                    ArrayList<ManageUserData> currentDataList = manageUserAdapter != null
                            ? manageUserAdapter.getDataList()
                            : null;
                    // Example: rows stay the same but a count goes from 5 to 6, so `isEqual` is
                    // false and the list is redrawn. An identical result causes no redraw.
                    if (currentDataList != null) {
                        if (!ArrayExtKt.isEqual(currentDataList, userDataList)) {
                            if (manageUserAdapter != null) {
                                manageUserAdapter.setDataList(userDataList);
                            }
                            if (manageUserAdapter != null) {
                                manageUserAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // Reached when the row count differs, e.g. a newly granted permission grows
                    // the list from 2 to 3 rows, so the contents are replaced without comparing
                    // them.
                    if (manageUserAdapter != null) {
                        manageUserAdapter.setDataList(userDataList);
                    }
                    if (manageUserAdapter != null) {
                        manageUserAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    /**
     * The presenter must exist before the first count request below. The click listener is
     * installed before any adapter exists, which is why it checks for a null adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        setupActionBar();
        setupView();
        GenericSpotThemeImpl.Companion.getInstance(getActivity()).manageUserTheme(view);
        // Load data
        if (presenter != null) {
            presenter.getManageUserCount();
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setTitle(getString(R.string.manage_users));
    }

    /**
     * After a long toast the fragment goes back through the activity, so a failed load leaves the
     * screen instead of showing an empty list.
     */
    @Override
    public void showErrorMessage(String message) {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                final ComponentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * The spinner appears only before the first list is shown. Refreshes from `onHiddenChanged`
     * keep the current list on screen without a spinner.
     */
    @Override
    public void showProgress() {
        if (manageUserAdapter == null) {
            mBinding.pbLoading.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows the members of one group as a paged, searchable list and lets an admin add members, delete
 * members and grant or revoke admin rights. Each load goes through fetchMemberList, which sets the
 * loading views and asks GroupMemberListPresenter for a page. The presenter answers through the
 * View callbacks, which pass the work to runOnUIThread and then to GroupMemberListAdapter.
 * currentPage and searchText are shared by scrolling, searching, resuming and bus refreshes. Views
 * are built in onCreateView before onViewCreated attaches the presenter and requests page 0, and
 * onDestroyView detaches the presenter.
 */
package com.garrivik.milestone.groupMember;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.core.chat.ChatService;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.core.user.event.GroupMemberDeletedEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.SelectedUserEvent;
import com.garrivik.milestone.home.groups.events.RefreshGroupMembersEvent;
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment;
import com.garrivik.milestone.listener.DebounceQueryTextListener;
import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMemberListFragment extends BaseFragment
		implements BackAndTitleOnly, AdapterView.OnItemClickListener, GroupMemberListPresenterContract.View {

	private RecyclerView mRecyclerView;
	/**
	 * Read from the "groupId" argument in onCreate and sent with every fetch, and with the add and
	 * delete calls.
	 */
	private String groupId;
	private GroupMemberListPresenter presenter;
	private View grpProgressBar;
	private ProgressBar pbBottom;
	private GroupMemberListAdapter groupMemberListAdapter;
	/**
	 * Stays false unless the arguments hold "isAdmin". It controls the add-users menu item,
	 * whether openGroupAddUsers and userDelete do anything, and what the adapter shows.
	 */
	private boolean mIsAdmin;
	private String mGroupOwnerId = "";
	private SCTextView tvNoMember;
	private EndlessRecyclerViewScrollListener scrollListener;
	/**
	 * Holds the next page to request. Callers pass currentPage++, so the current value is fetched
	 * and then the counter advances: after a reset to 0, page 0 is loaded and currentPage becomes
	 * 1.
	 */
	private int currentPage = 0;
	private SearchView mSearchView;
	private MenuItem mMenuItemSearch;
	/**
	 * The active filter sent to the presenter. An empty or null value means the whole group is
	 * listed.
	 */
	private String searchText = "";

	// confirmType: 1 = remove admin, 2 = make admin
	private void handleAdminConfirm(int confirmType, NewUser user, DialogInterface dialog, int which) {
		// The admin change is only requested when a network is available. Otherwise a toast is
		// shown, and the dialog is still dismissed below in both cases.
		if (NetworkUtils.isNetworkConnected()) {
			if (confirmType == 2) {
				presenter.makeAdmin(user.get_id());
			} else if (confirmType == 1) {
				presenter.removeAdmin(user.get_id());
			}
		} else {
			SCLogsManager.getSCLogger().logDebug("No internet connection");
			showToastMsg(getActivity().getString(R.string.no_internet_conn));
		}
		dialog.dismiss();
	}

	private void showSearchMode(MenuItem miFtAdd, View v) {
		setMenuItemVisibility(mMenuItemSearch, true);
		setMenuItemVisibility(miFtAdd, false);
		// While the search box is expanded, the title is replaced by a single space.
		setTitle(" ");
	}

	/**
	 * The add item comes back only for admins. Returning false lets SearchView carry out its
	 * default collapse.
	 */
	private boolean onSearchClosed(MenuItem miOptAdd) {
		setMenuItemVisibility(mMenuItemSearch, true);
		setMenuItemVisibility(miOptAdd, mIsAdmin);
		// A reload happens only if a filter was active. Example: after searching "ann", closing
		// the box sets searchText to null and fetches page 0 with no filter.
		if (!ObjectHelper.isEmpty(searchText)) {
			searchText = null;
			currentPage = 0;
			// searchText should be cleared up , so as to fetch all the results for the group
			fetchMemberList(currentPage++);
		}
		setTitle(getString(R.string.member_list));
		return false;
	}

	private void removeDeletedUser(GroupMemberDeletedEvent event) {
		groupMemberListAdapter.removeUser(event.getRemovedUserId());
	}

	private void updateAfterAdminRemoved(String userId) {
		showToastMsg(getString(R.string.remove_admin_successfully));
		SCLogsManager.getSCLogger().logDebug("Group admin privileges revoked successfully");
		if (groupMemberListAdapter != null) {
			groupMemberListAdapter.updateGroupAdminText(userId, false);
		}
	}

	private void setNoMembersVisible(boolean v) {
		if (v) {
			mRecyclerView.setVisibility(View.GONE);
			tvNoMember.setVisibility(View.VISIBLE);
		} else {
			mRecyclerView.setVisibility(View.VISIBLE);
			tvNoMember.setVisibility(View.GONE);
		}
	}

	/**
	 * A null list is ignored. Page 0 replaces the adapter's contents and any later page is
	 * appended, so page 2 goes to addMembers. If the adapter was set to null in onDestroyView, a
	 * new adapter is created from this page.
	 */
	private void updateMemberList(ArrayList<NewUser> usersList, HashMap<String, GroupMemberResponse> adminsHashMap,
								  int page) {
		if (usersList != null) {
			if (groupMemberListAdapter == null) {
				groupMemberListAdapter = new GroupMemberListAdapter(usersList, adminsHashMap, mIsAdmin);
				mRecyclerView.setAdapter(groupMemberListAdapter);
			} else {
				if (page == 0) {
					groupMemberListAdapter.setMemberList(usersList, adminsHashMap);
				} else {
					groupMemberListAdapter.addMembers(usersList, adminsHashMap);
				}
			}
		}
	}

	private void showShortToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Method to fetch member list from the server
	 */
	private void fetchMemberList(int page) {
		// For page 0 the list is hidden behind the full-screen loader. For later pages the list
		// stays visible and only the bottom spinner shows. The empty-state text is hidden either
		// way until setNoMembersLayout reports a result.
		if (page == 0) {
			grpProgressBar.setVisibility(View.VISIBLE);
			pbBottom.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.GONE);
		} else {
			grpProgressBar.setVisibility(View.GONE);
			pbBottom.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}
		tvNoMember.setVisibility(View.GONE);
		presenter.fetchMemberList(groupId, page, searchText);
	}

	private void initPresenter() {
		// Keeps an existing presenter across view recreation and only re-attaches this fragment as
		// its view.
		if (presenter == null) {
			presenter = new GroupMemberListPresenter(ChatService.getInstance());
		}
		presenter.attachView(this);
	}

	private void initView() {
		ColoriseUtil.coloriseBackgroundView(mRecyclerView, AppTheme.getInstance(getContext()).getTertiaryLightColor());
		setTitle(getString(R.string.member_list));
		ColoriseUtil.coloriseText(tvNoMember, AppTheme.getInstance(tvNoMember.getContext()).getDarkTextColor());
	}

	private void initializeRecyclerView() {
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
			false);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// The list starts with an empty adapter and no admin map, so scrolling has something to
		// attach to before the first page arrives.
		groupMemberListAdapter = new GroupMemberListAdapter(new ArrayList<NewUser>(), null, mIsAdmin);
		mRecyclerView.setAdapter(groupMemberListAdapter);
		scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager,
			EndlessRecyclerViewScrollListener.LoadOnScrollDirection.BOTTOM) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				Logger.d("page: " + page);
				// The page number supplied by the listener is only logged. The request uses this
				// fragment's own currentPage counter, which search, refresh and resume reset to 0.
				fetchMemberList(currentPage++);
			}
		};
		mRecyclerView.addOnScrollListener(scrollListener);
	}

	/**
	 * @param confirmType type of confirmation (1 = remove admin, 2 = make admin)
	 */
	private void onConfirmationDialog(int confirmType, NewUser user) {
		// The custom layout's title view is filled with the confirm text and its message view with
		// the question. The positive button label depends on confirmType, and any other value
		// leaves the label empty.
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null, false);
		TextView tvPositive = dialogView.findViewById((R.id.tv_alert_title));
		TextView tvNegative = dialogView.findViewById((R.id.tv_alert_message));
		ColoriseUtil.coloriseText(tvPositive, AppTheme.getInstance(tvPositive.getContext()).getDarkTextColor());
		String positiveText = "";
		switch (confirmType) {
			case 2:
				SCLogsManager.getSCLogger().logDebug("Showing confirmation dialog for making User as group Admin");
				positiveText = getString(R.string.make_admin);
				tvPositive.setText(R.string.confirm);
				tvNegative.setText(R.string.sure_make_admin_user);
				break;
			case 1:
				SCLogsManager.getSCLogger().logDebug("Showing confirmation dialog for removing User as group Admin");
				positiveText = getString(R.string.remove_admin);
				tvPositive.setText(R.string.confirm);
				tvNegative.setText(R.string.sure_remove_admin_user);
				break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialogView);
		builder.setPositiveButton(positiveText,
			(dialog, which) -> handleAdminConfirm(confirmType, user, dialog, which));
		builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		dialog.show();
		// Button colours are set after show(), because AlertDialog.getButton returns its buttons
		// only once the dialog has been created.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE)
			.setTextColor(AppTheme.getInstance(dialog.getContext()).getPrimaryColor());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
			.setTextColor(AppTheme.getInstance(dialog.getContext()).getGreyTextColor());
	}

	private void openGroupAddUsers() {
		// Non-admins can't open the add screen even if the menu item is triggered. The group id is
		// passed under the "groupId" key.
		if (!mIsAdmin) {
			return;
		}
		if (getActivity() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("groupId", groupId);
			if (getActivity() != null) {
				FragmentUtils.getInstance()
					.loadFragmentWithTagForAdd(getActivity(), AddUsersFragment.class, bundle, true, true);
			}
		}
	}

	private void showToastMsg(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	private void hideLoadingIndicators() {
		grpProgressBar.setVisibility(View.GONE);
		pbBottom.setVisibility(View.GONE);
	}

	private void userDelete(NewUser user) {

		// The request is skipped when the fragment has no view, is detached, the viewer isn't an
		// admin, or the user or its id is missing.
		if (getView() == null || getActivity() == null || !isAdded()
			|| !mIsAdmin || user == null || ObjectHelper.isEmpty(user.get_id())) {
			return;
		}

		List<String> userIds = new ArrayList<>();
		userIds.add(user.get_id());
		// Only the delete request is made here. The row is removed later, in onGroupMemberDeleted,
		// when a GroupMemberDeletedEvent with a non-empty id arrives on the bus.
		FeedGroupService.getInstance().addDeleteGroupMembers(groupId, userIds, null);
	}

	private void updateAfterAdminAssigned(String userId) {
		showToastMsg(getString(R.string.make_admin_successfully));
		SCLogsManager.getSCLogger().logDebug("Group admin privileges assigned successfully");
		if (groupMemberListAdapter != null) {
			groupMemberListAdapter.updateGroupAdminText(userId, true);
		}
	}

	private void showAdminChangeError(String errString) {
		SCLogsManager.getSCLogger().logDebug("Error from Api Make/Remove admin : " + errString);
		showToastMsg(errString);
	}

	@Override
	public String getGroupId() {
		return groupId;
	}

	@Override
	public void hideProgress() {
		// Presenter callbacks like this one do no view work themselves. They hand it to
		// runOnUIThread.
		runOnUIThread(this::hideLoadingIndicators);
	}

	@Override
	public void makeGroupAdminSuccess(String userId) {
		runOnUIThread(() -> updateAfterAdminAssigned(userId));
	}

	@Override
	public void makeRemoveGroupAdminFailure(String errString) {
		runOnUIThread(() -> showAdminChangeError(errString));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu item's group id is read as the adapter position of the row that was
		// long-pressed, and that position selects the user.
		int position = item.getGroupId();
		NewUser user = groupMemberListAdapter.getUserAtPosition(position);
		// item ids: 0 = delete, 1 = remove admin, 2 = make admin
		switch (item.getItemId()) {
			case 0:
				userDelete(user);
				return true;
			case 1:
				onConfirmationDialog(1, user);
				return true;
			case 2:
				onConfirmationDialog(2, user);
				return true;
			default:
				return super.onContextItemSelected(item);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			groupId = args.getString("groupId");
			// Each optional key is read only when present, so a missing "isAdmin" keeps false and
			// a missing "groupOwnerId" keeps the empty string.
			if (args.containsKey("isAdmin")) {
				mIsAdmin = args.getBoolean("isAdmin");
			}
			if (args.containsKey("groupOwnerId")) {
				mGroupOwnerId = args.getString("groupOwnerId");
			}
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_group_member_list, menu);
		final MenuItem ftAdd = menu.findItem(R.id.item_add_users);
		// The add-users action is shown only to admins.
		ftAdd.setVisible(mIsAdmin);
		mMenuItemSearch = menu.findItem(R.id.item_search);
		mSearchView = (SearchView)mMenuItemSearch.getActionView();
		mSearchView.setQueryHint("");
		mSearchView.setOnSearchClickListener(v -> showSearchMode(ftAdd, v));
		mSearchView.setOnCloseListener(() -> onSearchClosed(ftAdd));
		mSearchView.setOnQueryTextListener(new DebounceQueryTextListener() {
			@Override
			public void search(String query, boolean isSuccessSearch) {
				// A new non-empty query restarts paging at page 0 with that filter. Repeating the
				// current query does nothing. Example: typing "jo" and then "jo" again triggers
				// one fetch.
				if (!ObjectHelper.isExactlySame(searchText, query) && !ObjectHelper.isEmpty(query)) {
					searchText = query;
					currentPage = 0;
					runOnUIThread(() -> fetchMemberList(currentPage++));
				} else if (ObjectHelper.isEmpty(query)) {
					currentPage = 0;
					searchText = query;
					runOnUIThread(() -> fetchMemberList(currentPage++));
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.group_member_listing, container, false);
		mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_member_list);
		grpProgressBar = view.findViewById(R.id.grp_loading);
		pbBottom = view.findViewById(R.id.bottom_pb_loading);
		ProgressBar pbLoading = (ProgressBar)view.findViewById(R.id.pb_loading);
		// The centre loader's indeterminate drawable is tinted with a MULTIPLY colour filter.
		pbLoading.getIndeterminateDrawable()
			.setColorFilter(0xFF979797, PorterDuff.Mode.MULTIPLY);
		tvNoMember = (SCTextView)view.findViewById(R.id.tv_no_members);
		initializeRecyclerView();
		setupActionBar();
		initView();
		// Long-pressing a row opens the context menu that onContextItemSelected handles.
		registerForContextMenu(mRecyclerView);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Setting the adapter to null makes updateMemberList build a new one if a late result
		// arrives. Detaching the presenter stops callbacks to a view that no longer exists.
		groupMemberListAdapter = null;
		GarriVikUtils.hideKeyboard(mSearchView);
		if (presenter != null) {
			presenter.detachView();
		}
		super.onDestroyView();
	}

	@Subscribe
	public void onGroupMemberDeleted(GroupMemberDeletedEvent groupMemberDeletedEvent) {
		// Events without a removed user id are ignored. Otherwise a toast is shown and the
		// matching row is removed on the UI thread.
		if (!ObjectHelper.isEmpty(groupMemberDeletedEvent.getRemovedUserId())) {
			showInfoMessage(getString(R.string.member_deleted_successfully));
			runOnUIThread(() -> removeDeletedUser(groupMemberDeletedEvent));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again, the action bar is restored and any leftover
		// search filter is dropped, reloading all members from page 0.
		if (!hidden) {
			if (getView() == null) {
				return;
			}
			setupActionBar();
			// searchText should be cleared up , so as to fetch all the results for the group
			if (!ObjectHelper.isEmpty(searchText)) {
				searchText = null;
				currentPage = 0;
				fetchMemberList(currentPage++);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Opens the profile screen with an empty bundle. selectUser is the path that passes the
		// chosen user.
		FragmentUtils.getInstance().loadUserProfile(getActivity(), bundle);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.item_add_users) {
			openGroupAddUsers();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Bus events are received only between onResume and onPause, so deletes and refreshes
		// posted while paused are not seen here.
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		BusProvider.getInstance().register(this);
		setupActionBar();
		// searchText should be cleared up , so as to fetch all the results for the group
		if (!ObjectHelper.isEmpty(searchText)) {
			searchText = null;
			currentPage = 0;
			fetchMemberList(currentPage++);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		applyThemeStatusBarColor(AppTheme.getInstance(getActivity()).getPrimaryDarkColor());
		initPresenter();
		// Every newly created view starts paging from page 0 with the full-screen loader.
		currentPage = 0;
		fetchMemberList(currentPage++);
	}

	@Subscribe
	public void refreshGroupMembers(RefreshGroupMembersEvent refreshGroupMembersEvent) {
		// Without a view, the loading views and the scroll listener used below may not exist, so
		// the refresh is skipped.
		if (getView() == null || !isAdded() || getActivity() == null) {
			return;
		}
		currentPage = 0;
		// Resetting the endless scroll listener clears its counts from earlier loads, so scrolling
		// triggers further pages again after page 0 is reloaded.
		scrollListener.resetState();
		fetchMemberList(currentPage++);
	}

	@Override
	public void removeGroupAdminSuccess(String userId) {
		runOnUIThread(() -> updateAfterAdminRemoved(userId));
	}

	@Subscribe
	public void selectUser(final SelectedUserEvent userEvent) {
		Bundle bundle = new Bundle();
		// The selected user is passed to the profile screen under "extra_user_info".
		bundle.putParcelable("extra_user_info", userEvent.getUser());
		FragmentUtils.getInstance().loadUserProfile(getActivity(), bundle);
	}

	@Override
	public void setNoMembersLayout(boolean v) {
		runOnUIThread(() -> setNoMembersVisible(v));
	}

	@Override
	public void setUserList(ArrayList<NewUser> usersList, HashMap<String, GroupMemberResponse> adminsHashMap,
							int page, String searchText) {
		// Only the list, the admin map and the page are used. The returned search text is not
		// compared with the current filter.
		runOnUIThread(() -> updateMemberList(usersList, adminsHashMap, page));
	}

	@Override
	public void setupActionBar() {
		super.setupActionBar();
		setTitle(getString(R.string.member_list));
	}

	@Override
	public void showInfoMessage(String msg) {
		runOnUIThread(() -> showShortToast(msg));
	}
}

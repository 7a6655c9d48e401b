package com.garrivik.milestone.userdirectory;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.base.marker.HandleBackPress;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.SendSearchUserList;
import com.garrivik.milestone.events.SendUserList;
import com.garrivik.milestone.extension.ViewExtKt;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.inviteuser.InviteUserOptionFragment;
import com.garrivik.milestone.listener.DebounceQueryTextListener;
import com.garrivik.milestone.listener.PaginationScrollListener;
import com.garrivik.milestone.manageuser.ManageUserFragment;
import com.garrivik.milestone.manageuser.PendingApprovalFragment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * UserDirectoryFragment that displays list of user in the spot.
 */
public class UserDirectoryFragment extends BaseFragment implements BackAndTitleOnly,
        View.OnClickListener,
        UserDirectoryAdapter.OnMatchFound, HandleBackPress, UserDirectoryAdapter.OnItemClickListener, UserDirectoryPresenterContract.View {

  /**
   * Action codes used only to pick the dialog texts and the presenter call.
   */
  private static final int ACTION_TYPE_BLOCK = 1001;
  private static final int ACTION_TYPE_DELETE = 1002;
  private static final int ACTION_TYPE_ADMIN_REMOVE = 1003;
  private static final int ACTION_TYPE_ADMIN_MAKE = 1004;
  private UserDirectoryPresenter presenter;
  private SCTextView tvNoMember;
  private NewUser selectedUser = null;
  private List<NewUser> memberList = new ArrayList<>();
  private List<NewUser> searchMemberList = new ArrayList<>();
  private int currentPage = 0;
  private boolean isLastPage = false;
  private boolean isLoading = false;
  private MenuItem mMenuItemSearch;
  private MenuItem mMenuItemInvite;
  private MenuItem mMenuItemManage;
  private SearchView searchView;
  private boolean showingFromPrefManager = false;
  private String searchText = "";
  private UserDirectoryAdapter mUserDirectoryAdapter;
  private RecyclerView mRecyclerView;
  private RelativeLayout layoutPendingApprovalCount;
  private SCTextView tvPendingApprovalCount;
  private ImageView ivRightArrow;
  private PaginationScrollListener scrollListener;
  private boolean hasInvitationPermission = false;
  private boolean hasManageUserPermission = false;

  /**
   * Update the delete menu permission
   *
   * @param hasDeletePermission delete permission flag
   */
  private void updateDeletePermission(boolean hasDeletePermission) {
    if (mUserDirectoryAdapter != null) {
      mUserDirectoryAdapter.setHasDeletePermission(hasDeletePermission);
    }
  }

  /**
   * Update role chagne menu permission
   *
   * @param hasRolechangePermission  role change flag
   */

  private void updateRoleChangePermission(boolean hasRolechangePermission) {
    if (mUserDirectoryAdapter != null) {
      mUserDirectoryAdapter.setHasRoleChangePermission(hasRolechangePermission);
    }
  }

  /**
   * Method that hides the progress bar.
   */
  private void hideLoadingGroup() {
    getView().findViewById(R.id.grp_loading).setVisibility(View.GONE);
  }

  /**
   * Opens the profile of the user at the clicked position.
   */
  private void openUserProfile2(int position, View view) {
    // Get the selected user details
    NewUser newUser = mUserDirectoryAdapter.getUserAtPosition(position);
    if (newUser != null) {
      SCLogsManager.getSCLogger().logInfo("clicked on user. userId " + newUser.get_id() + " userName " + newUser.getName());
      Bundle bundle = new Bundle();
      bundle.putParcelable("extra_user_info", newUser);
      FragmentUtils.getInstance().loadUserProfile(getActivity(), bundle);
    } else {
      SCLogsManager.getSCLogger().logDebug("User object null");
    }
  }

  /**
   * Marks the selected user as admin and shows the success message.
   */
  private void showMakeAdminSuccess() {
    // Display the success message
    String msg = getString(R.string.make_admin_successfully);
    // Only the local flag and the row are updated. The list is not fetched again.
    selectedUser.setOrgAdmin(true);
    mUserDirectoryAdapter.updateAdminText(selectedUser);
    displayToastMsg(msg);
  }

  /**
   * Removes the admin flag from the selected user and shows the success message.
   */
  private void showRemoveAdminSuccess() {
    String msg = getString(R.string.remove_admin_successfully);
    selectedUser.setOrgAdmin(false);
    mUserDirectoryAdapter.updateAdminText(selectedUser);
    displayToastMsg(msg);
  }

  /**
   * Update user directory adapter list
   */
  private void updateAdapterMemberList() {
    mUserDirectoryAdapter.setMemberList(memberList);
  }

  /**
   * Runs the confirmed action for the user and dismisses the dialog.
   */
  private void runConfirmedAction(int action, NewUser user, DialogInterface dialogInterface, int which) {

    // Check network status and initiate corresponding service call.
    if (NetworkUtils.isNetworkConnected()) {
      // Each action maps to one presenter call. Unknown codes do nothing.
      switch (action) {
        case ACTION_TYPE_BLOCK:
          // Service call to block a user.
          presenter.blockUser(user);
          break;
        case ACTION_TYPE_DELETE:
          // Service call to delete a user.
          presenter.deleteUser(user);
          break;
        case ACTION_TYPE_ADMIN_REMOVE:
          // Service call to remove a user from admin.
          presenter.removeAdmin(user);
          break;
        case ACTION_TYPE_ADMIN_MAKE:
          // Service call to make a user admin.
          presenter.makeAdmin(user);
          break;
        default:
          break;
      }
    } else { // Display no network connection toast.
      // Offline, no presenter call is made and the user only gets a toast. The dialog below is
      // dismissed either way.
      if (getActivity() != null) {
        Toast.makeText(getActivity(),
            getActivity().getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show();
      }
    }

    // Dismiss the dialog.
    dialogInterface.dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_user_directory, container, false);
  }

  @Override
  public void onBlockClick(NewUser selectedUser) {
    this.selectedUser = selectedUser;
    onConfirmationDialog(ACTION_TYPE_BLOCK, selectedUser);
  }

  @Override
  public void onDeleteClick(NewUser selectedUser) {
    this.selectedUser = selectedUser;
    onConfirmationDialog(ACTION_TYPE_DELETE, selectedUser);
  }

  @Override
  public void onDestroyView() {
    // Remove scroll listener
    if (mRecyclerView != null) {
      // The listener refers back to this fragment's paging fields, so it is removed together with
      // the view.
      mRecyclerView.removeOnScrollListener(scrollListener);
    }

    if (layoutPendingApprovalCount != null) {
      layoutPendingApprovalCount.setOnClickListener(null);
    }

    // Clearing references
    if (presenter != null) {
      // Detached here and attached again in initPresenter when a new view is created.
      presenter.detachView();
    }

    // With the adapter null, the permission updates that arrive later are skipped by their null
    // checks. setupAdapter creates a new adapter when needed.
    mUserDirectoryAdapter = null;
    super.onDestroyView();
  }

  @Override
  public void onEmailClick(NewUser selectedUser) {
    openEmail(selectedUser);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    // if current fragment is not hidden
    if (!hidden) {

      if (getView() == null) {
        return;
      }

      // Set up action bar title for this activity
      setupActionBar();

      if (presenter != null) {
        presenter.fetchPendingApprovalCount();
      }

      // if there is data in the adapter, show the search menu
      if (mUserDirectoryAdapter.getItemCount() > 0) {
        // The search item is shown again only if the adapter has rows.
        if (mMenuItemSearch != null) {
          mMenuItemSearch.setVisible(true);
        }
      }

      // If a search was active, clear it and reload the user list from the first page
      if (!ObjectHelper.isEmpty(searchText)) {
        // The active search is dropped and the unfiltered list is reloaded from page 0.
        searchText = null;
        currentPage = 0;
        // The post-increment passes the current value and then advances it. Page 0 is requested,
        // currentPage becomes 1, and fetchMemberList clears the old list because it received 0.
        fetchMemberList(currentPage++);
      }
    }
  }

  @Override
  public void onMakeAdminClick(NewUser selectedUser) {
    this.selectedUser = selectedUser;
    onConfirmationDialog(ACTION_TYPE_ADMIN_MAKE, selectedUser);
  }

  /**
   * Method triggered on clicking the menu items.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.item_add_users:
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), InviteUserOptionFragment
            .class, null, true, false);
        break;
      case R.id.item_manage_users:
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), ManageUserFragment
            .class, null, true, false);
        break;
      default:
    }

    // Always returns the superclass result, even for the two items handled here.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();

    // Unregister Bus data.
    BusProvider.getInstance().unregister(this);

    // If search View is visible then hide the Keyboard.
    if (mMenuItemSearch != null && mMenuItemSearch.getActionView() != null) {
      GarriVikUtils.hideKeyboard(mMenuItemSearch.getActionView());
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // if search text is empty then show search menu icon
    if (ObjectHelper.isEmpty(searchText)) {
      // The search item is shown only when the adapter has rows. Invite and manage follow the
      // flags set by the presenter.
      setMenuItemVisibility(mMenuItemSearch, mUserDirectoryAdapter.getItemCount() > 0);
      setMenuItemVisibility(mMenuItemInvite, hasInvitationPermission);
      setMenuItemVisibility(mMenuItemManage, hasManageUserPermission);
    } else {
      // While a query is active, the search view stays expanded and invite and manage stay hidden.
      searchView.setIconified(false);
      setMenuItemVisibility(mMenuItemSearch, true);
      setMenuItemVisibility(mMenuItemInvite, false);
      setMenuItemVisibility(mMenuItemManage, false);
    }

  }

  @Override
  public void onRemoveAdminClick(NewUser selectedUser) {
    this.selectedUser = selectedUser;
    onConfirmationDialog(ACTION_TYPE_ADMIN_REMOVE, selectedUser);
  }

  /**
   * Method triggered on resuming the fragment.
   */
  @Override
  public void onResume() {
    super.onResume();
    // Set up action bar title for this activity
    setupActionBar();
    // Register to the Bus events
    BusProvider.getInstance().register(this);
  }

  /**
   * Method that receives user list search result.
   */
  @Subscribe
  public void onSearchUserList(SendSearchUserList sendMemberList) {

    isLoading = false;
    // A page with fewer than 20 users is taken as the last one. A page of exactly 20 users still
    // allows one more request, which may come back empty.
    isLastPage = ObjectHelper.getSize(sendMemberList.getSearchUserList()) < 20;
    // Page 0 starts a new search, so earlier results are dropped. Later pages are appended to the
    // same list.
    if (ObjectHelper.isEmpty(sendMemberList) || sendMemberList.getPageNumber() == 0) {
      searchMemberList.clear();
    }
    searchMemberList.addAll(sendMemberList.getSearchUserList());
    setSearchUserList(searchMemberList);
  }

  @Subscribe
  public void onUserList(SendUserList sendMemberList) {
    // The page is saved before it is shown. Showing it happens on a separate thread that posts
    // back to the UI thread.
    UserUtil.getInstance().saveUserList(sendMemberList.getUserList());
    new UserListLoader(this, sendMemberList).start();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Set up action bar title for this activity
    setupActionBar();

    // Init presenter
    initPresenter();

    // Init views
    initView();

    // Set up the Theme UI.
    setThemeUI();

    // Initialise the click Listeners
    initialiseListener();

    // Set the member's list in adapter.
    mRecyclerView.setAdapter(mUserDirectoryAdapter);

    // Listen before asking, so an answer that comes before onResume isn't lost (onResume's
    // second registration changes nothing).
    BusProvider.getInstance().register(this);

    // Fetch the current page of members.
    fetchMemberList(currentPage++);

    // The invite and manage entries follow the user's admin permissions in the spot.
    presenter.getAdminDetails();

    // if user list is retrieved from preference manager.
    showingFromPrefManager = !ObjectHelper.isEmpty(memberList);
    // showingFromPrefManager is true only if memberList still holds entries after the fetch above.
    // A page-0 fetch has already cleared the list, so this is true only when the view is rebuilt
    // at a later page.
    registerForContextMenu(mRecyclerView);
  }

  @Override
  public void makeUserAdmin() {
    // On successful make admin processing for UI changes
    runOnUIThread(this::showMakeAdminSuccess);
  }

  @Override
  public void removeUserAdmin() {
    // On successful removal of admin processing for UI changes
    runOnUIThread(this::showRemoveAdminSuccess);
  }

  /**
   * @param memberList List of user.
   */
  public void setUserList(final List<NewUser> memberList) {
    // Update the member's list
    runOnUIThread(() -> showMemberList(memberList));
  }

  /**
   * Method to set ActionBar properties
   */
  @Override
  public void setupActionBar() {
    super.setupActionBar();
    // Set title
    setTitle(getString(R.string.user_directory));
    if (getActivity() != null) {
      getActivity().invalidateOptionsMenu();
    }
  }

  @Override
  public void showPendingApprovalCount(final int pendingApproverCount) {
    runOnUIThread(() -> updatePendingApprovalBadge(pendingApproverCount));
  }

  /**
   * Shows or hides the "no users found" text.
   *
   * @param isMatchFound whether any user matched
   */
  @Override
  public void updateMatchFound(boolean isMatchFound) {
    if (isMatchFound) {
      tvNoMember.setVisibility(View.GONE);
    } else {
      tvNoMember.setVisibility(View.VISIBLE);
      tvNoMember.setText(getString(R.string.no_users_found));
    }
  }

  /**
   * Thread that posts a received user list page to the fragment's UI.
   */
  private static class UserListLoader extends Thread {

    /**
     * Held weakly so this thread does not keep the fragment alive after it is gone.
     */
    WeakReference<Fragment> fragmentRef;
    SendUserList userListEvent;

    public UserListLoader(Fragment fragment, SendUserList sendMemberList) {
      super();
      fragmentRef = new WeakReference<>(fragment);
      userListEvent = sendMemberList;
    }

    /**
     * Updates loading state and member list of the fragment.
     */
    private void updateListOnUi(Fragment fragment) {
      // Runs on the UI thread through runOnUiThread in run(). The cast assumes the loader was
      // started by UserDirectoryFragment.
      UserDirectoryFragment fragmentChecker = (UserDirectoryFragment) fragment;
      // Set false to isLoading flag
      fragmentChecker.isLoading = false;

      // Hide loading indicator
      fragment.getView().findViewById(R.id.bottom_pb_loading).setVisibility(View.GONE);

      // Check if it is the last page
      fragmentChecker.isLastPage = ObjectHelper.getSize(userListEvent.getUserList()) < 20;

      // Hiding the progress bar.
      fragmentChecker.hideProgressBar(fragment);

      // Check if the member's list is not empty.
      if (userListEvent != null && userListEvent.getUserList() != null && !userListEvent.getUserList().isEmpty()) {

        // Set view according to member's visibility.
        fragmentChecker.setNoMembersLayout(false);

        // When the shown list was kept from before this view was created and page 0 was the one
        // requested, that page replaces it instead of being appended to it. The flag is cleared
        // right after, so later pages append.
        if (fragmentChecker.memberList == null
            || (fragmentChecker.showingFromPrefManager && fragmentChecker.currentPage == 1)) {
          fragmentChecker.memberList = new ArrayList<>();
        }
        fragmentChecker.showingFromPrefManager = false;
        // New users are appended to memberList. The adapter then receives that same list through
        // updateUserListToUI.
        fragmentChecker.memberList.addAll(userListEvent.getUserList());

        // Show member list
        fragmentChecker.updateUserListToUI(fragment);

      } else { // Set view according to member's visibility.
        if (ObjectHelper.isEmpty(fragmentChecker.memberList)) {
          fragmentChecker.setNoMembersLayout(true);
          SCLogsManager.getSCLogger().logInfo("Seams like there is no user in spot");
        }
      }
    }

    @Override
    public void run() {
      Fragment fragment = fragmentRef.get();
      // The weak reference may already be cleared, or the fragment may have lost its activity or
      // view. In any of those cases nothing is posted.
      if (fragment == null || fragment.getActivity() == null || fragment.getView() == null) {
        return;
      }

      try {
        fragment.getActivity().runOnUiThread(() -> updateListOnUi(fragment));
      } catch (Exception e) {
        SCLogsManager.getSCLogger().logError(e);
      }
    }
  }

  /**
   * Method triggered on clicking UI buttons.
   */
  @Override
  public void onClick(View view) {

    switch (view.getId()) {

      // Open pending approvals.
      case R.id.layout_pending_approval_count:
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), PendingApprovalFragment
            .class, null, true, false);
        break;
    }
  }

  @Override
  public void onCallClick(NewUser selectedUser) {
    openCall(selectedUser);
  }

  /**
   * Inflates the menu and sets up the search view.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.menu_user_directory, menu);

    mMenuItemSearch = menu.findItem(R.id.item_search);
    mMenuItemInvite = menu.findItem(R.id.item_add_users);
    mMenuItemManage = menu.findItem(R.id.item_manage_users);
    searchView = (SearchView) mMenuItemSearch.getActionView();

    searchView.setQueryHint("");
    // The menu is rebuilt on every invalidateOptionsMenu() call. A non-empty searchText is put
    // back into the expanded view without submitting it again.
    if (ObjectHelper.isEmpty(searchText)) {
      searchView.setIconified(true);
    } else {
      searchView.setIconified(false);
      searchView.setQuery(searchText, false);
    }
    searchView.setOnSearchClickListener(this::onSearchOpened);
    searchView.setOnCloseListener(this::onSearchClosed);
    searchView.setOnQueryTextListener(new DebounceQueryTextListener() {
      @Override
      public void search(String newText, boolean debounce) {
        // The same text or an empty text does not start a search. Only a new, non-empty query
        // resets paging and asks for page 0.
        if (!ObjectHelper.isExactlySame(searchText, newText) && !ObjectHelper.isEmpty(newText)) {
          searchText = newText;
          currentPage = 0;

          runOnUIThread(() -> {
            getSearchListFromApi(newText, currentPage++);
          });
        } else if (ObjectHelper.isEmpty(newText)) {

          // Clearing the query returns to the full list, starting again from page 0.
          currentPage = 0;
          searchText = newText;
          runOnUIThread(() -> {
            fetchMemberList(currentPage++);
          });
        }
      }
    });

  }

  /**
   * Create a call intent
   *
   * @param user selected user to call
   */
  private void openCall(NewUser user) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
    Intent callIntent = new Intent(Intent.ACTION_DIAL);
    callIntent.setData(Uri.parse("tel:" + user.getMobileNumber()));
    startActivity(callIntent);
  }

  /**
   * Open the email app and add recipients email address
   *
   * @param user selected user
   */
  private void openEmail(NewUser user) {
    String mailTo = "mailto:" + user.getEmail();
    // ACTION_SENDTO with a mailto URI limits the choices to apps that handle email.
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse(mailTo));
    startActivity(Intent.createChooser(intent, "title"));
  }

  /**
   * Method that retrieves user list data from local DB.
   */
  private void setMemberFromDbAsync() {
    GarriVikBackgroundThread.runHeavyWeightTask(this::loadMembersFromDb);
  }

  /**
   * Loads the stored user list of the current channel and shows it in the adapter.
   */
  private void loadMembersFromDb() {
    String channelDBId = PreferenceManager.getChannelDBId();
    // Runs on a background thread and replaces the memberList reference. The adapter is updated on
    // the UI thread only if it exists at that time.
    memberList = UserUtil.getInstance().getUserList(channelDBId);
    if (mUserDirectoryAdapter != null) {
      runOnUIThread(this::updateAdapterMemberList);
    }
  }

  /**
   * @param isMemberListEmpty whether there are no members to show
   */
  private void setNoMembersLayout(boolean isMemberListEmpty) {
    if (isMemberListEmpty) {
      mRecyclerView.setVisibility(View.GONE);
      setMenuItemVisibility(mMenuItemSearch, false);
      tvNoMember.setVisibility(View.VISIBLE);
    } else {
      mRecyclerView.setVisibility(View.VISIBLE);
      setMenuItemVisibility(mMenuItemSearch, true);
      tvNoMember.setVisibility(View.GONE);
    }
  }

  /**
   * @param searchMemberList search result list
   */
  private void setSearchUserList(List<NewUser> searchMemberList) {
    runOnUIThread(() -> showSearchResults(searchMemberList));
  }

  /**
   * Method that set the theme UI.
   */
  private void setThemeUI() {
    applyThemeStatusBarColor(AppTheme.getInstance(getActivity()).getPrimaryDarkColor());
    ColoriseUtil.coloriseBackgroundView(mRecyclerView, AppTheme.getInstance(getContext()).getTertiaryLightColor());
    ColoriseUtil.coloriseText(tvNoMember, AppTheme.getInstance(tvNoMember.getContext()).getDarkTextColor());
    ColoriseUtil.coloriseBackgroundView(layoutPendingApprovalCount, AppTheme.getInstance(layoutPendingApprovalCount.getContext()).
        getAccentColor());

    ColoriseUtil.coloriseText(tvPendingApprovalCount, AppTheme.getInstance(tvPendingApprovalCount.getContext()).
        getWhiteTextColor());
    ColoriseUtil.coloriseImageView(ivRightArrow, AppTheme.getInstance(ivRightArrow.getContext()).getWhiteTextColor());
    ((ProgressBar) getView().findViewById(R.id.pb_loading)).getIndeterminateDrawable().setColorFilter
        (AppTheme.getInstance(getContext()).getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
  }

  private void setTimeoutForLoader() {
    // Hide loading indicator after 10sec when there is no network
    if (!NetworkUtils.isNetworkConnected()) {
      // Only runs when offline. After 10000 ms (10 s) the loaders are hidden and isLoading is
      // cleared, so scrolling can try again.
      notLeakyHandler.postDelayed(this::hideBottomLoader, 10000);
    }
  }

  /**
   * @param userList List of user.
   */
  private void setupAdapter(List<NewUser> userList) {

    // Null check for adapter.
    if (mUserDirectoryAdapter == null) {
      // Recreated when onDestroyView has cleared it, and attached to the list again.
      mUserDirectoryAdapter = new UserDirectoryAdapter(this);
      // Set the member's list in adapter.
      mRecyclerView.setAdapter(mUserDirectoryAdapter);
    }

    // Update the member's list in adapter.
    mUserDirectoryAdapter.setMemberList(userList);
  }

  /**
   * Shows the result message and removes the selected user from the list.
   */
  private void onMemberRemoved(boolean isDeleteMember) {
    // Check operation type to display toast message
    if (isDeleteMember) {
      // Display the success message
      displayToastMsg(getString(R.string.member_deleted_successfully));
    } else {
      displayToastMsg(getString(R.string.member_block_succesfully));
    }
    // Removes the user stored by the click handler, not one passed in. Both the adapter rows and
    // memberList are updated.
    mUserDirectoryAdapter.removeMemberFromList(selectedUser);
    memberList.remove(selectedUser);
  }

  private void initView() {
    tvNoMember = (SCTextView) getView().findViewById(R.id.tv_no_member);
    mRecyclerView = (RecyclerView) getView().findViewById(R.id.rv_user_list);
    layoutPendingApprovalCount = (RelativeLayout) getView().findViewById(R.id.layout_pending_approval_count);
    tvPendingApprovalCount = (SCTextView) getView().findViewById(R.id.tv_pending_approval_count);
    ivRightArrow = (ImageView) getView().findViewById(R.id.iv_right_arrow);
    updateInvitationVisibility();
    updateManageUserVisibility();
    // Setup recycler view
    initializeRecyclerView();
  }

  private void updateInvitationVisibility() {

    // The item follows the stored hasInvitationPermission while no query is active.
    setMenuItemVisibility(mMenuItemInvite, hasInvitationPermission && ObjectHelper.isEmpty(searchText));

  }

  private void updateManageUserVisibility() {
    setMenuItemVisibility(mMenuItemManage, hasManageUserPermission && ObjectHelper.isEmpty(searchText));
  }

  private void initialiseListener() {
    layoutPendingApprovalCount.setOnClickListener(this);
  }

  /**
   * Setup recycler view and scroll listen. Implements load more scroll
   */
  private void initializeRecyclerView() {

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
        LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(linearLayoutManager);

    scrollListener = new PaginationScrollListener(linearLayoutManager) {
      @Override
      public boolean isLastPage() {
        return UserDirectoryFragment.this.isLastPage;
      }

      @Override
      public boolean isLoading() {
        return UserDirectoryFragment.this.isLoading;
      }

      @Override
      public void loadMoreItems() {

        SCLogsManager.getSCLogger().logInfo("UsersList request from pagination");
        // With no query, the next user-list page is fetched. With a query, the next search page is
        // requested instead.
        if (ObjectHelper.isEmpty(searchText)) {
          fetchMemberList(currentPage++);
        } else {
          // Set here because getSearchListFromApi does not set isLoading itself. onSearchUserList
          // clears it.
          UserDirectoryFragment.this.isLoading = true;
          getSearchListFromApi(searchText, currentPage++);
        }
      }
    };

    mRecyclerView.addOnScrollListener(scrollListener);

    // Open the user profile on item click
    ViewExtKt.addOnItemClickListener(mRecyclerView, (position, view) -> {
      openUserProfile2(position, view);
    });
    mUserDirectoryAdapter = new UserDirectoryAdapter(this);
    // The adapter is created and attached here, before onViewCreated attaches it again and starts
    // the first fetch.
    mRecyclerView.setAdapter(mUserDirectoryAdapter);
  }

  private void onConfirmationDialog(int actionType, final NewUser newUser) {

    String actionName;
    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null, false);
    SCTextView tvDialogTitle = (SCTextView) dialogView.findViewById(R.id.tv_alert_title);
    SCTextView tvDialogMessage = (SCTextView) dialogView.findViewById(R.id.tv_alert_message);
    ColoriseUtil.coloriseText(tvDialogTitle, AppTheme.getInstance(tvDialogTitle.getContext()).getDarkTextColor());

    switch (actionType) {
      case ACTION_TYPE_BLOCK:
        actionName = getString(R.string.block);
        tvDialogTitle.setText(R.string.sure_block_user);
        tvDialogMessage.setText(R.string.msg_block);
        break;
      case ACTION_TYPE_DELETE:
        actionName = getString(R.string.delete);
        tvDialogTitle.setText(R.string.sure_delete_user);
        tvDialogMessage.setText(R.string.msg_delete);
        break;
      case ACTION_TYPE_ADMIN_REMOVE:
        actionName = getString(R.string.remove_admin);
        tvDialogTitle.setText(R.string.confirm);
        tvDialogMessage.setText(R.string.sure_remove_admin_user);
        break;
      case ACTION_TYPE_ADMIN_MAKE:
        actionName = getString(R.string.make_admin);
        tvDialogTitle.setText(R.string.confirm);
        tvDialogMessage.setText(R.string.sure_make_admin_user);
        break;
      default:
        // An unknown action type gets an empty positive button label and the dialog's default
        // texts.
        actionName = "";
    }

    // Build and show the confirmation dialog.
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
    alertDialog.setView(dialogView);
    alertDialog.setPositiveButton(actionName, (dialog, id) -> runConfirmedAction(actionType, newUser, dialog, id));
    alertDialog.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
    // Back and outside taps do not close the dialog. Only the two buttons do.
    alertDialog.setCancelable(false);
    AlertDialog dialog = alertDialog.create();
    dialog.show();

    // AlertDialog creates its buttons only once it is shown. These lookups must stay after show().
    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(AppTheme.getInstance(dialog.getContext()).getPrimaryColor());

    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    negativeButton.setTextColor(AppTheme.getInstance(dialog.getContext()).getGreyTextColor());
  }

  /**
   * Shows the loading state and requests a page of the user list.
   *
   * @param clearAll page number to load; page 0 clears the current member list
   */
  private void fetchMemberList(int clearAll) {

    // If the page loaded is zero
    if (clearAll == 0) {
      if (!ObjectHelper.isEmpty(memberList)) {
        memberList.clear();
      }
    }

    // Set before the request so the scroll listener does not start a second load for the same
    // page. It is cleared when a page arrives or when the offline timeout fires.
    isLoading = true;

    // An empty list gets the full-screen loader and hides the list and search item. A non-empty
    // list stays visible, with only the bottom loader shown.
    if (ObjectHelper.isEmpty(memberList)) {
      getView().findViewById(R.id.grp_loading).setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
      setMenuItemVisibility(mMenuItemSearch, false);
      tvNoMember.setVisibility(View.GONE);
      getView().findViewById(R.id.bottom_pb_loading).setVisibility(View.GONE);
    } else {
      getView().findViewById(R.id.grp_loading).setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.VISIBLE);
      setMenuItemVisibility(mMenuItemSearch, true);
      tvNoMember.setVisibility(View.GONE);
      getView().findViewById(R.id.bottom_pb_loading).setVisibility(View.VISIBLE);
    }

    // Offline, no request is sent. The toast, the timeout and the page reset take its place.
    if (NetworkUtils.isNetworkConnected()) {
      // make user list API call.
      UserService.getInstance().getUserList(clearAll);
    } else {
      Toast.makeText(getContext(), getContext().getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show();
      setTimeoutForLoader();
      // Resets the counter to the page that just failed. The next scroll retries it instead of
      // skipping it. For example, requesting page 3 while offline leaves currentPage at 3 rather
      // than 4.
      currentPage = clearAll;
    }
  }

  private void hideBottomLoader() {
    getView().findViewById(R.id.bottom_pb_loading).setVisibility(View.GONE);
    hideLoadingGroup();
    setNoMembersLayout(ObjectHelper.isEmpty(memberList));
    // Clearing isLoading here lets the pagination listener request the page again.
    isLoading = false;
  }

  private void showSearchResults(List<NewUser> newUsers) {
    // Setup UI based on user count
    if (!ObjectHelper.isEmpty(newUsers)) {
      updateMatchFound(true);
      setupAdapter(newUsers);
      getView().findViewById(R.id.bottom_pb_loading).setVisibility(View.GONE);
    } else {
      // An empty result still clears the adapter, so no earlier matches stay on screen.
      setupAdapter(newUsers);
      updateMatchFound(false);
    }
  }

  /**
   * make a user search api call
   *
   * @param searchString search string
   * @param val          page number
   */
  private void getSearchListFromApi(String searchString, int val) {
    // Page 0 replaces the results, so only later pages show the bottom loader.
    if (val == 0) {
      getView().findViewById(R.id.bottom_pb_loading).setVisibility(View.GONE);
    } else {
      getView().findViewById(R.id.bottom_pb_loading).setVisibility(View.VISIBLE);
    }
    UserService.getInstance().getSearchUserList(searchString, val);
  }

  /**
   * Return the user permission bean received from server
   *
   * @return user permission bean
   */
  private SpotAdminDetail.ConsolidatedPermissions.Users getUserPermission() {
    SpotAdminDetail adminDetail = SpotHomeUtilsMemoryCache.getInstance().getSpotAdminDetail();
    // Null when the admin detail or its permissions are not in the cache.
    if (adminDetail == null || adminDetail.getConsolidatedPermissions() == null) {
      return null;
    }

    return adminDetail.getConsolidatedPermissions().getUsers();
  }

  /**
   * Checks the given fragment is not null
   * and posts hiding the progress bar.
   */
  private void hideProgressBar(Fragment fragment) {

    if (fragment != null) {
      // Running the handler
      notLeakyHandler.post(() -> UserDirectoryFragment.this.hideLoadingGroup());
    }
  }

  private void showMemberList(List<NewUser> newUsers) {
    // Update the view based on members list.
    if (!ObjectHelper.isEmpty(newUsers)) {
      // An empty list leaves the adapter as it is.
      setupAdapter(newUsers);
    }
  }


  private void updatePendingApprovalBadge(int pendingApproverCount) {
    // A count of zero or less hides the badge.
    if (pendingApproverCount > 0) {
      layoutPendingApprovalCount.setVisibility(View.VISIBLE);
      tvPendingApprovalCount.setText(String.format(tvPendingApprovalCount.getContext()
          .getResources().getString(R.string.message_pending_approval_count), pendingApproverCount));
    } else {
      layoutPendingApprovalCount.setVisibility(View.GONE);
    }
  }

  /**
   * Checks the given fragment is not null
   * and posts updating the view.
   */
  private void updateUserListToUI(Fragment fragment) {

    if (fragment != null) {
      // Update Memberlist to UI
      notLeakyHandler.post(() -> UserDirectoryFragment.this.refreshMembersAfterHide(fragment));
    }
  }

  private void refreshMembersAfterHide(Fragment fragment) {
    hideProgressBar(fragment);
    // Update the members list
    setUserList(memberList);
  }

  //Handle back press
  @Override
  public void handleBack() {
    // The fragment is finished only when the search action view exists. The host must be a
    // HomeActivity.
    if (mMenuItemSearch != null && mMenuItemSearch.getActionView() != null) {
      GarriVikUtils.hideKeyboard(mMenuItemSearch.getActionView());
      if (getActivity() != null) {
        ((HomeActivity) getActivity()).finishCurrentFragment();
      }
    }
  }

  @Override
  public void hasBlockPermission(boolean hasBlockPermission) {
    SCLogsManager.getSCLogger().logDebug("has block user permission: " + hasBlockPermission);
    SCLogsManager.getSCLogger().logDebug("adapter: " + mUserDirectoryAdapter);
    runOnUIThread(() -> updateBlockPermission(hasBlockPermission));
  }

  @Override
  public void hasDeletePermission(boolean hasDeletePermission) {
    SCLogsManager.getSCLogger().logDebug("has delete user permission: " + hasDeletePermission);
    SCLogsManager.getSCLogger().logDebug("adapter: " + mUserDirectoryAdapter);
    runOnUIThread(() -> updateDeletePermission(hasDeletePermission));
  }

  private void updateBlockPermission(boolean hasBlockPermission) {
    if (mUserDirectoryAdapter != null) {
      mUserDirectoryAdapter.setHasBlockPermission(hasBlockPermission);
    }
  }

  @Override
  public void hasRoleChangePermission(boolean hasRoleChangePermission) {
    SCLogsManager.getSCLogger().logDebug("has role change permission: " + hasRoleChangePermission);
    SCLogsManager.getSCLogger().logDebug("adapter: " + mUserDirectoryAdapter);
    runOnUIThread(() -> updateRoleChangePermission(hasRoleChangePermission));
  }

  /**
   * Check if user id list is empty or not
   */
  public boolean isUserListEmpty(List<NewUser> userList) {
    return ObjectHelper.isEmpty(userList);
  }

  /**
   * Method to initialize presenter and attach this view
   */
  private void initPresenter() {
    // Init presenter
    if (presenter == null) {
      presenter = new UserDirectoryPresenter(SpotApiService.getInstance(), UserService.getInstance());
    }

    presenter.attachView(this);
  }

  @Override
  public void deleteUserFromList(boolean isDeleteMember) {
    runOnUIThread(() -> UserDirectoryFragment.this.onMemberRemoved(isDeleteMember));
  }

  @Override
  public void displayInviteUser(boolean hasInvitePermission) {
    SCLogsManager.getSCLogger().logDebug("has invitation permission: " + hasInvitePermission);
    // Stored before posting so that the next menu preparation uses the new value.
    hasInvitationPermission = hasInvitePermission;
    runOnUIThread(UserDirectoryFragment.this::updateInvitationVisibility);
  }

  @Override
  public void displayManageUser(boolean hasManageUserPermission) {
    SCLogsManager.getSCLogger().logDebug("has manage user permission: " + hasManageUserPermission);
    this.hasManageUserPermission = hasManageUserPermission;
    runOnUIThread(UserDirectoryFragment.this::updateManageUserVisibility);
  }

  @Override
  public void displayToastMsg(String msg) {
    runOnUIThread(() -> showToast(msg));
  }

  private void showToast(String msg) {
    Toast.makeText(UserDirectoryFragment.this.getActivity(), msg, Toast.LENGTH_SHORT).show();
  }

  @Override
  public String getChannelId() {
    return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
  }

  @Override
  public String getUserId() {
    return SpotHomeUtilsMemoryCache.getInstance().getUserId();
  }

  /**
   * Method to initialise menu item on SearchOpened
   *
   * @param view expanded view
   */
  private void onSearchOpened(View view) {
    setMenuItemVisibility(mMenuItemSearch, true);
    setMenuItemVisibility(mMenuItemInvite, false);
    setMenuItemVisibility(mMenuItemManage, false);
    // A single space is used as the title while the search view is expanded.
    setTitle(" ");
  }

  /**
   * Method to initialise menu item on SearchClosed
   */
  private boolean onSearchClosed() {
    setMenuItemVisibility(mMenuItemSearch, true);
    setMenuItemVisibility(mMenuItemInvite, hasInvitationPermission);
    setMenuItemVisibility(mMenuItemManage, hasManageUserPermission);
    if (!ObjectHelper.isEmpty(searchText)) {
      // Ending the search resets paging. The title and menu items go back to their non-search
      // state.
      searchText = null;
      currentPage = 0;
    }
    setTitle(getString(R.string.user_directory));
    // Returning false lets SearchView do its own close handling: it clears the query and
    // collapses.
    return false;
  }
}

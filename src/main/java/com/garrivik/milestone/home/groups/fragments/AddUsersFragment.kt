/*
 * Lists users who are not yet members of a group, lets the user pick several, and sends their ids
 * to a presenter that adds them. The presenter is attached in onViewCreated and detached in
 * onDestroyView. It reports back through showProgress, onGroupNonMemberList, hideProgress,
 * onUsersAdded and onAddUsersError, and each of those moves its UI work onto the UI thread. Paging
 * and search share currentPage and searchText: every load request sends currentPage and then
 * increments it, and any new query resets it to 0. Picks live in mSelectedUsers and are mirrored
 * in a horizontal strip, and leaving with picks pending asks for confirmation.
 */
package com.garrivik.milestone.home.groups.fragments

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.R
import com.garrivik.milestone.adapters.ProgressCardView
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.home.groups.adapters.AddUsersAdapter
import com.garrivik.milestone.home.groups.adapters.UsersSelectedAdapter
import com.garrivik.milestone.home.groups.events.RefreshGroupMembersEvent
import com.garrivik.milestone.home.groups.interfaces.AddGroupUsersPresenterContract
import com.garrivik.milestone.home.groups.presenter.AddGroupUsersPresenter
import com.garrivik.milestone.listener.DebounceQueryTextListener
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.garrivik.milestone.views.custom.SCTextView

import java.util.ArrayList
import java.util.HashSet

/**
 * This class presents a fragment that allow users to adds users to the group and displays
 * the users that are selected for addition to the group
 */
class AddUsersFragment : BaseFragment(), AddGroupUsersPresenterContract.View, View.OnClickListener,
    AddUsersAdapter.OnUsersActionsListener, BackAndTitleOnly, HandleBackPress {

    private lateinit var mAddToGroupTxt: SCTextView
    private lateinit var mAddToGroupLayout: RelativeLayout
    private lateinit var mLine: View
    private lateinit var mUserSelectedCount: SCTextView
    private lateinit var mUserSelectedLayout: RelativeLayout
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mLoadingBar: ProgressCardView
    private lateinit var mUsersView: RecyclerView
    /**
     * Group whose non-members are listed and to which users are added. It stays empty unless
     * arguments carry GROUP_ID before onCreate.
     */
    private var mGroupId: String = ""
    private var mAddUsersAdapter: AddUsersAdapter? = null
    /**
     * Created in initUsersSelectedView and reset in onViewCreated. It only signals when to load
     * more, because the page number sent comes from currentPage.
     */
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    private var mUsersSelectedAdapter: UsersSelectedAdapter? = null
    /**
     * Next page number to request. Each load passes currentPage++, so the first load sends 0 and
     * leaves 1 for the next scroll-triggered request.
     */
    private var currentPage: Int = 0
    /**
     * Created lazily on the first pick, so every reader checks isInitialized first. It outlives
     * page reloads and searches, which lets picks survive a new query.
     */
    private lateinit var mSelectedUsers: HashSet<NewUser>
    private lateinit var mUsersSelectedView: RecyclerView
    private var mPresenter: AddGroupUsersPresenterContract.Presenter? = null
    private lateinit var mErrorTxtView: SCTextView
    /**
     * Current search query, where empty means the unfiltered list. It decides the empty-state
     * message and whether a page-0 load shows the full-screen loading bar.
     */
    private var searchText: String = ""

    companion object {
        /**
         * Argument key read in onCreate. newInstance sets no arguments, so the caller must add
         * this key to the fragment's arguments.
         */
        const val GROUP_ID = "groupId"
        fun newInstance(): AddUsersFragment {
            return AddUsersFragment()
        }
    }

    /**
     * Shown when the unfiltered list is empty. The options menu is hidden because searching an
     * empty list is pointless. The message still depends on the fragment's searchText field.
     */
    override fun onNoNewUsersToAdd() {
        setMenuVisibility(false)
        mErrorTxtView.visibility = View.VISIBLE
        if (ObjectHelper.isEmpty(searchText)) {
            mErrorTxtView.text = getString(R.string.no_members_in_spot)
        } else {
            mErrorTxtView.text = getString(R.string.no_member_found_search)
        }
    }

    /**
     * Presenter callback for one page of results. Inside the runnable, searchText means this
     * parameter, not the fragment field of the same name.
     */
    override fun onGroupNonMemberList(
        users: ArrayList<NewUser>, page: Int, searchText: String
    ) {
        runOnUIThread(object : Runnable{
            override fun run() {
                // Only an empty first page shows an empty state. An empty later page falls through
                // both branches and leaves the current list untouched.
                if (page == 0 && ObjectHelper.isEmpty(users)) {
                    if (ObjectHelper.isEmpty(searchText)) {
                        onNoNewUsersToAdd()
                    } else {
                        onNoUserFoundInSearch()
                    }
                } else if (!ObjectHelper.isEmpty(users)) {
                    if (mErrorTxtView.visibility == View.VISIBLE) {
                        mErrorTxtView.visibility = View.GONE
                    }
                    if (mUsersView.visibility != View.VISIBLE) {
                        mUsersView.visibility = View.VISIBLE
                    }
                    // Re-applies earlier picks by matching _id, not by object identity. For
                    // example, if the set holds a user with id "7" and this page contains another
                    // object with id "7", that object is marked selected before it is bound.
                    if (::mSelectedUsers.isInitialized && mSelectedUsers.size > 0) {
                        for (newUser in mSelectedUsers) {
                            users.forEach {
                                if (ObjectHelper.isSame(newUser._id, it._id)) {
                                    it.isSelected = true
                                }
                            }
                        }
                    }
                    // Page 0 replaces the adapter's list, which happens on first load, a new query
                    // or a cleared query. Any later page is appended below the current rows.
                    if (page == 0) {
                        mAddUsersAdapter?.initUsers(users)
                    } else {
                        mAddUsersAdapter?.appendUsers(users)
                    }
                }
            }
        })
    }

    /**
     * Undoes what onClick did: it hides the spinner and re-enables the dimmed add button. A null
     * message restores the UI without showing a toast.
     */
    override fun onAddUsersError(message: String?) {
        val errorRunnable: Runnable = object : Runnable {
            override fun run() {
                if (message != null) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }
                mProgressBar.visibility = View.GONE
                mAddToGroupTxt.alpha = 1f
                mAddToGroupTxt.isEnabled = true
            }
        }
        // Skipped when the fragment is detached, because the runnable uses activity and view
        // fields.
        if (activity != null && isAdded) {
            runOnUIThread(errorRunnable)
        }
    }

    /**
     * This method notifies the user that no new users are found search query , this method is
     * called when a search query return no results
     */
    private fun onNoUserFoundInSearch() {
        // Unlike onNoNewUsersToAdd, this keeps the menu visible so the user can change the query.
        // It also hides the list so old results do not show under the message.
        setMenuVisibility(true)
        mErrorTxtView.text = getString(R.string.no_member_found_search)
        mErrorTxtView.visibility = View.VISIBLE
        mUsersView.visibility = View.GONE
    }

    /**
     * Hides both indicators whatever showProgress chose to show for the page.
     */
    override fun hideProgress() {
        runOnUIThread(object : Runnable{
            override fun run() {
                mLoadingBar.visibility = View.GONE
                mProgressBar.visibility = View.GONE
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or key leaves mGroupId as the empty string, and that is passed to
        // every presenter call.
        if (arguments != null && arguments!!.containsKey(GROUP_ID)) {
            mGroupId = arguments!!.getString(GROUP_ID, "")
        }
        // Required for onCreateOptionsMenu to be called and so for the search view to exist.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_add_group_member, menu)
        val item = menu.findItem(R.id.item_search)
        val searchView = item.actionView as SearchView
        searchView.queryHint = ""
        // Blanks the title with a space so the expanded search field has room. setupActionBar and
        // the close listener put the title back.
        searchView.setOnSearchClickListener {
            setTitle(" ")
        }
        // Closing reloads page 0 only if a query was active. Returning false lets SearchView do
        // its default close handling.
        searchView.setOnCloseListener {
            if (!ObjectHelper.isEmpty(searchText)) {
                searchText = ""
                currentPage = 0
                mPresenter?.loadNonGroupMembers(mGroupId, currentPage++, searchText)
            }
            setTitle(getString(R.string.text_add_users))
            false
        }
        searchView.setOnQueryTextListener(object : DebounceQueryTextListener() {
            override fun search(query: String, submitted: Boolean) {
                // A repeated identical query does nothing. An empty query always reloads page 0
                // unfiltered, even when searchText was already empty.
                if (ObjectHelper.isExactlySame(searchText, query) || ObjectHelper.isEmpty(query)) {
                    if (ObjectHelper.isEmpty(query)) {
                        currentPage = 0
                        searchText = query
                        runOnUIThread(object: Runnable{
                            override fun run() {
                                mPresenter?.loadNonGroupMembers(mGroupId, currentPage++, searchText)
                            }
                        })
                    }
                } else {
                    // A new query takes effect at once: the text is stored and paging restarts at
                    // 0 before the load is posted. For example, typing "an" then "ann" loads page
                    // 0 for "ann", and the next scroll requests page 1 for "ann".
                    searchText = query
                    currentPage = 0
                    runOnUIThread(object: Runnable{
                        override fun run() {
                            mPresenter?.loadNonGroupMembers(mGroupId, currentPage++, searchText)
                        }
                    })
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_group_add_users, container, false)
    }

    /**
     * Detaching and dropping the presenter stops its callbacks from touching views of the
     * destroyed layout. initPresenter builds a new one when the view is recreated.
     */
    override fun onDestroyView() {
        mPresenter?.detachView()
        mPresenter = null
        super.onDestroyView()
    }

    /**
     * Showing the fragment again restores the title, which the search click may have blanked.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    /**
     * Reached from the adapter's listener and from the list click handler in
     * initUsersSelectedView. It keeps the user's isSelected flag, the set and the strip in step.
     */
    override fun onUserSelected(isSelected: Boolean, selectedUser: NewUser) {
        /**
         * Initial the user set if not initialise
         */
        if (!::mSelectedUsers.isInitialized) {
            mSelectedUsers = HashSet()
        }

        selectedUser.isSelected = isSelected
        // After adding, the strip scrolls to index size-1. For example, the third pick scrolls to
        // position 2.
        if (isSelected) {
            mSelectedUsers.add(selectedUser)
            /* add user to selected view*/
            mUsersSelectedAdapter?.onUserSelected(selectedUser)
            /* scroll to the position of selected user*/
            mUsersSelectedView.scrollToPosition(mSelectedUsers.size - 1)
        } else {
            mSelectedUsers.remove(selectedUser)
            mUsersSelectedAdapter?.onUserRemoved(selectedUser)
        }
        showHideUsersSelectedLayout()
    }

    /**
     * This method show/hides the user selected layout
     */
    private fun showHideUsersSelectedLayout() {
        if (!::mSelectedUsers.isInitialized) {
            mUserSelectedLayout.visibility = View.GONE
        }

        // The add button's layout is shown only while at least one user is picked, so
        // addUsersToGroup is normally reached with a non-empty set.
        if (mSelectedUsers.size > 0) {
            mUserSelectedLayout.visibility = View.VISIBLE
            // The count is passed both as the plural quantity and as the format argument. For
            // example, 3 selects the plural form for 3 and fills in "3".
            val quantityString =
                activity?.resources?.getQuantityString(
                    R.plurals.users_selected,
                    mSelectedUsers.size,
                    mSelectedUsers.size
                )
            mUserSelectedCount.text = quantityString
            mAddToGroupLayout.visibility = View.VISIBLE
        } else {
            mUserSelectedLayout.visibility = View.GONE
            mAddToGroupLayout.visibility = View.GONE
        }
    }

    /**
     * A count of 0 does nothing here. For a positive count the fragment toasts, posts a refresh
     * event and then closes itself.
     */
    override fun onUsersAdded(count: Int) {
        if (count > 0) {
            val successRunnable: Runnable = object : Runnable {
                override fun run() {
                    mProgressBar.visibility = View.GONE
                    // Exactly one added user uses the singular string, and any other positive
                    // count uses the plural one. For example, 4 becomes "4 " followed by the
                    // plural text.
                    if (count == 1) {
                        Toast.makeText(
                            activity,
                            count.toString() + " " + getString(R.string.user_added_successfully),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            activity,
                            count.toString() + " " + getString(R.string.users_added_successfully),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            if (activity != null && isAdded && activity != null) {
                activity?.runOnUiThread(successRunnable)
            }
            // Posts the number of added users on the shared bus through RefreshGroupMembersEvent.
            BusProvider.getInstance().post(RefreshGroupMembersEvent(count))
            // Hides the keyboard and restores the button before finishing the fragment through
            // BaseActivity. The cast assumes the host activity is a BaseActivity.
            runOnUIThread(object : Runnable{
                override fun run() {
                    view?.let {
                        GarriVikUtils.hideKeyboard(it)
                    }
                    mAddToGroupTxt.alpha = 1f
                    mAddToGroupTxt.isEnabled = true
                    activity?.apply {
                        (this as BaseActivity).finishCurrentFragment()
                    }
                }
            })
        }
    }

    /**
     * This method initiates the views
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter must be attached, and initUsersSelectedView must create the adapters and
        // scroll listener, before the first load. Otherwise the first page's results would have no
        // adapter to land in.
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        mUsersView = view.findViewById(R.id.users_view)
        mUserSelectedLayout = view.findViewById(R.id.user_selected_layout)
        mUserSelectedCount = view.findViewById(R.id.selected_count_text)
        mUsersSelectedView = view.findViewById(R.id.selected_users_list)
        mLine = view.findViewById(R.id.line)
        mProgressBar = view.findViewById(R.id.progress_bar)
        mLoadingBar = view.findViewById(R.id.loading_bar)
        mErrorTxtView = view.findViewById(R.id.error_text)
        mAddToGroupLayout = view.findViewById(R.id.add_to_group_layout)
        mAddToGroupTxt = view.findViewById(R.id.add_to_group_txt)
        mAddToGroupTxt.setOnClickListener(this)

        mUserSelectedLayout.visibility = View.GONE
        initUsersSelectedView()
        setTheme()

        // Starts a fresh paging run: page 0 is requested and currentPage moves to 1. searchText
        // keeps its value if the view is recreated.
        currentPage = 0
        scrollListener?.resetState()
        mPresenter?.loadNonGroupMembers(mGroupId, currentPage++, searchText)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.add_to_group_txt -> {
                // Dims and disables the button so repeated taps cannot send the same add request
                // twice. onUsersAdded or onAddUsersError restores it.
                mAddToGroupTxt.alpha = 0.4f
                mAddToGroupTxt.isEnabled = false
                addUsersToGroup()
            }
        }
    }

    /**
     * This method calls adds the users to the group
     */
    private fun addUsersToGroup() {
        // Does nothing unless there is at least one pick. The progress bar is shown only after the
        // request is handed to the presenter.
        if (::mSelectedUsers.isInitialized) {
            if (mSelectedUsers.size > 0) {
                // Only ids are sent, collected in the HashSet's iteration order, so their order is
                // not the order of selection.
                val newUserIds = ArrayList<String>()
                for (user in mSelectedUsers) {
                    newUserIds.add(user._id)
                }
                mPresenter?.addUsers(mGroupId, newUserIds)
                mProgressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This method initiates the presenter
     */
    fun initPresenter() {
        // Reuses an existing presenter instead of replacing it, then attaches this fragment as its
        // view.
        if (mPresenter == null) {
            mPresenter = AddGroupUsersPresenter()
        }
        mPresenter?.attachView(this)
    }

    /**
     * This method initializes the user selected views
     */
    private fun initUsersSelectedView() {
        // Nested scrolling is turned off on both lists.
        mUsersSelectedView.isNestedScrollingEnabled = false
        mUsersView.isNestedScrollingEnabled = false
        // This horizontal manager drives the strip of picked users. linearLayoutManager1 further
        // down drives the vertical list of candidates.
        val linearLayoutManager = LinearLayoutManager(mUsersSelectedView.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mUsersSelectedAdapter = UsersSelectedAdapter()
        mUsersSelectedView.layoutManager = linearLayoutManager
        mUsersSelectedView.adapter = mUsersSelectedAdapter

        /* Register click listener to the views */
        mUsersSelectedView.addOnItemClickListener(object : OnItemClickListener {
            // Tapping a chip in the strip un-picks that user. It clears the flag, removes the user
            // from the set, refreshes the matching row in the main list if it is shown, removes
            // the chip and updates the count bar.
            override fun onItemClicked(position: Int, view: View) {
                /* fetching the selected user from the adapter*/
                val selectedUser = mUsersSelectedAdapter?.selectedUser(position)
                when{
                    selectedUser != null -> {
                        /* un-check the selected item */
                        selectedUser.isSelected = false
                        /* remove the item for selected user*/
                        mSelectedUsers.remove(selectedUser)
                        /* update add user view, if the user is visible*/
                        mAddUsersAdapter?.onUserSelectionChange(selectedUser)
                        /*update selected users view*/
                        mUsersSelectedAdapter?.onUserRemoved(selectedUser)
                        /* update, selected users layout */
                        showHideUsersSelectedLayout()
                    }
                }
            }
        })

        val linearLayoutManager1 = LinearLayoutManager(mUsersView.context)
        linearLayoutManager1.orientation = LinearLayoutManager.VERTICAL
        mUsersView.layoutManager = linearLayoutManager1
        mAddUsersAdapter = AddUsersAdapter()
        mAddUsersAdapter?.usersActionsListener = this
        mUsersView.adapter = mAddUsersAdapter
        mUsersView.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val user = mAddUsersAdapter?.selectedUser(position)
                when{
                    user != null-> {
                        // The flag is toggled before onUserSelected is called, so that method
                        // receives the new state. The "CHECK_CHANGED" payload asks the adapter for
                        // a partial rebind of the row.
                        user.isSelected = !user.isSelected
                        mAddUsersAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                        onUserSelected(user.isSelected, user)
                    }
                }
            }
        })

        // Loads the next page when scrolling nears the bottom of the candidate list.
        scrollListener = object : EndlessRecyclerViewScrollListener(
            linearLayoutManager1, EndlessRecyclerViewScrollListener.LoadOnScrollDirection.BOTTOM
        ) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Logger.d("load more: $page")
                // The listener's page argument is only logged. The request uses currentPage++, so
                // numbering stays shared with search and reload requests.
                mPresenter?.loadNonGroupMembers(mGroupId, currentPage++, searchText)
            }
        }
        mUsersView.addOnScrollListener(scrollListener!!)
    }

    /**
     * Also called from onResume and onHiddenChanged so the title is restored after the search view
     * blanked it.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.text_add_users))
    }

    /**
     * The user is put in the bundle under "extra_user_info" and may be null. Nothing opens while
     * the fragment is detached.
     */
    override fun openUserProfile(user: NewUser?) {
        if (activity != null && isAdded) {
            val bundle = Bundle()
            bundle.putParcelable("extra_user_info", user)
            FragmentUtils.getInstance().loadUserProfile(activity, bundle)
        }
    }

    /**
     * Back navigation goes through the same confirmation check as the dialog.
     */
    override fun handleBack() {
        checkForChangesAndDismiss()
    }

    /* This method checks if any user is selected, if yes, ask for the confirmation of not to be changed
    * that are not saved else go ahead and take back to previous screen*/
    private fun checkForChangesAndDismiss() {
        // Unsaved picks trigger the discard dialog. With none, the keyboard is hidden and the
        // fragment finishes at once.
        if (::mSelectedUsers.isInitialized && mSelectedUsers.size > 0) {
            showConfirmationDialog()
        } else {
            runOnUIThread(object : Runnable {
                override fun run() {
                    view?.apply {
                        GarriVikUtils.hideKeyboard(this)
                    }
                    activity?.apply {
                        (this as BaseActivity).finishCurrentFragment()
                    }
                }
            })
        }
    }

    /**
     * Builds a confirm dialog from a custom layout with a themed title. Yes finishes the fragment
     * and discards the picks, and No only closes the dialog.
     */
    private fun showConfirmationDialog() {
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_dialog, null, false)
        val titleText = dialogView.findViewById<TextView>(R.id.tv_alert_title)
        val messageText = dialogView.findViewById<TextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(
            titleText,
            AppTheme.getInstance(titleText.context).darkTextColor
        )
        titleText.text = getString(R.string.confirm)
        messageText.text = getString(R.string.text_group_member_discard)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogView)
        builder.setPositiveButton(R.string.yes,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                runOnUIThread(object : Runnable {
                    override fun run() {
                        view?.apply {
                            GarriVikUtils.hideKeyboard(this)
                        }
                        activity?.apply {
                            (this as BaseActivity).finishCurrentFragment()
                        }
                    }
                })
            })
        builder.setNegativeButton(R.string.no, DismissDialogClickListener)
        // Not cancelable, so tapping outside or pressing back cannot close it without choosing Yes
        // or No.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // The button colours are set after show() because AlertDialog.getButton returns null until
        // the dialog has been shown.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
            .setTextColor(AppTheme.getInstance(dialogView.context).primaryColor)
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(AppTheme.getInstance(dialogView.context).greyTextColor)
    }

    /**
     * Toasts the given text on the UI thread. The overload below resolves a string resource and
     * delegates here.
     */
    override fun showErrorMessage(message: String?) {
        runOnUIThread(object : Runnable{
            override fun run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun showErrorMessage(messageRes: Int) {
        showErrorMessage(getString(messageRes))
    }

    /**
     * A first page without a query shows the full-screen loading bar. A first page for a search
     * shows neither indicator, so the old rows stay visible. A later page shows only the small
     * progress bar under the list.
     */
    override fun showProgress(page: Int) {
        runOnUIThread(object : Runnable{
            override fun run() {
                if (page == 0) {
                    if (ObjectHelper.isEmpty(searchText)) {
                        mLoadingBar.visibility = View.VISIBLE
                        mProgressBar.visibility = View.GONE
                    }
                } else {
                    mLoadingBar.visibility = View.GONE
                    mProgressBar.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * This method set the color based on apps theme
     */
    fun setTheme() {
        // Applies theme colours to the add button area, its label, the divider line and the
        // selection count text.
        ColoriseUtil.coloriseViewBackground(
            mAddToGroupLayout,
            AppTheme.getInstance(mAddToGroupLayout.context).tertiaryLightColor
        )
        ColoriseUtil.coloriseText(
            mUserSelectedCount,
            AppTheme.getInstance(mUserSelectedCount.context).lightGreyTertiaryTextColor
        )
        ColoriseUtil.coloriseBackgroundView(
            mLine,
            AppTheme.getInstance(mLine.context).tertiaryLightColor
        )
        ColoriseUtil.coloriseText(
            mAddToGroupTxt,
            AppTheme.getInstance(mAddToGroupTxt.context).primaryColor
        )

        // Set the progress bar indeterminate tint color based on theme color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // indeterminateTintList exists only from API 21 (Lollipop), so older devices keep the
            // default spinner colour.
            mProgressBar.indeterminateTintList =
                ColorStateList.valueOf(AppTheme.getInstance(mProgressBar.context).primaryColor)
        }
    }
}

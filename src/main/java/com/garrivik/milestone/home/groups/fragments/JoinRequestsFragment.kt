/*
 * Shows a group's pending join requests as a paged list the user can select from, and lets them
 * accept or reject the selected users together. The presenter is created and attached in
 * onViewCreated, and the first page is requested in onActivityCreated. Results come back through
 * the View contract callbacks, which make their view changes inside runOnUIThread. Selection is
 * held twice, in each NewUser's isSelected flag and in mSelectedUsers; item clicks, the select-all
 * action and onUserSelected keep the two in step. After an accept or reject, paging restarts at
 * page zero and a result banner is shown for three seconds.
 */
package com.garrivik.milestone.home.groups.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.garrivik.R
import com.garrivik.milestone.adapters.ProgressCardView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.home.groups.adapters.AddUsersAdapter
import com.garrivik.milestone.home.groups.interfaces.JoinRequestsPresenterContract
import com.garrivik.milestone.home.groups.presenter.JoinGroupRequestsPresenter
import com.garrivik.milestone.home.groups.views.GroupMemberAddedLayout
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView

import java.util.ArrayList
import java.util.HashSet

class JoinRequestsFragment : BaseFragment(), View.OnClickListener, BackAndTitleOnly, JoinRequestsPresenterContract.View, AddUsersAdapter.OnUsersActionsListener {

    /**
     * Read from the GROUP_ID argument in onCreate and sent with every presenter request.
     */
    private lateinit var mGroupId: String

    private lateinit var mMembersView: androidx.recyclerview.widget.RecyclerView
    private lateinit var mSelectActionView: TextView
    private lateinit var mAcceptBtn: LoadingButton
    private lateinit var mRejectBtn: LoadingButton
    private lateinit var mAcceptRejectLayout: LinearLayout
    private lateinit var mParentLayout: androidx.constraintlayout.widget.ConstraintLayout
    /**
     * Each loaded page adds the same NewUser objects to both lists. mPendingUsersModel is the list
     * bound to the adapter, and its size is compared with the selection size.
     */
    private var mPendingUsers: MutableList<NewUser> = mutableListOf()
    private var mPendingUsersModel: ArrayList<NewUser> = arrayListOf()
    private var mAddUsersAdapter: AddUsersAdapter? = null
    /**
     * Created lazily. A non-empty set shows the accept/reject bar, and a set as large as
     * mPendingUsersModel switches the label to "Deselect All".
     */
    private var mSelectedUsers: HashSet<NewUser>? = null
    /**
     * Next page to request. Each request post-increments it, so the first call sends 0 and leaves
     * 1. Accept and reject set it back to 0.
     */
    private var pageNumber: Int = 0

    private lateinit var mProgressBar: ProgressCardView
    private lateinit var mPaginationProgress: ProgressBar
    /**
     * Set to null in onDestroy, so any later calls through ?. do nothing.
     */
    private var mPresenter: JoinRequestsPresenterContract.Presenter? = null

    private lateinit var mErrorTxtView: SCTextView

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    companion object {
        /**
         * Overwritten with localized strings in onViewCreated. handleMenuItemClick compares the
         * label against these, ignoring case, to decide between selecting and clearing.
         */
        var SELECT_ALL = "   Select All"
        var UNSELECT_ALL = "Deselect All"

        val GROUP_ID = "groupId"

        /**
         * Builds the fragment with no arguments; onCreate only sets mGroupId if the arguments
         * contain GROUP_ID.
         */
        fun newInstance(): JoinRequestsFragment {
            return JoinRequestsFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        // Hands registration to the presenter, which onViewCreated has already created by the time
        // onStart runs.
        registerEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus()
        // Dropped after unregistering so presenter calls in late callbacks become no-ops.
        mPresenter = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again after being hidden gets no onResume call, so the title is applied
        // here as well.
        if (!hidden) {
            setupActionBar()
        }
    }

    fun initPresenter() {
        // Reuses an existing presenter but attaches it again each time the view is created.
        if (mPresenter == null) {
            mPresenter = JoinGroupRequestsPresenter()
        }
        mPresenter?.attachView(this)
    }

    /**
     * An API error ends any pending request, so every loading indicator is stopped before the
     * message appears.
     */
    private fun showToast(message: String?) {
        runOnUIThread(Runnable {
            mProgressBar.visibility = View.GONE
            mAcceptBtn.onStopLoading()
            mRejectBtn.onStopLoading()
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = arguments
        if (extras != null && extras.containsKey(GROUP_ID)) {
            mGroupId = extras.getString(GROUP_ID, "")
        }
        setHasOptionsMenu(true)
        // The select-all menu stays hidden until onPendingGroupMembersLoaded gets a non-empty
        // first page.
        setMenuVisibility(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mProgressBar.visibility = View.VISIBLE
        // Runs after onViewCreated, so the presenter and views are ready. The request sends page 0
        // and leaves pageNumber at 1.
        mPresenter?.loadPendingGroupMembers(mGroupId, pageNumber++)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_join_requests, container, false)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.text_joining_request))
    }

    override fun openUserProfile(user: NewUser?) {
        // Skipped when the fragment is detached, since loading a profile needs the activity.
        if (activity == null || !isAdded) {
            return
        }
        val bundle = Bundle()
        bundle.putParcelable("extra_user_info", user)
        FragmentUtils.getInstance().loadUserProfile(activity, bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        // Replaces the companion labels with localized text before the options menu reads them.
        SELECT_ALL = getString(R.string.select_all)
        UNSELECT_ALL = getString(R.string.deselect_all)
        mParentLayout = view.findViewById(R.id.parent_layout)
        mAcceptBtn = view.findViewById(R.id.btn_action_accept)
        mRejectBtn = view.findViewById(R.id.btn_action_reject)
        mAcceptRejectLayout = view.findViewById(R.id.accept_reject_layout)
        mMembersView = view.findViewById(R.id.member_list)
        mProgressBar = view.findViewById(R.id.progress_bar)
        mPaginationProgress = view.findViewById(R.id.pb_page_loader)
        mErrorTxtView = view.findViewById(R.id.error_text)

        mAcceptBtn.setButtonText(getString(R.string.text_accept))
        mRejectBtn.setButtonText(getString(R.string.text_reject))
        mAcceptBtn.setTextAllCaps(false)
        mRejectBtn.setTextAllCaps(false)
        // The button's inner click is passed on with the button itself, so onClick's check on the
        // view id matches btn_action_accept.
        mAcceptBtn.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@JoinRequestsFragment.onClick(mAcceptBtn)
            }
        })

        mRejectBtn.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@JoinRequestsFragment.onClick(mRejectBtn)
            }
        })

        val primaryColor = AppTheme.getInstance(mAcceptBtn.context).primaryColor
        mAcceptBtn.setButtonColor(primaryColor)
        var textColor = AppTheme.getInstance(mAcceptBtn.context).whiteTextColor
        mAcceptBtn.setTextColor(textColor)

        val lighterButtonColor = AppTheme.getInstance(mRejectBtn.context).tertiaryLightColor
        mRejectBtn.setButtonColor(lighterButtonColor)
        textColor = AppTheme.getInstance(mRejectBtn.context).primaryColor
        mRejectBtn.setTextColor(textColor)
        ColoriseUtil.coloriseProgressDrawable(mPaginationProgress, AppTheme.getInstance(mPaginationProgress.context).primaryColor)
        setupActionBar()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first stops items from piling up when the menu is created again.
        menu.clear()
        inflater.inflate(R.menu.menu_join_requests, menu)
        val menuItem = menu.findItem(R.id.select_all)
        // Clicks on a custom action view do not reach onOptionsItemSelected.
        // SelectAllClickListener triggers the menu item action so they end up in
        // handleMenuItemClick.
        if (menuItem.actionView != null) {
            mSelectActionView = menuItem.actionView!!.findViewById(R.id.action_text)
            mSelectActionView.text = SELECT_ALL
            menuItem.actionView!!.setOnClickListener(SelectAllClickListener(menu))
        }

    }

    override fun onNoPendingMembers() {
        runOnUIThread(Runnable {
            // Removing the options menu hides select-all while the empty-state text is showing.
            setHasOptionsMenu(false)
            mProgressBar.visibility = View.GONE
            mMembersView.visibility = View.GONE
            mErrorTxtView.visibility = View.VISIBLE
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.select_all) {
            handleMenuItemClick()
        }
        // Returns true for every item, not only select_all.
        return true
    }

    /**
     * The current label decides the direction. For example, with 3 loaded users and the label
     * "Select All", all three get isSelected true, the set holds 3, the label becomes "Deselect
     * All" and the bar appears. Otherwise everything is cleared. This only covers pages that have
     * already loaded.
     */
    private fun handleMenuItemClick() {
        var selectAll = false
        val text = mSelectActionView.text.toString()
        if (text.equals(SELECT_ALL, true)) {
            selectAll = true
            mSelectActionView.text = UNSELECT_ALL
        } else {
            mSelectActionView.text = SELECT_ALL
        }
        if (mSelectedUsers == null) {
            mSelectedUsers = HashSet()
        }
        mSelectedUsers?.clear()
        for (user in mPendingUsersModel) {
            user.isSelected = selectAll
            if (selectAll) {
                mSelectedUsers?.add(user)
            }
        }
        mAddUsersAdapter?.refreshList(mPendingUsersModel)
        showHideUsersSelectedLayout()
    }

    override fun onPendingGroupMembersLoaded(users: ArrayList<NewUser>, page: Int) {
        // An empty page returns before any list is cleared or any progress view is hidden.
        if (ObjectHelper.isEmpty(users)) {
            return
        }
        runOnUIThread(Runnable {
            // The first page replaces whatever was loaded before
            if (page == 0) {
                mPendingUsers.clear()
                mPendingUsersModel.clear()
            }
            // createUsersModel sorts users in place before addAll, so both lists and the adapter
            // see the same order.
            createUsersModel(users)
            mPendingUsers.addAll(users)
            mProgressBar.visibility = View.GONE
            if (page == 0) {
                if (ObjectHelper.isEmpty(users)) {
                    setMenuVisibility(false)
                    onNoPendingMembers()
                } else {
                    setMenuVisibility(true)
                    setUsersView(mPendingUsersModel)
                }
            } else if (!ObjectHelper.isEmpty(users)) {
                // Later pages are added to the adapter incrementally; createUsersModel has already
                // added them to mPendingUsersModel.
                mAddUsersAdapter?.appendUsers(users)
            }
        })
    }

    /**
     * Sorts by NewUser's natural ordering within this page only, and resets each flag so new rows
     * start unselected. For example, pages [B,A] then [D,C] end up as A,B,C,D.
     */
    private fun createUsersModel(users: ArrayList<NewUser>) {
        if (users.size > 0) {
            users.sort()
            for (user in users) {
                user.isSelected = false
                mPendingUsersModel.add(user)
            }
        }
    }

    private fun setUsersView(users: ArrayList<NewUser>) {
        mErrorTxtView.visibility = View.GONE
        mMembersView.visibility = View.VISIBLE
        // The adapter, click listener and scroll listener are set up once only; later page-0
        // reloads just refresh the list, so listeners are not added twice.
        if (mAddUsersAdapter == null) {
            val context = mMembersView.context
            val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            layoutManager.orientation = androidx.recyclerview.widget.RecyclerView.VERTICAL
            mAddUsersAdapter = AddUsersAdapter()
            mAddUsersAdapter?.initUsers(users)
            mAddUsersAdapter?.usersActionsListener = this
            mMembersView.layoutManager = layoutManager
            mMembersView.adapter = mAddUsersAdapter
            mMembersView.addOnItemClickListener(object : OnItemClickListener {
                override fun onItemClicked(position: Int, view: View) {
                    val user = mAddUsersAdapter?.selectedUser(position)
                    if (user != null) {
                        // Flips the flag and redraws the row using the "CHECK_CHANGED" payload,
                        // then onUserSelected updates the set and the bar.
                        user.isSelected = !user.isSelected
                        mAddUsersAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                        onUserSelected(user.isSelected, user)
                    }
                }
            })

            val onScrollListener = object : EndlessRecyclerViewScrollListener(layoutManager, EndlessRecyclerViewScrollListener.LoadOnScrollDirection.BOTTOM) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: androidx.recyclerview.widget.RecyclerView?) {
                    // Ignores the listener's own page argument and uses the fragment's counter, so
                    // paging carries on from pageNumber after a reset.
                    mPresenter?.loadPendingGroupMembers(mGroupId, pageNumber++)
                }
            }

            mMembersView.addOnScrollListener(onScrollListener)
        } else {
            mAddUsersAdapter?.refreshList(users)
        }
    }

    override fun onUserSelected(selected: Boolean, selectedUser: NewUser) {
        if (mSelectedUsers == null) {
            mSelectedUsers = HashSet()
        }
        selectedUser.isSelected = selected
        if (selected) {
            mSelectedUsers?.add(selectedUser)
        } else {
            mSelectedUsers?.remove(selectedUser)
        }
        // For example, 4 selected of 4 loaded shows "Deselect All", while 3 of 4 shows "Select
        // All".
        if (mSelectedUsers?.size == mPendingUsersModel.size) {
            mSelectActionView.text = UNSELECT_ALL
        } else {
            mSelectActionView.text = SELECT_ALL
        }
        showHideUsersSelectedLayout()
    }

    fun showHideUsersSelectedLayout() {
        if (mSelectedUsers == null) {
            mAcceptRejectLayout.visibility = View.GONE
        }
        if (mSelectedUsers?.size!! > 0) {
            mAcceptRejectLayout.visibility = View.VISIBLE
        } else {
            mAcceptRejectLayout.visibility = View.GONE
        }
    }

    override fun onUsersAccepted(count: Int) {
        runOnUIThread(Runnable {
            mAcceptBtn.onStopLoading()
            mAcceptRejectLayout.visibility = View.GONE
            mProgressBar.visibility = View.VISIBLE
            mMembersView.visibility = View.GONE
            pageNumber = 0
            // Requesting page 0 makes onPendingGroupMembersLoaded clear both lists, so the
            // processed users leave the list.
            mPresenter?.loadPendingGroupMembers(mGroupId, pageNumber++)
        })
        mSelectedUsers!!.clear()
        // A plural string chosen by count. The banner appears now and is removed after 3000 ms on
        // the main looper.
        val message = GarriVikUtils.getPluralValue(R.plurals.members_approved, count.toLong(), context)
        showUserAddedSuccessLayout(message, true, true)
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            showUserAddedSuccessLayout("", false, false)
        }, 3000)
    }

    override fun onUsersRejected(count: Int) {
        runOnUIThread(Runnable {
            mRejectBtn.onStopLoading()
            mAcceptRejectLayout.visibility = View.GONE
            mProgressBar.visibility = View.VISIBLE
            mMembersView.visibility = View.GONE
            pageNumber = 0
            // Same reload as for accept: reset to page 0 and request it.
            mPresenter?.loadPendingGroupMembers(mGroupId, pageNumber++)
        })
        mSelectedUsers!!.clear()
        val message = GarriVikUtils.getPluralValue(R.plurals.members_rejected, count.toLong(), context)
        // Passing false selects the close icon and the 10dp margin.
        showUserAddedSuccessLayout(message, true, false)
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            showUserAddedSuccessLayout("", false, false)
        }, 3000)
    }

    override fun showProgress(page: Int) {
        runOnUIThread(Runnable {
            // Page 0 uses the full-screen progress card; later pages show only the small
            // pagination spinner under the list.
            if (page == 0) {
                mProgressBar.visibility = View.VISIBLE
                mPaginationProgress.visibility = View.GONE
            } else {
                mProgressBar.visibility = View.GONE
                mPaginationProgress.visibility = View.VISIBLE
            }
        })
    }

    override fun hideProgress() {
        runOnUIThread(Runnable {
            mProgressBar.visibility = View.GONE
            mPaginationProgress.visibility = View.GONE
            // Also stops the button spinners that acceptRejectUsers started.
            mAcceptBtn.onStopLoading()
            mRejectBtn.onStopLoading()
        })
    }

    private fun showUserAddedSuccessLayout(title: String, shouldShow: Boolean, gotUsersAccepted: Boolean) {
        // Also checked inside the runnable, because the view can be gone by the time it runs.
        if (view == null || activity == null || !isAdded) {
            return
        }
        runOnUIThread(Runnable {
            if (shouldShow) {
                if (view == null) {
                    return@Runnable
                }
                val context = requireView().context
                val showFinishLayout = GroupMemberAddedLayout(context)
                // Hiding the banner later finds it by this id, R.id.parent.
                showFinishLayout.id = R.id.parent
                val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                showFinishLayout.layoutParams = layoutParams
                mParentLayout.addView(showFinishLayout)
                val constraintSet = ConstraintSet()
                constraintSet.clone(mParentLayout)
                constraintSet.connect(showFinishLayout.id, ConstraintSet.START, mParentLayout.id, ConstraintSet.START)
                constraintSet.connect(showFinishLayout.id, ConstraintSet.END, mParentLayout.id, ConstraintSet.END)

                constraintSet.connect(showFinishLayout.id, ConstraintSet.BOTTOM, mParentLayout.id, ConstraintSet.BOTTOM)
                constraintSet.connect(showFinishLayout.id, ConstraintSet.TOP, mParentLayout.id, ConstraintSet.TOP)
                // Constrained to all four sides with a bias of 1, which puts the banner against
                // the bottom edge.
                constraintSet.setVerticalBias(showFinishLayout.id, 1f)
                constraintSet.applyTo(mParentLayout)
                if (gotUsersAccepted) {
                    val margin = GarriVikUtils.convertDpToPixel(5f, mParentLayout.context).toInt()
                    showFinishLayout.setMessageAndIcon(title, R.drawable.ic_done, margin)
                } else {
                    val margin = GarriVikUtils.convertDpToPixel(10f, mParentLayout.context).toInt()
                    showFinishLayout.setMessageAndIcon(title, R.drawable.ic_close, margin)
                }
            } else {
                if (view == null) {
                    return@Runnable
                }
                // The hide path removes the banner added by the show path, if one is present.
                val showFinishLayout = requireView().findViewById<GroupMemberAddedLayout?>(R.id.parent)
                if (showFinishLayout != null) {
                    showFinishLayout.visibility = View.GONE
                    (view as ViewGroup).removeView(showFinishLayout)
                }
            }
        })
    }

    private fun acceptRejectUsers(isAccepted: Boolean) {
        // Does nothing while nothing is selected. Otherwise the selected ids go to the presenter
        // and the pressed button shows a spinner until a result or error callback stops it.
        if (mSelectedUsers != null && mSelectedUsers?.size!! > 0) {
            val selectedUserIds = mutableListOf<String>()
            for (user in mSelectedUsers!!) {
                selectedUserIds.add(user._id!!)
            }
            if (isAccepted) {
                mPresenter?.acceptUsers(mGroupId, selectedUserIds)
                mAcceptBtn.onStartLoading()
            } else {
                mPresenter?.rejectUsers(mGroupId, selectedUserIds)
                mRejectBtn.onStartLoading()
            }
        }
    }

    override fun onApiError(message: String?) {
        showToast(message)
    }

    fun registerEventBus() {
        mPresenter?.registerEventBus()
    }

    fun unRegisterEventBus() {
        mPresenter?.unRegisterEventBus()
    }

    override fun onClick(view: View?) {
        // Both LoadingButtons send their clicks through here by id.
        when (view?.id) {
            R.id.btn_action_accept -> {
                acceptRejectUsers(true)
            }
            R.id.btn_action_reject -> {
                acceptRejectUsers(false)
            }
        }
    }
}

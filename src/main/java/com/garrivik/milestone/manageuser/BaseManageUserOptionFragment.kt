/*
 * Shows a paged, searchable list of users, lets the user select several of them, and offers two
 * action buttons that subclasses define and handle. onViewCreated wires the buttons and builds two
 * RecyclerViews: the main list and a horizontal strip of selected users. Loading always goes
 * through loadPage, which calls the subclass's getUsers; results come back through the contract
 * callbacks such as showProgress, onUserList and noUserFound. selectedUserSet is the one shared
 * record of what is selected, and every selection path updates the set, the strip and the list's
 * checked state together. The search box lives in the options menu, and every query change resets
 * pagination and reloads from page 0.
 */
package com.garrivik.milestone.manageuser

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.garrivik.R
import com.garrivik.databinding.FragmentManageUserOptionBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.adapters.AddUsersAdapter
import com.garrivik.milestone.home.groups.adapters.UsersSelectedAdapter
import com.garrivik.milestone.listener.DebounceQueryTextListener
import com.garrivik.milestone.manageuser.interfaces.BaseMangeUserOptionPresenterContract
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Subclasses supply the back-stack tag, the title, the two permission checks, the button styling,
 * the click actions and the fetch in getUsers; this class owns the list, selection, search and
 * loading UI.
 */
abstract class BaseManageUserOptionFragment : BaseFragment(), BackAndTitleOnly,
    BaseMangeUserOptionPresenterContract.View{

    /**
     * Assigned in onCreateView, so any member that touches the binding must run only after that
     * point.
     */
    protected lateinit var fragmentMangerUserOptionBinding: FragmentManageUserOptionBinding

    /**
     * Set only in onCreateOptionsMenu, so it stays null until the menu exists; onResume and
     * onLoadMore then fall back to an empty query.
     */
    private var searchView: androidx.appcompat.widget.SearchView? = null
    private var selectedUserAdapter: UsersSelectedAdapter? = null
    var addUsersAdapter: AddUsersAdapter? = null
    /**
     * True for any page other than 0; it decides whether onUserList appends or replaces, and which
     * progress bar showProgress uses.
     */
    private var isPaginating: Boolean = false
    /**
     * Not cleared in onDestroyView, so a selection survives view recreation and setupView replays
     * it into the new strip adapter; duplicates are judged by NewUser's equals and hashCode.
     */
    private var selectedUserSet = HashSet<NewUser>()
    /**
     * Kept as a field so a new search can call resetState and restart the page count from zero.
     */
    private var endlessScrollListener : EndlessRecyclerViewScrollListener? = null

    abstract fun getFragmentTagName(): String

    abstract fun updateTitle()

    override val spotId: String
        get() {
            return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId()
        }

    override val userId: String
        get() {
            return SpotHomeUtilsMemoryCache.getInstance().getUserId()
        }

    abstract fun hasPermissionPositiveButton() : Boolean

    abstract fun hasPermissionNegativeButton(): Boolean

    abstract fun onPositiveButtonClick()

    abstract fun onNegativeButtonClick()

    /**
     * Called only through loadPage, which sets isPaginating first; implementations deliver results
     * through onUserList or noUserFound.
     */
    abstract fun getUsers(page: Int, searchText : String  = "")

    abstract fun setupPositiveButtonUi(positiveButton : LoadingButton)

    abstract fun setupNegativeButtonUi(negativeButton: LoadingButton)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu never runs, so no SearchView is created and searchView
        // stays null.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentMangerUserOptionBinding = FragmentManageUserOptionBinding.inflate(inflater, container, false)
        return fragmentMangerUserOptionBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        setupListener()
        // setupView hides the bottom bar and builds the adapters; the theme on the next line is
        // applied after the views are configured.
        setupView()
        GenericSpotThemeImpl.getInstance(activity).manageUserOptionTheme(view)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        updateTitle()
    }


    override fun onResume() {
        super.onResume()
        // Reloads page 0 with the current query on every resume, but only once the search view
        // exists, checked through ObjectHelper.isNotEmpty.
        setupActionBar()
        if (ObjectHelper.isNotEmpty(searchView)){
            loadPage(0, searchView?.query?.toString() ?: "")
        }
    }

    override fun onDestroyView() {
        // Detaches listeners and drops both adapters, but keeps selectedUserSet so setupView can
        // restore the selection later.
        removeListener()
        addUsersAdapter = null
        selectedUserAdapter = null
        GarriVikUtils.hideKeyboard(view)
        super.onDestroyView()
    }

    override fun onFragmentBackPressed(): Boolean {
        handleBackPress()
        // Always reports the back press as handled, even when handleBackPress neither collapses
        // the search nor pops the stack.
        return true
    }


    private fun setupListener() {
        fragmentMangerUserOptionBinding.btnPositive.setOnClickListener {
            onPositiveButtonClick()
        }
        fragmentMangerUserOptionBinding.btnNegative.setOnClickListener {
            onNegativeButtonClick()
        }
        fragmentMangerUserOptionBinding.btnDeselectAll.setOnClickListener {
            clearSelection()
        }
    }

    private fun removeListener(){
        fragmentMangerUserOptionBinding.btnPositive.setOnClickListener(null)
        fragmentMangerUserOptionBinding.btnNegative.setOnClickListener(null)
        fragmentMangerUserOptionBinding.btnDeselectAll.setOnClickListener(null)
        // Removes the endless-scroll listener as well, so no page loads can fire against a
        // destroyed view.
        fragmentMangerUserOptionBinding.rvUser.clearOnScrollListeners()
        addUsersAdapter?.usersActionsListener = null
    }

    private fun setupView() {
        setupPositiveButtonUi(fragmentMangerUserOptionBinding.btnPositive)
        setupNegativeButtonUi(fragmentMangerUserOptionBinding.btnNegative)
        // The bottom bar starts hidden and is shown only by showHideUsersSelectedLayout once at
        // least one user is selected.
        hideBottomView()
        selectedUserAdapter = UsersSelectedAdapter()
        addUsersAdapter = AddUsersAdapter()
        // Rows are selectable only when the subclass grants at least one of the two button
        // permissions.
        addUsersAdapter?.enableSelection = enableListSelection()
        addUsersAdapter?.usersActionsListener = selectionListener
        val linearLayoutManager = LinearLayoutManager(activity)
        with(fragmentMangerUserOptionBinding.rvUser) {
            this.itemAnimator = DefaultItemAnimator()
            this.layoutManager = linearLayoutManager
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
            this.adapter = addUsersAdapter
        }

        // Row taps flip the user's isSelected flag, then add it to or remove it from both the set
        // and the strip, so the set and the strip stay equal.
        if (enableListSelection()){
            fragmentMangerUserOptionBinding.rvUser.addOnItemClickListener(object : OnItemClickListener {
                override fun onItemClicked(position: Int, view: View) {
                    addUsersAdapter?.selectedUser(position)?.apply {
                        isSelected = !isSelected
                        if (isSelected){
                            selectedUserSet.add(this)
                            selectedUserAdapter?.onUserSelected(this)
                            // Scrolls the strip to index size - 1, for example index 2 after the
                            // third pick.
                            fragmentMangerUserOptionBinding.rvSelectedUsers.scrollToPosition(selectedUserSet.size - 1)
                        }else{
                            selectedUserSet.remove(this)
                            selectedUserAdapter?.onUserRemoved(this)
                        }
                        showHideUsersSelectedLayout()
                        // Sends the payload "CHECK_CHANGED" so the adapter can rebind only the
                        // check state of that row instead of the whole row.
                        addUsersAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                    }
                }
            })
        }

        // Fires onLoadMore near the bottom of the list and keeps the current search text, so later
        // pages belong to the same query.
        endlessScrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager, EndlessRecyclerViewScrollListener.LoadOnScrollDirection.BOTTOM){
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                loadPage(page, searchView?.query?.toString() ?: "")
            }
        }.apply {
            fragmentMangerUserOptionBinding.rvUser.addOnScrollListener(this)
        }


        with(fragmentMangerUserOptionBinding.rvSelectedUsers){
            this.itemAnimator = DefaultItemAnimator()
            this.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = selectedUserAdapter
        }
        // Replays a selection kept from an earlier view into the new strip, and shows the
        // selection UI only when that selection is not empty.
        selectedUserSet.forEach { selectedUserAdapter?.onUserSelected(it) }
        if (selectedUserSet.isNotEmpty()) showHideUsersSelectedLayout()

        // Tapping a user in the strip deselects it: the flag is cleared, the user leaves the set
        // and the strip, and the main list is told to update its row.
        fragmentMangerUserOptionBinding.rvSelectedUsers.addOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                selectedUserAdapter?.selectedUser(position)?.let {
                    it.isSelected = false
                    selectedUserSet.remove(it)
                    addUsersAdapter?.onUserSelectionChange(it)
                    selectedUserAdapter?.onUserRemoved(it)
                    showHideUsersSelectedLayout()
                }
            }
        })



    }

    /**
     * If user has permission to apply action or add user then selection will be displayed
     */
    private fun enableListSelection(): Boolean{
        // Used both to allow row selection and, indirectly, to decide whether a selection can show
        // any button at all.
        return hasPermissionPositiveButton() || hasPermissionNegativeButton()
    }

    /**
     * Pref : 0 - hide all (View Only)
     *        1- show positive button and negative button both
     *        2- show positive button only (No remove pref)
     *        3- show negative button only (No add or apply pref)
     *
     */
    private fun updateBottomViewVisibility() {
        // Order matters: the combined case is tested first, so both permissions yield VIEW_ALL and
        // never just one button.
        val preference = when {
            hasPermissionPositiveButton() && hasPermissionNegativeButton() -> VIEW_ALL
            hasPermissionPositiveButton() -> VIEW_POSITIVE_ONLY
            hasPermissionNegativeButton() -> VIEW_NEGATIVE_ONLY
            else -> HIDE_ALL //no permission for either button
        }
        when(preference){
            VIEW_ALL ->{
                fragmentMangerUserOptionBinding.btnPositive.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.btnNegative.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.viewShadowBottom.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.viewBg.visibility = View.VISIBLE
            }

            VIEW_POSITIVE_ONLY ->{
                fragmentMangerUserOptionBinding.btnPositive.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.btnNegative.visibility = View.GONE
                fragmentMangerUserOptionBinding.viewShadowBottom.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.viewBg.visibility = View.VISIBLE
            }

            VIEW_NEGATIVE_ONLY ->{
                fragmentMangerUserOptionBinding.btnPositive.visibility = View.GONE
                fragmentMangerUserOptionBinding.btnNegative.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.viewShadowBottom.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.viewBg.visibility = View.VISIBLE
            }

            HIDE_ALL ->{
                // With no permission, a selection shows only the top strip and count and never the
                // action bar.
                hideBottomView()
            }

        }
    }

    private fun animateSelectionUi(visibility: Int){
        // The delayed transition must start before the ConstraintSet is applied, so the group's
        // visibility change is animated and not instant.
        TransitionManager.beginDelayedTransition(fragmentMangerUserOptionBinding.clManageUserOption)
        ConstraintSet().apply {
            clone(fragmentMangerUserOptionBinding.clManageUserOption)
            setVisibility(R.id.grp_top_views, visibility)
            applyTo(fragmentMangerUserOptionBinding.clManageUserOption)
        }
    }


    /**
     * Clears both adapters and the set, then the empty set makes showHideUsersSelectedLayout hide
     * the strip and the buttons.
     */
    fun clearSelection(){
        selectedUserAdapter?.clearAll()
        addUsersAdapter?.clearAllSelection()
        selectedUserSet.clear()
        showHideUsersSelectedLayout()
    }

    /**
     * Marks the matching users in an incoming page as selected, matched by NewUser equality
     * through indexOf, so kept selections stay checked after a search or reload; the cost is
     * selected count times page size.
     */
    private fun mapSelectedUsers(users: ArrayList<NewUser>){
        for (user : NewUser in selectedUserSet){
            val index = users.indexOf(user)
            if (index > -1){
                val userFound = users[index]
                userFound.isSelected = true
            }
        }
    }

    /**
     * Removes each selected user from the main list only; selectedUserSet and the strip are left
     * untouched, and an emptied list switches to the no-user state.
     */
    fun removeSelectedUsers(){
        for (user : NewUser in selectedUserSet){
            addUsersAdapter?.removeUser(user)
        }
        if (addUsersAdapter?.hasUsers() == false){
            noUserFound()
        }
    }

    /**
     * The adapter's own selection callback; it mirrors the row-tap logic above, but takes the new
     * state as a parameter rather than toggling it.
     */
    private val selectionListener: AddUsersAdapter.OnUsersActionsListener = object: AddUsersAdapter.OnUsersActionsListener{
        override fun onUserSelected(isSelected: Boolean, selectedUser: NewUser) {
            selectedUser.isSelected = isSelected
            if (isSelected){
                selectedUserSet.add(selectedUser)
                selectedUserAdapter?.onUserSelected(selectedUser)
                fragmentMangerUserOptionBinding.rvSelectedUsers.scrollToPosition(selectedUserSet.size - 1)
            }else{
                selectedUserSet.remove(selectedUser)
                selectedUserAdapter?.onUserRemoved(selectedUser)
            }
            showHideUsersSelectedLayout()
        }

        override fun openUserProfile(user: NewUser?) {
            user?.let {
                // Toggles selection instead of opening anything, routes the new state through
                // onUserSelected, and then has the adapter refresh that user's row.
                it.isSelected = !it.isSelected
                onUserSelected(it.isSelected, it)
                addUsersAdapter?.onUserSelectionChange(it)
            }
        }

    }

    private fun showHideUsersSelectedLayout(){
        // A non-empty set shows the strip and a plural count, for example the users_selected
        // quantity string for 3, and then the buttons the permissions allow; an empty set hides
        // both.
        if (selectedUserSet.size > 0){
            animateSelectionUi(View.VISIBLE)
            fragmentMangerUserOptionBinding.tvSelectedCount.text =
                activity?.resources?.getQuantityString(R.plurals.users_selected, selectedUserSet.size, selectedUserSet.size)
            updateBottomViewVisibility()
        }else{
            animateSelectionUi(View.GONE)
            hideBottomView()
        }
    }


    /**
     * Page 0 means a fresh load that replaces the list; any other page appends.
     */
    fun loadPage(page: Int, searchText : String = "") {
        isPaginating = page != 0
        Logger.d("searchText: $searchText")
        getUsers(page, searchText)
    }

    fun handleBackPress(){
        // An open search is cleared without submitting, collapsed, and the title restored;
        // otherwise the stack is popped only if this fragment's tag is found there.
        if (isSearchExpanded()){
            searchView?.setQuery("", false)
            searchView?.onActionViewCollapsed()
            updateTitle()
        }else{
            if (activity != null){
                if (activity?.supportFragmentManager?.findFragmentByTag(getFragmentTagName()) != null) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
    }

    private fun hideBottomView() {
        fragmentMangerUserOptionBinding.btnPositive.visibility = View.GONE
        fragmentMangerUserOptionBinding.btnNegative.visibility = View.GONE
        fragmentMangerUserOptionBinding.viewShadowBottom.visibility = View.GONE
        fragmentMangerUserOptionBinding.viewBg.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        // The cast throws if the menu item's action view is not the AppCompat SearchView.
        val searchView = menu.findItem(R.id.item_search).actionView as androidx.appcompat.widget.SearchView
        this.searchView = searchView
        searchView.queryHint = ""
        this.searchView?.apply {
            setOnQueryTextListener(object : DebounceQueryTextListener() {
                override fun search(query: String, submitted: Boolean) {
                    // The search callback is moved to the UI thread before it touches the scroll
                    // listener, the views and the keyboard.
                    runOnUIThread {
                        Logger.d("Search: $query")
                        // Resetting first makes the endless listener count pages from zero for the
                        // new query; otherwise it could request a late page for fresh results.
                        endlessScrollListener?.resetState()
                        loadPage(0, query)
                        if (submitted) {
                            GarriVikUtils.hideKeyboard(this@BaseManageUserOptionFragment.searchView)
                        }
                    }
                }
            })
        }

        // Expanding the search blanks the title with a single space and refreshes the selection
        // layout.
        this.searchView?.setOnSearchClickListener(View.OnClickListener {
            showHideUsersSelectedLayout()
            setTitle(" ")
        })

        this.searchView?.setOnCloseListener(SearchView.OnCloseListener {
            updateTitle()
            // Returning false lets the SearchView also run its default close behaviour after the
            // title is restored.
            false
        })
    }

    /**
     * An iconified SearchView is collapsed; a missing one also counts as collapsed.
     */
    private fun isSearchExpanded(): Boolean = !(searchView?.isIconified ?: true)

    override fun enableSearch(isEnable: Boolean) {
        runOnUIThread{
            setMenuVisibility(isEnable)
        }
    }

    override fun noUserFound() {
        runOnUIThread{
            // With no query the full empty state hides the top group and bottom bar; with a query
            // only the list hides and the selection strip stays usable.
            if (ObjectHelper.isEmpty(searchView?.query)){
                showNoMemberUI()
            }else{
                showNoMemberUiSearch()
            }
        }
    }

    private fun showNoMemberUI() {
        fragmentMangerUserOptionBinding.tvNoUser.apply {
            visibility = View.VISIBLE
            text = getString(R.string.no_users_found)
        }
        fragmentMangerUserOptionBinding.grpTopViews.visibility = View.GONE
        fragmentMangerUserOptionBinding.rvUser.visibility = View.GONE
        hideBottomView()
    }


    private fun showNoMemberUiSearch() {
        fragmentMangerUserOptionBinding.tvNoUser.apply {
            visibility = View.VISIBLE
            text = getString(R.string.no_users_found)
        }
        fragmentMangerUserOptionBinding.rvUser.visibility = View.GONE
        showHideUsersSelectedLayout()
    }

    override fun showErrorMessage(message: String) {
        runOnUIThread{
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            // The error toast is followed by leaving the screen through the activity's back
            // handling.
            activity?.onBackPressed()
        }
    }

    override fun showInfoMessage(message: String) {
        runOnUIThread{
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun hideProgress() {
        runOnUIThread{
            fragmentMangerUserOptionBinding.pbLoading.visibility = View.GONE
            fragmentMangerUserOptionBinding.pbPageLoader.visibility = View.GONE
        }
    }

    override fun showProgress() {
        // Pagination shows the small page loader; a first-page load shows the full loader only
        // when the list is empty, so refreshing existing rows shows no spinner.
        if (isPaginating){
            fragmentMangerUserOptionBinding.pbPageLoader.visibility = View.VISIBLE
        }else{
            if (addUsersAdapter?.hasUsers() == false) {
                fragmentMangerUserOptionBinding.pbLoading.visibility = View.VISIBLE
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    override fun onUserList(userList: ArrayList<NewUser>, query: String?) {
        val searchText = searchView?.query?.toString() ?: ""
        // Drops stale responses: if results for "an" arrive after the box already reads "ann", the
        // ObjectHelper.isSame check fails and the list is not touched.
        if (!ObjectHelper.isSame(query, searchText)){
            SCLogsManager.getSCLogger().logDebug("Not setting response, response does not match search query")
            return
        }
        runOnUIThread{
            fragmentMangerUserOptionBinding.rvUser.visibility = View.VISIBLE
            fragmentMangerUserOptionBinding.tvNoUser.visibility = View.GONE

            // Flags must be set before the adapter receives the list, so restored selections
            // render as checked.
            mapSelectedUsers(userList)

            if (isPaginating) {
                addUsersAdapter?.appendUsers(userList)
            } else {
                addUsersAdapter?.initUsers(userList)
            }
        }
    }

    fun showDialog(title: String, message: String, listener: DialogInterface.OnClickListener? = null){
        GarriVikUtils.hideKeyboard(fragmentMangerUserOptionBinding.btnNegative)
        val editLayout = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val titleView: SCTextView = editLayout.findViewById(R.id.tv_alert_title)
        val messageView: SCTextView = editLayout.findViewById(R.id.tv_alert_message)

        titleView.text = title
        messageView.text = message

        // With no listener, "yes" only stops the loading buttons and dismisses; the dialog cannot
        // be cancelled, so one of the two buttons must close it.
        val alertBuilder = AlertDialog.Builder(requireActivity())
        alertBuilder.setView(editLayout)
        if (listener == null){
            alertBuilder.setPositiveButton(R.string.yes, DialogInterface.OnClickListener { di, _ ->
                stopLoadingButton()
                di.dismiss()
            })
        }else{
            alertBuilder.setPositiveButton(R.string.yes, listener)
        }
        alertBuilder.setNegativeButton(R.string.no, DialogInterface.OnClickListener { di, _ ->
            stopLoadingButton()
            di.dismiss()
        })
        alertBuilder.setCancelable(false)
        val dialog = alertBuilder.create()
        dialog.show()

        // The dialog buttons are fetched after show, since AlertDialog creates them only then.
        ColoriseUtil.coloriseText(titleView, AppTheme.getInstance(titleView.context).darkTextColor)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(editLayout.context).primaryColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(editLayout.context).greyTextColor)
    }

    /**
     * Starting one button's spinner disables the other, so the two actions cannot run at once;
     * stopLoadingButton re-enables both.
     */
    override fun startLoadingPositiveButton(){
        fragmentMangerUserOptionBinding.btnPositive.onStartLoading()
        fragmentMangerUserOptionBinding.btnNegative.setButtonEnabled(false)
    }

    override fun startLoadingNegativeButton(){
        fragmentMangerUserOptionBinding.btnNegative.onStartLoading()
        fragmentMangerUserOptionBinding.btnPositive.setButtonEnabled(false)
    }

    override fun stopLoadingButton(){
        runOnUIThread{
            fragmentMangerUserOptionBinding.btnPositive.onStopLoading()
            fragmentMangerUserOptionBinding.btnNegative.onStopLoading()
            fragmentMangerUserOptionBinding.btnPositive.setButtonEnabled(true)
            fragmentMangerUserOptionBinding.btnNegative.setButtonEnabled(true)
        }
    }

    /**
     * The list built by mapTo is thrown away; the ids are gathered into userIds as a side effect,
     * in HashSet order rather than the order of selection.
     */
    override fun getSelectedUserIds(): ArrayList<String> {
        val userIds = ArrayList<String>()
        selectedUserSet.mapTo(ArrayList(selectedUserSet.size)){
            userIds.add(it._id)
        }
        return userIds
    }

    /**
     * Internal codes used only by updateBottomViewVisibility to pick a button layout; HIDE_ALL
     * hides the whole bottom bar.
     */
    companion object{
        const val HIDE_ALL = 0
        const val VIEW_ALL = 1
        const val VIEW_POSITIVE_ONLY = 2
        const val VIEW_NEGATIVE_ONLY = 3
    }

}

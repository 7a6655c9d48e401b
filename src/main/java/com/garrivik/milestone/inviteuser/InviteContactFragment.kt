/*
 * Shows the device address book as a selectable list for inviting users, keeping only phone or
 * email entries that the current spot's registration type allows and, when the spot lists email
 * domains, only emails in those domains. onViewCreated reads the arguments, builds the adapter in
 * setupViews, starts loadContacts on a background thread and then wires the Review button and
 * filter callback in setupListener; results reach the adapter through displayContactList on the UI
 * thread. Row clicks and the adapter's selection listener both change a user's isSelected flag and
 * then recompute the bottom button group through enableDisplayReviewBtn. The options-menu
 * SearchView filters the adapter and stores its text in searchText, so a recreated menu reopens
 * with the same query.
 */
package com.garrivik.milestone.inviteuser

import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.R
import com.garrivik.databinding.FragmentInviteContactBinding
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.extension.removePhoneFormatting
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread

/**
 * As the HandleBackPress handler, handleBack collapses an open search first and only leaves the
 * screen when no search is open.
 */
class InviteContactFragment : BaseFragment(), BackAndTitleOnly, HandleBackPress {

    /**
     * Read from the arguments and forwarded unchanged in the Review bundle.
     */
    private var fragmentStackTag: String? = null
    private var inviteContactAdapter: InviteContactAdapter? = null
    private var searchView: androidx.appcompat.widget.SearchView? = null
    /**
     * Created in setupListener and passed to every filter call; it is null before setupListener
     * runs and after onDestroyView, and the filter then runs with no callback.
     */
    private var filterListener: Filter.FilterListener? = null
    /**
     * Assigned in onCreateView, so it must not be touched before the view exists.
     */
    private lateinit var fragmentInviteContactBinding: FragmentInviteContactBinding
    /**
     * Last query from the SearchView, reapplied in onCreateOptionsMenu when the menu is rebuilt.
     */
    private var searchText: String? = null
    private var isNewUser = false

    companion object {
        /**
         * Argument keys read in onViewCreated and written again into the bundle sent to
         * InviteManualFragment.
         */
        const val IS_NEW_USER = "IS_NEW_USER"
        const val FRAGMENT_STACK_TAG = "fragment_stack_tag"
    }

    /**
     * Display the contact list after reading from address book
     *
     * @param contacts contacts read from the address book
     */
    private fun displayContactList(contacts: ArrayList<ManageUserModel>) {
        // Called from the background task in loadContacts, so view changes are posted to the UI
        // thread.
        runOnUIThread {
            fragmentInviteContactBinding.pbLoading.visibility = View.GONE
            // An empty result hides the list and the button group; the non-empty branch only hides
            // the message and leaves rvUsers as it was.
            if (ObjectHelper.isEmpty(contacts)) {
                fragmentInviteContactBinding.tvNoContacts.visibility = View.VISIBLE
                fragmentInviteContactBinding.grpBottomViews.visibility = View.GONE
                fragmentInviteContactBinding.rvUsers.visibility = View.GONE
            } else {
                fragmentInviteContactBinding.tvNoContacts.visibility = View.GONE
                // If onDestroyView has already cleared the adapter, the ?. calls skip the update.
                inviteContactAdapter?.initUserList(contacts)
                inviteContactAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Enable or Disable review button
     *
     * @param checkSearchExpanded hide the button while the search is expanded
     */
    private fun enableDisplayReviewBtn(checkSearchExpanded: Boolean = true) {
        // A missing adapter counts as zero selected.
        val hasSelected = (inviteContactAdapter?.getSelectedCount() ?: 0) > 0
        // Example: two users selected with the search open and checkSearchExpanded true gives
        // GONE; the close listener passes false so the group follows the selection alone.
        if ((checkSearchExpanded && isSearchExpanded()) || !hasSelected) {
            fragmentInviteContactBinding.grpBottomViews.visibility = View.GONE
        } else {
            fragmentInviteContactBinding.grpBottomViews.visibility = View.VISIBLE
        }
    }

    /**
     * A null searchView gives null != true, which is true, so before the menu exists the search
     * counts as expanded and the group stays hidden.
     */
    private fun isSearchExpanded() = searchView?.isIconified != true

    /**
     * Load all the contacts from address book
     */
    private fun loadContacts() {
        // Shown on the calling thread before the task starts; displayContactList hides it on both
        // the success and the failure path.
        fragmentInviteContactBinding.pbLoading.visibility = View.VISIBLE
        GarriVikBackgroundThread.runHeavyWeightTask {
            var cursor: Cursor? = null
            try {
                val domains = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo.domains
                val registration = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo.registration
                // "EMAIL_MOBILE" turns on both kinds; any other value turns on neither, so every
                // row is skipped and the empty state is shown.
                val isEmail = registration == "EMAIL" || registration == "EMAIL_MOBILE"
                val isMobile = registration == "MOBILE" || registration == "EMAIL_MOBILE"
                SCLogsManager.getSCLogger().logDebug("isEmail: $isEmail | isMobile: $isMobile")
                // Contactables returns one row per phone number or email address, so a contact
                // with two numbers yields two candidate rows.
                val projection = arrayOf(
                    ContactsContract.CommonDataKinds.Contactables.MIMETYPE,
                    ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Contactables.PHOTO_URI,
                    ContactsContract.CommonDataKinds.Contactables.DATA
                )
                // A detached fragment has no context, the cursor stays null and an empty list is
                // shown; the final order comes from users.sort() below, which depends on
                // ManageUserModel's ordering.
                cursor = context?.contentResolver?.query(ContactsContract.CommonDataKinds.Contactables.CONTENT_URI, projection, null, null, ContactsContract.Contacts.SORT_KEY_ALTERNATIVE)

                val users = ArrayList<ManageUserModel>()
                if (cursor != null) {
                    // Column indices are looked up once, outside the row loop.
                    val indexOfMimeType = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.MIMETYPE)
                    val indexOfDName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME)
                    val indexOfData = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DATA)
                    val indexOfPhotoUri = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.PHOTO_URI)
                    while (cursor.moveToNext()) {
                        val data = cursor.getString(indexOfData)
                        val mimeType = cursor.getString(indexOfMimeType)
                        val dName = cursor.getString(indexOfDName)
                        val photoUri = cursor.getString(indexOfPhotoUri)
                        val model = ManageUserModel()
                        model.imageUri = photoUri
                        // Phone rows are kept only when mobile registration is on; the number is
                        // stored after removePhoneFormatting.
                        if (isMobile && ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE == mimeType) {
                            model.mobile = data.removePhoneFormatting()
                            model.contactType = "TYPE_MOBILE"
                        } else if (isEmail && ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE == mimeType) {
                            if (!ObjectHelper.isEmpty(domains)) {
                                var validDomainFound = false
                                for (d in domains) {
                                    if (data.endsWith("@$d")) {
                                        model.username = data.substring(0, data.length - "@$d".length)
                                        model.selectedDomain = "@$d"
                                        model.email = data
                                        validDomainFound = true
                                    }
                                }
                                //in case no valid domain found, skip this contact
                                if (!validDomainFound) continue
                            } else {
                                // With no domains configured, any email address is accepted and no
                                // username or domain is split off.
                                model.email = data
                            }
                            model.contactType = "TYPE_EMAIL"
                        } else {
                            // Rows of other MIME types, or of a kind the registration does not
                            // allow, are dropped here.
                            SCLogsManager.getSCLogger().logDebug("Skipping contact: $mimeType | $registration")
                            continue
                        }

                        //Dont add if no name present
                        if (ObjectHelper.isEmpty(dName)) {
                            Logger.d("Skipping, no name available for this contact")
                            continue
                        }
                        model.name = dName
                        // Example: "Mary Ann Lee" gives firstName "Mary" and lastName "Ann Lee"; a
                        // single word fills only firstName.
                        val parts = dName.split(" ")
                        if (parts.size > 1) {
                            model.firstName = parts[0].trim()
                            model.lastName = dName.substring(parts[0].length).trim()
                        } else {
                            model.firstName = dName.trim()
                        }
                        // Duplicates, as judged by ManageUserModel.equals, are added only once.
                        if (users.indexOf(model) == -1) {
                            users.add(model)
                        }
                    }
                }
                // The cursor is closed here on success and in the catch block on failure.
                cursor?.close()
                users.sort()
                displayContactList(users)
            } catch (e: Exception) {
                cursor?.close()
                displayContactList(ArrayList())
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }
    }

    private fun setupListener() {
        fragmentInviteContactBinding.btnPositive.setOnClickListener {
            if (inviteContactAdapter == null) {
                Toast.makeText(activity, R.string.err_msg_no_contact_selected, Toast.LENGTH_SHORT).show()
            } else {
                // The country code is handed to the adapter along with the request for the
                // selected users.
                val countryCodeWithoutPlus = GarriVikUtils.getCountryCode(activity)
                val selected = inviteContactAdapter?.getAllSelectedUser(countryCodeWithoutPlus)
                if (selected == null || selected.isEmpty()) {
                    Toast.makeText(activity, R.string.err_msg_no_contact_selected, Toast.LENGTH_SHORT).show()
                } else {
                    // The selected users, the stack tag and the new-user flag travel together in
                    // one bundle to InviteManualFragment.
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("extra_user_list", selected)
                    bundle.putString(FRAGMENT_STACK_TAG, fragmentStackTag)
                    bundle.putBoolean(IS_NEW_USER, isNewUser)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, InviteManualFragment::class.java, bundle, true, false)
                }
            }
        }
        // The count argument is ignored; the adapter's itemCount after filtering decides between
        // the no-match message and the list.
        filterListener = Filter.FilterListener { count ->
            if ((inviteContactAdapter?.itemCount ?: 0) == 0) {
                fragmentInviteContactBinding.tvNoContacts.visibility = View.VISIBLE
                fragmentInviteContactBinding.tvNoContacts.setText(R.string.no_contact_matching_query)
                fragmentInviteContactBinding.grpBottomViews.visibility = View.GONE
                fragmentInviteContactBinding.rvUsers.visibility = View.GONE
            } else {
                fragmentInviteContactBinding.tvNoContacts.visibility = View.GONE
                enableDisplayReviewBtn()
                fragmentInviteContactBinding.rvUsers.visibility = View.VISIBLE
            }
        }
    }

    private fun setupViews() {
        // The negative button stays hidden even though its text is set below.
        fragmentInviteContactBinding.btnNegative.visibility = View.GONE
        // Runs before the adapter is created, so the count is zero and the group starts hidden.
        enableDisplayReviewBtn()
        fragmentInviteContactBinding.btnPositive.text = getString(R.string.review)
        fragmentInviteContactBinding.btnNegative.text = getString(R.string.cancel)
        inviteContactAdapter = InviteContactAdapter()
        fragmentInviteContactBinding.rvUsers.apply {
            layoutManager = LinearLayoutManager(activity)
            itemAnimator = DefaultItemAnimator()
            adapter = inviteContactAdapter
            // A row click flips the selection and notifies with the "CHECK_CHANGED" payload, so
            // the adapter can rebind that row partially instead of in full.
            addOnItemClickListener(object : OnItemClickListener {
                override fun onItemClicked(position: Int, view: View) {
                    inviteContactAdapter?.selectedUser(position)?.let { selectedUser ->
                        selectedUser.isSelected = !selectedUser.isSelected
                        enableDisplayReviewBtn()
                        inviteContactAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                    }
                }
            })
        }
        // The adapter reports an explicit value here rather than a toggle, and this path sends no
        // item notification.
        inviteContactAdapter?.selectionListener = object : InviteContactAdapter.OnSelectionListener {
            override fun selected(isSelected: Boolean, position: Int) {
                inviteContactAdapter?.selectedUser(position)?.let { user ->
                    user.isSelected = isSelected
                    enableDisplayReviewBtn()
                }
            }
        }
    }

    /**
     * Clearing the query with submit false still reaches onQueryTextChange, which refilters with
     * an empty query before the view collapses.
     */
    override fun handleBack() {
        if (isSearchExpanded()) {
            searchView?.setQuery("", false)
            searchView?.onActionViewCollapsed()
            enableDisplayReviewBtn()
            setTitle(getString(R.string.address_book))
            return
        }
        // Assumes the hosting activity is a BaseActivity; otherwise the cast throws.
        activity?.let { activity ->
            (activity as BaseActivity).finishCurrentFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called and the search item to appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.item_search)
        searchView = searchItem.actionView as androidx.appcompat.widget.SearchView
        // Opening the search hides the button group and blanks the title.
        searchView?.setOnSearchClickListener {
            enableDisplayReviewBtn()
            setTitle(" ")
        }
        searchView?.setOnCloseListener {
            enableDisplayReviewBtn(false)
            setTitle(getString(R.string.address_book))
            // Returning false lets the SearchView run its own collapse.
            return@setOnCloseListener false
        }
        // Restored before the query listener is attached, so this setQuery triggers no filter
        // callback.
        if (!ObjectHelper.isEmpty(searchText)) {
            searchView?.setQuery(searchText, false)
            searchView?.isIconified = false
        }
        searchView?.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchText = query
                inviteContactAdapter?.filter?.filter(query, filterListener)
                GarriVikUtils.hideKeyboard(searchView)
                // Returning false leaves the default submit handling in place after filtering and
                // hiding the keyboard.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                searchText = newText
                // Each text change refilters and updates searchText.
                inviteContactAdapter?.filter?.filter(newText, filterListener)
                return false
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentInviteContactBinding = FragmentInviteContactBinding.inflate(inflater, container, false)
        return fragmentInviteContactBinding.root
    }

    override fun onDestroyView() {
        // Adapter and filter listener are dropped with the view; searchView is kept but its
        // listeners are detached.
        inviteContactAdapter = null
        filterListener = null
        GarriVikUtils.hideKeyboard(searchView)
        searchView?.setOnQueryTextListener(null)
        searchView?.setOnSearchClickListener(null)
        searchView?.setOnCloseListener(null)
        fragmentInviteContactBinding.btnPositive.setOnClickListener(null)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Hiding collapses the search; showing again recomputes the button group and the action
        // bar, and the keyboard is hidden either way.
        if (hidden) {
            searchView?.isIconified = true
        } else {
            enableDisplayReviewBtn()
            setupActionBar()
        }
        GarriVikUtils.hideKeyboard(searchView)
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before the Review button can be pressed, so the bundle carries their
        // values.
        arguments?.let { args ->
            fragmentStackTag = args.getString(FRAGMENT_STACK_TAG, null)
            isNewUser = args.getBoolean(IS_NEW_USER, false)
        }
        setupActionBar()
        GenericSpotThemeImpl.getInstance(activity).inviteContactTheme(view)
        // The adapter must exist before loadContacts, because displayContactList writes the
        // results into it.
        setupViews()
        loadContacts()
        setupListener()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // The title is reset to the address-book title whenever the action bar is set up.
        setTitle(getString(R.string.address_book))
    }
}

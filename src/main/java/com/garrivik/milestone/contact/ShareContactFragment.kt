/*
 * Lists the device's phone and e-mail contacts, lets the user search and pick several, and on send
 * attaches each picked contact's vCard text and posts the set on the event bus before closing.
 * Contacts are read from the Contactables provider on a background thread, then displayContactList
 * hands them to ShareContactAdapter on the UI thread. Selection lives in three places kept in
 * step: mSelectedUsers, each model's isSelected flag and the horizontal SelectedContactAdapter
 * strip. After every change, showHideUsersSelectedLayout refreshes the count and the send button.
 * onViewCreated must build both adapters before loadContacts, because displayContactList writes
 * into shareContactAdapter.
 */
package com.garrivik.milestone.contact

import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.adapters.ProgressCardView
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.core.user.event.SendContactEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.extension.removePhoneFormatting
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.garrivik.milestone.views.custom.SCTextView

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.HashSet

/**
 * Acts as its own click listener for the send button and as the adapter's OnUsersActionsListener,
 * so row selection, progress and error callbacks from ShareContactAdapter land in this class.
 */
class ShareContactFragment : BaseFragment(), View.OnClickListener,
    ShareContactAdapter.OnUsersActionsListener,
    BackAndTitleOnly, HandleBackPress {

    private lateinit var mUsersView: RecyclerView
    private lateinit var mErrorTxtView: SCTextView
    private var shareContactAdapter: ShareContactAdapter? = null
    private lateinit var mBottomView: RelativeLayout
    private lateinit var mUserSelectedLayout: RelativeLayout
    private lateinit var mUserSelectedCount: SCTextView
    private lateinit var mUsersSelectedView: RecyclerView
    private lateinit var mSendButton: MaterialButton
    private var mUsersSelectedAdapter: SelectedContactAdapter? = null
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mLine: View
    private lateinit var mLoadingBar: ProgressCardView
    /**
     * Stays null until the first selection; null and empty both mean nothing is selected. Being a
     * fragment field, it outlives onDestroyView, so picks survive a view rebuild and are
     * re-applied in displayContactList. Whether a contact can appear twice depends on
     * ContactModel's equality.
     */
    private var mSelectedUsers: HashSet<ContactModel>? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    private var searchView: SearchView? = null
    private var filterListener: Filter.FilterListener? = null
    /**
     * Defaults to an empty string when the arguments lack TARGET_ID.
     */
    private var mTargetId: String = ""
    /**
     * Last query typed or submitted; kept across view rebuilds so onCreateOptionsMenu can put it
     * back into the new SearchView, and read by onNoNewUsersToAdd.
     */
    private var searchText: String = ""

    companion object {
        const val IS_FOR_SHARE = "IS_NEW_USER"
        /**
         * Argument key read in onCreate.
         */
        const val TARGET_ID = "groupId"
        /**
         * Sets no arguments, so an instance built here keeps mTargetId at its default.
         */
        fun newInstance(): ShareContactFragment {
            val fragment = ShareContactFragment()
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        arguments?.let {
            when {
                it.containsKey(TARGET_ID) -> {
                    // getString with a default returns "" when the key maps to null, so mTargetId
                    // is never null.
                    mTargetId = it.getString(TARGET_ID, "")
                }
            }

        }
        // Without this the fragment's onCreateOptionsMenu would not be called and no search item
        // would exist.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_share_contact, container, false)
    }

    /**
     * Drops the adapter and filter listener and detaches the SearchView and send-button listeners
     * so no callback reaches views that are being destroyed; later filter calls then become no-ops
     * through the safe calls.
     */
    override fun onDestroyView() {
        shareContactAdapter = null
        filterListener = null
        GarriVikUtils.hideKeyboard(searchView)
        searchView?.setOnQueryTextListener(null)
        searchView?.setOnSearchClickListener(null)
        searchView?.setOnCloseListener(null)
        mSendButton.setOnClickListener(null)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_add_group_member, menu)
        val searchItem = menu.findItem(R.id.item_search)
        // The menu item's action view must be a SearchView or this cast throws.
        searchView = searchItem.actionView as SearchView
        searchView?.queryHint = ""
        searchView?.setOnSearchClickListener {
            // A blank title makes room for the expanded search field.
            setTitle(" ")
            showHideUsersSelectedLayout()
        }
        searchView?.setOnCloseListener(
            object : SearchView.OnCloseListener {
                override fun onClose(): Boolean {
                    showHideUsersSelectedLayout()
                    setTitle(getString(R.string.share_contacts))
                    // Returning false lets SearchView run its default close behaviour of clearing
                    // and collapsing.
                    return false
                }
            })
        // Restores a query that existed before the menu was rebuilt; setting isIconified to false
        // expands the field so the text shows.
        if (!ObjectHelper.isEmpty(searchText)) {
            searchView?.setQuery(searchText, false)
            searchView?.isIconified = false
        }
        searchView?.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                // Submit filters like a keystroke but also hides the keyboard; Filter runs
                // asynchronously and calls filterListener on the UI thread when done.
                override fun onQueryTextSubmit(keyWord: String?): Boolean {
                    if (keyWord != null) {
                        searchText = keyWord
                        val filter = shareContactAdapter?.filter
                        filter?.filter(keyWord, filterListener)
                        GarriVikUtils.hideKeyboard(searchView)
                    }
                    return false
                }

                // Filters on every keystroke, so the list narrows as the user types.
                override fun onQueryTextChange(keyWord: String?): Boolean {
                    if (keyWord != null) {
                        searchText = keyWord
                        val filter = shareContactAdapter?.filter
                        filter?.filter(keyWord, filterListener)
                    }
                    return false
                }

            })

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When a hidden fragment is shown again, the title and selected strip are restored.
        if (!hidden) {
            setupActionBar()
            showHideUsersSelectedLayout()
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun handleBack() {
        checkForChangesAndDismiss()
    }

    override fun onUserSelected(isSelected: Boolean, selectedUser: ContactModel) {
        if (mSelectedUsers == null) {
            mSelectedUsers = HashSet()
        }
        selectedUser.isSelected = isSelected
        if (isSelected) {
            mSelectedUsers?.add(selectedUser)
            mUsersSelectedAdapter?.onUserSelected(selectedUser)
            mUsersSelectedView.scrollToPosition(mSelectedUsers!!.size - 1)
        } else {
            mSelectedUsers?.remove(selectedUser)
            mUsersSelectedAdapter?.onUserRemoved(selectedUser)

        }
        showHideUsersSelectedLayout()
    }

    /**
     * Both bars are changed on the UI thread, because callers may be on a background thread.
     */
    override fun hideProgress() {
        runOnUIThread(Runnable {
            mLoadingBar.visibility = View.GONE
            mProgressBar.visibility = View.GONE
        })

    }

    override fun showErrorMessage(message: String?) {
        runOnUIThread(Runnable {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        })
    }

    /**
     * Only the send button is handled; clicks from any other view are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_send_contact -> {
                sendContact()
            }
        }
    }


    override fun showErrorMessage(stringId: Int) {
        showErrorMessage(getString(stringId))
    }

    /**
     * Only the card-style loading bar is shown while contacts load; mProgressBar is made visible
     * only in sendContact.
     */
    override fun showProgress() {
        runOnUIThread(Runnable {
            mLoadingBar.visibility = View.VISIBLE
            mProgressBar.visibility = View.GONE
        })
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.share_contacts))
    }

    /**
     * Checks if any users are selected, if none then simply dismiss other wise show
     * alert dialog
     */
    private fun checkForChangesAndDismiss() {
        // The elvis applies before the comparison, so a null set counts as 0 and the fragment
        // closes without asking; with one or more picks the user must confirm the discard.
        if (mSelectedUsers?.count() ?: 0 > 0) {
            showConfirmationDialog()
        } else {
            runOnUIThread(Runnable {
                if (view != null) {
                    GarriVikUtils.hideKeyboard(view)
                }
                if (activity != null) {
                    (activity as BaseActivity).finishCurrentFragment()
                }

            })
        }
    }

    /**
     * Called from the background loader, so all view work is posted to the UI thread. Previous
     * picks are matched by mobile, with one comparison for each selected and listed pair, e.g. 2
     * picks against 500 rows is 1000 checks. Only the flag is copied onto the fresh models;
     * mSelectedUsers keeps its own instances.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun displayContactList(list: ArrayList<ContactModel>) {
        runOnUIThread(Runnable {
            hideProgress()
            mProgressBar.visibility = View.GONE
            if (ObjectHelper.isEmpty(list)) {
                onNoNewUsersToAdd()
            } else {
                mErrorTxtView.visibility = View.GONE
                if (mErrorTxtView.visibility == View.VISIBLE) {
                    mErrorTxtView.visibility = View.GONE
                }
                if (mUsersView.visibility != View.VISIBLE) {
                    mUsersView.visibility = View.VISIBLE
                }
                //Mark previously selected users as selected in the new list
                if (mSelectedUsers != null && mSelectedUsers!!.size > 0) {
                    mSelectedUsers?.forEach { selectedContact ->
                        list.forEach { contactList ->
                            if (ObjectHelper.isSame(
                                    selectedContact.mobile,
                                    contactList.mobile
                                )
                            ) {
                                contactList.isSelected = true
                            }
                        }
                    }
                }
                shareContactAdapter?.initUserList(list)
            }
        })
    }

    /**
     * The bottom container and the button are always toggled together.
     */
    private fun enableDisplaySendBtn(shouldShow: Boolean) {
        if (shouldShow) {
            mBottomView.visibility = View.VISIBLE
            mSendButton.visibility = View.VISIBLE
        } else {
            mBottomView.visibility = View.GONE
            mSendButton.visibility = View.GONE
        }
    }

    /**
     * MaterialButton extends TextView, so the same send button is found twice, once for its
     * background and once for its text colour.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setTheme() {
        val colorButtons = view?.findViewById<MaterialButton>(R.id.btn_send_contact)
        ColoriseUtil.coloriseViewBackground(
            colorButtons,
            AppTheme.getInstance(context).primaryColor
        )
        val btnSend = view?.findViewById<TextView>(R.id.btn_send_contact)
        ColoriseUtil.coloriseText(btnSend, AppTheme.getInstance(context).whiteTextColor)
        ColoriseUtil.coloriseText(
            mUserSelectedCount,
            AppTheme.getInstance(mUserSelectedCount.context).lightGreyTertiaryTextColor
        )
        ColoriseUtil.coloriseBackgroundView(
            mLine,
            AppTheme.getInstance(mLine.context).tertiaryLightColor
        )
        // indeterminateTintList exists only from API 21, hence the runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mProgressBar.indeterminateTintList = ColorStateList.valueOf(
                AppTheme.getInstance(
                    mProgressBar.context
                ).primaryColor
            )
        }
    }

    /**
     * Contactables returns one row per phone or e-mail entry, so a person with two numbers becomes
     * two models; upper() in the sort order makes the provider's ordering case-insensitive. Any
     * exception, such as a SecurityException when contacts permission is missing, closes the
     * cursor and shows an empty list, which leads to the no-contact message.
     */
    private fun loadContacts() {
        showProgress()
        GarriVikBackgroundThread.runHeavyWeightTask(
            Runnable {
                var cursor: Cursor? = null
                try {
                    val uri = ContactsContract.CommonDataKinds.Contactables.CONTENT_URI
                    // If the fragment has detached, context is null, the cursor stays null and an
                    // empty list is displayed.
                    cursor = context?.contentResolver?.query(
                        uri, null, null, null, "upper(" +
                                ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME + ") ASC"
                    )
                    val testContacts = ArrayList<ContactModel>()

                    if (cursor != null) {
                        val mimeTypeIdx =
                            cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
                        val displayNameIdx =
                            cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                        // Phone.NUMBER and Email.ADDRESS are both the DATA1 column, so this one
                        // index serves phone and e-mail rows alike.
                        val address =
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        val imageUri =
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)

                        while (cursor.moveToNext()) {
                            val phone = cursor.getString(address)
                            val mime = cursor.getString(mimeTypeIdx)
                            val name = cursor.getString(displayNameIdx)
                            val photoUri = cursor.getString(imageUri)
                            val lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY))

                            val contact = ContactModel()
                            contact.imageUri = (photoUri)
                            contact.lookupKey =(lookupKey)

                            // Only phone numbers and e-mail addresses are kept
                            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE == mime) {
                                // Phone rows fill mobile with formatting stripped, while e-mail
                                // rows store the same DATA1 value as email.
                                contact.mobile= phone.removePhoneFormatting()
                            } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE == mime) {
                                contact.email = phone
                            } else {
                                SCLogsManager.getSCLogger()
                                    .logDebug("Skipping contact: $mime | ")
                                continue
                            }
                            // Rows without a display name are dropped, so a number saved with no
                            // name never reaches the list.
                            if (ObjectHelper.isEmpty(name)) {
                                Logger.d("Skipping, no name available for this contact")
                                continue
                            }
                            contact.name = (name)
                            // Everything after the first word becomes the last name, e.g. "Ana
                            // Maria Lopez" gives "Ana" and "Maria Lopez"; a single word like
                            // "Cher" sets only firstName.
                            val list = name.split(" ")
                            if (list.size > 1) {
                                contact.firstName = (list[0].trim())
                                contact.lastName =(name.substring(list[0].length).trim())
                            } else {
                                contact.firstName = (name.trim())
                            }

                            // De-duplication relies on ContactModel's equals and costs a scan of
                            // the list per row.
                            if (!(testContacts.indexOf(contact) != -1)) {
                                testContacts.add(contact)
                            }
                        }
                    }
                    cursor?.close()
                    // sort() needs ContactModel to be Comparable; its ordering decides the final
                    // list order, not the provider's.
                    testContacts.sort()
                    displayContactList(testContacts)


                } catch (e: Exception) {
                    cursor?.close()
                    displayContactList(ArrayList<ContactModel>())
                    SCLogsManager.getSCLogger().logWarn(e)
                }

            })
    }

    /**
     * After each filter pass, an empty adapter shows the no-contact message, e.g. the query "zz"
     * matching nobody gives itemCount 0 and the message appears.
     */
    private fun setupListener() {
        filterListener = Filter.FilterListener {
            if (shareContactAdapter?.itemCount ?: 0 == 0) {
                mErrorTxtView.visibility = View.VISIBLE
                mErrorTxtView.setText(R.string.no_contact_found)
            } else {
                mErrorTxtView.visibility = View.GONE
            }
        }
    }

    /**
     * With no search text the options menu, and so the search item, is hidden; with a query it
     * stays visible so the user can change it. The message text is the same either way.
     */
    private fun onNoNewUsersToAdd() {
        mErrorTxtView.visibility = View.VISIBLE
        if (ObjectHelper.isEmpty(searchText)) {
            setMenuVisibility(false)
            mErrorTxtView.text = getString(R.string.no_contact_found)
        } else {
            setMenuVisibility(true)
            mErrorTxtView.text = getString(R.string.no_contact_found)
        }
    }

    @Throws(IOException::class)
    private fun readBytes(inputStream: InputStream): ByteArray {
        // this dynamically extends to take the bytes you read
        val byteBuffer = ByteArrayOutputStream()

        // this is storage overwritten on each iteration with bytes
        val buffer = ByteArray(1024)

        // we need to know how may bytes were read to write them to the byteBuffer
        var len: Int
        // also assigns the count before the comparison; a read returning 0 writes nothing and
        // loops again until -1.
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray()
    }

    /**
     * With a null or empty selection nothing happens. Otherwise each contact's vcf is filled from
     * the provider on the calling thread, with a null lookup key giving a null vcf. The same
     * HashSet instance is then posted in SendContactEvent and the fragment closes.
     */
    private fun sendContact() {
        if (mSelectedUsers != null && mSelectedUsers!!.size > 0) {
            mSelectedUsers!!.forEach { contact ->
                val lookUp = contact.lookupKey
                contact.vcf = (if ( lookUp != null ) getVCFStringByLookUpKey(lookUp) else null)

            }
            BusProvider.getInstance().post(SendContactEvent(mSelectedUsers!!))
            runOnUIThread(Runnable {
                if (view != null) {
                    GarriVikUtils.hideKeyboard(view)
                }
                if (activity != null) {
                    (activity as BaseActivity).finishCurrentFragment()
                }
            })
            mProgressBar.visibility = View.VISIBLE
        }

    }

    /**
     * Appends the lookup key to CONTENT_VCARD_URI and opens it read-only. it.readBytes() here
     * resolves to the Kotlin stdlib InputStream extension, not the private readBytes, and use
     * closes the stream before the descriptor is closed. The bytes are decoded as UTF-8.
     */
    private fun getVCFStringByLookUpKey(id: String): String {
        val uri =
            Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, id)
        val fd =
            context?.contentResolver?.openAssetFileDescriptor(uri, "r")

        val fis: FileInputStream? = fd?.createInputStream()
        val buf: ByteArray? = fis?.use { it.readBytes() }
        fd?.close()

        return String(buf!!, Charsets.UTF_8)
    }

    /**
     * The dialog is built from a custom layout and is not cancelable, so only Yes or No closes it.
     * Yes finishes the fragment and No just dismisses. The button colours are set after show()
     * because AlertDialog.getButton returns null before the dialog is shown.
     */
    private fun showConfirmationDialog() {
        val baseDialogView =
            LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val tvTitle = baseDialogView.findViewById<TextView>(R.id.tv_alert_title)
        val tvMessage = baseDialogView.findViewById<TextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.context).darkTextColor)
        tvTitle.text = getString(R.string.confirm)
        tvMessage.text = getString(R.string.text_group_member_discard)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(baseDialogView)
        builder.setPositiveButton(R.string.yes) { dialog, which ->
            dialog.dismiss()
            runOnUIThread(Runnable {
                if (view != null) {
                    GarriVikUtils.hideKeyboard(view)
                }
                if (activity != null) {
                    (activity as BaseActivity).finishCurrentFragment()
                }
            })
        }

        builder.setNegativeButton(
            R.string.no,
            { dialog, _ ->
                dialog.dismiss()
            })
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setTextColor(AppTheme.getInstance(baseDialogView.context).primaryColor)
        val nagativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        nagativeButton.setTextColor(AppTheme.getInstance(baseDialogView.context).greyTextColor)
    }

    /**
     * Views are bound first, then adapters, then the theme is applied. loadContacts starts the
     * asynchronous read only after shareContactAdapter exists, which its result needs. The
     * selected strip starts hidden until the first pick.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUsersView = view.findViewById(R.id.users_view)
        mUserSelectedLayout = view.findViewById(R.id.user_selected_layout)
        mUserSelectedCount = view.findViewById(R.id.selected_count_text)
        mBottomView = view.findViewById(R.id.view_bottom)
        mSendButton = view.findViewById(R.id.btn_send_contact)
        mUsersSelectedView = view.findViewById(R.id.selected_users_list)
        mLine = view.findViewById(R.id.line)
        mProgressBar = view.findViewById(R.id.progress_bar)
        mLoadingBar = view.findViewById(R.id.loading_bar)
        mErrorTxtView = view.findViewById(R.id.error_text)
        mSendButton.setOnClickListener(this)
        mUserSelectedLayout.visibility = View.GONE
        initUsersSelectedView()
        setTheme()
        loadContacts()
        scrollListener?.resetState()
        setupListener()
    }

    /**
     * Two lists share one selection: the horizontal strip shows picks and the vertical list shows
     * all contacts. Clicking a strip item unpicks it and asks the main adapter to redraw that
     * contact. Clicking a contact row toggles its flag, redraws the row with the "CHECK_CHANGED"
     * payload so only the check state rebinds, then syncs set and strip through onUserSelected.
     */
    private fun initUsersSelectedView() {
        mUsersSelectedView.isNestedScrollingEnabled = false
        mUsersView.isNestedScrollingEnabled = false
        var layoutManager = LinearLayoutManager(mUsersSelectedView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mUsersSelectedAdapter = SelectedContactAdapter()
        mUsersSelectedView.layoutManager = layoutManager
        mUsersSelectedView.adapter = mUsersSelectedAdapter
        mUsersSelectedView.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val user = mUsersSelectedAdapter?.selectedUser(position)
                user?.let {
                    it.isSelected = false
                    mSelectedUsers?.remove(it)
                    shareContactAdapter?.onUserSelectionChange(it)
                    mUsersSelectedAdapter?.onUserRemoved(user)
                    showHideUsersSelectedLayout()
                }
            }
        })
        layoutManager = LinearLayoutManager(mUsersView.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mUsersView.layoutManager = layoutManager
        shareContactAdapter = ShareContactAdapter()
        shareContactAdapter?.usersActionsListener = this
        mUsersView.adapter = shareContactAdapter
        mUsersView.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val user = shareContactAdapter?.selectedUser(position)
                user?.let {
                    if (it.isSelected) {
                        it.isSelected = false
                    } else {
                        it.isSelected = true
                    }
                    shareContactAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                    onUserSelected(it.isSelected,it)
                    showHideUsersSelectedLayout()
                }
            }
        })

    }

    /**
     * A null or emptied set hides the strip and send button. Otherwise a plural string fills the
     * count, e.g. size 1 picks the "one" form and size 3 the "other" form with 3. The send click
     * listener is attached again each time the button is shown.
     */
    private fun showHideUsersSelectedLayout() {
        if (mSelectedUsers == null) {
            mUserSelectedLayout.visibility = View.GONE
            enableDisplaySendBtn(false)
        } else if (mSelectedUsers!!.size > 0) {
            enableDisplaySendBtn(true)
            mUserSelectedLayout.visibility = View.VISIBLE
            mUserSelectedCount.text =
                activity?.resources?.getQuantityString(
                    R.plurals.users_selected, mSelectedUsers!!.size,
                    mSelectedUsers!!.size
                )
            mSendButton.setOnClickListener(this)

        } else {
            enableDisplaySendBtn(false)
            mUserSelectedLayout.visibility = View.GONE
        }
    }
}

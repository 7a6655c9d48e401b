/*
 * Collects the people to invite as rows in a RecyclerView adapter and hands them to an
 * InviteManualPresenter for checking and sending. selectedTypes keeps one contact type per adapter
 * row, at the same index, and setButtonLabel turns that list into the positive button's label and
 * tag. When the positive button is pressed, the fields are validated first. A mobile tag then
 * opens InviteMessageFragment with the list, while an email-only tag asks for confirmation and
 * calls presenter.sendInvitation. The back key and the negative button both go through
 * confirmExit, which asks for confirmation only when some row holds data.
 */
package com.garrivik.milestone.inviteuser

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.R
import com.garrivik.databinding.FragmentInviteManualBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Manually invite user by email or mobile number, from app.
 */
class InviteManualFragment : BaseFragment(), InviteManualPresenterContract.View, BackAndTitleOnly {

    /**
     * Assigned in onCreateView and read up to onDestroyView, so it must not be touched before the
     * view exists.
     */
    private lateinit var fragmentInviteManualBinding: FragmentInviteManualBinding
    /**
     * Presenter reference for manual invitation
     */
    private var presenter: InviteManualPresenter? = null
    /**
     * List of type selected for contact type "TYPE_EMAIL, TYPE_MOBILE"
     */
    private var selectedTypes: ArrayList<String> = ArrayList()
    /**
     * User details passed in through the fragment arguments
     */
    private var userListFromContact: ArrayList<ManageUserModel>? = null
    /**
     * Tag reference for newly added fragment
     */
    private var fragmentStackTag: String? = null
    /**
     * Adapter reference for loading manual invitation field up dynamically.
     */
    private var inviteManualAdapter: InviteManualAdapter? = null

    /**
     * Read from the arguments and passed on unchanged in the bundles for InviteMessageFragment and
     * InviteStatusFragment.
     */
    private var isNewUser: Boolean = false

    /**
     * Alert to confirm the exit, when some fields have data
     */
    fun confirmExit() {
        //check if any of the fields have data
        val manageUserModels = getInvitationList()
        //Check if the list is empty
        var allFieldEmpty = ObjectHelper.isEmpty(manageUserModels)
        // Rows that exist but are all blank count as no data, so the user can leave without the
        // dialog.
        if (!allFieldEmpty) {
            //Now Check if all the values inside the objects are empty then also treat the same was as if objects are not present
            allFieldEmpty = true
            for (manageUserModel in manageUserModels) {
                allFieldEmpty = allFieldEmpty && manageUserModel.isEmpty()
            }
        }
        //If no fields are present then don't bother asking if exit or not
        if (allFieldEmpty) {
            // Nothing would be lost, so the back stack is popped at once.
            activity?.supportFragmentManager?.popBackStack()
            return
        }
        //Hide keyboard
        GarriVikUtils.hideKeyboard(fragmentInviteManualBinding.btnNegative)
        // Inflated with a null root because the AlertDialog becomes the view's parent through
        // setView.
        val v = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val tvTitleDialog = v.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvMessageDialog = v.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvTitleDialog, AppTheme.getInstance(tvTitleDialog.context).darkTextColor)
        tvTitleDialog.text = getString(R.string.confirm)
        tvMessageDialog.text = getString(R.string.msg_user_invitation_changes_lost)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(v)
                .setPositiveButton(R.string.yes) { dialog, _ ->
                    dialog.dismiss()
                    //Leave this screen if it is in the fragment manager
                    if (activity != null) {
                        // The screen is popped only if a fragment with this class's simple name as
                        // its tag is found; otherwise the dialog just closes and the screen stays.
                        val inviteMemberFragment = activity?.supportFragmentManager?.findFragmentByTag(InviteManualFragment::class.java.simpleName)
                        if (inviteMemberFragment != null)
                            activity?.supportFragmentManager?.popBackStack()
                    }
                }
                .setNegativeButton(R.string.no, ExitDialogDismissListener)
                .setCancelable(false)
        val alert = builder.create()
        // getButton is called only after show, because an AlertDialog creates its buttons while it
        // is being shown.
        alert.show()
        //Get the positive button from the alert dialog
        val positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
        //Colorise the positive button
        positiveButton.setTextColor(AppTheme.getInstance(v.context).primaryColor)
        //Get the negative button
        val negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE)
        //Colorise the negative button
        negativeButton.setTextColor(AppTheme.getInstance(v.context).greyTextColor)
    }

    /**
     * Display confirmation dialog box before sending by Email/SMS invitation
     */
    private fun confirmInvitation(userCount: Int) {
        //Hide keyboard
        GarriVikUtils.hideKeyboard(fragmentInviteManualBinding.btnNegative)
        val v = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val tvTitleDialog = v.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvMessageDialog = v.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvTitleDialog, AppTheme.getInstance(tvTitleDialog.context).darkTextColor)
        tvTitleDialog.text = getString(R.string.confirm)
        // userCount both picks the plural form and fills the number into the text, so 1 and 3
        // users get different wording.
        tvMessageDialog.text = resources.getQuantityString(R.plurals.msg_user_invitation_confirmation, userCount, userCount)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(v)
                .setPositiveButton(R.string.yes) { dialog, _ ->
                    presenter?.sendInvitation()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.no, InviteDialogDismissListener)
                .setCancelable(false)
        val alert = builder.create()
        alert.show()
        //Get the positive button from the alert dialog
        val positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
        //Colorise the positive button
        positiveButton.setTextColor(AppTheme.getInstance(v.context).primaryColor)
        //Get the negative button
        val negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE)
        //Colorise the negative button
        negativeButton.setTextColor(AppTheme.getInstance(v.context).greyTextColor)
    }

    /**
     * The toast is posted through runOnUIThread, so this callback can be called from any thread.
     */
    override fun emptyUserList() {
        runOnUIThread {
            Toast.makeText(activity, "Please fill all the details", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The current spot id from the shared cache is what the presenter receives as the channel id.
     */
    override fun getChannelId(): String {
        return SpotHomeUtilsMemoryCache.getInstance().currentSpotId
    }

    override fun getInvitationList(): ArrayList<ManageUserModel> {
        // Gives an empty list while the adapter is still null, that is before initViews has run.
        return inviteManualAdapter?.getAll() ?: ArrayList()
    }

    /**
     * Owner of the current spot, read from the same cache as getChannelId.
     */
    override fun getOwnerId(): String {
        return SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo.owner
    }

    override fun getUserId(): String {
        return SpotHomeUtilsMemoryCache.getInstance().userId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sets resize mode on the activity's window, not on the fragment, so the list resizes when
        // the keyboard appears.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        fragmentInviteManualBinding = FragmentInviteManualBinding.inflate(inflater, container, false)
        return fragmentInviteManualBinding.root
    }

    override fun onDestroyView() {
        // Runs first so the presenter lets go of this view before the listeners and adapter are
        // cleared.
        presenter?.detachView()
        removeListener()
        // Takes the adapter off the RecyclerView; a new adapter is built in initViews each time
        // the view is created again.
        fragmentInviteManualBinding.rvManualInvite.adapter = null
        // Called before super.onDestroyView while btnNegative still exists, because it is needed
        // to hide the keyboard.
        GarriVikUtils.hideKeyboard(fragmentInviteManualBinding.btnNegative)
        super.onDestroyView()
    }

    override fun onFragmentBackPressed(): Boolean {
        confirmExit()
        // Always consumes the back press; any leaving happens inside confirmExit.
        return true
    }

    override fun onInviteFailure(msg: String) {
        runOnUIThread {
            // The msg argument is not shown; every failure gives the same fixed string.
            Toast.makeText(activity, R.string.user_invited_failure, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onInviteSuccess(invitesList: ArrayList<NewUser>, invitedCount: Int) {
        runOnUIThread {
            //Redirect to status screen
            val bundle = Bundle()
            // The presenter's result list and count go to InviteStatusFragment, which is added and
            // not a replacement.
            bundle.putParcelableArrayList("BUNDLE_INVITE_USERS_STATUS_LIST", invitesList)
            bundle.putInt("BUNDLE_INVITE_USERS_STATUS_COUNT", invitedCount)
            bundle.putBoolean(IS_NEW_USER, isNewUser)
            bundle.putString(FRAGMENT_STACK_TAG, fragmentStackTag)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
                    InviteStatusFragment::class.java, bundle, true, false)
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments, the user list, stack tag and isNewUser keep their defaults.
        arguments?.let {
            userListFromContact = it.getParcelableArrayList(EXTRA_USER_LIST)
            fragmentStackTag = it.getString(FRAGMENT_STACK_TAG)
            isNewUser = it.getBoolean(IS_NEW_USER, false)
        }

        // Cleared so that building the view again does not append types to entries already there.
        selectedTypes.clear()
        if (ObjectHelper.isNotEmpty(userListFromContact)) {
            // One type per prefilled model, in order, matching the rows that setInitialFields
            // creates below.
            for (model in userListFromContact!!) {
                selectedTypes.add(model.contactType)
            }
        }
        setupActionBar()
        initPresenter()
        setupListener()
        GenericSpotThemeImpl.getInstance(activity).inviteManualTheme(view)
        // Must run before setInitialFields, because the adapter is created inside initViews.
        initViews()
        userListFromContact?.let {
            if (!ObjectHelper.isEmpty(it))
                inviteManualAdapter?.setInitialFields(it)
        }

    }

    private fun initViews() {
        //Get the country code from the current location
        val countryCode = GarriVikUtils.getCountryCode(activity)
        inviteManualAdapter = InviteManualAdapter(countryCode)
        // default contact type is picked from the spot's registration type
        val contactType: String = when (SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo.registration) {
            "EMAIL" -> "TYPE_EMAIL"
            "MOBILE" -> "TYPE_MOBILE"
            "EMAIL_MOBILE" -> "TYPE_MOBILE"
            else -> "TYPE_EMAIL"
        }

        // Adds the single default type only when no users were passed in.
        if (ObjectHelper.isEmpty(userListFromContact))
            selectedTypes.add(contactType)
        // setButtonLabel replaces this tag right away based on selectedTypes. For example, with
        // MOBILE registration but only email users prefilled, the tag ends up as TYPE_EMAIL.
        fragmentInviteManualBinding.btnPositive.tag = contactType
        //Set button label
        setButtonLabel()
        fragmentInviteManualBinding.rvManualInvite.adapter = inviteManualAdapter
        fragmentInviteManualBinding.rvManualInvite.layoutManager = LinearLayoutManager(activity)
        fragmentInviteManualBinding.rvManualInvite.itemAnimator = DefaultItemAnimator()
        inviteManualAdapter?.setItemClickListener(object : InviteManualAdapter.OnItemClickListener {
            override fun onAddClick() {
                // Each added row starts with the registration-derived contactType from initViews,
                // and its entry is added here before the adapter adds the field.
                selectedTypes.add(contactType)
                inviteManualAdapter?.addField()
                setButtonLabel()
            }

            override fun onContactTypeSelect(position: Int, contactType: String) {
                // The parameter hides the outer contactType, and position must be a valid index in
                // selectedTypes, which is true as long as the two lists stay aligned.
                selectedTypes[position] = contactType
                setButtonLabel()
            }

            override fun onRemoveClick(position: Int) {
                // Removed at the same index as the adapter row so that later positions still
                // match.
                selectedTypes.removeAt(position)
                inviteManualAdapter?.removeField(position)
                setButtonLabel()
            }
        })
        // Domains are passed to the adapter only when the spot has a non-null, non-empty list.
        SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo.domains?.let {
            if (ObjectHelper.isNotEmpty(it))
                inviteManualAdapter?.setDomain(it)
        }
    }

    private fun initPresenter() {
        // Reuses the presenter when the view is created again, but attaches it every time because
        // onDestroyView detaches it.
        presenter = presenter ?: InviteManualPresenter(UserService.getInstance())
        presenter?.attachView(this)
    }

    private fun removeListener() {
        // Clears the negative button listener and the adapter callback set in setupListener and
        // initViews.
        fragmentInviteManualBinding.btnNegative.setOnClickListener(null)
        inviteManualAdapter?.setItemClickListener(null)
    }

    /**
     * Validate the type's selected to set the correct button label
     */
    private fun setButtonLabel() {
        // A single TYPE_MOBILE entry switches to the mobile path. For example, [EMAIL, MOBILE,
        // EMAIL] gives "next" with the TYPE_MOBILE tag, while an empty list keeps the email label.
        var allTypesAreEmail = true
        for (string in selectedTypes) {
            if (string == "TYPE_MOBILE") {
                allTypesAreEmail = false
            }
        }
        if (allTypesAreEmail) {
            fragmentInviteManualBinding.btnPositive.text = getString(R.string.send_invitation)
            fragmentInviteManualBinding.btnPositive.tag = "TYPE_EMAIL"
        } else {
            fragmentInviteManualBinding.btnPositive.text = getString(R.string.next)
            fragmentInviteManualBinding.btnPositive.tag = "TYPE_MOBILE"
        }
    }

    private fun setupListener() {
        // Both buttons get a fixed 14dip text size, whatever the layout says.
        fragmentInviteManualBinding.btnNegative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        fragmentInviteManualBinding.btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        fragmentInviteManualBinding.btnNegative.setOnClickListener { confirmExit() }

        fragmentInviteManualBinding.btnPositive.setOnClickListener {
            // Read at click time so it holds the current contents of the rows.
            val undecodedList = getInvitationList()

            presenter?.let { presenter ->
                if (presenter.validateFields(undecodedList)) {
                    // The tag is always a String here, set by setButtonLabel; mobile goes to
                    // InviteMessageFragment rather than sending directly.
                    if (ObjectHelper.isSame("TYPE_MOBILE", fragmentInviteManualBinding.btnPositive.tag as String)) {
                        val bundle = Bundle()
                        bundle.putParcelableArrayList(EXTRA_USER_LIST, undecodedList)
                        bundle.putBoolean(IS_NEW_USER, isNewUser)
                        bundle.putString(FRAGMENT_STACK_TAG, fragmentStackTag)
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
                                InviteMessageFragment::class.java, bundle, true, false)
                    } else {
                        //Ask for confirmation
                        confirmInvitation(undecodedList.size)
                    }
                }
            }

        }

    }

    override fun setupActionBar() {
        super.setupActionBar()
        // Called both from onViewCreated and from onResume, so the title is set again when the
        // screen comes back.
        setTitle(getString(R.string.invite_users))
    }

    override fun showErrorAt(position: Int) {
        runOnUIThread {
            // The error is shown on the adapter row at the given position, on the UI thread.
            inviteManualAdapter?.displayError(position)
        }
    }

    override fun showErrorEmptyField(position: Int, fieldType: String) {
        runOnUIThread {
            // Differs from showErrorInvalidField only in the message passed to the adapter.
            inviteManualAdapter?.updateErrorMessage(position, fieldType, getString(R.string.err_msg_mandatory_field))
        }
    }

    override fun showErrorInvalidField(position: Int, fieldType: String) {
        runOnUIThread {
            // Uses the generic invalid string for the given row and field type.
            inviteManualAdapter?.updateErrorMessage(position, fieldType, getString(R.string.invalid))
        }
    }

    /**
     * These keys are read from this fragment's arguments and written into the bundles it sends to
     * the next fragments.
     */
    companion object {
        /**
         * Argument key for the list of users to invite
         */
        const val EXTRA_USER_LIST = "extra_user_list"
        /**
         * Key for the isNewUser flag in both the incoming and the outgoing bundles.
         */
        const val IS_NEW_USER = "IS_NEW_USER"
        /**
         * Tag name of the fragment in the stack
         */
        const val FRAGMENT_STACK_TAG = "fragment_stack_tag"
    }

}

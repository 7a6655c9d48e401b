/*
 * Lets the user review and edit the message sent with invitations to a list of users passed in the
 * fragment arguments, then confirm and send it. onViewCreated reads the arguments, attaches an
 * InviteMessagePresenter and asks it for the stored invite message, which comes back through
 * onMessageReceived or onMessageReceiveFailure. A text watcher rebuilds the preview from the
 * custom and default text as the user types. The send button opens a confirmation dialog whose Yes
 * calls presenter.sendInvitation; the presenter reads the users, messages and ids back through the
 * View getters, and success opens InviteStatusFragment. Every presenter callback does its view
 * work inside runOnUIThread.
 */
package com.garrivik.milestone.inviteuser

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.garrivik.R
import com.garrivik.databinding.FragmentInviteMessageBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.models.AdminInviteMessage
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.listener.SCTextWatcher
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.SCTextView

class InviteMessageFragment : BaseFragment(), InviteMessagePresenterContract.View, BackAndTitleOnly {

    /**
     * Set in onCreateView; every view access below goes through it, and since it is lateinit,
     * reading it before then throws.
     */
    private lateinit var fragmentInviteMessageBinding: FragmentInviteMessageBinding

    /**
     * Stays null if the "extra_user_list" argument is absent; getInvitationList then hands the
     * presenter an empty list.
     */
    private var userListToInvite: ArrayList<ManageUserModel>? = null
    private var presenter: InviteMessagePresenter? = null
    /**
     * Filled only by onMessageReceived; until then the preview has no default part.
     */
    private var defaultMessage: String = ""
    /**
     * Used only to choose and build the preview text; the presenter reads the field itself through
     * getCustomInviteMessage.
     */
    private var customMessage: String = ""
    /**
     * Neither value is used here; both are forwarded unchanged to InviteStatusFragment on success.
     */
    private var fragmentStackTag: String? = null
    private var isNewUser: Boolean = false

    /******************* Lifecycle methods override region ****************/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window resizes for the soft keyboard instead of being panned.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE)
        fragmentInviteMessageBinding = FragmentInviteMessageBinding.inflate(inflater, container, false)
        return fragmentInviteMessageBinding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing keys leave the list and tag null and isNewUser false.
        arguments?.apply {
            userListToInvite = this.getParcelableArrayList("extra_user_list")
            fragmentStackTag = this.getString("fragment_stack_tag")
            isNewUser = this.getBoolean("IS_NEW_USER", false)
        }
        Logger.d("user list: $userListToInvite")
        setupActionBar()
        // Must run before getInviteMessage below, because the safe call would otherwise skip the
        // request.
        initPresenter()
        setListener()
        GenericSpotThemeImpl.getInstance(activity).inviteMessageTheme(view)
        presenter?.getInviteMessage()
    }

    override fun onResume() {
        super.onResume()
        // Resets the title on every resume, not only on first creation.
        setupActionBar()
    }

    override fun onPause() {
        // Hides the keyboard before the fragment pauses so it does not stay open over the next
        // screen.
        GarriVikUtils.hideKeyboard(fragmentInviteMessageBinding.tietCustomMessage)
        super.onPause()
    }

    override fun onDestroyView() {
        removeListener()
        // The presenter stays in the field after detaching, so a recreated view reattaches the
        // same instance through initPresenter.
        presenter?.detachView()
        super.onDestroyView()
    }

    /***************** Initialization methods *********************/

    override fun setupActionBar() {
        super.setupActionBar()
        //set fresh title every time the fragment comes visible
        setTitle(getString(R.string.invitation_message))
    }

    private fun initPresenter() {
        // The null check reuses the existing presenter when the view is recreated.
        if (presenter == null)
            presenter = InviteMessagePresenter(UserService.getInstance())
        presenter?.attachView(this)
    }

    private fun removeListener() {
        fragmentInviteMessageBinding.btnSendInvitation.setOnClickListener(null)
        fragmentInviteMessageBinding.tietCustomMessage.removeTextChangedListener(textWatcher)
    }

    private fun setListener() {
        fragmentInviteMessageBinding.apply {
            btnSendInvitation.setOnClickListener {
                // The count selects the plural form; for example, 3 users gives the plural message
                // filled with 3.
                confirmInvitation(ObjectHelper.getSize(userListToInvite))
            }
            tietCustomMessage.addTextChangedListener(textWatcher)
        }
    }

    /**
     * A property initialised at construction, so it is already set when setListener registers it
     * even though it is declared later.
     */
    private var textWatcher: SCTextWatcher = object : SCTextWatcher() {
        override fun textChanged(s: String?, t: String?) {
            // A null new text counts as empty, which shows the default message alone.
            customMessage = t?.trim() ?: ""
            fragmentInviteMessageBinding.tvDefaultMsg.apply {
                //Get the preview of the default message after appending custom message
                text = if (ObjectHelper.isEmpty(customMessage)) defaultMessage else getString(R.string.invite_message_preview, customMessage, defaultMessage)
            }
        }
    }

    /******************* Core methods region **********************/

    private fun confirmInvitation(userInvitationCount: Int) {
        GarriVikUtils.hideKeyboard(fragmentInviteMessageBinding.tietCustomMessage)
        val inflater = LayoutInflater.from(activity)
        // Inflated with no parent; setView attaches it to the dialog.
        val dialogView = inflater.inflate(R.layout.layout_dialog, null, false)
        val tvTitle: SCTextView = dialogView.findViewById(R.id.tv_alert_title)
        val tvMessage: SCTextView = dialogView.findViewById(R.id.tv_alert_message)

        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.context).darkTextColor)
        tvTitle.text = getString(R.string.confirm)
        tvMessage.text = resources.getQuantityString(R.plurals.msg_user_invitation_confirmation, userInvitationCount, userInvitationCount)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogView)
        builder.setPositiveButton(R.string.yes) { dialog, _ ->
            // The presenter switches the loading state on through loadingButtonState when it sends,
            // and reports a send that its checks stop through emptyUserList.
            presenter?.sendInvitation()
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.no, DismissOnClickListener)
        // Not cancelable, so only Yes or No closes the dialog.
        builder.setCancelable(false)
        // show() comes first because getButton returns null until the dialog has been shown.
        val dialog = builder.show()
        var button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        button.setTextColor(AppTheme.getInstance(dialogView.context).primaryColor)
        button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        button.setTextColor(AppTheme.getInstance(dialogView.context).greyTextColor)
    }

    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    private object DismissOnClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /******************* InviteMessagePresenterContract.View override region ****************/

    override fun getInvitationList(): ArrayList<ManageUserModel> {
        // Returns an empty list rather than null.
        return userListToInvite ?: ArrayList()
    }

    override fun getDefaultInviteMessage(): String {
        return defaultMessage
    }

    override fun getCustomInviteMessage(): String {
        // Reads the field at call time, so it reflects the latest edits whether or not the watcher
        // has run.
        return ObjectHelper.getText(fragmentInviteMessageBinding.tietCustomMessage)
    }

    override fun getOwnerId(): String {
        // These ids come from the in-memory cache of the current spot, not from the fragment
        // arguments.
        return SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo.owner
    }

    override fun getChannelId(): String {
        return SpotHomeUtilsMemoryCache.getInstance().currentSpotId
    }

    override fun getUserId(): String? {
        return SpotHomeUtilsMemoryCache.getInstance().userId
    }

    override fun onMessageReceived(adminMessage: AdminInviteMessage) {
        runOnUIThread {
            // A null from the server becomes an empty default, so later previews treat it as
            // missing.
            defaultMessage = adminMessage.defaultUserInviteMessage ?: ""
            customMessage = adminMessage.customUserInviteMessage ?: ""
            fragmentInviteMessageBinding.tvDefaultMsg.text = adminMessage.defaultUserInviteMessage
            // Setting the text fires the text watcher, and because defaultMessage was assigned
            // first, the preview shows both parts.
            fragmentInviteMessageBinding.tietCustomMessage.setText(customMessage)
        }
    }

    override fun onMessageReceiveFailure(message: String) {
        runOnUIThread {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            // Hides the preview area when the message could not be loaded.
            fragmentInviteMessageBinding.tvDefaultMsg.visibility = View.GONE
        }
    }

    override fun emptyUserList() {
        runOnUIThread {
            Toast.makeText(activity, "Unable to get user list to invite", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onInviteSuccess(invitesList: ArrayList<NewUser>, userInvitationCount: Int) {
        runOnUIThread {
            val fragmentArgument = Bundle()
            // These keys carry the send result and the original flag and tag to
            // InviteStatusFragment.
            fragmentArgument.putParcelableArrayList("BUNDLE_INVITE_USERS_STATUS_LIST", invitesList)
            fragmentArgument.putInt("BUNDLE_INVITE_USERS_STATUS_COUNT", userInvitationCount)
            fragmentArgument.putBoolean("IS_NEW_USER", isNewUser)
            fragmentArgument.putString("fragment_stack_tag", fragmentStackTag)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, InviteStatusFragment::class.java, fragmentArgument, true, false)
        }
    }

    override fun onInviteFailure(msg: String) {
        runOnUIThread {
            Toast.makeText(activity, R.string.user_invited_failure, Toast.LENGTH_SHORT).show()
        }
    }

    override fun hideProgress() {
        runOnUIThread {
            // Hides the progress view that showProgress makes visible.
            fragmentInviteMessageBinding.progress.visibility = View.GONE
        }
    }

    override fun loadingButtonState(state: Boolean) {
        runOnUIThread {
            if (state) {
                // Called with true when sending starts and false when it stops; each value maps to
                // the matching loading call on the button.
                fragmentInviteMessageBinding.btnSendInvitation.onStartLoading()
            } else {
                fragmentInviteMessageBinding.btnSendInvitation.onStopLoading()
            }
        }
    }

    override fun showProgress() {
        runOnUIThread {
            fragmentInviteMessageBinding.progress.visibility = View.VISIBLE
        }
    }

}

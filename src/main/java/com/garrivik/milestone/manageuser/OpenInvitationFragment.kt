/*
 * Lists the spot's open invitations and lets an admin revoke the selected ones. Paging, selection
 * and the action buttons come from BaseManageUserOptionFragment, and this class fills in the
 * revoke-specific labels, permission and click behaviour. An OpenInvitationPresenter loads each
 * page and performs the revoke, then answers through onRevokeSuccess or onRevokeFailure. The
 * presenter must be attached in onViewCreated before page zero is requested, and it is detached
 * when the view is destroyed.
 */
package com.garrivik.milestone.manageuser

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.garrivik.R
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.manageuser.interfaces.OpenInvitationPresenterContract
import com.garrivik.milestone.manageuser.presenter.OpenInvitationPresenter
import com.garrivik.milestone.views.custom.LoadingButton

/**
 * A [Fragment] implementation to display the Open Invitations for the spot and do revoke invitation
 * operation on users
 */
class OpenInvitationFragment : BaseManageUserOptionFragment(),
    OpenInvitationPresenterContract.View {

    /**
     * Created once and kept across view recreation; later calls to initPresenter only attach it to
     * the new view.
     */
    private var presenter: OpenInvitationPresenter? = null

    /**
     * Initialize the presenter
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = OpenInvitationPresenter(UserService.getInstance())
        }
        presenter?.attachView(this)
    }

    override fun getFragmentTagName(): String {
        return OpenInvitationFragment::class.java.simpleName
    }

    /**
     * To load the specific page of users
     *
     * @param page       zero based page number
     * @param searchText text to filter the users by
     */
    override fun getUsers(page: Int, searchText: String) {
        // Requests are silently dropped while the presenter is null, which is why onViewCreated
        // initialises it before loadPage.
        presenter?.getUsers(page, searchText)
    }

    override fun hasPermissionPositiveButton(): Boolean {
        // Gives true only if the cached admin detail, its consolidated permissions and the
        // invitation entry all exist and discard is true; any null along the way means false.
        return SpotHomeUtilsMemoryCache.getInstance()
            .spotAdminDetail?.consolidatedPermissions?.users?.invitation?.discard == true
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onNegativeButtonClick() {}

    override fun onPositiveButtonClick() {
        // Loading starts when the button is tapped, but revokeInvitation runs only after the user
        // confirms in the dialog.
        fragmentMangerUserOptionBinding.btnPositive.onStartLoading()
        val title = getString(R.string.title_dialog_confirm_revoke_invitation)
        val message = getString(R.string.msg_dialog_confirm_revoke_invitation)
        showDialog(title, message, DialogInterface.OnClickListener { dialog, _ ->
            presenter?.revokeInvitation()
            dialog.dismiss()
        })
    }

    override fun onRevokeFailure(message: String) {
        showInfoMessage(message)
    }

    override fun onRevokeSuccess() {
        // Runs on the UI thread because the presenter may call back from elsewhere; the revoked
        // rows leave the list first, then the selection resets.
        runOnUIThread {
            showInfoMessage(getString(R.string.msg_success_revoke_invitation))
            removeSelectedUsers()
            clearSelection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: attaching the presenter first lets loadPage(0) reach it for the first
        // page.
        initPresenter()
        loadPage(0)
    }

    override fun setupNegativeButtonUi(btnNegative: LoadingButton) {
        // Only the revoke action is offered; the negative button is hidden and its permission
        // check always returns false.
        btnNegative.visibility = View.GONE
    }

    override fun setupPositiveButtonUi(btnPositive: LoadingButton) {
        btnPositive.setButtonText(getString(R.string.revoke_invitation))
    }

    override fun updateTitle() {
        setTitle(getString(R.string.open_invitations))
    }

    override fun hasPermissionNegativeButton(): Boolean {
        return false
    }
}

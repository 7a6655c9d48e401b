/*
 * Shows the spot's blocked users and lets an admin unblock the selected ones. Paging, selection
 * and the button bar come from BaseManageUserOptionFragment; this class supplies the labels,
 * permission checks and click handling as overrides. Page loads and the unblock request go through
 * a BlockedUserPresenter, which reports back through onUnblockSuccess or onUnblockFailure. The
 * presenter is attached in onViewCreated before the first page is requested and detached in
 * onDestroyView.
 */
package com.garrivik.milestone.manageuser

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.garrivik.R
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.manageuser.interfaces.BlockedUserPresenterContract
import com.garrivik.milestone.manageuser.presenter.BlockedUserPresenter
import com.garrivik.milestone.views.custom.LoadingButton

/**
 * A [Fragment] implementation to display the blocked user list and do unblock operation on users
 */
class BlockedUserFragment : BaseManageUserOptionFragment(), BlockedUserPresenterContract.View {

    /**
     * Survives view recreation, because initPresenter reuses an existing instance and only
     * re-attaches it.
     */
    private var presenter: BlockedUserPresenter? = null

    /**
     * Initialize the presenter
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = BlockedUserPresenter(UserService.getInstance())
        }
        presenter?.attachView(this)
    }

    override fun getFragmentTagName(): String {
        return BlockedUserFragment::class.java.simpleName
    }

    /**
     * To load the specific page of users
     *
     * @param page       zero based page number
     * @param searchText text to filter the users by
     */
    override fun getUsers(page: Int, searchText: String) {
        // Does nothing while the presenter is null, so initPresenter has to run before any page is
        // loaded.
        presenter?.getUsers(page, searchText)
    }

    override fun hasPermissionPositiveButton(): Boolean {
        // True only when every link of the cached admin permission chain is present and unblock is
        // true; a missing admin detail or permission set gives false.
        return SpotHomeUtilsMemoryCache.getInstance()
            .spotAdminDetail?.consolidatedPermissions?.users?.blockedUsers?.unblock == true
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onNegativeButtonClick() {
        // ignore action
    }

    override fun onPositiveButtonClick() {
        // The button shows loading before the confirmation appears, and the unblock request is
        // sent only from the dialog's confirm listener.
        fragmentMangerUserOptionBinding.btnPositive.onStartLoading()
        val title = getString(R.string.title_dialog_confirm_unblock)
        val message = getString(R.string.msg_dialog_confirm_unblock)
        showDialog(title, message, DialogInterface.OnClickListener { dialog, _ ->
                presenter?.unblockUser()
                dialog.dismiss()
        })
    }

    override fun onUnblockFailure(message: String) {
        showInfoMessage(message)
    }

    override fun onUnblockSuccess() {
        // Posted to the UI thread so the presenter can report success from any thread; the
        // selected rows are removed from the list before the selection is cleared.
        runOnUIThread {
            showInfoMessage(
                getString(
                    R.string.msg_success_unblock,
                    SpotHomeUtilsMemoryCache.getInstance().currentSpotName
                )
            )
            removeSelectedUsers()
            clearSelection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached first so that loadPage(0), which requests the first page,
        // finds it in place.
        initPresenter()
        loadPage(0)
    }

    override fun setupNegativeButtonUi(btnNegative: LoadingButton) {
        // The negative button is hidden and hasPermissionNegativeButton returns false, so
        // onNegativeButtonClick has no work to do.
        btnNegative.visibility = View.GONE
    }

    override fun setupPositiveButtonUi(btnPositive: LoadingButton) {
        btnPositive.setButtonText(getString(R.string.unblock))
    }

    override fun updateTitle() {
        setTitle(getString(R.string.blocked_users))
    }

    override fun hasPermissionNegativeButton(): Boolean {
        return false
    }


}

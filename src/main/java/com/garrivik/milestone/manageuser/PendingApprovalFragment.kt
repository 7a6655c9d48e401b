/*
 * A user-management screen for pending admin approval requests that lets the admin approve or
 * reject the selected users. It builds on BaseManageUserOptionFragment, filling in the title, the
 * two action buttons and their permission checks, and sends page loads and approve or reject calls
 * to a PendingApprovalPresenter. The presenter reports back through the onApproveX, onRejectX and
 * hideProgress callbacks. It is attached in onViewCreated and detached in onDestroyView.
 */
package com.garrivik.milestone.manageuser

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.garrivik.R
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.manageuser.interfaces.PendingApprovalPresenterContract
import com.garrivik.milestone.manageuser.presenter.PendingApprovalPresenter
import com.garrivik.milestone.views.custom.LoadingButton

class PendingApprovalFragment: BaseManageUserOptionFragment(), PendingApprovalPresenterContract.View {

    /**
     * Created only once per fragment instance, so a recreated view reattaches to the same
     * presenter rather than building a new one.
     */
    private var presenter: PendingApprovalPresenter? = null

    override fun getFragmentTagName(): String {
        return PendingApprovalFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        // Asks for page 0 only after initPresenter, because getUsers sends requests through
        // presenter and does nothing while presenter is null.
        loadPage(0)
    }

    private fun initPresenter() {
        if (null == presenter) {
            presenter = PendingApprovalPresenter(UserService.getInstance())
        }
        presenter?.attachView(this)
    }

    override fun updateTitle() {
        setTitle(getString(R.string.pending_approval))
    }

    override fun setupNegativeButtonUi(btnNegative: LoadingButton) {
        // Uses the confirm-dialog title string as the button label, so the button and its dialog
        // show the same wording.
        val title = getString(R.string.title_dialog_confirm_reject)
        btnNegative.setButtonText(title)
    }

    override fun setupPositiveButtonUi(btnPositive: LoadingButton) {
        val title = getString(R.string.title_dialog_confirm_approve)
        btnPositive.setButtonText(title)
    }

    override fun hasPermissionNegativeButton(): Boolean {
        // Any null link in the cached permission chain, such as no spotAdminDetail loaded yet,
        // gives false, so no reject permission is granted by default.
        return SpotHomeUtilsMemoryCache.getInstance().spotAdminDetail?.consolidatedPermissions?.users?.pendingAdminDetail?.reject
            ?: false
    }

    override fun hasPermissionPositiveButton(): Boolean {
        return SpotHomeUtilsMemoryCache.getInstance().spotAdminDetail?.consolidatedPermissions?.users?.pendingAdminDetail?.approve
            ?: false
    }

    override fun onNegativeButtonClick() {
        // The button enters its loading state before the dialog opens, and the reject request is
        // sent only from the dialog's confirm listener.
        fragmentMangerUserOptionBinding.btnNegative.onStartLoading()
        val title = getString(R.string.title_dialog_confirm_reject)
        val message = getString(R.string.msg_dialog_confirm_reject)
        showDialog(title, message, DialogInterface.OnClickListener { dialog, which ->
            presenter?.rejectRequest()
            dialog.dismiss()
        })
    }

    override fun onPositiveButtonClick() {
        fragmentMangerUserOptionBinding.btnPositive.onStartLoading()
        val title = getString(R.string.title_dialog_confirm_approve)
        val message = getString(R.string.msg_dialog_confirm_approve)
        showDialog(title, message, DialogInterface.OnClickListener { dialog, which ->
            presenter?.approveRequest()
            dialog.dismiss()
        })
    }

    override fun getUsers(page: Int, searchText: String) {
        presenter?.getUsers(page, searchText)
    }

    override fun onRejectSuccess() {
        // Runs on the UI thread because this touches views and the presenter may call back from
        // another thread.
        runOnUIThread {
            showInfoMessage(getString(R.string.msg_success_reject, SpotHomeUtilsMemoryCache.getInstance().currentSpotName))
            // Rows are removed before clearSelection is called, so the current selection can still
            // mark which rows to remove.
            removeSelectedUsers()
            clearSelection()
        }
    }

    override fun onRejectFailure(message: String) {
        showInfoMessage(message)
    }

    override fun onApproveSuccess() {
        runOnUIThread {
            showInfoMessage(getString(R.string.msg_success_approve, SpotHomeUtilsMemoryCache.getInstance().currentSpotName))
            removeSelectedUsers()
            clearSelection()
        }
    }

    override fun onApproveFailure(message: String) {
        showInfoMessage(message)
    }

    override fun hideProgress() {
        runOnUIThread {
            // Hides both the full-screen loader and the paging loader, since one callback ends
            // either kind of load.
            fragmentMangerUserOptionBinding.pbLoading.visibility = View.GONE
            fragmentMangerUserOptionBinding.pbPageLoader.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Detaches before super.onDestroyView so the presenter stops calling back into this view
        // while its bindings are torn down.
        presenter?.detachView()
        super.onDestroyView()
    }
}

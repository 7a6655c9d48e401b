/*
 * A read-only user list of pending verifications that has no approve or reject actions. It reuses
 * BaseManageUserOptionFragment, hides both buttons, and reports no permission for either, and a
 * PendingVerificationPresenter loads the pages. When the cached admin permissions allow getting
 * codes, tapping a row opens VerificationCodeBottomSheetFragment for that user's id.
 */
package com.garrivik.milestone.manageuser

import android.os.Bundle
import android.view.View
import com.garrivik.R
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.extension.OnItemClickListener
import com.garrivik.milestone.extension.addOnItemClickListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.manageuser.interfaces.PendingVerificationPresenterContract
import com.garrivik.milestone.manageuser.presenter.PendingVerificationPresenter
import com.garrivik.milestone.views.custom.LoadingButton

class PendingVerificationFragment: BaseManageUserOptionFragment(), PendingVerificationPresenterContract.View {
    /**
     * Kept across view recreation, since initPresenter only builds a new one when this is null.
     */
    private var presenter: PendingVerificationPresenter? = null

    override fun getFragmentTagName(): String {
        return PendingVerificationFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        loadPage(0)
        // The click listener is added after the first page is requested, and only for admins who
        // pass the getCode check.
        setupRecyclerListener()
    }

    private fun initPresenter() {
        if (null == presenter) {
            presenter = PendingVerificationPresenter(UserService.getInstance())
        }
        presenter?.attachView(this)
    }

    override fun updateTitle() {
        setTitle(getString(R.string.pending_verification))
    }

    override fun setupNegativeButtonUi(btnNegative: LoadingButton) {
        // Both buttons are always hidden, and both permission checks return false, so the empty
        // click handlers below have no visible button to trigger them.
        btnNegative.visibility = View.GONE
    }

    override fun setupPositiveButtonUi(btnPositive: LoadingButton) {
        btnPositive.visibility = View.GONE
    }

    override fun hasPermissionNegativeButton(): Boolean {
        return false
    }

    override fun hasPermissionPositiveButton(): Boolean {
        return false
    }

    override fun onNegativeButtonClick() {
    }

    override fun onPositiveButtonClick() {
    }

    override fun getUsers(page: Int, searchText: String) {
        presenter?.getUsers(page, searchText)
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    // Tapping a user opens the verification code sheet, only for admins allowed to get codes
    private fun setupRecyclerListener() {
        // Comparing with != true treats a null anywhere in the permission chain the same as false,
        // so no listener is added.
        if (SpotHomeUtilsMemoryCache.getInstance().spotAdminDetail?.consolidatedPermissions?.users?.pendingVerification?.getCode != true) {
            return
        }
        fragmentMangerUserOptionBinding.rvUser.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val fragment = VerificationCodeBottomSheetFragment()
                // If addUsersAdapter is null, user is null and a null id is put into the bundle.
                val user = addUsersAdapter?.selectedUser(position)
                // The sheet reads the user id under this key, so the key must match there.
                val bundle = Bundle().apply { putString("extra_user_id", user?._id) }
                fragment.arguments = bundle
                // The sheet is shown only while the fragment is attached to an activity, and
                // otherwise the tap does nothing.
                activity?.supportFragmentManager?.let {
                    fragment.show(it, fragment.tag)
                }
            }
        })
    }
}

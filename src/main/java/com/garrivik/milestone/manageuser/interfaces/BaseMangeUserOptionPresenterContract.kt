package com.garrivik.milestone.manageuser.interfaces

import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.models.NewUser

/**
 * What every manage-user option list (blocked users, open invitations, pending approval and
 * verification) offers its presenter.
 */
interface BaseMangeUserOptionPresenterContract {

    interface View : BaseView {

        val spotId: String

        val userId: String

        fun enableSearch(isEnable: Boolean)

        fun getSelectedUserIds(): ArrayList<String>

        fun noUserFound()

        fun onUserList(userList: ArrayList<NewUser>, query: String?)

        fun startLoadingNegativeButton()

        fun startLoadingPositiveButton()

        fun stopLoadingButton()
    }
}

package com.garrivik.milestone.inviteuser

import android.content.DialogInterface

/**
 * Listener to handle on negative dismiss of invitation of users
 */
internal object InviteDialogDismissListener : DialogInterface.OnClickListener {
    /**
     * Dismisses only; no invitation is sent and fields are kept.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

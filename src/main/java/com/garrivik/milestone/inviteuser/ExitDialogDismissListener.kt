package com.garrivik.milestone.inviteuser

import android.content.DialogInterface

/**
 * Listener to dismiss the exit confirmation dialog on negative click
 */
internal object ExitDialogDismissListener : DialogInterface.OnClickListener {
    /**
     * Dismisses only; entered fields and the screen stay as they were.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

package com.garrivik.milestone.fragments

import android.content.DialogInterface

/**
 * Click listener that dismisses the dialog.
 */
internal object DismissDialogClickListener : DialogInterface.OnClickListener {
    /**
     * On click of option, dialog will be dismissed.
     *
     * @param dialog [DialogInterface]
     * @param which integer for option selection
     */
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

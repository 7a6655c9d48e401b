/*
 * Shared click listener that only dismisses the dialog it belongs to.
 */
package com.garrivik.milestone.home.groups.fragments

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

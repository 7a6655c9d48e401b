/*
 * A shared, stateless listener that dismisses whichever dialog's button was pressed.
 */
package com.garrivik.milestone.complete.profile

import android.content.DialogInterface

internal object DismissDialogClickListener :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}

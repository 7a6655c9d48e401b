/*
 * Dialog button handler that only dismisses the dialog it fires on; its single stateless instance
 * can serve any dialog.
 */
package com.garrivik.milestone.managedevice;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

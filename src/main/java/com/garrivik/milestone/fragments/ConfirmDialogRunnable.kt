/*
 * Builds and shows a non-cancelable confirmation dialog for one of eight collaboration switches on
 * ContentCollaborationFragment. The switch is picked by index 0 to 7, and disable chooses between
 * the disable and enable wording. run inflates the dialog layout, sets the title, stores the
 * created dialog in the fragment's alertDialog, and colours its buttons after showing it. The
 * positive listener dismisses the dialog and asks the fragment to refresh its button UI. The
 * negative listener flips the switch at the same index before dismissing, and both listeners read
 * index and fragment through their parent reference.
 */
package com.garrivik.milestone.fragments

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import com.garrivik.R
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Shows a confirmation dialog for enabling or disabling a collaboration setting;
 * cancelling reverts the matching switch.
 */
class ConfirmDialogRunnable(private val fragment: ContentCollaborationFragment, private val index: Int, private val disable: Boolean) : Runnable {
    /**
     * This method touches views and shows a dialog, so it has to be run on the UI thread.
     */
    override fun run() {
        val view: View = LayoutInflater.from(fragment.activity).inflate(R.layout.layout_dialog, null, false)
        val tvTitle: SCTextView = view.findViewById<View>(R.id.tv_alert_title) as SCTextView
        tvTitle.visibility = View.VISIBLE
        val appTheme: AppTheme = AppTheme.getInstance(tvTitle.getContext())
        ColoriseUtil.coloriseText(tvTitle, appTheme.getDarkTextColor())
        // Maps index to a pair of title strings; for example, index 3 with disable true shows
        // disable_like_in_feed. An index outside 0 to 7 leaves the title as the layout inflated
        // it, and the same index picks the switch the negative listener flips.
        when (index) {
            0 -> if (disable) {
                tvTitle.setText(R.string.disable_chat)
            } else {
                tvTitle.setText(R.string.enable_chat)
            }
            1 -> if (disable) {
                tvTitle.setText(R.string.disable_post_in_activity)
            } else {
                tvTitle.setText(R.string.enable_post_in_activity)
            }
            2 -> if (disable) {
                tvTitle.setText(R.string.disable_post_in_feed)
            } else {
                tvTitle.setText(R.string.enable_post_in_feed)
            }
            3 -> if (disable) {
                tvTitle.setText(R.string.disable_like_in_feed)
            } else {
                tvTitle.setText(R.string.enable_like_in_feed)
            }
            4 -> if (disable) {
                tvTitle.setText(R.string.disable_like_in_group)
            } else {
                tvTitle.setText(R.string.enable_like_in_group)
            }
            5 -> if (disable) {
                tvTitle.setText(R.string.disable_like_on_admin_feed)
            } else {
                tvTitle.setText(R.string.enable_like_on_admin_feed)
            }
            6 -> if (disable) {
                tvTitle.setText(R.string.disable_like_on_admin_group)
            } else {
                tvTitle.setText(R.string.enable_like_on_admin_group)
            }
            7 -> if (disable) {
                tvTitle.setText(R.string.disable_download)
            } else {
                tvTitle.setText(R.string.enable_download)
            }
        }
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(fragment.requireActivity())
        dialogBuilder.setView(view)
        dialogBuilder.setPositiveButton(R.string.continue_btn, PositiveClickListener(this))
        dialogBuilder.setNegativeButton(R.string.cancel_btn, ToggleSwitchClickListener(this))
        // Back presses and outside taps can't close the dialog, so the user has to answer with one
        // of the two buttons. Otherwise a switch could stay changed without being confirmed or
        // reverted.
        dialogBuilder.setCancelable(false)
        fragment.alertDialog = dialogBuilder.create()
        // AlertDialog creates its buttons only when shown, so getButton can return them only after
        // show; that is why the colouring comes after this call.
        if (fragment.alertDialog != null) fragment.alertDialog!!.show()
        if (fragment.alertDialog != null) {
            val butPstive: Button? = fragment.alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
            if (butPstive != null) {
                val instance: AppTheme = AppTheme.getInstance(view.getContext())
                butPstive.setTextColor(instance.primaryColor)
            }
        }
        if (fragment.alertDialog != null) {
            val butNegative: Button? = fragment.alertDialog!!.getButton(DialogInterface.BUTTON_NEGATIVE)
            if (butNegative != null) {
                val instance: AppTheme = AppTheme.getInstance(view.getContext())
                butNegative.setTextColor(instance.greyTextColor)
            }
        }
    }

    /**
     * Confirms the change: the switch keeps its new state, and the fragment updates its dependent
     * UI through enableDisableBtnUI.
     */
    internal class PositiveClickListener(private val parent: ConfirmDialogRunnable) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, i: Int) {
            dialog.dismiss()
            parent.fragment.enableDisableBtnUI()
        }
    }

    internal class ToggleSwitchClickListener(private val parent: ConfirmDialogRunnable) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            val fragment: ContentCollaborationFragment = parent.fragment
            // Inverts whatever the switch shows now, so it undoes the user's tap only if the
            // switch already holds the new value when the dialog opens. An index outside 0 to 7
            // changes nothing but still dismisses the dialog.
            when (parent.index) {
                0 -> fragment.switchUsersCanChatWithPeers.setChecked(!fragment.switchUsersCanChatWithPeers.isChecked())
                1 -> fragment.switchActivityFeedForPost.setChecked(!fragment.switchActivityFeedForPost.isChecked())
                2 -> fragment.switchFeedStyleGroupsForPost.setChecked(!fragment.switchFeedStyleGroupsForPost.isChecked())
                3 -> fragment.switchActivityFeedForLIke.setChecked(!fragment.switchActivityFeedForLIke.isChecked())
                4 -> fragment.switchFeedStyleGroupsForLIke.setChecked(!fragment.switchFeedStyleGroupsForLIke.isChecked())
                5 -> fragment.switchActivityFeedForLIkeOnAdmin.setChecked(!fragment.switchActivityFeedForLIkeOnAdmin.isChecked())
                6 -> fragment.switchFeedStyleGroupsForLIkeOnAdmin.setChecked(!fragment.switchFeedStyleGroupsForLIkeOnAdmin.isChecked())
                7 -> fragment.switchAllowDownload.setChecked(!fragment.switchAllowDownload.isChecked())
            }
            dialog.dismiss()
        }
    }

}

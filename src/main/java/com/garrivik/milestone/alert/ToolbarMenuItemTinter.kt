/*
 * Colors one toolbar menu item's text with the theme's dark text color, by scanning a posted
 * ActionMenuView's children for an item view with the matching id.
 */
package com.garrivik.milestone.alert

import android.view.View

import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar

import com.garrivik.milestone.theme.AppTheme

/**
* Sets the text color of the toolbar menu item with the given id
**/
internal class ToolbarMenuItemTinter(
    private val view: View,

    private val toolbar: Toolbar, private val menuItemId: Int
) :
    Runnable {
    override fun run() {
        // The cast throws unless the view is an ActionMenuView, which styleMenuButton checks
        // before posting.
        val actionMenuView: ActionMenuView = view as ActionMenuView
        val childCount = actionMenuView.childCount
        for (i in 0..childCount) {
            val innerView = actionMenuView.getChildAt(i)
            // Only ActionMenuItemView children are compared, so null and other views are skipped.
            if (innerView is ActionMenuItemView) {
                if (menuItemId == innerView.id) {
                    innerView.setTextColor(
                        AppTheme.getInstance(toolbar.context)
                            .darkTextColor
                    )
                }
            }
        }
    }
}

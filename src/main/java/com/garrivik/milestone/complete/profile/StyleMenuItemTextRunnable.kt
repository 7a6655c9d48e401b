/*
 * Is posted to an ActionMenuView so it runs after the item views exist, then gives the item whose
 * view id matches menuItemId the theme's white text colour.
 */
package com.garrivik.milestone.complete.profile

import android.view.View
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import com.garrivik.milestone.theme.AppTheme

/**
 * Colours the text of the menu item with the given id inside an ActionMenuView
 */
internal class StyleMenuItemTextRunnable(
    private val menuView: View,
    private val toolbar: Toolbar,
    private val menuItemId: Int
) :
    Runnable {
    override fun run() {
        val toolbarSize = (menuView as ActionMenuView).childCount
        // The index equal to childCount returns null, which the nullable type and the
        // ActionMenuItemView check both skip.
        for (j in 0..toolbarSize) {
            val gChild: View? = menuView.getChildAt(j)
            if (gChild is ActionMenuItemView) {
                if (menuItemId == gChild.id) {
                    gChild.setTextColor(AppTheme.getInstance(toolbar.context).whiteTextColor)
                }
            }
        }
    }
}

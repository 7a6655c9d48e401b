/*
 * Turns clicks on the select-all action view into a call to the menu item's action.
 */
package com.garrivik.milestone.home.groups.fragments

import android.view.Menu
import android.view.View

import com.garrivik.R

internal class SelectAllClickListener(val menu: Menu) : View.OnClickListener {

    override fun onClick(view: View?) {
        menu.performIdentifierAction(R.id.select_all, 0)
    }
}

/*
 * Extends Material's ChipGroup so that, while setListener's hierarchy listener is installed, each
 * chip added or removed makes the shared LayoutWrapContentUpdater singleton re-wrap the parent
 * layout. removeListener clears that singleton and detaches the listener.
 */
package com.garrivik.milestone.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.google.android.material.chip.ChipGroup
import com.garrivik.milestone.utils.LayoutWrapContentUpdater

class SCChipGroup : ChipGroup {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * The cast needs the group to be attached inside a ViewGroup, so this only works after the
     * view is added to the hierarchy.
     */
    private fun wrapAgain() {
        LayoutWrapContentUpdater.getInstance().wrapContentAgain(parent as ViewGroup)
    }

    fun removeListener() {
        LayoutWrapContentUpdater.clearInstance()
        setOnHierarchyChangeListener(null)
    }

    fun setListener() {
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                wrapAgain()
            }

            override fun onChildViewRemoved(parent: View, child: View) {
                wrapAgain()
            }
        })
    }
}

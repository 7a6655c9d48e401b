/*
 * A subclass of GenericSpotTheme whose two overrides only forward to the superclass, shared
 * through the same lazily built single instance as GenericHybridSpotTheme.
 */
package com.garrivik.milestone.theme

import android.content.Context
import android.view.View
import com.garrivik.milestone.AppHolder
import java.lang.ref.WeakReference

class GenericSpotThemeImpl(context: Context) : GenericSpotTheme(context) {
    private val mCtx: Context = WeakReference(context.applicationContext).get()!!

    override fun headerMicroAppBg(view: View, color: Int) {
        super.headerMicroAppBg(view, color)
    }

    override fun microAppsContainerTheme(view1: View, view2: View) {
        super.microAppsContainerTheme(view1, view2)
    }

    companion object {
        private var sMGenericSpotTheme: GenericSpotThemeImpl? = null

        fun clear() {
            if (sMGenericSpotTheme != null) {
                sMGenericSpotTheme = null
            }
        }

        /**
         * The argument matters only on the first call or after clear. A null argument falls back
         * to AppHolder.getContext(), and if both are null, !! throws.
         */
        @JvmStatic
        fun getInstance(context: Context?): GenericSpotThemeImpl {
            var innerContext = context
            if (innerContext == null) {
                innerContext = AppHolder.getContext()
            }
            if (sMGenericSpotTheme == null) {
                sMGenericSpotTheme = GenericSpotThemeImpl(innerContext!!)
            }
            return sMGenericSpotTheme!!
        }
    }
}

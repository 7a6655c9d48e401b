/*
 * Opens the given URI with a plain ACTION_VIEW intent started from the passed activity, as the
 * fallback handed to the custom tab helper.
 */
package com.garrivik.milestone.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.garrivik.milestone.chromecustomtab.CustomTabActivityHelper

    internal object UriViewFallback : CustomTabActivityHelper.CustomTabFallback {
        override fun openUri(activity: Activity, uri: Uri?) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

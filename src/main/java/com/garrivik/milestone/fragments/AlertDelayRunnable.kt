/*
 * When run, schedules LaunchAlertPoster on the main looper, 50 milliseconds later, through a new
 * Handler.
 */
package com.garrivik.milestone.fragments

import android.os.Handler
import android.os.Looper

internal object AlertDelayRunnable : Runnable {
    override fun run() {
        Handler(Looper.getMainLooper()).postDelayed(
            LaunchAlertPoster,
            50L
        )
    }
}

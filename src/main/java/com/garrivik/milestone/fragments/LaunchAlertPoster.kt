/*
 * Each run posts one new LaunchAlertEvent on the shared bus, on whatever thread calls run.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.socketio.LaunchAlertEvent

internal object LaunchAlertPoster : Runnable {
    override fun run() {
        BusProvider.getInstance().post(LaunchAlertEvent())
    }
}

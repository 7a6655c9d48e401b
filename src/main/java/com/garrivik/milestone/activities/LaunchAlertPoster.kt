/*
 * Posts a new LaunchAlertEvent on the shared bus each time it runs, so it can be scheduled on a
 * handler.
 */
package com.garrivik.milestone.activities

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.socketio.LaunchAlertEvent

     internal object LaunchAlertPoster : Runnable {
        override fun run() {
            BusProvider.getInstance().post(LaunchAlertEvent())
        }
    }

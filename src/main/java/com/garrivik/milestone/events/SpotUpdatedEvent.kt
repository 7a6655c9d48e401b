/*
 * Holds a changeable update type and an optional message; the type is TYPE_PERMISSION_UPDATED (2)
 * when omitted.
 */
package com.garrivik.milestone.events

data class SpotUpdatedEvent(var updateType: Int = TYPE_PERMISSION_UPDATED,
                            var message: String? = null
                            ) {
    /**
     * These three distinct integer codes are the values that updateType can take.
     */
    companion object {
        const val TYPE_PREFERENCES_UPDATED = 1
        const val TYPE_PERMISSION_UPDATED = 2
        const val TYPE_ACTIONS_ENABLED = 3
    }
}

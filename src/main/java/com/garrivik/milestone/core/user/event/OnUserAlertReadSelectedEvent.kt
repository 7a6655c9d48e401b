package com.garrivik.milestone.core.user.event

/**
 * User alert read status event
 */
data class OnUserAlertReadSelectedEvent(val isSuccess: Boolean,
                                        val message: String?, val code: Int)

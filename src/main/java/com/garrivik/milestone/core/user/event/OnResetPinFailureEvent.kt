package com.garrivik.milestone.core.user.event

/**
 * [OnResetPinFailureEvent] - A model class which gets call if
 * resetting the pin fails
 * */
data class OnResetPinFailureEvent(val error : String)

package com.garrivik.milestone.core.user.event

/**
 * [OnResetPinSuccessEvent] - A model class that gets call when
 * the pin is reset successfully
 * */
data class OnResetPinSuccessEvent(val message : String)

package com.garrivik.milestone.core.user.event

/**
 * [OnResetPinLinkSentEvent] - A model class which will gets call when
 * the reset pin link has been sent
 * */
data class OnResetPinLinkSentEvent(val message : String)

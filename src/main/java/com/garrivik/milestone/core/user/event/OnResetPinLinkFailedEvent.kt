package com.garrivik.milestone.core.user.event

/**
 * [OnResetPinLinkFailedEvent] - A model class which gets call if the
 * reset pin link could not be sent
 * */
data class OnResetPinLinkFailedEvent(val error : String)

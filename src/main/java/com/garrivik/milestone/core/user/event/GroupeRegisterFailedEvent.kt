package com.garrivik.milestone.core.user.event

/**
 * Groupe register failed event
 * */
data class GroupeRegisterFailedEvent(
        val message: String,
        val code: Int
)

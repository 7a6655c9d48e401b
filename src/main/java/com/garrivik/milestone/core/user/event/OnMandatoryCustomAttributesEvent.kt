package com.garrivik.milestone.core.user.event

/**
 * Used for checking mandatory custom attributes has value for all fields
 *
 * @param isEmptyAvailable Condition to check if empty fields presents
 */
data class OnMandatoryCustomAttributesEvent(
    val isEmptyAvailable: Boolean
)

package com.garrivik.milestone.native_auth.createspot.events

import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.models.SCError

/**
 * event carrying the result of setting a password.
 * @param userCreate - native user details.
 * @param error - in case of failure error object.
 */
data class SetPasswordEvent(val userCreate:UserCreate? = null, val error : SCError? = null)

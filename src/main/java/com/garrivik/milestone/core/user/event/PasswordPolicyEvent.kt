/*
 * Wraps one nullable PasswordPolicyModel; the data class supplies equals, hashCode and copy.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.core.user.models.PasswordPolicyModel

data class PasswordPolicyEvent(val passwordPolicyModel: PasswordPolicyModel?)

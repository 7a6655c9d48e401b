package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.contact.ContactModel

/**
 * Holds a HashSet of ContactModel, so duplicates collapse according to ContactModel's equals and
 * hashCode.
 */
data class SendContactEvent(val users: HashSet<ContactModel>)

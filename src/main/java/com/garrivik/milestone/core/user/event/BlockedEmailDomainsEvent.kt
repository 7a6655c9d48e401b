/*
 * Holds the list of blocked email domains as one event payload.
 */
package com.garrivik.milestone.core.user.event

data class BlockedEmailDomainsEvent(val blockedEmailDomains: ArrayList<String>)

/*
 * Holds an attachment list and an integer position; the list itself can still be changed.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Attachment

data class LaunchAttachmentEvent(val attachmentList: ArrayList<Attachment>, val position: Int)

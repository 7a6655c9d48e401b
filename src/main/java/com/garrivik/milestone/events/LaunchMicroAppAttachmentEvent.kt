/*
 * Holds an attachment list and a position, plus a download flag that is false when omitted.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Attachment

data class LaunchMicroAppAttachmentEvent(val attachmentList: ArrayList<Attachment>, val position: Int, val downloadDisabled:Boolean = false)

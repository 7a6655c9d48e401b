/*
 * Wraps a single Chats object as the payload of this event.
 */
package com.garrivik.milestone.core.user.event

import com.garrivik.milestone.models.Chats

data class GiphyChatPreviewImageRemoveEvent(val chats: Chats)

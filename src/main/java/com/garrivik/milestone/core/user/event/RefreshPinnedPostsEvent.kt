/*
 * Empty marker class; an instance has no state to inspect.
 */
package com.garrivik.milestone.core.user.event

class RefreshPinnedPostsEvent

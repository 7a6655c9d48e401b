/*
 * Holds one Android Bundle, with generated equals, hashCode and copy built on it.
 */
package com.garrivik.milestone.core.user.event

import android.os.Bundle

data class LaunchGroupFeedContentCreation(val bundle: Bundle)
